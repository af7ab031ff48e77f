/*
 * Process-wide relay that keeps a list of state listeners and passes each posted network or Wi-Fi
 * change on to them. Each post method calls the listeners in the order they were added,
 * synchronously on the caller's thread.
 */
package com.zalvolin.android.network;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监听中心：把两个广播接收器的状态转发给已添加的观察者
 */
public class NetListenerCenter {
	public interface OnNetStateListener {
		void onGprsStateChanged(NetworkStateChangedReceiver.State state);

		void onWifiStateChanged(NetworkStateChangedReceiver.State state);

		void onNetworkStateChanged(NetworkStateChangedReceiver.State state);

		void onWifiPhysicalStateChanged(int wifiState);
	}

	/**
	 * Only grows: listeners are added here but never removed, and a listener added twice is called
	 * twice per post.
	 */
	private List<OnNetStateListener> observers;

	private static NetListenerCenter instance;
	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static NetListenerCenter getInstance(){
		if(instance==null){
			instance = new NetListenerCenter();
		}
		return instance;
	}

	private NetListenerCenter(){
		observers = new ArrayList<OnNetStateListener>();
	}

	public void addObserver(OnNetStateListener observer){
		observers.add(observer);
	}

	public void postGprsStateChangedMessage(NetworkStateChangedReceiver.State state){
		for(OnNetStateListener observer:observers){
			observer.onGprsStateChanged(state);
		}
	}

	public void postWifiStateChangedMessage(NetworkStateChangedReceiver.State state){
		for(OnNetStateListener observer:observers){
			observer.onWifiStateChanged(state);
		}
	}

	public void postNetworkStateChangedMessage(NetworkStateChangedReceiver.State state){
		for(OnNetStateListener observer:observers){
			observer.onNetworkStateChanged(state);
		}
	}

	public void postWifiPhysicalStateChangedMessage(int wifiState){
		for(OnNetStateListener observer:observers){
			observer.onWifiPhysicalStateChanged(wifiState);
		}
	}
}
