/*
 * Shows a web page in an in-app WebView, choosing the title and URL from the "position" intent
 * extra. In "deep" mode the search key is encoded into the query string, and company-detail links
 * are rerouted to Search_company. Back navigation walks the WebView history before closing the
 * screen.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratia.gxbao.Common.CommonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsActivity extends Activity {
	private WebView wv;
	private RelativeLayout rlWeb;
	private TextView tv_title;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.news_layout);
		wv = (WebView) findViewById(R.id.wv_news);
		tv_title = (TextView) findViewById(R.id.tv_title);
		final View btn_back = findViewById(R.id.btn_patent_back);
		wv.getSettings().setJavaScriptEnabled(true);
		final WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(false);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					wv.removeAllViews();
					wv.destroy();
					finish();
				}

			}
		});
		final Intent intent = getIntent();

		final String position = intent.getStringExtra("position");
		// Positions "0" to "3" load fixed news pages, "concern" and "promotion" load portal pages,
		// and "deep" runs a search; any other value loads nothing.
		if (position.equals("0")) {
			tv_title.setText("新闻");
			wv.loadUrl("http://www.creditchina.gov.cn/newsdetail/249");
		} else if (position.equals("1")) {
			tv_title.setText("新闻");
			wv.loadUrl("http://www.creditchina.gov.cn/newsdetail/250");
		} else if (position.equals("2")) {
			tv_title.setText("新闻");
			wv.loadUrl("http://www.creditchina.gov.cn/newsdetail/251");
		} else if (position.equals("3")) {
			tv_title.setText("新闻");
			wv.loadUrl("http://www.creditchina.gov.cn/newsdetail/246");
		} else if (position.equals("concern")) {
			tv_title.setText("客户诊断");
			wv.loadUrl("http://www.portal.example/VIP.aspx");
		} else if (position.equals("promotion")) {
			tv_title.setText("企业推广");
			wv.loadUrl("http://www.portal.example/Promotion.aspx");
		} else if (position.equals("deep")) {
			tv_title.setText("深度搜索");
			String key = intent.getStringExtra("key");
			// String.valueOf turns a missing key into the text "null" before encoding.
			wv.loadUrl("http://www.portal.example/searchgs.aspx?key="
					+ encodeQueryValue(String.valueOf(key)));
		}
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					setTitle("加载完成");
				} else {
					setTitle("加载中.......");
				}
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，
				// 为false调用系统浏览器或第三方浏览器
				if (position.equals("deep") && url.toLowerCase().contains("detail.aspx") ){
					
					String com = "";
					try {
						// 取出链接中第一个参数的值作为公司名
						com = CommonHelper.unescape(url.split("=")[1].split("&")[0]);
					} catch (Exception e) {
					}
					final Intent intent = new Intent();
					intent.setClass(NewsActivity.this, Search_company.class);
					intent.putExtra("com", com);
					startActivity(intent);
					finish();
				}
				
				// Returning true after loading the URL here keeps every link inside this WebView
				// rather than an external browser.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * URL-encodes the value as UTF-8, returning an empty string if that encoding is reported
	 * unsupported.
	 */
	private static String encodeQueryValue(final String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Back first steps through the WebView history; only with no history left does it tear
		// down the WebView and finish.
		if (wv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			wv.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			wv.removeAllViews();
			wv.destroy();
			finish();
		}
		return false;

	}

	@Override
	public void onDestroy() {

		wv.onPause();
		wv.destroy();
		wv = null;
		super.onDestroy();
	}

}
