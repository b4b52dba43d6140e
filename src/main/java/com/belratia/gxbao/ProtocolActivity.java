/*
 * Shows the protocol_layout page of member-service terms with no title bar; its back button
 * finishes the activity.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 会员服务用户须知.
 */
public class ProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.protocol_layout);
		findViewById(R.id.btn_patent_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
