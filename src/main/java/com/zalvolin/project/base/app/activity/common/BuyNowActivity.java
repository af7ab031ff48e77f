/*
 * A full-window screen chooses how many purchase counts of one good to buy before payment. The
 * good id, the step (single_price) and the maximum (last_num) come from the launching intent. The
 * minus and plus icons move the field by one step within those bounds. Both confirm controls run
 * the same checks in the same order, then open PayMainActivity as a non-cart purchase and close
 * this screen. The listeners set in initData use views found in initComponents.
 */
package com.zalvolin.project.base.app.activity.common;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;

/**
 * 立即购买
 */

public class BuyNowActivity extends BaseVPBActivity {
	private TextView cancleTv;
	private TextView sureTv;
	private ImageView iv_reduse;
	private ImageView iv_add;
	private EditText input_num;
	private TextView sureBtn;
	private String goodId;
	/**
	 * Replaced by the single_price extra in initComponents and parsed as an int on each use.
	 */
	private String singlePrice = "1";
	/**
	 * Multiplies the step in the decrement handler; nothing here changes it from 1.
	 */
	private int num = 1;
	/**
	 * Defaults to 0 when the last_num extra is absent, and then every positive count fails the
	 * maximum check.
	 */
	private int lastNum;

	@Override
	protected void initComponents() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		goodId = getIntent().getStringExtra("good_id");
		singlePrice = getIntent().getStringExtra("single_price");
		lastNum = getIntent().getIntExtra("last_num", 0);
		cancleTv = findViewById(R.id.cancleTv);
		sureTv = findViewById(R.id.sureTv);
		iv_reduse = findViewById(R.id.iv_reduse);
		iv_add = findViewById(R.id.iv_add);
		input_num = findViewById(R.id.input_num);
		sureBtn = findViewById(R.id.sureBtn);
		// The field starts at 10 whatever the step or maximum is, so the confirm checks still
		// apply to this value.
		input_num.setText("10");
	}

	@Override
	protected void initData() {
		cancleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_reduse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field is refused as the confirm handlers refuse it.
				if (StringUtil.isEmpty(input_num.getText().toString().trim())) {
					ToastUtil.showShort("请输入购买人次");
					return;
				}
				int nowInt = Integer.valueOf(input_num.getText().toString()
						.trim());
				// Example with step 5: 15 becomes 10, while 5 stays 5 because it is not above the
				// step.
				if (nowInt > Integer.valueOf(singlePrice)) {
					input_num.setText(nowInt
							- Integer.valueOf(singlePrice) * num + "");
				}
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(input_num.getText().toString().trim())) {
					ToastUtil.showShort("请输入购买人次");
					return;
				}
				int nowInt = Integer.valueOf(input_num.getText().toString()
						.trim());
				// Example with step 5 and lastNum 20: 15 becomes 20, while 20 stays 20 because 25
				// would pass the maximum.
				if (nowInt + Integer.valueOf(singlePrice) <= lastNum) {
					input_num.setText(nowInt + Integer.valueOf(singlePrice)
							+ "");
				}
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run empty, maximum, minimum, then multiple. Example with step 5 and
				// lastNum 30: 35 gives the maximum message, 3 the minimum, 12 the multiple, and 25
				// goes on to payment.
				String str = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(str)) {
					ToastUtil.showShort("请输入购买人次");
				} else {
					int nowInt = Integer.valueOf(str);
					if (nowInt > lastNum) {
						ToastUtil.showShort("最大购买人次为：" + lastNum);
					} else {
						if (nowInt < Integer.valueOf(singlePrice)) {
							ToastUtil.showShort("最低购买人次为：" + singlePrice);
						} else {
							if (nowInt % Integer.valueOf(singlePrice) != 0) {
								ToastUtil.showShort("购买次数必须是" + singlePrice
										+ "的整数倍");
							} else {
								// The count is sent as a string, and is_shop_cart "n" marks a
								// direct purchase; finish removes this screen so back skips it.
								Intent intent = new Intent(BuyNowActivity.this,
										PayMainActivity.class);
								intent.putExtra("goods_fight_ids", goodId);
								intent.putExtra("goods_buy_nums", nowInt + "");
								intent.putExtra("is_shop_cart", "n");
								startActivity(intent);
								finish();
							}
						}
					}
				}
			}
		});
		// Runs the same checks and starts the same payment as sureTv.
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(str)) {
					ToastUtil.showShort("请输入购买人次");
				} else {
					int nowInt = Integer.valueOf(str);
					if (nowInt > lastNum) {
						ToastUtil.showShort("最大购买人次为：" + lastNum);
					} else {
						if (nowInt < Integer.valueOf(singlePrice)) {
							ToastUtil.showShort("最低购买人次为：" + singlePrice);
						} else {
							if (nowInt % Integer.valueOf(singlePrice) != 0) {
								ToastUtil.showShort("购买次数必须是" + singlePrice
										+ "的整数倍");
							} else {
								Intent intent = new Intent(BuyNowActivity.this,
										PayMainActivity.class);
								intent.putExtra("goods_fight_ids", goodId);
								intent.putExtra("goods_buy_nums", nowInt + "");
								intent.putExtra("is_shop_cart", "n");
								startActivity(intent);
								finish();
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_buy_now;
	}
}
