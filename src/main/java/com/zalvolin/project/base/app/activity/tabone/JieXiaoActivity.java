package com.zalvolin.project.base.app.activity.tabone;

import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.Log;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TabOneLastGAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.WinKonwEntity;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the latest-results list in a grid and asks for more pages while it is scrolled.
 */
public class JieXiaoActivity extends BaseVPBActivity {
	private GridView mGridView;
	private List<WinKonwEntity> mList;
	private TabOneLastGAdapter mAdapter;
	private int pageIndex = 1;
	/** Set while a next page is asked for, and kept once the data has ended. */
	private boolean asking = false;
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_jiexiao;
	}

	@Override
	protected void initComponents() {
		mGridView = findViewById(R.id.gridView);
		mList = new ArrayList<WinKonwEntity>();
		mAdapter = new TabOneLastGAdapter(this, mList, false);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Requests the next page once the visible item count reaches half the loaded size
				// minus one. With 20 items loaded, that is 9 or more visible items. Nothing is
				// asked for before the first page is loaded, nor while a page is on its way.
				if(!asking && !mList.isEmpty() && visibleItemCount >= (mList.size() / 2 - 1)) {
					asking = true;
					pageIndex++;
					AppBo.newInstance(JieXiaoActivity.this).getWillDoGoodsList(new SetCallBack(), pageIndex);
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "最新揭晓");
		AppBo.newInstance(this).getWillDoGoodsList(new SetCallBack(), 1);
	}

	private class SetCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			asking = false;
			if (resp.isSuccess()) {
				JSONObject obj = JSONObject.parseObject(resp.getData());
				Log.e(obj.getString("willKnowFightList"));
				List<WinKonwEntity> list = JsonUtil.jsonToArray(obj.getString("willKnowFightList"), WinKonwEntity[].class);
				if (list != null && list.size() != 0) {
					// Page 1 replaces the contents and later pages append. A null or empty
					// response leaves the list as it is.
					if(pageIndex == 1) {
						// This swaps the list reference, so the adapter no longer holds mList and
						// must be handed it again through setList.
						mList = list;
					}else {
						mList.addAll(list);
					}
					mAdapter.setList(mList);
					mAdapter.notifyDataSetChanged();
				} else {
					asking = true;
					ToastUtil.showShort("数据加载完毕");
				}
			} else {
				ToastUtil.showShort("数据加载失败");
			}
		}

		@Override
		public void onNetWorkError() {
			asking = false;
		}

		@Override
		public void progress(Object... params) {
		}
	}
}
