/*
 * Forwards the wifi radio's own on/off transitions, carried in WIFI_STATE_CHANGED_ACTION
 * broadcasts, to NetListenerCenter as the raw WifiManager state code, with no tracking of earlier
 * values.
 */
package com.zalvolin.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * 监听wifi自身状态改变的广播接收器
 * 
 *
 */
public class WifiStateChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){
			// If the extra is missing, the default 0 equals WIFI_STATE_DISABLING, so such a
			// broadcast is posted as disabling.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			// WIFI_STATE_UNKNOWN and any other code match no case and post nothing.
			switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				
				System.out.println("wifi\u93c2\ue15e\u7d11");
				NetListenerCenter.getInstance().postWifiPhysicalStateChangedMessage(WifiManager.WIFI_STATE_DISABLED);
				
				break;

			case WifiManager.WIFI_STATE_DISABLING:
				
				System.out.println("wifi\u59dd\uff45\u6e6a\u93c2\ue15e\u7d11");
				NetListenerCenter.getInstance().postWifiPhysicalStateChangedMessage(WifiManager.WIFI_STATE_DISABLING);
				break;
				
			case WifiManager.WIFI_STATE_ENABLED:
			
				System.out.println("wifi\u6769\u70b4\u5e34\u6d93\ufffd");
				NetListenerCenter.getInstance().postWifiPhysicalStateChangedMessage(WifiManager.WIFI_STATE_ENABLED);
				break;
				
			case WifiManager.WIFI_STATE_ENABLING:
				
				System.out.println("wifi\u59dd\uff45\u6e6a\u6769\u70b4\u5e34");
				NetListenerCenter.getInstance().postWifiPhysicalStateChangedMessage(WifiManager.WIFI_STATE_ENABLING);
				break;
			}
		}
	}

}
