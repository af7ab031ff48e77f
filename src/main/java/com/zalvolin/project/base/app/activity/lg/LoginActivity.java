/*
 * Login screen. It checks that both fields are filled and sends them through AppBo while a loading
 * dialog shows. On success it stores the parsed user globally, tells listeners through
 * RefreshUserUIMsgMgr, and closes.
 */
package com.zalvolin.project.base.app.activity.lg;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;
import com.zalvolin.project.base.entity.UserEntity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 手机号和密码登录，成功后设置 MyApplication.user 并关闭
 */
public class LoginActivity extends BaseVPBActivity {
	private EditText phoneEt;
	private EditText passwordEt;

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_login;
	}

	@Override
	protected void initComponents() {
		phoneEt = findView(R.id.phone_et);
		passwordEt = findView(R.id.password_et);
		findView(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString().trim();
				// Both values are trimmed, so surrounding spaces are never sent.
				String password = passwordEt.getText().toString().trim();
				if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(password)) {
					ToastUtil.showShort("请输入手机号和密码");
				} else {
					showProgressDialog("登录中...");
					AppBo.newInstance(mContext).login(new LoginCallBack(), phone, password);
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "登录");
	}

	private class LoginCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// The dialog is closed first on every reply, success or failure.
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// Other screens read this static user to decide whether someone is logged in and
				// to show the nickname.
				MyApplication.user = JsonUtil.toObject(JSONObject.parseObject(resp.getData())
						.getString("user"), UserEntity.class);
				// Notifies after the user is set, so observers such as the profile tab read the
				// new user.
				RefreshUserUIMsgMgr.newInstance().notifyDataSetChanged();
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
			// A network failure only closes the dialog and leaves the page open for another try.
			dismissProgressDialog();
		}
	}
}
