/*
 * Shows goods in two parts: a grid of goods types, fetched once by getGoodsTypeData, and a
 * pull-to-refresh product list fetched by getGoodsTypeList for the selected tabId. Tapping a grid
 * cell stores that type's id and reloads the list from page 1. The cart is re-fetched at start
 * (logged-in users only), after a product item click and after a bulk add, and CarCallBack reports
 * its item count to an optional Handler in Message.what. The top-right button adds every product
 * now shown to the cart at quantity 10. currentPage is static, so all instances share one page
 * counter.
 */
package com.zalvolin.project.base.app.fragment.tabtwo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.ProductsListAdapter;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.entity.ShopCarEntity;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.entity.TabEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TabTwoAFragment extends BaseVPBFragment {

	/**
	 * Backs the grid adapter; only DataCallBack fills it, and it holds at most six entries.
	 */
	private List<TabEntity> data = new ArrayList<TabEntity>();
	private LVAdapter adapter;

	private GridView gridView;
	private ProductsListAdapter spAdapter;
	private PullToRefreshListView lsv_common;
	/**
	 * Static, so it is shared by every instance of this fragment. RELOAD sets it to 1 and ADD adds
	 * 1; refreshList uses it only to choose between replacing and appending.
	 */
	private static int currentPage = 1;
	private TextView topTitle;
	/**
	 * Optional; when it is null the cart count is simply never reported.
	 */
	private Handler mHandler;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_two_a;
	}

	@Override
	public void initComponents(View rootView) {
		topTitle = rootView.findViewById(R.id.main_top_title);
		topTitle.setText("所有商品");

		TextView right = rootView
				.findViewById(R.id.main_top_right_tv);
		right.setVisibility(View.VISIBLE);
		right.setText("全部加入清单");

		gridView = rootView.findViewById(R.id.gridView);
		adapter = new LVAdapter();
		gridView.setAdapter(adapter);

		lsv_common = rootView
				.findViewById(R.id.lsv_common);
		// With the footer hidden and auto-refresh off, the list is only refreshed by pulling down,
		// which calls loadMore(RELOAD).
		lsv_common.hideFooterRefresh(true);
		lsv_common.enableAutoRefreshFooter(false);
		lsv_common.setOnRefreshListener(mRefreshListener);
		lsv_common.setScrollingWhileRefreshingEnabled(false);

		spAdapter = new ProductsListAdapter(getActivity());
		// A product item click re-fetches the cart so the count sent to the handler stays current.
		spAdapter.setListener(new ProductsListAdapter.OnItemListener() {

			@Override
			public void onItemClick() {
			 	AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
			}
		});
		lsv_common.setRefreshAdapter(spAdapter);

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				if (MyApplication.user==null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
				}else{
					@SuppressWarnings("unchecked")
					List<ShopEntity> data = (List<ShopEntity>) lsv_common.getRefreshAdapter().getItemList();
					if (data!=null&&data.size()>0) {
						// comma-separated good ids, each added with a quantity of 10
						String goodS = "";
						String numS = "";
						for (int i = 0; i < data.size(); i++) {
							ShopEntity entity = data.get(i);
							goodS += entity.good_id+",";
							numS += "10,";
						}
						if (!StringUtil.isEmpty(goodS)) {
							// Drops the trailing comma; ids 3 and 7 give "3,7," becoming "3,7",
							// with "10,10" as the matching quantities.
							goodS = goodS.substring(0, goodS.length()-1);
							numS = numS.substring(0, numS.length()-1);
							AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), goodS, numS);
						}
					}
				}
			}
		});
	}

	/**
	 * Parses shopCartList from the response data and sends its size as msg.what. A failed response
	 * or a null list sends 0, and nothing is sent without a handler.
	 */
	private class CarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				List<ShopCarEntity> carData = JsonUtil.jsonToArray(JSONObject.parseObject(response.getData()).getString("shopCartList"), ShopCarEntity[].class);
				if (mHandler!=null) {
					Message msg = mHandler.obtainMessage();
					if (carData!=null) {
						msg.what = carData.size();
					}else{
						msg.what = 0;
					}
					mHandler.sendMessage(msg);
				}
			}else{
				if (mHandler!=null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void progress(Object... obj) {
			
		}

		@Override
		public void onNetWorkError() {
			
		}
		
	}
	
	/**
	 * Shows the server description whether or not the add succeeded.
	 */
	private class AddCarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				ToastUtil.showShort(response.getDesc());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
				// The cart is asked for once the goods are in it, so the count includes them.
				AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
			}else{
				ToastUtil.showShort(response.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {

		}

		@Override
		public void onNetWorkError() {

		}

	}

	/**
	 * Called from a grid tap; stores the new type id and reloads the list from page 1 for that
	 * type.
	 */
	public void setTabId(String tabid){
		tabId = tabid;
		loadMore(RELOAD);
	}
	/**
	 * Empty until a grid cell is tapped, so the first list request in initData goes out with an
	 * empty type id.
	 */
	private String tabId = "";
	@Override
	public void initData() {
		// Sends up to three requests in turn: goods types, the cart (only when a user is set) and
		// page 1 of the product list.
		AppBo.newInstance(getActivity()).getGoodsTypeData(new DataCallBack());
		if (MyApplication.user!=null) {
			AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
		}
		loadMore(RELOAD);
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			// The dialog is dismissed before the success check, so it closes on failure too.
			dismissProgressDialog();
			if (response.isSuccess()) {
				 
				JSONObject json = JSONObject.parseObject(response.getData());
				
				Log.e("json", json.getString("goodsTypeList"));
				
				List<TabEntity> list = JsonUtil.jsonToArray(
						json.getString("goodsTypeList"),
						TabEntity[].class);
				// the grid shows at most six types, the last one being a "more" entry
				if (list.size()<5) {
					// Fewer than five types: all of them plus a new "more" entry; for example, 3
					// types give 4 cells.
					data.clear();					
					TabEntity entity = new TabEntity();
					entity.setGoods_type_name("更多");
					
					data.addAll(list);				
					data.add(entity);
				}else if(list.size()==5){
					// Exactly five types: a blank entity is added as the sixth cell and named
					// "more".
					data.clear();
					list.add(new TabEntity());
					list.get(5).setGoods_type_name("更多");
					data.addAll(list);
				}else if(list.size()>5){
					data.clear();
					// More than five types: the sixth entry (index 5) is renamed "more" but keeps
					// its own id and image, then entries past index 5 are removed from the end;
					// for example, 8 types are cut to indices 0 to 5.
					list.get(5).setGoods_type_name("更多");
					for (int i = list.size() - 1; i > 5; i--) {
						list.remove(i);
					}
					data.addAll(list);
				}
				
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShort("数据请求失败");
			}
		}

		@Override
		public void progress(Object... obj) {

		}

		@Override
		public void onNetWorkError() {

		}

	}

	/**
	 * Reused buffer that the callback clears on each successful response before refilling it and
	 * passing it to refreshList.
	 */
	private List<ShopEntity> shops = new ArrayList<ShopEntity>();

	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefreshFooter() {
			loadMore(ADD);
		}

		@Override
		public void onRefresh() {
			loadMore(RELOAD);
		}
	};
	 

	private class ShangPinDataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			// A status of "0" is handled as a data response even when isSuccess is false.
			if (response.isSuccess() || response.getStatus().equals("0")) {
				shops.clear();
				
				JSONObject json = JSONObject.parseObject(response.getData());
				

				// Products are read from the goodsTypeList key of this response as well.
				JSONArray jsonArray = JSONArray.parseArray(json
						.getString("goodsTypeList"));

				if (jsonArray.size() > 0) {

					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject singleRow = jsonArray.getJSONObject(i);
						ShopEntity entity = JsonUtil.toObject(
								singleRow.toString(), ShopEntity.class);
						shops.add(entity);
					}

				} else {
					// An empty result still reaches refreshList, so on page 1 the list ends up
					// empty.
					ToastUtil.showShort("暂无数据");
				}
			}else {
				ToastUtil.showShort("数据请求失败");
			}
			// Runs on every branch, and both completion calls follow, so whichever indicator was
			// active always stops.
			refreshList(shops);
			lsv_common.onRefreshFooterComplete();
			lsv_common.onRefreshComplete();
		}

		@Override
		public void progress(Object... obj) {

		}

		@Override
		public void onNetWorkError() {
			// A network error only stops the indicators; the list keeps its current items.
			ToastUtil.showShort("数据请求失败");
			lsv_common.onRefreshFooterComplete();
			lsv_common.onRefreshComplete();
		}
	}

	private void refreshList(List<ShopEntity> list) {

		// Page 1 clears the adapter's items and puts the new ones at the head; any later page
		// appends them at the foot.
		if (currentPage == 1) {
			lsv_common.getRefreshAdapter().getItemList().clear();
			lsv_common.getRefreshAdapter().notifyDataSetChanged();
			lsv_common.addItemsToHead(list);
		} else {
			lsv_common.addItemsToFoot(list);
		}
	}

	/**
	 * Operation codes for loadMore: reset the page or advance it.
	 */
	private static final int RELOAD = 1;
	private static final int ADD = 2;

	private void loadMore(int opr) {
		switch (opr) {
		case RELOAD:
			currentPage = 1;
			break;
		case ADD:
			currentPage += 1;
			break;
		}
		refresh();
	}

	/**
	 * Sends only tabId; currentPage is not part of the request and only affects how refreshList
	 * merges the result.
	 */
	private void refresh() {
		
		AppBo.newInstance(mContext).getGoodsTypeList(
				new ShangPinDataCallBack(), tabId);
	}

	/**
	 * Grid adapter over data. A recycled convertView is reused, and its click listener is set
	 * again on every call so that it points at the current entity.
	 */
	private class LVAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_fen_lei,
						null);
			}
			ImageView iv = ViewHolder.get(convertView, R.id.iv_icon);
			TextView tv = ViewHolder.get(convertView, R.id.tv_name);
			final TabEntity entity = data.get(position);
			// An empty header URL shows the placeholder drawable directly; otherwise the loader
			// uses the same drawable when loading fails.
			if (!StringUtil.isEmpty(entity.getGoods_type_header())) {
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.cont_ten);
				imageloader.loadUrl(iv, entity.getGoods_type_header());
			} else {
				iv.setImageResource(R.drawable.cont_ten);
			}
			
			tv.setText(entity.getGoods_type_name());
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					setTabId(entity.getId());
					// setTabId has already reloaded, so this resets the page to 1 and sends the
					// request once more.
					loadMore(RELOAD);
				}
			});
			return convertView;
		}
	}
}
