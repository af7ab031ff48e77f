/*
 * Shows a static hall screen with four image buttons, each starting a different activity when
 * tapped. The jifen and zhuanpan buttons first check MyApplication.user: a null user gets a toast
 * and is sent to LoginActivity instead. The other two buttons open their screens without any login
 * check, and initData loads nothing.
 */
package com.zalvolin.project.base.app.fragment.tabthree;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.zalvolin.project.base.app.activity.tabfive.JiFenMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareMainActivity;
import com.zalvolin.project.base.app.activity.tabthree.TuHaoActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;

public class TabThreeAFragment extends BaseVPBFragment {

	/**
	 * Looked up in initComponents, which must run before any listener is attached to them.
	 */
	private ImageButton shaidan,jifen,zhuanpan,tuhao;
	
	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_three_a;
	}

	@Override
	public void initComponents(View rootView) {
		shaidan = findView(R.id.shaidan);
		jifen = findView(R.id.jifen);
		zhuanpan = findView(R.id.zhuanpan);
		tuhao = findView(R.id.tuhao);

		TextView title = rootView.findViewById(R.id.main_top_title);
		title.setText("活动大厅");
		
		
	 
		shaidan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ShareMainActivity.class);
				// The receiving activity reads this extra to decide its mode; this screen always
				// passes 0.
				intent.putExtra("from_type", 0);
				startActivity(intent);
			}
		});
		
		jifen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null MyApplication.user counts as logged out, so the target screen is never
				// opened without a user.
				if (MyApplication.user==null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					// Only the login intents carry FLAG_ACTIVITY_NEW_TASK; the other intents are
					// started without flags.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),JiFenMainActivity.class);
					// The other extra passed on, with a fixed value of 1 for JiFenMainActivity to
					// read.
					intent.putExtra("jifen_type", 1);
					startActivity(intent);
				}
			}
		});
		
		
		zhuanpan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.user==null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),DaZhuanPanActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
		
		
		tuhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),TuHaoActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Left empty because every button works from fixed targets and needs no fetched data.
	 */
	@Override
	public void initData() {

	}

}
