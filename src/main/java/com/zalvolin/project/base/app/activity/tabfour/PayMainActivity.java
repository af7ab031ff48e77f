/*
 * Builds a plain-text order summary from two comma-separated intent extras.
 */
package com.zalvolin.project.base.app.activity.tabfour;

import android.widget.TextView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 显示交来的订单（期号和人次）。支付本身是外部的支付服务，这里没有实现。
 */
public class PayMainActivity extends BaseVPBActivity {
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pay_main;
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "支付订单");
		String[] ids = getIntent().getStringExtra("goods_fight_ids").split(",");
		String[] nums = getIntent().getStringExtra("goods_buy_nums").split(",");
		String order = "";
		// Entries are paired by position: ids "12,15" with nums "2,1" give two lines, 期号 12 with
		// 2人次 and 期号 15 with 1人次.
		for (int i = 0; i < ids.length; i++) {
			order += "期号 " + ids[i] + "  " + nums[i] + "人次\n";
		}
		TextView orderTv = findView(R.id.order_tv);
		orderTv.setText(order);
	}
}
