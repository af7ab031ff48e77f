/*
 * Exercises the cart screen against the ShopServer on port 8089: rows, total and checkout, the
 * per-row steppers, edit-mode deletion, and the separate quantity editor. The cart is filled
 * through bo() calls before the screen starts. open logs in, optionally seeds the cart and starts
 * the screen, setting the car and rows fields that row and price read, so it must run first in
 * each test. assertQuantityChecks is static and shared with the buy-now test, taking the id of
 * whichever confirm button its screen has.
 */
package com.zalvolin.project.base;

import static com.zalvolin.project.base.GoodsTabTest.cart;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolin.project.base.app.activity.common.EditNumActivity;
import com.zalvolin.project.base.app.activity.common.ShopCarActivity;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cart, its steppers, editing and the quantity editor, on the cart screen. */
public class CartTest extends AppTest {
	/**
	 * Set by open and read by row and price; null until open has run.
	 */
	ShopCarActivity car;
	ListView rows;

	void open(String goods, String nums) {
		login();
		if (goods != null) {
			ask(cb -> bo().addShopCart(cb, goods, nums));
		}
		car = start(ShopCarActivity.class, new Intent());
		rows = car.findViewById(R.id.lsv_collect);
	}

	/**
	 * Builds row i anew from the adapter with no view to recycle, so each call returns a new view;
	 * a test that keeps one, as the stepper test does, keeps clicking that same view.
	 */
	View row(int i) {
		return rows.getAdapter().getView(i, null, rows);
	}

	String price() {
		return ((TextView) car.findViewById(R.id.tv_price)).getText().toString();
	}

	/**
	 * Presses the positive button of the most recent alert dialog, so it only works after a step
	 * that shows a confirmation.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The checks of a quantity screen with a step of 10 and 50 places left. */
	static void assertQuantityChecks(Activity a, int sure) {
		EditText num = a.findViewById(R.id.input_num);
		// With the field cleared, pressing plus and then minus ends with the toast asking for a
		// count.
		num.setText("");
		click(a.getWindow().getDecorView(), R.id.iv_add);
		click(a.getWindow().getDecorView(), R.id.iv_reduse);
		assertEquals("请输入购买人次", toast());
		// Each case pairs an entry with its toast: empty, 60 above the 50 places left, 5 below the
		// step of 10, and 25 not a multiple of 10.
		String[][] cases = { { "", "请输入购买人次" }, { "60", "最大购买人次为：50" }, { "5", "最低购买人次为：10" },
				{ "25", "购买次数必须是10的整数倍" } };
		for (String[] c : cases) {
			num.setText(c[0]);
			click(a.getWindow().getDecorView(), sure);
			assertEquals(c[1], toast());
		}
		// 40 passes every check, so the screen moves on; this is why callers expect 40 afterwards.
		num.setText("40");
		click(a.getWindow().getDecorView(), sure);
	}

	@Test
	public void rowsTotalCheckoutAndTheEmptyView() {
		// Seeds goods 201 and 203 at 10 and 20; the total 30 is their sum, and the checkout intent
		// names them by the ids 5001 and 5003 in the same order, with is_shop_cart "y".
		open("201,203", "10,20");
		waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals("30", price());
		click(car.getWindow().getDecorView(), R.id.js_or_delt);
		Intent pay = next(car);
		assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("5001,5003", pay.getStringExtra("goods_fight_ids"));
		assertEquals("10,20", pay.getStringExtra("goods_buy_nums"));
		assertEquals("y", pay.getStringExtra("is_shop_cart"));

		// Entries 1 and 2 are deleted on the server behind the screen; a click on the empty view
		// then makes the screen load again, which shows that view and disables the checkout
		// button.
		ask(cb -> bo().delShopCart(cb, "1,2"));
		View empty = car.findViewById(R.id.noGoodView);
		empty.performClick();
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertFalse(car.findViewById(R.id.js_or_delt).isEnabled());
	}

	@Test
	public void plusAndMinusStayWithinThePlacesLeftAndOneStep() {
		// Starts at 30 with 50 places left and a step of 10: plus reaches 40, then 50, and a third
		// plus leaves 50; minus walks down to 10, and one more leaves the server's count at 10.
		open("203", "30");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		View row = row(0);
		TextView num = row.findViewById(R.id.input_num);
		row.findViewById(R.id.iv_add).performClick();
		waitFor(() -> num.getText().toString().equals("40"));
		row.findViewById(R.id.iv_add).performClick();
		waitFor(() -> num.getText().toString().equals("50"));
		row.findViewById(R.id.iv_add).performClick();
		// settle is used where nothing should change, as there is no new state to wait for.
		settle();
		assertEquals("50", num.getText().toString());
		assertEquals("50", price());
		for (String n : new String[] { "40", "30", "20", "10" }) {
			row.findViewById(R.id.iv_reduse).performClick();
			waitFor(() -> num.getText().toString().equals(n));
		}
		row.findViewById(R.id.iv_reduse).performClick();
		settle();
		assertEquals(10, cart().getJSONObject(0).getIntValue("goods_buy_num"));
		assertEquals("10", price());
	}

	void editAndSelectAll() {
		click(car.getWindow().getDecorView(), R.id.main_top_right_tv);
		click((View) car.findViewById(R.id.tv_price).getParent(), R.id.select_iv);
	}

	void deleteConfirmed() {
		click(car.getWindow().getDecorView(), R.id.js_or_delt);
		confirm();
	}

	@Test
	public void editingSelectsRowsOrAllAndDeletesAfterConfirming() {
		open("201,202,204", "10,10,10");
		waitFor(() -> rows.getAdapter().getCount() == 3);
		View screen = car.getWindow().getDecorView();
		click(screen, R.id.main_top_right_tv);
		// In edit mode the bottom button deletes, and with nothing selected it only toasts asking
		// for a selection.
		click(screen, R.id.js_or_delt);
		assertEquals("请选择删除对象", toast());
		row(0).performClick();
		deleteConfirmed();
		waitFor(() -> cart().size() == 2);
		assertEquals("删除成功", toast());

		// Selecting all, leaving edit mode, then entering it and selecting all again before
		// deleting still empties the whole cart.
		editAndSelectAll();
		click(screen, R.id.main_top_right_tv);
		editAndSelectAll();
		deleteConfirmed();
		waitFor(() -> cart().isEmpty());
		View empty = car.findViewById(R.id.noGoodView);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);

		ask(cb -> bo().addShopCart(cb, "201", "10"));
		empty.performClick();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		editAndSelectAll();
		// With the server stopped after the selection, the confirmed delete fails; the test waits
		// for the progress dialog to close before reading the failure toast.
		stopServer();
		deleteConfirmed();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("删除失败", toast());
	}

	@Test
	public void quantityEditorChecksThenUpdatesTheCart() {
		open("203", "20");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// Tapping the count opens the editor with the 50 places left; the test starts the editor
		// itself with that intent, as Robolectric does not launch the next activity on its own.
		row(0).findViewById(R.id.input_num).performClick();
		Intent edit = next(car);
		assertEquals(50, edit.getIntExtra("leave_num", 0));
		EditNumActivity editor = start(EditNumActivity.class, edit);
		assertEquals("20", ((TextView) editor.findViewById(R.id.input_num)).getText().toString());
		assertQuantityChecks(editor, R.id.sureTv);
		// Once the editor closes, the server holds 40 and the total follows.
		waitFor(editor::isFinishing);
		assertEquals(40, cart().getJSONObject(0).getIntValue("goods_buy_num"));
		waitFor(() -> price().equals("40"));
	}

	@Test
	public void backArrowClosesTheCartScreen() {
		// With null goods nothing is added, so the back arrow is checked on an empty cart.
		open(null, null);
		View back = car.findViewById(R.id.main_top_left_iv);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(car.isFinishing());
	}
}
