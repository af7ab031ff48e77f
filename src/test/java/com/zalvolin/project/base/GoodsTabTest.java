/*
 * Tests the goods tab of the main screen against the ShopServer on port 8089: the type grid, goods
 * filtered by a tapped type, pull to refresh through a failure and recovery, and adding to the
 * cart with and without a user. cart and names are static helpers that other test classes import.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.entity.TabEntity;

import org.junit.Test;

import java.util.List;

import stubserver.ShopServer;

/** The goods tab: types, goods, pull to refresh and adding to the cart. */
public class GoodsTabTest extends AppTest {
	/**
	 * Asks the server for the cart and returns the shopCartList array from its data object; each
	 * call makes a fresh request, so it reflects changes made through any screen.
	 */
	static JSONArray cart() {
		return ask(cb -> bo().getShopCartList(cb)).getJSONObject("data").getJSONArray("shopCartList");
	}

	static List<String> names(ListView goods) {
		return shownItems(goods, (ShopEntity e) -> e.good_name);
	}

	@Test
	public void typeGridGoodsOfATappedTypeAndPullToRefresh() throws Exception {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		click(a.getWindow().getDecorView(), R.id.tab_bottom_two_btn);
		GridView grid = a.findViewById(R.id.gridView);
		ListView goods = a.findViewById(R.id.lsv_common);
		waitFor(() -> grid.getAdapter().getCount() == 6 && goods.getAdapter().getCount() == 14);
		assertEquals("更多", ((TabEntity) grid.getAdapter().getItem(5)).getGoods_type_name());

		grid.getAdapter().getView(2, null, grid).performClick();
		waitFor(() -> names(goods).equals(List.of("空气净化器", "电饭煲")));

		// A one-element array lets the anonymous observer count adapter changes, the sign that a
		// refresh reloaded the list.
		int[] reloads = { 0 };
		goods.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloads[0]++;
			}
		});
		RulesTest.pull(goods);
		waitFor(() -> reloads[0] > 0);
		assertEquals(List.of("空气净化器", "电饭煲"), names(goods));
		// With the server stopped a pull only toasts the failure; a new server on the same port
		// then lets the next pull reload the list.
		stopServer();
		reloads[0] = 0;
		RulesTest.pull(goods);
		assertEquals("数据请求失败", toast());
		server = ShopServer.start(8089);
		RulesTest.pull(goods);
		waitFor(() -> reloads[0] > 0);

		goods.getAdapter().getView(0, null, goods).performClick();
		assertEquals(ShopDetailActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void addsOneOrAllShownProductsWithAUser() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		ListView goods = a.findViewById(R.id.lsv_common);
		waitFor(() -> goods.getAdapter().getCount() == 14);
		View row = goods.getAdapter().getView(0, null, goods);
		// Without a user the add button opens the login screen; after login it adds that good with
		// a count of 10.
		row.findViewById(R.id.addCarTv).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		login();
		row.findViewById(R.id.addCarTv).performClick();
		assertEquals("已加入清单", toast());
		assertEquals(1, cart().size());
		assertEquals(10, cart().getJSONObject(0).getIntValue("goods_buy_num"));

		View tabTwo = a.getSupportFragmentManager().findFragmentById(R.id.frag_two).getView();
		// The tab's top-right text adds all 14 shown goods, so the first one, already at 10, goes
		// to 20.
		click(tabTwo, R.id.main_top_right_tv);
		settle();
		assertEquals(14, cart().size());
		assertEquals(20, cart().getJSONObject(0).getIntValue("goods_buy_num"));
	}
}
