/*
 * Shows a ranking of at most three users. initData shows a progress dialog and asks AppBo for the
 * data. DataCallBack dismisses the dialog, parses the "list" array of the response into
 * TuHaoEntity objects and copies up to the first three into mList. The inner TuHaoAdapter then
 * renders each row from mList. mList is created once in initComponents and shared by the callback
 * and the adapter. The callback refills it in place rather than replacing it, so the adapter keeps
 * reading the same list object.
 */
package com.zalvolin.project.base.app.activity.tabthree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.Log;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.TuHaoEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class TuHaoActivity extends BaseVPBActivity {
	private ListView mListView;
	private TuHaoAdapter mAdapter;
	private ImageLoader imageloader;
	private List<TuHaoEntity> mList;

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_tuhao;
	}

	@Override
	protected void initComponents() {
		imageloader = ImageLoader.getInstance();
		mListView = findView(R.id.listview);
		mList = new ArrayList<TuHaoEntity>();
		mAdapter = new TuHaoAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "土豪榜");
		showProgressDialog();
		AppBo.newInstance(this).getTuHaoData(new DataCallBack());
	}
	
	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if(resp.isSuccess()) {
				// Cleared before refilling, so a repeated successful response replaces the ranking
				// instead of appending to it.
				mList.clear();
				JSONObject obj = JSONObject.parseObject(resp.getHttpResult());
				Log.e(obj.getString("list"));
				List<TuHaoEntity> list = JsonUtil.jsonToArray(obj.getString("list"), TuHaoEntity[].class);
				// Caps the count at three: a list of 10 entries gives size 3, and a list of 2
				// gives size 2.
				int size = list.size()>3?3:list.size();
				for(int i = 0;i < size;i++) {
					mList.add(list.get(i));
				}
				mAdapter.notifyDataSetChanged();
			}else {
				ToastUtil.showShort("数据请求失败");
			}
		}

		@Override
		public void onNetWorkError() {
			// The progress dialog is dismissed on both the response path and the network-error
			// path, so it does not stay open after a failed request.
			dismissProgressDialog();
			ToastUtil.showShort("数据请求失败");
		}

		@Override
		public void progress(Object... params) {
		}
	}

	public class TuHaoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row only when no recycled view is passed in; otherwise the passed
			// view is reused.
			if(convertView == null) {
				convertView = View.inflate(TuHaoActivity.this, R.layout.item_tuhao, null);
			}
			ImageView jiangpai = convertView.findViewById(R.id.jiangpai);
			TextView mingci = convertView.findViewById(R.id.mingci);
			ImageView head = convertView.findViewById(R.id.head);
			TextView name = convertView.findViewById(R.id.name);
			TextView idText = convertView.findViewById(R.id.id);
			TextView chongzhishu = convertView.findViewById(R.id.chongzhishu);
			
			// Positions 0 to 2 show medals 1 to 3 and hide the rank number. Later positions show
			// position+1 as text, so position 3 shows "4".
			if(position < 3) {
				mingci.setVisibility(View.GONE);
				if(position == 0) {
					jiangpai.setImageDrawable(getResources().getDrawable(R.drawable.medal_1));
				}else if(position == 1) {
					jiangpai.setImageDrawable(getResources().getDrawable(R.drawable.medal_2));
				}else if(position == 2) {
					jiangpai.setImageDrawable(getResources().getDrawable(R.drawable.medal_3));
				}
				jiangpai.setVisibility(View.VISIBLE);
			}else {
				mingci.setText(position+1+"");
				mingci.setVisibility(View.VISIBLE);
				jiangpai.setVisibility(View.GONE);
			}
			
			if(mList.get(position).getUser_header() != null) {
				imageloader.loadUrl(head, mList.get(position).getUser_header());
			}
			if(mList.get(position).getNick_name() != null) {
				name.setText(mList.get(position).getNick_name());
			}else {
				name.setText("");
			}
			if(mList.get(position).getId() != null) {
				idText.setText(mList.get(position).getId());
			}else {
				idText.setText("");
			}
			if(mList.get(position).getGet_money() != null) {
				chongzhishu.setText(mList.get(position).getGet_money());
			}
			
			return convertView;
		}
	}
}
