/*
 * Edits the count of one good in the shopping cart. The good id, the maximum (leave_num), the step
 * (single_price) and the current count (text_num) come from the launching intent. The steppers
 * move the count by one step within range. Confirm checks it in the same order as the
 * direct-purchase screen, then sends it with updateShopCart. On success RefreshCarMgr is notified
 * and the screen closes; on failure the server's description is shown.
 */
package com.zalvolin.project.base.app.activity.common;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;

/**
 * 编辑购买数量
 */

public class EditNumActivity extends BaseVPBActivity {
	private EditText numTv;
	private ImageView reduse;
	private ImageView add;
	private TextView cancle;
	private TextView sureTv;
	private String good_id;
	/**
	 * leave_num and single_price default to 0 when their extras are absent.
	 */
	private int leave_num;
	private int single_price;
	private int already_buy;
	private String text_num;

	@Override
	protected void initComponents() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.reduse = findViewById(R.id.iv_reduse);
		this.add = findViewById(R.id.iv_add);
		this.numTv = findViewById(R.id.input_num);
		this.cancle = findViewById(R.id.cancleTv);
		this.sureTv = findViewById(R.id.sureTv);
		// Cancel closes the screen without sending anything.
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		good_id = getIntent().getStringExtra("good_id");
		leave_num = getIntent().getIntExtra("leave_num", 0);
		single_price = getIntent().getIntExtra("single_price", 0);
		already_buy = getIntent().getIntExtra("already_buy", 0);
		text_num = getIntent().getStringExtra("text_num");
		// The steppers parse this text. An empty field is refused as the confirm handler refuses it.
		numTv.setText(text_num);
		reduse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(numTv.getText().toString().trim())) {
					ToastUtil.showShort("请输入购买人次");
					return;
				}
				int nowInt = Integer.valueOf(numTv.getText().toString().trim());
				// Example with single_price 10: 30 becomes 20, while 10 stays 10.
				if (nowInt > single_price) {
					numTv.setText(nowInt - single_price + "");
				}
			}
		});

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(numTv.getText().toString().trim())) {
					ToastUtil.showShort("请输入购买人次");
					return;
				}
				int nowInt = Integer.valueOf(numTv.getText().toString().trim());
				// Example with single_price 10 and leave_num 40: 30 becomes 40, while 40 stays 40.
				if (nowInt + single_price <= leave_num) {
					numTv.setText(nowInt + single_price + "");
				}
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example with single_price 10 and leave_num 40: 50 gives the maximum message, 5
				// the minimum, 25 the multiple, and 30 is sent.
				String str = numTv.getText().toString().trim();
				if (StringUtil.isEmpty(str)) {
					ToastUtil.showShort("请输入购买人次");
				} else {
					int nowInt = Integer.valueOf(str);
					if (nowInt > leave_num) {
						ToastUtil.showShort("最大购买人次为：" + leave_num);
					} else {
						if (nowInt < single_price) {
							ToastUtil.showShort("最低购买人次为：" + single_price);
						} else {
							if (nowInt % single_price != 0) {
								ToastUtil.showShort("购买次数必须是" + single_price
										+ "的整数倍");
							} else {
								// The callback comes first, then the good id and the count as a
								// string.
								AppBo.newInstance(mContext).updateShopCart(
										new HttpCallBack<BaseResp>() {

											@Override
											public void call(BaseResp response) {
												// On success the cart is told to refresh before this
												// screen closes. On failure it stays open with the
												// entered count so the user can retry.
												if (response.isSuccess()) {
													RefreshCarMgr.newInstance()
															.notifyDataSetChanged();
													finish();
												} else {
													ToastUtil.showShort(response
															.getDesc());
												}
											}

											@Override
											public void progress(Object... obj) {
											}

											@Override
											public void onNetWorkError() {
											}
										}, good_id, nowInt + "");
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_edit_num;
	}

}
