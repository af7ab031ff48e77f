/*
 * Drives the buy-now screen through its steppers and the shared quantity checks, then reads the
 * payment intent it starts. The step of 10 shows in the numbers: from 10, plus gives 20, two
 * minuses stop at 10, and plus at 50 stays at 50, the places left passed as last_num.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.zalvolin.project.base.app.activity.common.BuyNowActivity;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;

import org.junit.Test;

public class BuyNowTest extends AppTest {
	@Test
	public void steppersChecksAndAGoodCountGoesToPayment() {
		Intent in = new Intent().putExtra("good_id", "5003").putExtra("single_price", "10").putExtra("last_num", 50);
		BuyNowActivity buy = start(BuyNowActivity.class, in);
		EditText num = buy.findViewById(R.id.input_num);
		click(buy.getWindow().getDecorView(), R.id.iv_add);
		assertEquals("20", num.getText().toString());
		click(buy.getWindow().getDecorView(), R.id.iv_reduse);
		click(buy.getWindow().getDecorView(), R.id.iv_reduse);
		assertEquals("10", num.getText().toString());
		num.setText("50");
		click(buy.getWindow().getDecorView(), R.id.iv_add);
		assertEquals("50", num.getText().toString());

		// The checks leave the field at 40, so the payment intent carries the count "40" and
		// is_shop_cart "n" for a purchase made outside the cart.
		CartTest.assertQuantityChecks(buy, R.id.sureBtn);
		Intent pay = next(buy);
		assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("5003", pay.getStringExtra("goods_fight_ids"));
		assertEquals("40", pay.getStringExtra("goods_buy_nums"));
		assertEquals("n", pay.getStringExtra("is_shop_cart"));
		assertTrue(buy.isFinishing());
	}
}
