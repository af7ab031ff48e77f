/*
 * Tests the app's two network receivers through real broadcasts, and the exit listener center. An
 * observer added before each test writes each callback as a line of text into posts; broadcast
 * clears that list, sends the intent and runs the main looper so the receivers deliver before the
 * list is returned. It runs on the plain Robolectric runner, without AppTest.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zalvolin.android.exit.ExitListenerCenter;
import com.zalvolin.android.network.NetListenerCenter;
import com.zalvolin.android.network.NetworkStateChangedReceiver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The two network receivers, as the manifest registers them, and the exit center. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	/**
	 * Each broadcast call returns this same list, so a result must be compared or copied before
	 * the next call.
	 */
	final List<String> posts = new ArrayList<String>();
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void observe() {
		NetListenerCenter.getInstance().addObserver(new NetListenerCenter.OnNetStateListener() {
			public void onGprsStateChanged(State state) {
				posts.add("gprs " + state);
			}

			public void onWifiStateChanged(State state) {
				posts.add("wifi " + state);
			}

			public void onNetworkStateChanged(State state) {
				posts.add("network " + state);
			}

			public void onWifiPhysicalStateChanged(int wifiState) {
				posts.add("physical " + wifiState);
			}
		});
	}

	/**
	 * Sets the shadow connectivity manager's info for one network type: connected gives CONNECTED
	 * states, otherwise DISCONNECTED, and available is passed as given.
	 */
	void network(int type, boolean available, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
				available, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	List<String> broadcast(Intent intent) {
		posts.clear();
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return posts;
	}

	@Test
	public void networkReceiverPostsMobileWifiAndOverallStatesOnChange() {
		network(ConnectivityManager.TYPE_MOBILE, true, false);
		network(ConnectivityManager.TYPE_WIFI, true, true);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(Arrays.asList("gprs available", "wifi connected", "network connected"), broadcast(change));
		// A second broadcast with nothing changed posts nothing, so only changes are reported.
		assertEquals(Arrays.asList(), broadcast(change));
		// Wifi dropping while mobile stays available turns the overall state to available.
		network(ConnectivityManager.TYPE_WIFI, false, false);
		assertEquals(Arrays.asList("wifi unconnected", "network available"), broadcast(change));
		// Null mobile info counts as unconnected, and with both down the overall state is
		// unconnected.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(Arrays.asList("gprs unconnected", "network unconnected"), broadcast(change));
	}

	@Test
	public void wifiReceiverForwardsTheFourWifiStatesOnly() {
		List<String> all = new ArrayList<String>();
		// States 0 to 4 are sent, but 4, WIFI_STATE_UNKNOWN, is not forwarded, so only four
		// physical lines appear.
		for (int state = 0; state <= 4; state++) {
			all.addAll(broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_WIFI_STATE, state)));
		}
		assertEquals(Arrays.asList("physical 0", "physical 1", "physical 2", "physical 3"), all);
	}

	@Test
	public void exitCenterRunsItsListenersInOrderOnEachExit() {
		// The third listener, added after the first exit, runs on the second exit while the first
		// two do not run again, so each exit drops the listeners it ran.
		ExitListenerCenter.getInstance().addOnExitObserver(() -> posts.add("first"));
		ExitListenerCenter.getInstance().addOnExitObserver(() -> posts.add("second"));
		ExitListenerCenter.getInstance().executeExit();
		ExitListenerCenter.getInstance().addOnExitObserver(() -> posts.add("third"));
		ExitListenerCenter.getInstance().executeExit();
		assertEquals(Arrays.asList("first", "second", "third"), posts);
	}
}
