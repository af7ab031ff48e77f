/*
 * List adapter for product rows, built on AbstractRefreshAdapter, which supplies the items through
 * getItem. Each row shows the product image, a title with its period, a progress bar, the total
 * needed and the number remaining. The add-to-cart button either sends a logged-out user to
 * LoginActivity or sends an AppBo request whose callback shows the server message and notifies
 * RefreshCarMgr. A tap on the rest of the row opens ShopDetailActivity.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.utils.ImageLoader;

public class ProductsListAdapter extends AbstractRefreshAdapter<ShopEntity> {
	/**
	 * The callback is optional. It fires right after an add-to-cart request is sent, before the
	 * server answers.
	 */
	public interface OnItemListener{
		void onItemClick();
	}
	private Context mContext;
	private OnItemListener onListener = null;
	public void setListener(OnItemListener listener){
		this.onListener = listener;
	}

	public ProductsListAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			// Child views are looked up through ViewHolder.get on the row, whether it was just
			// inflated or recycled.
			convertView = View.inflate(mContext,R.layout.item_shop_common, null);
		}
		ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
		TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
		ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
		TextView addCarTv = ViewHolder.get(convertView, R.id.addCarTv);
		TextView totalTv = ViewHolder.get(convertView,R.id.totalTv);
		TextView enableNumTv = ViewHolder.get(convertView,R.id.enableNumTv);
		
		final ShopEntity entity = getItem(position);
		
		String url = entity.good_header;
		if (!StringUtil.isEmpty(url)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, url);
		} else {
			picIv.setImageResource(R.drawable.default_shop); 
		}
		
		// The period is wrapped in the bracketed label, so period 5 gives "[第5期]" followed by the
		// name.
		titleTv.setText("[第" + entity.good_period + "期]"+ entity.good_name);
		
		// The progress string is parsed with Integer.valueOf, which throws NumberFormatException
		// on a non-numeric or null value.
		shopBar.setProgress(Integer.valueOf(entity.progress));
		 
		totalTv.setText("总需 " + entity.need_people);
		// Remaining count is needed minus current: need_people "100" and now_people "37" show
		// "63".
		enableNumTv.setText(Integer.valueOf(entity.need_people)-Integer.valueOf(entity.now_people)+"");
		
		addCarTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With no logged-in user, no cart request is sent and the listener is not called;
				// the login screen opens instead.
				if(MyApplication.user==null){
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(),
							entity.good_id, "10");
					if(onListener!=null){
						onListener.onItemClick();
					}
				}
			}
		});
	
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ShopDetailActivity.class);
				// The detail screen receives the entity's id under the "fight_id" key, not
				// good_id.
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private class AddCarCallBack implements HttpCallBack<BaseResp>{
		@Override
		public void progress(Object... params) {
		}

		@Override
		public void call(BaseResp t) {
			// The server's description is shown on both success and failure. Only success notifies
			// RefreshCarMgr, so cart views refresh just when an item was added.
			if(t.isSuccess()){
				ToastUtil.showShort(t.getDesc());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			}else{
				ToastUtil.showShort(t.getDesc());
			}
		}

		/**
		 * A network error shows nothing to the user.
		 */
		@Override
		public void onNetWorkError() {
		}
	}
}
