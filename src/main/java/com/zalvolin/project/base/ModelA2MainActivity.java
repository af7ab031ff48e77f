/*
 * Hosts five tab fragments and a bottom bar fragment declared in the layout, and shows one tab at
 * a time. initComponents looks the fragments up and must run before initData, which opens tab one
 * through onTabChange. The bottom bar's count badge is set from two sources: messages that tabs
 * two and four post to the shared handler, and the cart list fetched on every resume while a user
 * is logged in. A back press repeated within 8 seconds sends a local exit broadcast, clears the
 * logged-in user and finishes the activity.
 */
package com.zalvolin.project.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.umeng.update.UmengUpdateAgent;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.app.base.BaseVPBFragmentActivity;
import com.zalvolin.project.base.app.fragment.ModelA2BottomFragment;
import com.zalvolin.project.base.app.fragment.tabfive.TabFiveAFragment;
import com.zalvolin.project.base.app.fragment.tabfour.TabFourAFragment;
import com.zalvolin.project.base.app.fragment.tabone.TabOneAFragment;
import com.zalvolin.project.base.app.fragment.tabthree.TabThreeAFragment;
import com.zalvolin.project.base.app.fragment.tabtwo.TabTwoAFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShopCarEntity;
import com.zalvolin.project.base.interfaces.TabChangeListener;

import java.util.Date;
import java.util.List;

public class ModelA2MainActivity extends BaseVPBFragmentActivity implements TabChangeListener {

	/**
	 * Filled from the layout in initComponents and null before that, so onTabChange, onChangeTwoId
	 * and the handler depend on that lookup having run.
	 */
	private TabOneAFragment fragmentOne;
	private TabTwoAFragment fragmentTwo;
	private TabThreeAFragment fragmentThree;
	private TabFourAFragment fragmentFour;
	private TabFiveAFragment fragmentFive;
	private ModelA2BottomFragment fragmentBottom;
	
	@Override
	protected void onResume() {
		super.onResume();
		// With no logged-in user no request is made, and the badge keeps whatever value it last
		// had.
		if(MyApplication.user!=null){
			AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update check runs on every create and is not limited to Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void initComponents() {
		fragmentOne = (TabOneAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_one);
		fragmentThree = (TabThreeAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_three);
		fragmentFive = (TabFiveAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_five);
		fragmentBottom = (ModelA2BottomFragment) this.getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
		fragmentTwo = (TabTwoAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_two);
		fragmentFour = (TabFourAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_four);
		
		fragmentBottom.onMenuRecordBtn();
		// Tabs four and two share one handler, so a count posted by either one reaches the same
		// bottom badge.
		fragmentFour.setHandler(handler);
		fragmentTwo.setHandler(handler);
	}

	public ModelA2BottomFragment getBottom() {
		return fragmentBottom;
	}

	/**
	 * BannerAdapter calls this to pick a category in tab two before switching the bottom bar to
	 * that tab.
	 */
	public void onChangeTwoId(String id){
		fragmentTwo.setTabId(id);
	}
	
	/**
	 * The message's what field carries the count itself, not a message type: posting what=3 sets
	 * the badge to 3.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("onChangeNumber", msg.what + "");
            ModelA2MainActivity.this.fragmentBottom.onChangeNum(msg.what);
        }
    };
	
	@Override
	protected void initData() {
		onTabChange(R.id.tab_bottom_one_btn);
		
		// A non-empty "update" extra is opened with an ACTION_VIEW intent on top of the main
		// screen, for example a download link passed in by the launching screen.
		String updateUrl = getIntent().getStringExtra("update");
		if(!StringUtil.isEmpty(updateUrl)){
			Uri uri = Uri.parse(updateUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}
	
	/**
	 * Uses getView() on each fragment, so every tab fragment must already have created its view.
	 */
	private void visibleReset() {
		fragmentOne.getView().setVisibility(View.GONE);
		fragmentTwo.getView().setVisibility(View.GONE);
		fragmentThree.getView().setVisibility(View.GONE);
		fragmentFour.getView().setVisibility(View.GONE);
		fragmentFive.getView().setVisibility(View.GONE);
	}
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_model_a_2_main;
	}

	@Override
	public void onTabChange(int tabId) {
		// A tabId that matches none of the five buttons leaves every tab hidden.
		visibleReset();
		if (tabId == R.id.tab_bottom_one_btn) {
			fragmentOne.getView().setVisibility(View.VISIBLE);
		} else if (tabId == R.id.tab_bottom_two_btn) {
			fragmentTwo.getView().setVisibility(View.VISIBLE);
		} else if (tabId == R.id.tab_bottom_three_btn) {
			fragmentThree.getView().setVisibility(View.VISIBLE);
		} else if (tabId == R.id.tab_bottom_four_btn) {
			fragmentFour.getView().setVisibility(View.VISIBLE);
		}else if (tabId == R.id.tab_bottom_five_btn) {
			fragmentFive.getView().setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of BACK is intercepted; the key-up and all other keys go to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return exitPlatform();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * First back press within 8 seconds shows a hint and consumes the key;
	 * a second press exits and lets the key event pass.
	 */
	private boolean exitPlatform() {
		boolean handled = true;
		// The timestamp is kept in shared preferences rather than a field, so it outlives the
		// activity. For example, a stored 10,000 ms and a press at 15,000 ms give 5,000, which is
		// not above 8,000, so the app exits.
		long lastExitAppTime = SharedPreferencesUtil.getLong(mContext,
				"k_exist_app");
		long now = new Date().getTime();
		long subtract = now - lastExitAppTime;
		if (subtract > 8000) {
			ToastUtil.showShort("再按一次退出程序");
			handled = true;
			SharedPreferencesUtil.setLong(mContext, "k_exist_app", now);
		} else {
			handled = false;
			doExit();
		}
		return handled;
	}

	private void doExit() {
		showEffectAndExit();

	}

	/**
	 * Set on the first exit so that repeated back presses during finish send the broadcast and
	 * clear the user only once.
	 */
	private boolean exiting = false;

	private void showEffectAndExit() {
		if (!exiting) {
			exiting = true;
			// Sent through the local broadcast manager, so only receivers inside this app
			// registered for "action_exit_app" see it. Clearing the user afterwards means the next
			// launch starts logged out.
			Intent intent = new Intent("action_exit_app");
			LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
			 MyApplication.user = null;
			finish();
		}
	}
	
	private class CarCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... params) {
			
		}

		@Override
		public void call(BaseResp t) {
			// Reads "shopCartList" from the response data and uses the number of entries as the
			// badge. For example, three cart entries give 3, while a failed response or a missing
			// list gives 0.
			if(t.isSuccess()){
				List<ShopCarEntity> carData = JsonUtil.jsonToArray(JSONObject.parseObject(t.getData()).getString("shopCartList"),ShopCarEntity[].class);
				if(carData!=null){
					fragmentBottom.onChangeNum(carData.size());
				}else{
					fragmentBottom.onChangeNum(0);
				}
			}else{
				fragmentBottom.onChangeNum(0);
			}
		}
	
		/**
		 * A network error leaves the badge unchanged.
		 */
		@Override
		public void onNetWorkError() {
			
		}
	}
}
