/*
 * Tests the hall tab's buttons and the ranking screen. The sharing and ranking buttons open their
 * screens for anyone, while the points and wheel buttons open the login screen until a user logs
 * in; the same hall view is used before and after login.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.zalvolin.project.base.app.activity.tabfive.JiFenMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareMainActivity;
import com.zalvolin.project.base.app.activity.tabthree.TuHaoActivity;

import org.junit.Test;

/** The activity hall and the ranking. */
public class HallTest extends AppTest {
	/**
	 * Clicks a hall button and returns the class name of the screen it started.
	 */
	static String opened(ModelA2MainActivity a, View hall, int button) {
		click(hall, button);
		return next(a).getComponent().getClassName();
	}

	@Test
	public void buttonsOpenTheirScreensPointsAndWheelOnlyWithAUser() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		View hall = a.getSupportFragmentManager().findFragmentById(R.id.frag_three).getView();
		click(hall, R.id.shaidan);
		Intent share = next(a);
		assertEquals(ShareMainActivity.class.getName(), share.getComponent().getClassName());
		// The default of -1 keeps a missing from_type extra from passing as 0.
		assertEquals(0, share.getIntExtra("from_type", -1));
		assertEquals(TuHaoActivity.class.getName(), opened(a, hall, R.id.tuhao));
		assertEquals(LoginActivity.class.getName(), opened(a, hall, R.id.jifen));
		assertEquals(LoginActivity.class.getName(), opened(a, hall, R.id.zhuanpan));
		login();
		assertEquals(JiFenMainActivity.class.getName(), opened(a, hall, R.id.jifen));
		assertEquals(DaZhuanPanActivity.class.getName(), opened(a, hall, R.id.zhuanpan));

		// The sharing screen is started with the very intent the hall made, to check the title it
		// shows for that extra.
		ShareMainActivity screen = start(ShareMainActivity.class, share);
		assertEquals("晒单分享", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
	}

	@Test
	public void rankingShowsTheRichestThreeWithMedals() {
		TuHaoActivity t = start(TuHaoActivity.class, new Intent());
		ListView list = t.findViewById(R.id.listview);
		// The server's ranking has three entries; each of the three rows shows the jiangpai view
		// and hides mingci.
		waitFor(() -> list.getAdapter().getCount() == 3);
		String[] names = { "李四", "张三", "赵六" };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
			assertEquals(View.VISIBLE, row.findViewById(R.id.jiangpai).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.mingci).getVisibility());
		}
	}
}
