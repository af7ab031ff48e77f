/*
 * Shows a news article in a WebView. initData reads a NewsEntity from the launching intent's
 * "news_entity" extra, shows the progress dialog and loads the entity's url. The WebChromeClient
 * hides that dialog once loading reaches 100. The share button passes the same entity's title,
 * share url and id to ShareUtils, or shows a toast when no entity was supplied.
 */
package com.zalvolin.project.base.app.activity.tabthree;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.entity.NewsEntity;
import com.zalvolin.project.base.utils.ShareUtils;
import com.zalvolin.ui.tools.TopUtil;

public class NewsDetailActivity extends BaseVPBActivity {
	private WebView webView;
	private NewsEntity entity;
	private String href = "";
	private TextView shareBtn;
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_news_detail;
	}

	@Override
	protected void initComponents() {
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The dialog shown in initData is dismissed only at full progress. When no entity
				// is given, the dialog is never shown and no page loads.
				if(newProgress == 100) {
					dismissProgressDialog();
				}
			}
		});
		shareBtn = findViewById(R.id.shareBtn);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "文章详情");
		entity = (NewsEntity) getIntent().getSerializableExtra("news_entity");
		if(entity != null) {
			showProgressDialog();
			webView.loadUrl(entity.url);
		}
		
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(entity == null) {
					ToastUtil.showShort("无分享数据");
				}else {
					ShareUtils.getIntance().showShare("赚钱-文章分享", entity.title, entity.share_url, "", entity.id, "0");
				}
			}
		});
	}
}
