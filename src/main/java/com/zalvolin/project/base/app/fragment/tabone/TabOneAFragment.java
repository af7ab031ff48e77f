/*
 * Home tab that requests the advert banner and the willKnowFightList entries on start, and
 * requests the list again whenever RefreshMainInfoMgr reports a change. The all-goods button only
 * notifies RefreshMoreFightMgr and leaves the response to whatever observes it. Banner setup needs
 * the host activity to be ModelA2MainActivity.
 */
package com.zalvolin.project.base.app.fragment.tabone;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.ModelA2MainActivity;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.BannerAdapter;
import com.zalvolin.project.base.adapter.TabOneLastGAdapter;
import com.zalvolin.project.base.app.activity.tabone.JieXiaoActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.datamgr.RefreshMoreFightMgr;
import com.zalvolin.project.base.entity.AdvertEntity;
import com.zalvolin.project.base.entity.WinKonwEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：广告轮播和最新揭晓（最多三条）
 */
public class TabOneAFragment extends BaseVPBFragment {
	private ViewPager bannerPager;
	/**
	 * Shared with lastAdapter, so replies refill it in place.
	 */
	private List<WinKonwEntity> lastData = new ArrayList<WinKonwEntity>();
	private TabOneLastGAdapter lastAdapter;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_one_a;
	}

	@Override
	public void initComponents(View rootView) {
		TextView title = findView(R.id.main_top_title);
		title.setText("首页");
		bannerPager = findView(R.id.banner_pager);
		ListView lastLv = findView(R.id.last_lv);
		lastAdapter = new TabOneLastGAdapter(mActivity, lastData, true);
		lastLv.setAdapter(lastAdapter);
		findView(R.id.last_more_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, JieXiaoActivity.class));
			}
		});
		findView(R.id.all_goods_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only reports a change; the observer of RefreshMoreFightMgr decides what showing
				// all goods means.
				RefreshMoreFightMgr.newInstance().notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initData() {
		AppBo.newInstance(mContext).getAdvertList(new AdvertCallBack());
		// The same argument 1 is sent here and on every refresh, so each reload repeats the
		// initial request.
		AppBo.newInstance(mContext).getWillDoGoodsList(new LastCallBack(), 1);
		// 倒计时结束后重新加载最新揭晓
		RefreshMainInfoMgr.newInstance().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// A new callback is made for each reload, and each reply replaces the rows
				// entirely.
				AppBo.newInstance(mContext).getWillDoGoodsList(new LastCallBack(), 1);
			}
		});
	}

	private class AdvertCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				// The advertList inside data is parsed into advert entries; blank or unparseable
				// text gives null.
				List<AdvertEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData())
						.getString("advertList"), AdvertEntity[].class);
				// A new BannerAdapter is set on each reply; the cast requires the host to be
				// ModelA2MainActivity.
				bannerPager.setAdapter(new BannerAdapter((ModelA2MainActivity) mActivity, list));
			} else {
				// Failures show a fixed message rather than the server's desc.
				ToastUtil.showShort("数据请求失败");
			}
		}

		@Override
		public void progress(Object... params) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	private class LastCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				List<WinKonwEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData())
						.getString("willKnowFightList"), WinKonwEntity[].class);
				// Clearing and then refilling keeps the list object the adapter holds; a null
				// parse leaves the list empty.
				lastData.clear();
				if (list != null) {
					lastData.addAll(list);
				}
				lastAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShort("数据请求失败");
			}
		}

		@Override
		public void progress(Object... params) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
