/*
 * Binds a list of WinKonwEntity rows into item_tab_one_last_g views, and each row shows one of
 * three panels: the nick_name in the collecting stage (ll_view1), a live CountdownView (ll_view2),
 * or daojishi_message in place of the timer (ll_view3). Each running timer is stored in a map
 * keyed by list position. When any timer ends, every other stored timer is stopped, the map is
 * cleared and RefreshMainInfoMgr is notified. Tapping a row opens ShopDetailActivity for that
 * entity.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.entity.WinKonwEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.project.base.widget.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabOneLastGAdapter extends BaseAdapter {
	private Context mContext;
	private List<WinKonwEntity> lastData = new ArrayList<WinKonwEntity>();
	/**
	 * Holds only rows bound with a visible timer, keyed by the position they were bound at; onEnd
	 * uses it to stop the other timers.
	 */
	private Map<Integer, CountdownView> mCustomCountDownTimers;
	/**
	 * When each entity's countdown ends, fixed at its first bind, so that a row bound again goes
	 * on from the time left. A refresh brings new entities with the server's time.
	 */
	private Map<WinKonwEntity, Long> mEndTimes = new HashMap<WinKonwEntity, Long>();
	/**
	 * When true, getCount caps the list at three rows.
	 */
	private boolean isOne;

	public TabOneLastGAdapter(Context context, List<WinKonwEntity> data,
			boolean isOne) {
		this.mContext = context;
		this.lastData = data;
		mCustomCountDownTimers = new HashMap<Integer, CountdownView>();
		this.isOne = isOne;
	}

	/**
	 * Only swaps the backing list; the caller must call notifyDataSetChanged for rows to rebind,
	 * and end times already in mEndTimes are kept.
	 */
	public void setList(List<WinKonwEntity> list) {
		lastData = list;
	}

	@Override
	public int getCount() {
		// Example: five entities with isOne true gives 3, two gives 2, and five with isOne false
		// gives 5.
		return lastData.size() > 3 && isOne ? 3 : lastData.size();
	}

	@Override
	public Object getItem(int position) {
		return lastData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old panel state, so every branch below sets the visibility of
		// all three panels.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_tab_one_last_g,
					null);
		}
		View ll_view1 = ViewHolder.get(convertView, R.id.ll_view1);
		View ll_view2 = ViewHolder.get(convertView, R.id.ll_view2);
		View ll_view3 = ViewHolder.get(convertView, R.id.ll_view3);
		ImageView picIv = ViewHolder.get(convertView, R.id.iv_pic);
		TextView winerTv = ViewHolder.get(convertView, R.id.winerTv);
		CountdownView timerTv = ViewHolder.get(convertView, R.id.timerTv);
		TextView toastTv = ViewHolder.get(convertView, R.id.toastTv);
		ViewHolder.get(convertView, R.id.line);
		final WinKonwEntity entity = lastData.get(position);
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			// The fail image is set before loadUrl so a failed download also falls back to
			// default_shop.
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, entity.good_header);
		} else {
			picIv.setImageResource(R.drawable.default_shop);
		}

		// Any status without the countdown text is treated as the collecting stage.
		if (entity.status.contains("倒计时")) {// 计时阶段的信息
			ll_view1.setVisibility(View.GONE);
			// Only the exact value "y" shows the live timer; anything else shows the message
			// panel.
			if (!StringUtil.isEmpty(entity.is_show_daojishi)
					&& entity.is_show_daojishi.equals("y")) {
				ll_view2.setVisibility(View.VISIBLE);
				ll_view3.setVisibility(View.GONE);
				mCustomCountDownTimers.put(position, timerTv);
				// Example: daojishi_time 60000 first bound at elapsedRealtime 1,000,000 stores
				// 1,060,000, and a rebind at 1,020,000 starts the view with 40,000 left. A
				// non-numeric daojishi_time throws NumberFormatException.
				if (!mEndTimes.containsKey(entity)) {
					mEndTimes.put(entity, SystemClock.elapsedRealtime() + Long.valueOf(entity.daojishi_time));
				}
				timerTv.start(mEndTimes.get(entity) - SystemClock.elapsedRealtime());
				timerTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

					@Override
					public void onEnd(CountdownView cv) {
						if (mCustomCountDownTimers != null
								&& mCustomCountDownTimers.size() > 0) {
							// The ending row is removed first so that only the other timers are
							// stopped in the loop.
							mCustomCountDownTimers.remove(position);
							for (Map.Entry<Integer, CountdownView> ccd : mCustomCountDownTimers
									.entrySet()) {
								ccd.getValue().stop();
								ccd.setValue(null);
							}
						}
						mCustomCountDownTimers.clear();
						// The refresh is requested only after the timers are stopped and the map
						// is emptied.
						RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
					}
				});
			} else {
				ll_view2.setVisibility(View.GONE);
				ll_view3.setVisibility(View.VISIBLE);
				toastTv.setText(entity.daojishi_message);
			}
		} else { // 收集阶段
			ll_view3.setVisibility(View.GONE);
			ll_view2.setVisibility(View.GONE);
			ll_view1.setVisibility(View.VISIBLE);
			winerTv.setText(entity.nick_name);
		}
		// The listener is replaced on each bind, so a recycled row opens the entity it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
