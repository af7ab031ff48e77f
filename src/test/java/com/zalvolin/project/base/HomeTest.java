/*
 * Tests the home tab: the five-page advert pager, whose pages switch to the goods tab with a type,
 * open the invite screen or open the image browser; the latest-results list and its reload once a
 * countdown ends; and the two links to other screens. tapAdvert clicks the banner image of a page
 * made by the pager's adapter.
 */
package com.zalvolin.project.base;

import static com.zalvolin.project.base.MainActivityTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zalvolin.project.base.app.activity.ImageBrowserActivity;
import com.zalvolin.project.base.app.activity.tabfive.InviteFriendActivity;
import com.zalvolin.project.base.app.activity.tabone.JieXiaoActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** The home tab: adverts, the latest results and its links. */
public class HomeTest extends AppTest {
	static void tapAdvert(ViewPager pager, int position) {
		// instantiateItem supplies the page for the position without paging the pager to it, so
		// any advert can be tapped directly.
		View page = (View) pager.getAdapter().instantiateItem(pager, position);
		page.findViewById(R.id.glo_city_banner_img).performClick();
	}

	@Test
	public void advertsSwitchToTheirTypeOrOpenInviteOrTheImage() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		ViewPager pager = a.findViewById(R.id.banner_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
		ListView goods = a.findViewById(R.id.lsv_common);
		tapAdvert(pager, 0);
		assertTrue(shown(a, R.id.frag_two));
		// Advert 0 switches to the goods tab, which then shows only the two goods of its type.
		waitFor(() -> GoodsTabTest.names(goods).equals(List.of("笔记本电脑", "无线鼠标")));

		tapAdvert(pager, 3);
		assertEquals(InviteFriendActivity.class.getName(), next(a).getComponent().getClassName());
		tapAdvert(pager, 4);
		Intent image = next(a);
		assertEquals(ImageBrowserActivity.class.getName(), image.getComponent().getClassName());
		// The image browser gets the advert picture's address as the first entry of its array
		// extra.
		assertEquals("http://127.0.0.1:8089/img/advert.png", image.getStringArrayExtra("image_browser_imgs")[0]);
	}

	@Test
	public void latestResultsShowThreeAndReloadWhenACountdownEnds() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		ListView last = a.findViewById(R.id.last_lv);
		waitFor(() -> last.getAdapter().getCount() == 3);
		int[] reloads = { 0 };
		last.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloads[0]++;
			}
		});
		// Moving the main looper's clock on by 61 minutes lets a countdown on the list run out;
		// the observer counts the reload that follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
		waitFor(() -> reloads[0] > 0);
	}

	@Test
	public void linksOpenLatestResultsAndAllGoods() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		click(a.getWindow().getDecorView(), R.id.last_more_tv);
		assertEquals(JieXiaoActivity.class.getName(), next(a).getComponent().getClassName());
		click(a.getWindow().getDecorView(), R.id.all_goods_tv);
		assertTrue(shown(a, R.id.frag_two));
	}
}
