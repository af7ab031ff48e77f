/*
 * Address list page that fetches the list on start and again whenever RefreshAddressListMgr
 * reports a change, such as after AddAddressActivity saves. Each successful reply replaces the
 * contents of the shared data list in place and notifies the adapter.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.AddressListAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshAddressListMgr;
import com.zalvolin.project.base.entity.AddressEntity;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表，地址变化时重新加载
 */
public class AddressListActivity extends BaseVPBActivity {
	/**
	 * The adapter holds this same list, so it is cleared and refilled rather than replaced.
	 */
	private List<AddressEntity> data = new ArrayList<AddressEntity>();
	private AddressListAdapter adapter;
	private DataSetObserver refreshObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			AppBo.newInstance(mContext).getAddressList(new AddressCallBack());
		}
	};

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_address_list;
	}

	@Override
	protected void initComponents() {
		ListView listView = findView(R.id.address_lv);
		adapter = new AddressListAdapter(this, this, data);
		listView.setAdapter(adapter);
		findView(R.id.add_address_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, AddAddressActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "收货地址");
		// Registered before the first fetch; onDestroy unregisters it so later saves do not reach
		// a destroyed page.
		RefreshAddressListMgr.newInstance().registerDataSetObserver(refreshObserver);
		AppBo.newInstance(mContext).getAddressList(new AddressCallBack());
	}

	@Override
	protected void onDestroy() {
		RefreshAddressListMgr.newInstance().unregisterObserver(refreshObserver);
		super.onDestroy();
	}

	private class AddressCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				// The addressList inside data is parsed into entities; jsonToArray gives null for
				// blank or unparseable text.
				List<AddressEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData())
						.getString("addressList"), AddressEntity[].class);
				// Clearing before the null check means a missing or empty list shows an empty
				// screen rather than stale rows.
				data.clear();
				if (list != null) {
					data.addAll(list);
				}
				adapter.notifyDataSetChanged();
			} else {
				// A failure keeps the old rows and shows the server's desc.
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... params) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
