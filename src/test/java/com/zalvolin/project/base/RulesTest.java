/*
 * Tests the error paths the screens rely on: the loading spinner and failed requests, the server
 * refusing counts over the places left, and edit mode blocking pull to refresh. pull is a static
 * helper, also used by the goods tab test, that fakes a finger dragging the first row down.
 */
package com.zalvolin.project.base;

import static com.zalvolin.project.base.GoodsTabTest.cart;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalvolin.project.base.app.activity.common.ShopCarActivity;
import com.zalvolin.project.base.app.activity.tabthree.TuHaoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import stubserver.ShopServer;

/** Error paths and rules that the screens rest on. */
public class RulesTest extends AppTest {
	@Test
	public void backClosesTheSpinnerAndANetworkErrorClosesItOrEndsThePull() throws Exception {
		login();
		ask(cb -> bo().addShopCart(cb, "201", "10"));
		ShopCarActivity car = start(ShopCarActivity.class, new Intent());
		ListView rows = car.findViewById(R.id.lsv_collect);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		stopServer();
		// A bare socket on port 8089 that is never read from keeps the request pending, so the
		// spinner stays up until back closes it.
		try (ServerSocket silent = new ServerSocket(8089)) {
			start(TuHaoActivity.class, new Intent());
			Dialog spinner = ShadowDialog.getLatestDialog();
			assertTrue(spinner.isShowing());
			spinner.onBackPressed();
			assertFalse(spinner.isShowing());
		}
		// With nothing listening after the socket closes, the ranking request fails, which closes
		// its spinner and toasts the failure.
		start(TuHaoActivity.class, new Intent());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("数据请求失败", toast());
		// A pull on the cart with no server ends with its own failure toast; the new server has an
		// empty cart, so the next pull shows the empty view.
		pull(rows);
		assertEquals("数据加载失败", toast());
		server = ShopServer.start(8089);
		pull(rows);
		waitFor(() -> car.findViewById(R.id.noGoodView).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theServerRefusesMoreThanThePlacesLeftAndTheAppShowsWhy() {
		login();
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		ListView goods = a.findViewById(R.id.lsv_common);
		waitFor(() -> goods.getAdapter().getCount() == 14);
		// Row 6 is good 5007; the first add of 10 fits, the second is refused by the server with
		// its toast, and the cart stays at 10.
		int row = 6;
		assertEquals("5007", ((com.zalvolin.project.base.entity.ShopEntity) goods.getAdapter().getItem(row)).id);
		goods.getAdapter().getView(row, null, goods).findViewById(R.id.addCarTv).performClick();
		assertEquals("已加入清单", toast());
		goods.getAdapter().getView(row, null, goods).findViewById(R.id.addCarTv).performClick();
		assertEquals("超出剩余人次", toast());
		assertEquals(10, cart().getJSONObject(0).getIntValue("goods_buy_num"));
	}

	@Test
	public void editingTheCartStopsPullToRefresh() {
		login();
		ask(cb -> bo().addShopCart(cb, "201,202", "10,10"));
		ShopCarActivity car = start(ShopCarActivity.class, new Intent());
		ListView rows = car.findViewById(R.id.lsv_collect);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// Entry 1 is removed behind the screen; in edit mode a pull keeps both rows, and after
		// leaving edit mode a pull shows one.
		ask(cb -> bo().delShopCart(cb, "1"));
		click(car.getWindow().getDecorView(), R.id.main_top_right_tv);
		pull(rows);
		settle();
		assertEquals(2, rows.getAdapter().getCount());
		click(car.getWindow().getDecorView(), R.id.main_top_right_tv);
		pull(rows);
		waitFor(() -> rows.getAdapter().getCount() == 1);
	}

	/** A finger's pull: down on the first row, moves, and up 300 px lower. */
	static void pull(ListView list) {
		View row = list.getChildAt(0);
		// x is the row's middle and y 10 px below its top; six moves of 50 px at 10 ms steps reach
		// 300 px, and the up comes at 70 ms.
		float x = row.getWidth() / 2f, y = row.getTop() + 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 50, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x, y + 300, 0));
	}
}
