/*
 * Pager adapter that shows one banner image per advert. The constructor inflates one page layout
 * per entry, and each page stays paired with the advert at the same index. instantiateItem binds a
 * page's image and click action and then adds it to the pager. destroyItem removes it again. A
 * click either selects a category in the main activity's second tab and switches to that tab, or
 * opens the image in a full-screen browser.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.ModelA2MainActivity;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.ImageBrowserActivity;
import com.zalvolin.project.base.app.activity.tabfive.InviteFriendActivity;
import com.zalvolin.project.base.entity.AdvertEntity;
import com.zalvolin.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	private Context mContext;
	private final LayoutInflater mInflater;
	private ModelA2MainActivity mActivity;
	private List<View> mViewList = new ArrayList<View>();// 布局View
	/**
	 * Stays 0 when the list is null or empty, so the pager shows no pages.
	 */
	private int count = 0;
	private List<AdvertEntity> mList;

	public BannerAdapter(ModelA2MainActivity activity,List<AdvertEntity> list) {
		this.mActivity = activity;
		this.mContext = activity.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View layout = mInflater.inflate(R.layout.tourism_viewpager_item,
						null);
				mViewList.add(layout);
			}
			count = list.size();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			// Wraps a position beyond the page count. With 3 pages, position 4 maps to page 1.
			// Because getCount returns the list size, positions normally fall within range
			// already.
			if (position >= mViewList.size() && mViewList.size() != 0) {
				position = position%mViewList.size();
			}
			
			View view = mViewList.get(position);
			
			final AdvertEntity entity = mList.get(position);
			
			String url = entity.header;
			ImageView imageView = view.findViewById(R.id.glo_city_banner_img);
			// An empty image URL shows the default banner directly; a URL that fails to load falls
			// back to the same image.
			if (!StringUtil.isEmpty(url)) {
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.banner_default);
				imageloader.loadUrl(imageView, url);
			} else {
				imageView.setImageResource(R.drawable.banner_default);
			}
			imageView.setOnClickListener(new View.OnClickListener(){
			
				@Override
				public void onClick(View v) {
					// Clicks do nothing unless the advert has a url. With is_jump "y", four
					// specific ids either open InviteFriendActivity or set a tab-two id, and then
					// every is_jump advert switches the bottom bar to tab two. Any other advert
					// opens its header image in the image browser at index 0.
					if(!StringUtil.isEmpty(entity.url)){
						if(entity.is_jump!=null&&entity.is_jump.equals("y")){
							if(entity.id.equals("104")){
								Intent intent = new Intent(mActivity,InviteFriendActivity.class);
								mActivity.startActivity(intent);
							}else if(entity.id.equals("103")){
								mActivity.onChangeTwoId("100167");
							}else if(entity.id.equals("102")){
								mActivity.onChangeTwoId("100170");
							}else if(entity.id.equals("101")){
								mActivity.onChangeTwoId("100169");
							}
							mActivity.getBottom().changeTabTwo();
						}else{
							Intent intent = new Intent(mActivity,ImageBrowserActivity.class);
							// mContext is the application context, so starting an activity from it
							// needs NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("image_browser_imgs",new String[]{entity.header});
							intent.putExtra("iamge_browser_id",0);
							mContext.startActivity(intent);
						}
					}
				}
			});
			
			((ViewPager) container).addView(mViewList.get(position), 0);
		} catch (Exception e) {
		}
		// The page view itself is the key object that isViewFromObject compares by identity.
		if (mViewList.size() > 0) {
			return mViewList.get(position);
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The adjusted position is not used afterward; removal goes by the object passed in.
		if (position >= mViewList.size() && mViewList.size() != 0) {
			position = position % mViewList.size();
		}
		if (position < 0) {
			position = -position;
		}
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
