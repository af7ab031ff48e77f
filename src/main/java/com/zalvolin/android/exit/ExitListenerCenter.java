package com.zalvolin.android.exit;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出监听中心 
 * 
 *
 */
public class ExitListenerCenter {
	private List<OnExitListener> exiters ;
	
	private static ExitListenerCenter instance;
	public static ExitListenerCenter getInstance(){
		if(instance==null){
			instance = new ExitListenerCenter();
		}
		return instance;
	}
	
	private ExitListenerCenter(){
		exiters= new ArrayList<OnExitListener>();
	}
	/**
	 * 添加退出监听器
	 * @param exiter
	 */
	public void addOnExitObserver(OnExitListener exiter){
		exiters.add(exiter);
	}
	/**
	 * 开始执行退出监听器
	 */
	public void executeExit(){
		// Listeners run in registration order; afterwards the list is cleared and the center
		// dropped, so each exit is served by a new center.
		for(OnExitListener exiter:exiters){
			exiter.onExit();
			System.out.println(exiter.getClass().getName()+"    \u95ab\ufffd\u9351\u7334\u7d12\u951b\ufffd");
		}
		exiters.clear();
		instance=null;
	}
}
