/*
 * Shows one web page inside the app, using the URL and optional title passed in the intent extras.
 * The WebView is set up with file access off, JavaScript and DOM storage on, and no caching. Its
 * client decides where each followed link goes: links to external app schemes are handed to the
 * system, and every other link reloads in this same view. A progress bar is shown on each
 * navigation and hidden when a page finishes. Leaving through the top-bar back button or the back
 * key returns RESULT_OK. destroy tears the view down.
 */
package com.jalrodex.ykc_by.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.ui.UIParent;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.Util;

public class UIAction extends UIParent implements View.OnClickListener {
	private String contentUrl;
	private WebView mWebView;
	private ProgressBar progressbar;

    @Override
    protected void create() {
		setContentView(R.layout.ui_action_webview);
		// Stays null unless the extras carry "title"; in that case the default action_title string
		// set below is kept.
		String title = null;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				contentUrl = bundle.getString("contentUrl");
				if (bundle.containsKey("title")) {
					title = bundle.getString("title");
				}
			}
		}
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.action_title), null);
		if(!Util.isStringEmpty(title)){
			topBarView.setTopTitle(title);
		}
		mWebView = (WebView) findViewById(R.id.webview);
		progressbar = (ProgressBar) findViewById(R.id.bar);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (!contentUrl.startsWith("http")) {
			contentUrl = "http://" + contentUrl;
		}
		mWebView.loadUrl(contentUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressbar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Shows the bar again on every followed link; onPageFinished above hides it once
				// the new page loads.
				progressbar.setVisibility(View.VISIBLE);
				// Zoom controls are turned on only when the first link is followed, not for the
				// initial page.
				mWebView.getSettings().setBuiltInZoomControls(true);
				try {
					// 外部应用 scheme 交给系统处理
					if (url.startsWith("bd")
							|| url.startsWith("alipays://")
							|| url.startsWith("weixin://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					// No app takes the scheme: the page stays as it is.
					return true;
				}

				// Loading the URL here and returning true keeps all other links inside this
				// WebView rather than opening an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
	}

    @Override
    public void destroy() {
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.clearCache(true);
		mWebView.destroy();
		// Nulling the field after destroy means nothing may call through mWebView once this runs.
		mWebView = null;
		super.onDestroy();
	}
	
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			setResult(RESULT_OK);
			this.finish();
			break;
		default:
			break;
		}
	}
    @Override
    protected void resume() {
	}
    @Override
    protected void stop() {
	}
    @Override
    protected boolean keyBack() {
		// Same result and exit as the top-bar back button in onClick.
		setResult(RESULT_OK);
		this.finish();
		return true;
	}
}
