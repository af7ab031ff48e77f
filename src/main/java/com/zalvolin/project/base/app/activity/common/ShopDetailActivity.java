/*
 * Detail page for one round of a product. It fetches the round by the fight_id extra, fills in the
 * title, progress, counts and picture, and keeps the parsed entity for the buy and cart buttons.
 * Buy does nothing until the fetch has succeeded, because it needs the entity's id, price and
 * remaining count.
 */
package com.zalvolin.project.base.app.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 一期商品的详情：fight_id 为期号
 */
public class ShopDetailActivity extends BaseVPBActivity {
	private ImageView picIv;
	private TextView titleTv;
	private ProgressBar shopBar;
	private TextView needTv;
	private TextView lastTv;
	/**
	 * Null until DetailCallBack parses a successful reply; the buy button checks it.
	 */
	private ShopEntity entity;

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_shop_detail;
	}

	@Override
	protected void initComponents() {
		picIv = findView(R.id.pic_iv);
		titleTv = findView(R.id.title_tv);
		shopBar = findView(R.id.shopBar);
		needTv = findView(R.id.need_tv);
		lastTv = findView(R.id.last_tv);
		findView(R.id.buy_now_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity != null) {
					Intent intent = new Intent(mContext, BuyNowActivity.class);
					intent.putExtra("good_id", entity.id);
					// The price is passed as text by concatenating it with an empty string.
					intent.putExtra("single_price", entity.good_single_price + "");
					intent.putExtra("last_num", lastNum());
					startActivity(intent);
				}
			}
		});
		findView(R.id.car_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart needs a logged-in user; otherwise the login page opens instead.
				if (MyApplication.user == null) {
					ToastUtil.showShort("请先登录");
					startActivity(new Intent(mContext, LoginActivity.class));
				} else {
					startActivity(new Intent(mContext, ShopCarActivity.class));
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "商品详情");
		AppBo.newInstance(mContext).getFightDetail(new DetailCallBack(),
				getIntent().getStringExtra("fight_id"));
	}

	private int lastNum() {
		// Remaining slots are the needed count minus the people already in, both parsed from
		// strings; for example, need 100 and now 37 give 63.
		return Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people);
	}

	private class DetailCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				// data holds a fight object, whose JSON text is mapped onto ShopEntity.
				entity = JsonUtil.toObject(JSONObject.parseObject(resp.getData()).getString("fight"),
						ShopEntity.class);
				// With period 5 and name X, the title reads [第5期]X.
				titleTv.setText("[第" + entity.good_period + "期]" + entity.good_name);
				// progress arrives as a string and is parsed into the bar's int value.
				shopBar.setProgress(Integer.valueOf(entity.progress));
				needTv.setText("总需 " + entity.need_people);
				lastTv.setText("剩余 " + lastNum());
				// A blank header URL skips the loader and shows the default picture directly.
				if (!StringUtil.isEmpty(entity.good_header)) {
					ImageLoader imageloader = ImageLoader.getInstance();
					imageloader.setDefaultFailImage(R.drawable.default_shop);
					imageloader.loadUrl(picIv, entity.good_header);
				} else {
					picIv.setImageResource(R.drawable.default_shop);
				}
			} else {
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
