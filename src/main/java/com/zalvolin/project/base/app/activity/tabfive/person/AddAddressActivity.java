/*
 * Address form that either creates a new address or edits one passed in. The mode is decided once
 * in initData from type_address. In edit mode the passed entity fills in the fields, and its id
 * goes with the save request. After a successful save the form asks RefreshAddressListMgr to
 * reload the list, then closes.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.EditText;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshAddressListMgr;
import com.zalvolin.project.base.entity.AddressEntity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 新增地址；type_address 为 1 时编辑 data_entity
 */
public class AddAddressActivity extends BaseVPBActivity {
	private EditText nameEt;
	private EditText telEt;
	private EditText provinceEt;
	private EditText cityEt;
	private EditText detailEt;
	/**
	 * Non-null only in edit mode; save uses it to choose between edit and add.
	 */
	private AddressEntity entity;

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_add_address;
	}

	@Override
	protected void initComponents() {
		nameEt = findView(R.id.name_et);
		telEt = findView(R.id.tel_et);
		provinceEt = findView(R.id.province_et);
		cityEt = findView(R.id.city_et);
		detailEt = findView(R.id.detail_et);
		findView(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void initData() {
		// Any value other than 1, including a missing extra, means add mode.
		if (getIntent().getIntExtra("type_address", 0) == 1) {
			TopUtil.updateTitle(mActivity, R.id.top_title, "编辑地址");
			// Edit mode requires data_entity to be a serializable AddressEntity.
			entity = (AddressEntity) getIntent().getSerializableExtra("data_entity");
			nameEt.setText(entity.user_name);
			telEt.setText(entity.user_tel);
			provinceEt.setText(entity.province_name);
			cityEt.setText(entity.city_name);
			detailEt.setText(entity.detail_address);
		} else {
			TopUtil.updateTitle(mActivity, R.id.top_title, "新增地址");
		}
	}

	private void save() {
		String name = nameEt.getText().toString().trim();
		String tel = telEt.getText().toString().trim();
		String province = provinceEt.getText().toString().trim();
		String city = cityEt.getText().toString().trim();
		String detail = detailEt.getText().toString().trim();
		// All five fields must be non-blank after trimming before any request is sent.
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(tel) || StringUtil.isEmpty(province)
				|| StringUtil.isEmpty(city) || StringUtil.isEmpty(detail)) {
			ToastUtil.showShort("请填写完整的收货信息");
			return;
		}
		// The dialog shows only after validation passes, so an incomplete form shows just the
		// toast.
		showProgressDialog("保存中...");
		if (entity != null) {
			AppBo.newInstance(mContext).editAddress(new SaveCallBack(), entity.id, name, tel,
					province, city, detail);
		} else {
			AppBo.newInstance(mContext).addAddress(new SaveCallBack(), name, tel, province, city,
					detail);
		}
	}

	private class SaveCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// Closing the dialog first covers both outcomes.
			dismissProgressDialog();
			if (resp.isSuccess()) {
				ToastUtil.showShort("保存成功");
				// Makes the address list page fetch again before this form closes.
				RefreshAddressListMgr.newInstance().refreshData();
				finish();
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... params) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
}
