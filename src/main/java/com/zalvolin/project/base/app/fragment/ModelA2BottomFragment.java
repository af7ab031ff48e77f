/*
 * Runs a five-tab bottom bar. A click on a tab highlights that tab, dims the other four and passes
 * the clicked view's id to the host activity through the TabChangeListener captured in onAttach.
 * Tabs four and five open only when MyApplication.user is set; otherwise the fragment shows a
 * toast and starts LoginActivity, and the bar stays as it was. A badge TextView shows a count set
 * by onChangeNum. initData listens to RefreshMoreFightMgr, and each data change replays a click on
 * tab two, so initComponents must have bound the views first.
 */
package com.zalvolin.project.base.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.datamgr.RefreshMoreFightMgr;
import com.zalvolin.project.base.interfaces.TabChangeListener;

public class ModelA2BottomFragment extends BaseVPBFragment {

	/**
	 * Assigned only in onAttach from the host activity. Until then it is null and changeTab drops
	 * tab changes without notifying anyone.
	 */
	private TabChangeListener tabChangeListener;

	private View tab1View;
	private View tab2View;
	private View tab3View;
	private View tab4View;
	private View tab5View;
	
	private ImageView tab1Iv;
	private ImageView tab2Iv;
	private ImageView tab3Iv;
	private ImageView tab4Iv;
	private ImageView tab5Iv;
	
	private TextView tab1Tv;
	private TextView tab2Tv;
	private TextView tab3Tv;
	private TextView tab4Tv;
	private TextView tab5Tv;
	
	/**
	 * Count badge that onChangeNum updates. It is public, so other classes can also reach it
	 * directly.
	 */
	public TextView qingdanshu;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_model_a2_bottom;
	}
	
	/**
	 * Listeners go on the container views (tabNView), not on the icons or labels. onClick tells
	 * tabs apart by comparing against these same references, so rebinding a container without
	 * reattaching the listener breaks that match.
	 */
	@Override
	public void initComponents(View layout) {
		tab1View = layout.findViewById(R.id.tab_bottom_one_btn);
		tab2View = layout.findViewById(R.id.tab_bottom_two_btn);
		tab3View = layout.findViewById(R.id.tab_bottom_three_btn);
		tab4View = layout.findViewById(R.id.tab_bottom_four_btn);
		tab5View = layout.findViewById(R.id.tab_bottom_five_btn);
		
		tab1Iv = layout.findViewById(R.id.tab_bottom_one_iv);
		tab2Iv = layout.findViewById(R.id.tab_bottom_two_iv);
		tab3Iv = layout.findViewById(R.id.tab_bottom_three_iv);
		tab4Iv = layout.findViewById(R.id.tab_bottom_four_iv);
		tab5Iv = layout.findViewById(R.id.tab_bottom_five_iv);
		
		tab1Tv = layout.findViewById(R.id.tab_bottom_one_tv);
		tab2Tv = layout.findViewById(R.id.tab_bottom_two_tv);
		tab3Tv = layout.findViewById(R.id.tab_bottom_three_tv);
		tab4Tv = layout.findViewById(R.id.tab_bottom_four_tv);
		tab5Tv = layout.findViewById(R.id.tab_bottom_five_tv);
		
		qingdanshu = layout.findViewById(R.id.qingdanshu);
		
		tab1View.setOnClickListener(oclListener);
		tab2View.setOnClickListener(oclListener);
		tab3View.setOnClickListener(oclListener);
		tab4View.setOnClickListener(oclListener);
		tab5View.setOnClickListener(oclListener);
		
	}
	
	/**
	 * 按钮单击监听
	 */
	private View.OnClickListener oclListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The host receives the container's layout id. For example, a click on the second tab
			// forwards R.id.tab_bottom_two_btn, the same id that changeTabTwo passes.
			int id = v.getId();
			if (v == tab1View) {
				
				tab1Iv.setImageResource(R.drawable.tab_bottom_one_on);
				tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
				tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
				tab2Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
				tab3Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
				tab4Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
				tab5Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
								
				changeTab(id);
				
			}else if (v == tab2View) {

				tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
				tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab2Iv.setImageResource(R.drawable.tab_bottom_two_on);
				tab2Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
				tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
				tab3Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
				tab4Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
				tab5Tv.setTextColor(getResources().getColor(R.color.tab_text_off));

				changeTab(id);
			} else if (v == tab3View) {

				tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
				tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
				tab2Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab3Iv.setImageResource(R.drawable.tab_bottom_three_on);
				tab3Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
				tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
				tab4Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
				tab5Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
				
				changeTab(id);
			}else if (v == tab4View) {
				// Tab four is gated on a logged-in user. When MyApplication.user is null, no
				// drawable changes and changeTab is not called, so the host's current tab stays
				// selected. The user is sent to LoginActivity instead.
				if(MyApplication.user==null){
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}else{
					tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
					tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
					tab2Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
					tab3Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab4Iv.setImageResource(R.drawable.tab_bottom_four_on);
					tab4Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
					tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
					tab5Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					
					changeTab(id);
				}
				
			}else if (v == tab5View) {
				// Same login gate as tab four. Without a user, tab five is neither highlighted nor
				// reported to the host.
				if(MyApplication.user==null){
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}else{
					tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
					tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
					tab2Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
					tab3Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
					tab4Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
					tab5Iv.setImageResource(R.drawable.tab_bottom_five_on);
					tab5Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
					
					changeTab(id);
				}
				
			}
		}
	};
	
	/**
	 * Sets only tab one's "on" look. It leaves the other four pairs untouched and does not call
	 * changeTab, so the host is not told of any change.
	 */
	public void onMenuRecordBtn() {
		
		tab1Iv.setImageResource(R.drawable.tab_bottom_one_on);
		tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
		
	}
	
	/**
	 * Selects tab two from code with the same visuals a click produces. It then notifies the host
	 * with R.id.tab_bottom_two_btn. No login check applies, because tab two is not gated.
	 */
	public void changeTabTwo(){
		
		tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
		tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
		tab2Iv.setImageResource(R.drawable.tab_bottom_two_on);
		tab2Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
		tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
		tab3Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
		tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
		tab4Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
		tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
		tab5Tv.setTextColor(getResources().getColor(R.color.tab_text_off));
		
		changeTab(R.id.tab_bottom_two_btn);
		
	}
	
	/**
	 * Any non-zero value is shown as text. For example, 3 gives "3" and a visible badge, and -1
	 * gives "-1". Zero hides the badge with GONE, so it takes no layout space.
	 */
	public void onChangeNum(int num){
		if(num!=0){
			qingdanshu.setText(num+"");
			qingdanshu.setVisibility(View.VISIBLE);
		}else{
			qingdanshu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Casts the host to TabChangeListener. If the activity does not implement it, the
	 * ClassCastException is rethrown with the activity's description, so the fragment fails at
	 * attach time rather than on the first tab click.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			tabChangeListener = (TabChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement TabChangeListener");
		}
	}
	
	/**
	 * Forwards the tab id to the host. It does nothing when the listener has not been set.
	 */
	public void changeTab(int tabId){
		if(tabChangeListener != null){
			tabChangeListener.onTabChange(tabId);
		}
	}

	/**
	 * The observer calls performClick on tab2View rather than changeTabTwo. This runs the full
	 * click branch: tab two is highlighted and the host receives R.id.tab_bottom_two_btn. tab2View
	 * must be bound before any data change fires, which means initComponents must already have
	 * run.
	 */
	@Override
	public void initData() {
		//数据变化时切换到第二个标签
		RefreshMoreFightMgr.newInstance().registerDataSetObserver(new DataSetObserver() {
			
			@Override
			public void onChanged() {
				tab2View.performClick();
			}
		});
	}
	

}
