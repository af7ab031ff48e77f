/*
 * List adapter that shows shipping addresses and wires the actions on each row. The set-default
 * and delete buttons send an AppBo request through StatusCallBack. That callback closes the
 * progress dialog and, on success, asks RefreshAddressListMgr to reload the list, since the
 * adapter never changes its own list. The edit button opens AddAddressActivity with the row's
 * entity. Row views are inflated once and reused through a Holder stored in the view's tag.
 */
package com.zalvolin.project.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.person.AddAddressActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshAddressListMgr;
import com.zalvolin.project.base.entity.AddressEntity;
import com.zalvolin.ui.tools.AlertBaseHelper;
import com.zalvolin.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so getCount and getView always read
	 * the list the caller holds.
	 */
	private List<AddressEntity> data = new ArrayList<AddressEntity>();
	private LayoutInflater mInflater;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Keeps the dialog from the most recent showProgressDialog call, so dismissProgressDialog can
	 * close it.
	 */
	protected LoadingDialog mProgress;

    
	public AddressListAdapter(Activity activity, Context context,
            List<AddressEntity> addrs) {
        super();
        this.mActivity = activity;
        this.mContext = context;
        this.data = addrs;
	    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its child views looked up only when there is no recycled view.
		// A recycled row reuses the Holder from its tag, so every field below must be set again
		// for each position.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.widget_address_list_item,
					null);
			holder.defaultAddress = convertView
					.findViewById(R.id.default_address_tv);
			holder.addressBg = convertView.findViewById(R.id.address_bg);
			holder.name = convertView.findViewById(R.id.name_tv);
			holder.phone = convertView.findViewById(R.id.phone_tv);
			holder.address = convertView
					.findViewById(R.id.address_tv);
			holder.edit = convertView
					.findViewById(R.id.edit_address_tv);
			holder.delet = convertView
					.findViewById(R.id.delet_address_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final AddressEntity entity = data.get(position);
		// Only "y" marks the default address. Its button shows the selected icon and is disabled
		// so the current default cannot be set again. is_default must be non-null, because equals
		// is called on it.
		if (entity.is_default.equals("y")) {
			holder.defaultAddress.setImageResource(R.drawable.select_on);
			holder.defaultAddress.setEnabled(false);
		} else {
			holder.defaultAddress.setImageResource(R.drawable.select_off);
			holder.defaultAddress.setEnabled(true);
		}
		holder.name.setText(entity.user_name);
		holder.phone.setText(entity.user_tel);
		// Province, city and detail are joined with no separator.
		String add = entity.province_name + entity.city_name + entity.detail_address;
		holder.address.setText(add);

		holder.defaultAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog("设置中...");
				AppBo.newInstance(mContext).changeDefaultAddress(new StatusCallBack(),
						entity.id + "");
			}
		});

		holder.delet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a single address in the list, it is not deleted. A message asks the user to
				// keep at least one address.
				if (data.size() == 1) {
					ToastUtil.showLong("为了不影响您正常收货，请至少保留一个地址！");
					return;
				}
				// The delete request is sent only from the confirm button's listener, so
				// cancelling sends nothing.
				AlertBaseHelper.showConfirm(mActivity, "提示", "确认删除？",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showProgressDialog("删除中...");
								AppBo.newInstance(mContext).delAddress(
										new StatusCallBack(), entity.id + "");
							}
						});
			}

		});

		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AddAddressActivity.class);
				// The intent is started from the context passed to the constructor, and NEW_TASK
				// lets that work even when it is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type_address", 1);
				// The entity is passed as an extra, so AddressEntity must be serializable or
				// parcelable for putExtra to accept it.
				intent.putExtra("data_entity", entity);
				mContext.startActivity(intent);
			}
		});

		return convertView;

	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	public void showProgressDialog(String msg) {
		// Each call gets a dialog from LoadingDialog.getDialog. An empty or null message falls
		// back to the default loading text.
		mProgress = LoadingDialog.getDialog(mActivity);
		if (StringUtil.isEmpty(msg)) {
			msg = "数据加载中...";
		}
		mProgress.setMessage(msg);
		mProgress.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog() {
		// Does nothing when no dialog has been shown or it has already been closed.
		if (mProgress != null && mProgress.isShowing()){
			mProgress.dismiss();
		}
	}

	static class Holder {
		ImageView defaultAddress;
		View addressBg;
		TextView name;
		TextView phone;
		TextView address;
		TextView edit;
		TextView delet;
	}

	/**
	 * Used for both set-default and delete. The dialog is closed on every outcome, but only a
	 * successful response triggers the reload.
	 */
	private class StatusCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... params) {
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.isSuccess()) {
				ToastUtil.showShort("操作成功");
				RefreshAddressListMgr.newInstance().refreshData();
			} else {
				ToastUtil.showShort("操作失败");
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("操作失败");
		}

	}
}
