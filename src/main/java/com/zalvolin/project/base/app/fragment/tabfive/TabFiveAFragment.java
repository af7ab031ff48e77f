/*
 * Profile tab that shows the logged-in user's nickname and a link to the address list. The name is
 * redrawn whenever RefreshUserUIMsgMgr reports a change, such as a login.
 */
package com.zalvolin.project.base.app.fragment.tabfive;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.person.AddressListActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;

/**
 * 我的：用户昵称和收货地址入口
 */
public class TabFiveAFragment extends BaseVPBFragment {
	private TextView userNameTv;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_five_a;
	}

	@Override
	public void initComponents(View rootView) {
		TextView title = findView(R.id.main_top_title);
		title.setText("我的");
		userNameTv = findView(R.id.user_name_tv);
		findView(R.id.address_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, AddressListActivity.class));
			}
		});
	}

	@Override
	public void initData() {
		// Draws the current state once, since the user may already have been set before
		// registration.
		showUser();
		// Each notification, for example from LoginActivity after it sets the user, rewrites the
		// nickname.
		RefreshUserUIMsgMgr.newInstance().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showUser();
			}
		});
	}

	private void showUser() {
		// With no user, the name shows as empty instead of failing on null.
		userNameTv.setText(MyApplication.user == null ? "" : MyApplication.user.nick_name);
	}
}
