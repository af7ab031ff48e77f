/*
 * Shows one image: it reads a URL array and an index from the intent and loads that entry.
 */
package com.zalvolin.project.base.app.activity;

import android.widget.ImageView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.utils.ImageLoader;

/**
 * 显示 image_browser_imgs 中第 iamge_browser_id 张图片
 */
public class ImageBrowserActivity extends BaseVPBActivity {
	private ImageView browserIv;

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_image_browser;
	}

	@Override
	protected void initComponents() {
		browserIv = findView(R.id.browser_iv);
	}

	@Override
	protected void initData() {
		String[] imgs = getIntent().getStringArrayExtra("image_browser_imgs");
		// The index defaults to 0, the first image, when the extra is missing.
		int index = getIntent().getIntExtra("iamge_browser_id", 0);
		ImageLoader imageloader = ImageLoader.getInstance();
		// The fallback is set before the load, so a failed download shows the banner placeholder.
		imageloader.setDefaultFailImage(R.drawable.banner_default);
		imageloader.loadUrl(browserIv, imgs[index]);
	}
}
