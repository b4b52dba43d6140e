/*
 * Shows one judgment document in a WebView. The HTML comes from the "Html" entry of the map passed
 * as the "wenshu" extra.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;

import java.util.HashMap;

public class JudgmentDetailActivity extends Activity {

	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		HashMap<String, Object> item = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("wenshu");
		// String.valueOf turns a missing entry into the text "null", which is then shown as the
		// page.
		html = String.valueOf(item.get("Html"));
		// 使用layout视图为窗口
		setContentView(R.layout.judgment_detail);
	}
	
	/**
	 * Runs each time the screen becomes visible, so the listener is set and the HTML is loaded
	 * again every time.
	 */
	@Override
	// 当窗口显示时调用，使activity相关组件实例化
	public void onStart() {
		super.onStart();
		View back = findViewById(R.id.btn_patent_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JudgmentDetailActivity.this.finish();
			}
		});

		WebView wvHtml = (WebView) findViewById(R.id.wv_wenshu_html);
		wvHtml.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		// No base URL is given. A text zoom of 50 shows the text at half its normal size.
		wvHtml.getSettings().setTextZoom(50);
	}

}
