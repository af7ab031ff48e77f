/*
 * Tests the main screen: the home tab at start and the update address it opens, switching tabs and
 * their label colours, the login needed by tabs four and five, the two-press exit and the cart
 * badge. shown is a static helper, also imported by the home test, that tells whether a tab's
 * fragment view is visible.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabone.JieXiaoActivity;

import org.junit.Test;

/** Start, bottom bar, back key and cart badge of the main screen. */
public class MainActivityTest extends AppTest {
	static boolean shown(ModelA2MainActivity a, int fragId) {
		// Goes through the fragment manager to the fragment's view, so the fragment must exist in
		// the layout.
		return a.getSupportFragmentManager().findFragmentById(fragId).getView().getVisibility() == View.VISIBLE;
	}

	@Test
	public void startsOnHomeAndOpensUpdateAddress() {
		// An update extra makes the screen start a view intent for that address while home stays
		// shown.
		Intent intent = new Intent().putExtra("update", "http://127.0.0.1:8089/app.apk");
		ModelA2MainActivity a = start(ModelA2MainActivity.class, intent);
		assertTrue(shown(a, R.id.frag_one));
		assertFalse(shown(a, R.id.frag_two));
		Intent view = next(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8089/app.apk", view.getDataString());
	}

	@Test
	public void tabsSwitchAndTabsFourAndFiveNeedAUser() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		click(a.getWindow().getDecorView(), R.id.tab_bottom_three_btn);
		assertTrue(shown(a, R.id.frag_three));
		TextView label = a.findViewById(R.id.tab_bottom_three_tv);
		assertEquals(a.getResources().getColor(R.color.tab_text_on), label.getCurrentTextColor());
		click(a.getWindow().getDecorView(), R.id.tab_bottom_two_btn);
		assertTrue(shown(a, R.id.frag_two));
		assertEquals(a.getResources().getColor(R.color.tab_text_off), label.getCurrentTextColor());

		// Without a user tab five opens the login screen and the goods tab stays shown; after
		// login tab four shows directly.
		click(a.getWindow().getDecorView(), R.id.tab_bottom_five_btn);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(shown(a, R.id.frag_two));

		login();
		click(a.getWindow().getDecorView(), R.id.tab_bottom_four_btn);
		assertTrue(shown(a, R.id.frag_four));
		assertFalse(shown(a, R.id.frag_two));
	}

	@Test
	public void secondBackPressExitsAndClosesOtherScreens() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		JieXiaoActivity other = start(JieXiaoActivity.class, new Intent());
		login();
		// One back ACTION_DOWN event sent twice: the first press is consumed and toasts; the
		// second is not consumed and, once the looper settles, finishes this screen and the other
		// open one and clears the user.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.dispatchKeyEvent(back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		assertFalse(a.dispatchKeyEvent(back));
		settle();
		assertTrue(a.isFinishing());
		assertTrue(other.isFinishing());
		assertNull(MyApplication.user);
	}

	@Test
	public void badgeFollowsTheCart() {
		login();
		// Two goods added before start make the badge read 2; after emptying on the server, a
		// reload through the cart tab's empty view hides the badge.
		ask(cb -> bo().addShopCart(cb, "201,204", "10,10"));
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		TextView badge = a.findViewById(R.id.qingdanshu);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		ask(cb -> bo().delShopCart(cb, "1,2"));
		click(a.getWindow().getDecorView(), R.id.tab_bottom_four_btn);
		a.findViewById(R.id.noGoodView).performClick();
		waitFor(() -> badge.getVisibility() == View.GONE);
	}
}
