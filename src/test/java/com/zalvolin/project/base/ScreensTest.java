/*
 * Tests the latest-results grid with its paging, the article page, and the round detail with its
 * buy and cart actions. serverOrder lists the 22 round ids in the order the server returns them,
 * and the grid tests compare the shown ids with its first 20 or all 22.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvolin.project.base.app.activity.common.BuyNowActivity;
import com.zalvolin.project.base.app.activity.common.ShopCarActivity;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabone.JieXiaoActivity;
import com.zalvolin.project.base.app.activity.tabthree.NewsDetailActivity;
import com.zalvolin.project.base.entity.NewsEntity;
import com.zalvolin.project.base.entity.WinKonwEntity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The latest-results list, the article page and the round detail. */
public class ScreensTest extends AppTest {
	/** The ids of the rounds drawn, latest first, as the server gives them. */
	static List<String> serverOrder() {
		// 5022 down to 5015 gives eight ids, then 5023 up to 5036 gives fourteen, 22 in all.
		List<String> ids = new ArrayList<>();
		for (int id = 5022; id >= 5015; id--) {
			ids.add(String.valueOf(id));
		}
		for (int id = 5023; id <= 5036; id++) {
			ids.add(String.valueOf(id));
		}
		return ids;
	}

	@Test
	public void latestResultsOpenOnTheFirstPageInTheServersOrder() {
		JieXiaoActivity j = start(JieXiaoActivity.class, new Intent());
		GridView grid = j.findViewById(R.id.gridView);
		// At the default screen height the grid holds only the first page of 20, and no toast has
		// appeared, so the end-of-data notice has not been reached.
		waitFor(() -> grid.getAdapter().getCount() == 20);
		settle();
		assertEquals(serverOrder().subList(0, 20), shownItems(grid, (WinKonwEntity e) -> e.id));
		assertNull(ShadowToast.getTextOfLatestToast());

		// Row 0's timer text, read from fresh views before and after ten seconds of main-looper
		// time, stays the same.
		TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.timerTv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		TextView again = grid.getAdapter().getView(0, null, grid).findViewById(R.id.timerTv);
		assertEquals(first.getText().toString(), again.getText().toString());
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void latestResultsAskForTheNextPageWhileHalfTheListShows() {
		JieXiaoActivity j = start(JieXiaoActivity.class, new Intent());
		GridView grid = j.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter().getCount() == 22);
		assertEquals("数据加载完毕", toast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(serverOrder(), shownItems(grid, (WinKonwEntity e) -> e.id));
	}

	@Test
	public void articleLoadsItsAddressAndSharesOnlyWithAnArticle() {
		// Without a news_entity extra the share button only toasts that there is nothing to share.
		NewsDetailActivity empty = start(NewsDetailActivity.class, new Intent());
		click(empty.getWindow().getDecorView(), R.id.shareBtn);
		assertEquals("无分享数据", toast());

		NewsEntity news = new NewsEntity();
		news.id = "7";
		news.title = "title";
		news.url = "http://127.0.0.1:8089/news/7";
		news.share_url = "http://127.0.0.1:8089/share/7";
		NewsDetailActivity n = start(NewsDetailActivity.class, new Intent().putExtra("news_entity", news));
		WebView web = n.findViewById(R.id.webview);
		assertEquals(news.url, shadowOf(web).getLastLoadedUrl());
		click(n.getWindow().getDecorView(), R.id.shareBtn);
		// The share starts a chooser whose wrapped EXTRA_INTENT carries the title and share
		// address joined by one space.
		Intent share = next(n).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("title http://127.0.0.1:8089/share/7", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void roundDetailOpensBuyNowWithItsValuesAndTheCartOnlyForAUser() {
		// Round 5003 has a single price of 10 and 50 places left, the same extras the buy-now test
		// passes by hand.
		ShopDetailActivity d = start(ShopDetailActivity.class, new Intent().putExtra("fight_id", "5003"));
		TextView title = d.findViewById(R.id.title_tv);
		waitFor(() -> title.getText().toString().endsWith("蓝牙耳机"));
		click(d.getWindow().getDecorView(), R.id.buy_now_tv);
		Intent buy = next(d);
		assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("5003", buy.getStringExtra("good_id"));
		assertEquals("10", buy.getStringExtra("single_price"));
		assertEquals(50, buy.getIntExtra("last_num", 0));
		// The cart button opens the login screen without a user and the cart screen with one.
		click(d.getWindow().getDecorView(), R.id.car_tv);
		assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
		login();
		click(d.getWindow().getDecorView(), R.id.car_tv);
		assertEquals(ShopCarActivity.class.getName(), next(d).getComponent().getClassName());
	}
}
