/*
 * Turns each connectivity-change broadcast into three derived states, one for the mobile link, one
 * for wifi and one for the network overall, and forwards each to NetListenerCenter only when it
 * differs from the value this receiver saw last. onReceive sorts each link into connected,
 * available or unconnected, then hands each result to its post method. That method compares the
 * result with the matching last-state field, posts on a change and stores the new value. The
 * last-state fields belong to the instance, so change detection holds only across broadcasts
 * delivered to the same receiver object.
 */
package com.zalvolin.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChangedReceiver extends BroadcastReceiver {
	/**
	 * firstActivy is never computed from a broadcast; it only seeds the last-state fields.
	 */
	public static enum State{available,connected,unconnected,firstActivy}
	private State gprsState;
	private State networkState;
	private State wifiState;
	
	/**
	 * Starting at firstActivy, which onReceive never produces, makes the first broadcast post all
	 * three states whatever they are.
	 */
	private State lastGprsState = State.firstActivy;
	private State lastWifiState = State.firstActivy;
	private State lastNetworkState = State.firstActivy;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("\u9418\u8235\ufffd\u4f79\u657c\u9359\u6a48\u7d12\u951b\u4f8a\u7d12");
		// Other actions are ignored and leave every field unchanged.
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A device without a mobile radio has no TYPE_MOBILE info, and counts as unconnected.
			NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
			//判断gprs的状态
			if(gprs==null){
				gprsState=State.unconnected;
			}else if(gprs.isConnected()){
				gprsState=State.connected;
			}else if(gprs.isAvailable()){
				gprsState=State.available;
			}else{
				gprsState=State.unconnected;
			}
			// Each type is posted before the overall state, so listeners receive gprs and wifi
			// changes before the network change.
			postGprsBroadCast(gprsState);
			
			//判断wifi的状态
			if(wifi.isConnected()){
				wifiState=State.connected;
			}else if(wifi.isAvailable()){
				wifiState=State.available;
			}else{
				wifiState=State.unconnected;
			}
			postWifiBroadCast(wifiState);
			//判断网络总的状态
			if(wifi.isConnected()||gprsState==State.connected){
				networkState=State.connected;
			}else if(wifi.isAvailable()||gprsState==State.available){
				networkState=State.available;
			}else{
				networkState=State.unconnected;
			}
			postNetworkBroadCast(networkState);
		}
	}
	
	private void postGprsBroadCast(State gprs){
		// Only a change is posted; a repeat of the same state, e.g. connected then connected,
		// sends nothing.
		if(gprs!=lastGprsState){
			if(gprs==State.available){
				System.out.println("gps\u9359\ue21c\u6564");
				NetListenerCenter.getInstance().postGprsStateChangedMessage(State.available);
			}else if(gprs==State.connected){
				System.out.println("gps\u6769\u70b4\u5e34");
				NetListenerCenter.getInstance().postGprsStateChangedMessage(State.connected);
			}else if(gprs==State.unconnected){
				System.out.println("gps\u6d93\u5d85\u5f72\u9422\ufffd");
				NetListenerCenter.getInstance().postGprsStateChangedMessage(State.unconnected);
			}
		}
		// Stored even when nothing was posted, so the next call compares against the latest state.
		lastGprsState=gprs;
	}
	private void postWifiBroadCast(State wifi){
		if(wifi!=lastWifiState){
			if(wifi==State.available){
				System.out.println("wifi\u9359\ue21c\u6564");
				NetListenerCenter.getInstance().postWifiStateChangedMessage(State.available);
			}else if(wifi==State.connected){
				System.out.println("wifi\u6769\u70b4\u5e34");
				NetListenerCenter.getInstance().postWifiStateChangedMessage(State.connected);
			}else if(wifi==State.unconnected){
				System.out.println("wifi\u6d93\u5d85\u5f72\u9422\ufffd");
				NetListenerCenter.getInstance().postWifiStateChangedMessage(State.unconnected);
			}
			
		}
		lastWifiState=wifi;
	}
	/**
	 * Follows the same compare, post and store steps as postGprsBroadCast, applied to the overall
	 * state.
	 */
	private void postNetworkBroadCast(State network){
		if(network!=lastNetworkState){
			if(network==State.available){
				System.out.println("\u7f03\u6220\u7cb6\u9359\ue21c\u6564");
				NetListenerCenter.getInstance().postNetworkStateChangedMessage(State.available);
			}else if(network==State.connected){
				System.out.println("\u7f03\u6220\u7cb6\u6769\u70b4\u5e34");
				NetListenerCenter.getInstance().postNetworkStateChangedMessage(State.connected);
			}else if(network==State.unconnected){
				System.out.println("\u7f03\u6220\u7cb6\u6d93\u5d85\u5f72\u9422\ufffd");
			NetListenerCenter.getInstance().postNetworkStateChangedMessage(State.unconnected);
			}
		}
		lastNetworkState=network;
		
	}

}
