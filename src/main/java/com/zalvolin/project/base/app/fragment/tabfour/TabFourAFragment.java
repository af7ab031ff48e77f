/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list, loaded through
 * AppBo.getShopCartList and rebuilt in CarCallBack, which refills the shared data list, the
 * total-price text and the empty-view state. A top-right toggle switches between normal mode and
 * edit mode. In normal mode the bottom button sends every entry's ids and quantities to the
 * payment screen. In edit mode taps mark entries in deletMap, and the button deletes them after a
 * confirm dialog. Row minus and plus buttons change quantities in steps of good_single_price, and
 * local values change only after the server accepts them. When a Handler is set, each load posts
 * the entry count as Message.what.
 */
package com.zalvolin.project.base.app.fragment.tabfour;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.base.BaseAdapterHelper;
import com.zalvolin.project.base.adapter.base.MyBaseAdapter;
import com.zalvolin.project.base.app.activity.common.EditNumActivity;
import com.zalvolin.project.base.app.activity.common.ShopCarActivity;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.datamgr.RefreshCloseCarMgr;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;
import com.zalvolin.project.base.entity.ShopCarEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.AlertBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TabFourAFragment extends BaseVPBFragment implements OnClickListener {

	private MyBaseAdapter adapter;
	/**
	 * Static, so every instance of this fragment shares it; loadMore sets it to 1 for type 1 and
	 * adds one for type 2.
	 */
	private static int currentPage = 1;
	private ImageView topLeft;
	private TextView topTitle;
	private TextView topEdit;
	private TextView sureBtn;

	private PullToRefreshListView mLsvWD;

	/**
	 * Handed to the adapter at construction, so it is changed in place (cleared, refilled, entries
	 * removed) and never replaced; the adapter shows changes after notifyDataSetChanged.
	 */
	List<ShopCarEntity> data = new ArrayList<ShopCarEntity>();
	private View noGoodView;
	private View rootView;

	/**
	 * True while deleting: rows show markers, row taps toggle selection, pull-to-refresh is
	 * disabled and loadMore skips fetching.
	 */
	private boolean isEdit = false;
	/**
	 * Select-all state; while true every row's marker is drawn as selected.
	 */
	private boolean isSelect = false;

	private TextView selectIv;
	private int deletCount = 0;
	/**
	 * Only entries mapped to true are selected; deselected rows keep their key with false, so
	 * readers check the value and not just the key.
	 */
	private Map<ShopCarEntity, Boolean> deletMap = new HashMap<ShopCarEntity, Boolean>();
	/**
	 * Comma-joined ids of selected entries, rebuilt on each delete tap and reset after a
	 * successful delete or select-all off.
	 */
	private String ids = "";
	/**
	 * Optional receiver of the cart size after each load; stays null unless setHandler is called.
	 */
	private Handler mHandler;

	@Override
	public void initComponents(View v) {
		topLeft = v.findViewById(R.id.main_top_left_iv);
		topTitle = v.findViewById(R.id.main_top_title);
		topTitle.setText("购物车");
		topEdit = v.findViewById(R.id.main_top_right_tv);
		topEdit.setText("编辑");
		topEdit.setOnClickListener(this);
		sureBtn = v.findViewById(R.id.js_or_delt);
		sureBtn.setOnClickListener(this);
		selectIv = v.findViewById(R.id.select_iv);
		selectIv.setOnClickListener(this);
		priceTv = v.findViewById(R.id.tv_price);
		noGoodView = v.findViewById(R.id.noGoodView);
		rootView = v.findViewById(R.id.rootView);
		mLsvWD = v.findViewById(R.id.lsv_collect);

		// Footer load-more is hidden and disabled, so only pulling from the start triggers
		// mRefreshListener, which reloads page 1.
		mLsvWD.hideFooterRefresh(true);
		mLsvWD.enableAutoRefreshFooter(false);
		mLsvWD.setOnRefreshListener(mRefreshListener);
		mLsvWD.setScrollingWhileRefreshingEnabled(false);

	}

	@Override
	public void initData() {
		// The back arrow appears only inside ShopCarActivity; its tap notifies RefreshCloseCarMgr
		// observers rather than closing anything here.
		if (getActivity() instanceof ShopCarActivity) {
			topLeft.setVisibility(View.VISIBLE);
		} else {
			topLeft.setVisibility(View.INVISIBLE);
		}
		topLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RefreshCloseCarMgr.newInstance().notifyDataSetChanged();
			}
		});
		adapter = new MyBaseAdapter<ShopCarEntity>(mContext,
				R.layout.item_shop_car, data) {

			@Override
			protected void convert(final BaseAdapterHelper helper,
					final ShopCarEntity item) {
				// The marker is drawn from isSelect alone, so after a redraw individual taps
				// recorded in deletMap show only while select-all is on.
				if (isSelect) {
					helper.getView(R.id.select_iv).setBackgroundResource(
							R.drawable.select_on);
				} else {
					helper.getView(R.id.select_iv).setBackgroundResource(
							R.drawable.select_off);
				}
				helper.getView(R.id.ll_wd_view).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Acts only in edit mode. An absent or false entry becomes true
								// and adds one to deletCount; a true entry becomes false and
								// subtracts one. Tapping a row twice goes absent, then true (1),
								// then false (0).
								if (isEdit) {
									if (deletMap.containsKey(item)) {
										boolean b = deletMap.get(item);
										if (b) {
											helper.getView(R.id.select_iv)
													.setBackgroundResource(
															R.drawable.select_off);
											deletMap.put(item, false);
											deletCount -= 1;

										} else {
											helper.getView(R.id.select_iv)
													.setBackgroundResource(
															R.drawable.select_on);
											deletMap.put(item, true);
											deletCount += 1;
										}
									} else {
										helper.getView(R.id.select_iv)
												.setBackgroundResource(
														R.drawable.select_on);
										deletMap.put(item, true);
										deletCount += 1;
									}

								}
							}
						});
				if (isEdit) {

					helper.getView(R.id.select_iv).setVisibility(View.VISIBLE);
				} else {

					helper.getView(R.id.select_iv).setVisibility(View.GONE);

				}
				// The default picture is set first so a recycled row never keeps the previous
				// row's image when this item has no URL.
				helper.setImageResource(R.id.pic_iv, R.drawable.default_shop);
				// 设定默认图片
				if (!StringUtil.isEmpty(item.good_header)) {
					ImageLoader imageloader = ImageLoader.getInstance();
					imageloader.SDCardCacheCLear();
					imageloader.setDefaultFailImage(R.drawable.default_shop);
					helper.setImageUrl(R.id.pic_iv, item.good_header);
				}
				helper.setText(R.id.tv_title, item.good_name);
				helper.setText(R.id.all_need, "总需" + item.need_people + "人次");
				// Remaining = need_people minus now_people, both parsed from text; for example 100
				// and 40 give 60. Integer.valueOf throws NumberFormatException if either is not
				// integer text.
				helper.setText(
						R.id.last_need,
						"剩余"
								+ (Integer.valueOf(item.need_people) - Integer
										.valueOf(item.now_people)) + "人次");
				final TextView inputNum = (TextView) helper.getView(R.id.input_num);
				// Same remaining count, captured as the upper limit for the plus button and passed
				// to the edit screen.
				final int lastNeed = Integer.valueOf(item.need_people)
						- Integer.valueOf(item.now_people);
				inputNum.setText(item.goods_buy_num + "");

				helper.getView(R.id.iv_reduse).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Reduces only while the quantity is above one step, so it stays
								// at least good_single_price. With step 10, quantity 20 sends 10;
								// quantity 10 sends nothing. The request carries the item id and
								// the new quantity as text.
								if (Integer.valueOf(item.goods_buy_num) > item.good_single_price) {
									AppBo.newInstance(mContext).updateShopCart(
											new HttpCallBack<BaseResp>() {
												@Override
												public void call(
														BaseResp response) {
													if (response.isSuccess()) {
														// allMoney is parsed, lowered by one step and stored
														// back as text, so "50" with step 10 becomes "40".
														// Nothing changes locally when the server reports
														// failure.
														allMoney = Integer
																.valueOf(allMoney)
																- item.good_single_price
																+ "";
														item.goods_buy_num = item.goods_buy_num
																- item.good_single_price;
														inputNum.setText(item.goods_buy_num
																+ "");
														priceTv.setText(allMoney);
													} else {
														ToastUtil.showShort(response
																.getDesc());
													}
												}

												@Override
												public void progress(
														Object... obj) {
												}

												@Override
												public void onNetWorkError() {
												}
											}, item.id, item.goods_buy_num
													- item.good_single_price
													+ "");
								}
							}
						});
				helper.getView(R.id.iv_add).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Adds only if the new quantity stays within the remaining count.
								// With 60 remaining, step 10 and quantity 55, 65 exceeds 60 and no
								// request is sent.
								if ((item.goods_buy_num + item.good_single_price) <= lastNeed) {
									AppBo.newInstance(mContext).updateShopCart(
											new HttpCallBack<BaseResp>() {
												@Override
												public void call(
														BaseResp response) {
													if (response.isSuccess()) {
														// On success the total rises by one step and the
														// quantity by one step, so "40" becomes "50" and 20
														// becomes 30.
														allMoney = Integer
																.valueOf(allMoney)
																+ item.good_single_price
																+ "";
														item.goods_buy_num = item.goods_buy_num
																+ item.good_single_price;
														inputNum.setText(item.goods_buy_num
																+ "");
														priceTv.setText(allMoney);
													} else {
														ToastUtil.showShort(response
																.getDesc());
													}
												}

												@Override
												public void progress(
														Object... obj) {
												}

												@Override
												public void onNetWorkError() {
												}
											}, item.id, item.goods_buy_num
													+ item.good_single_price
													+ "");
								}
							}
						});
				inputNum.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the item id, step, current quantity, remaining count and shown
						// text; startActivity returns no result to this fragment.
						Intent intent = new Intent(getActivity(),
								EditNumActivity.class);
						intent.putExtra("good_id", item.id);
						intent.putExtra("single_price", item.good_single_price);
						intent.putExtra("already_buy", item.goods_buy_num);
						intent.putExtra("leave_num", lastNeed);
						intent.putExtra("text_num", inputNum.getText()
								.toString().trim());
						startActivity(intent);
					}
				});
			}

		};

		mLsvWD.setAdapter(adapter);

		// The first load happens only with a signed-in user.
		if (MyApplication.user != null) {
			loadMore(1);
		}
		// Reloads without its own user check; refresh still skips the request when no user is set.
		RefreshUserUIMsgMgr.newInstance().registerDataSetObserver(
				new DataSetObserver() {
					@Override
					public void onChanged() {
						loadMore(1);
					}
				});
		// DelCallBack also notifies this manager after a delete, so this observer starts a further
		// reload.
		RefreshCarMgr.newInstance().registerDataSetObserver(
				new DataSetObserver() {
					@Override
					public void onChanged() {
						if (MyApplication.user != null) {
							loadMore(1);
						}

					}
				});
		noGoodView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.user != null) {
					loadMore(1);
				}
			}
		});
		// Stays disabled until CarCallBack finds at least one entry.
		sureBtn.setEnabled(false);
	}

	private TextView priceTv;
	/**
	 * Cart total as text from the server's "all_price", moved up or down by one step per quantity
	 * change; it must parse as an integer for those changes.
	 */
	private String allMoney = "0";

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_four_a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_right_tv:
			// The toggle does nothing on an empty cart. Leaving edit mode clears all selection
			// state, restores pull-from-start and the checkout label. Entering it sets
			// Mode.DISABLED so the list cannot reload while items are selected.
			if (data.size() > 0) {
				if (isEdit) {
					isEdit = false;
					topEdit.setText("编辑");
					deletCount = 0;
					deletMap.clear();
					isSelect = false;
					selectIv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_off, 0, 0, 0);
					selectIv.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					mLsvWD.setMode(Mode.PULL_FROM_START);
					mLsvWD.hideFooterRefresh(true);
					mLsvWD.enableAutoRefreshFooter(false);
					sureBtn.setText("结算");
				} else {
					isEdit = true;
					topEdit.setText("完成");
					selectIv.setVisibility(View.VISIBLE);
					deletCount = 0;
					adapter.notifyDataSetChanged();
					mLsvWD.setMode(Mode.DISABLED);
					sureBtn.setText("删除");
				}
			}

			break;
		case R.id.js_or_delt:
			if (isEdit) {
				// 每次重新拼接选中的id，避免取消确认后重复追加
				ids = "";
				// Joins the ids of entries mapped to true in HashMap iteration order; selecting
				// ids 3 and 7 gives "3,7," or "7,3,".
				Set<ShopCarEntity> keys = deletMap.keySet();
				for (ShopCarEntity key : keys) {
					boolean b = deletMap.get(key);
					if (b) {
						ids += key.id + ",";
					}
				}
				// No selected entry means a toast and no dialog.
				if (StringUtil.isEmpty(ids)) {
					ToastUtil.showShort("请选择删除对象");
					return;
				}

				AlertBaseHelper.showConfirm(mActivity, "提示", "确认删除？",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The trailing comma is removed only on confirm, turning "3,7,"
								// into "3,7".
								ids = ids.substring(0, ids.length() - 1);
								showProgressDialog("删除中...");
								AppBo.newInstance(mContext).delShopCart(
										new DelCallBack(), ids);
							}
						});

			} else {
				// Builds two parallel lists in data order; entries (5, qty 10) and (8, qty 20)
				// give "5,8" and "10,20". is_shop_cart "y" marks the payment as coming from the
				// cart.
				if (data.size() > 0) {
					String goods_fight_ids = "";
					String goods_buy_nums = "";
					for (int i = 0; i < data.size(); i++) {
						ShopCarEntity entity = data.get(i);
						goods_fight_ids += entity.goods_fight_id + ",";
						goods_buy_nums += entity.goods_buy_num + ",";
					}
					goods_fight_ids = goods_fight_ids.substring(0,
							goods_fight_ids.length() - 1);
					goods_buy_nums = goods_buy_nums.substring(0,
							goods_buy_nums.length() - 1);
					Intent intent = new Intent(getActivity(),
							PayMainActivity.class);
					intent.putExtra("goods_fight_ids", goods_fight_ids);
					intent.putExtra("goods_buy_nums", goods_buy_nums);
					intent.putExtra("is_shop_cart", "y");
					startActivity(intent);
				}
			}
			break;
		case R.id.select_iv:
			// setCompoundDrawables needs bounds set beforehand, unlike the WithIntrinsicBounds
			// variant used elsewhere.
			Drawable off = getResources().getDrawable(R.drawable.select_off);
			Drawable on = getResources().getDrawable(R.drawable.select_on);
			off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
			on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
			// Selecting all marks every loaded entry true and sets deletCount to the list size.
			// Deselecting clears the map and ids. The redraw then repaints every row marker from
			// isSelect.
			if (!isSelect) {// 未选中
				for (ShopCarEntity entity : data) {
					deletMap.put(entity, true);
				}
				deletCount = data.size();
				isSelect = true;
				selectIv.setCompoundDrawables(on, null, null, null);
			} else {
				deletMap.clear();
				deletCount = 0;
				ids = "";
				isSelect = false;
				selectIv.setCompoundDrawables(off, null, null, null);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadMore(1);
		}

		@Override
		public void onRefreshFooter() {
		}

	};

	private void loadMore(int type) {
		// In edit mode only the pending refresh indicators are finished, so a pull that slipped
		// through does not spin forever.
		if (isEdit) {
			mLsvWD.onRefreshFooterComplete();
			mLsvWD.onRefreshComplete();
		} else {
			switch (type) {
			case 1:
				currentPage = 1;
				break;
			case 2:
				currentPage++;
				break;
			default:
				break;
			}
			refresh();
		}
	}

	private void refresh() {
		if (MyApplication.user != null) {
			// Each request gets a new CarCallBack; without a user no request is made and no
			// callback runs.
			AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
		}
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
	}

	/*
	 * 获取购物车列表
	 */
	private class CarCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			ToastUtil.showShort("数据加载失败");
			mLsvWD.onRefreshFooterComplete();
			mLsvWD.onRefreshComplete();
		}

		@Override
		public void call(BaseResp response) {
			// The list is cleared before checking success, so a failed response leaves the cart
			// empty. In that case the list stays visible, the empty view is hidden, and the button
			// is disabled.
			data.clear();
			if (response.isSuccess()) {
				// The response data is a JSON object holding "all_price" and the "shopCartList"
				// array.
				JSONObject jsonobj = JSONObject.parseObject(response.getData());
				allMoney = jsonobj.getString("all_price");
				data.addAll(JsonUtil.jsonToArray(
						jsonobj.getString("shopCartList"),
						ShopCarEntity[].class));
				priceTv.setText(allMoney);
				// A non-empty cart gets the main colour and an enabled button. An empty one gets a
				// gray, disabled button, and the empty view replaces the list.
				if (data.size() > 0) {
					sureBtn.setBackgroundColor(mContext.getResources()
							.getColor(R.color.main_color));
					sureBtn.setEnabled(true);
					mLsvWD.setVisibility(View.VISIBLE);
					noGoodView.setVisibility(View.GONE);
				} else {
					sureBtn.setBackgroundColor(mContext.getResources()
							.getColor(R.color.gray_dcdcdc));
					sureBtn.setEnabled(false);
					noGoodView.setVisibility(View.VISIBLE);
					mLsvWD.setVisibility(View.GONE);
				}
				// The array is parsed again into a local list that shadows the field; it serves
				// only to count entries for the Handler, with null counted as 0.
				List<ShopCarEntity> data = JsonUtil.jsonToArray(
						jsonobj.getString("shopCartList"),
						ShopCarEntity[].class);
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					if (data != null) {
						msg.what = data.size();
					} else {
						msg.what = 0;
					}
					mHandler.sendMessage(msg);
				}
			} else {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
				sureBtn.setEnabled(false);
				mLsvWD.setVisibility(View.VISIBLE);
				noGoodView.setVisibility(View.GONE);
			}
			// Runs after success and failure alike, so the adapter redraws and the refresh
			// indicators always finish.
			refreshList();
			mLsvWD.onRefreshFooterComplete();
			mLsvWD.onRefreshComplete();
		}
	}

	/*
	 * 删除
	 */
	private class DelCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("删除失败");
		}

		@Override
		public void call(BaseResp response) {
			// The progress dialog shown on confirm is dismissed on both success and failure.
			dismissProgressDialog();
			if (response.isSuccess()) {
				ids = "";
				ToastUtil.showShort("删除成功");
				// Removes every entry marked true from data, then resets the same edit state that
				// leaving edit mode resets.
				Set<ShopCarEntity> keys = deletMap.keySet();
				for (ShopCarEntity key : keys) {
					boolean b = deletMap.get(key);
					if (b) {
						data.remove(key);
					}
				}
				isEdit = false;
				deletCount = 0;
				deletMap.clear();
				isSelect = false;
				selectIv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_off, 0, 0, 0);
				adapter.notifyDataSetChanged();
				mLsvWD.setMode(Mode.PULL_FROM_START);
				mLsvWD.hideFooterRefresh(true);
				mLsvWD.enableAutoRefreshFooter(false);
				topEdit.setText("编辑");
				sureBtn.setText("结算");
				selectIv.setSelected(false);
				selectIv.setVisibility(View.GONE);
				// Reloads the cart directly and then notifies RefreshCarMgr, whose observer
				// registered in initData requests the list once more.
				AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			} else {
				ToastUtil.showShort("删除失败");
			}

		}
	}
}
