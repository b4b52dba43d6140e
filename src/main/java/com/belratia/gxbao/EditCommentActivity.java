/*
 * Posts a rated comment about the company held in PublicFactory.creditInfoMD, using its enterprise
 * ID for both the enterprise and critic IDs. The send button starts WSAsyncTask. onPreExecute
 * fills commentViewMD, doInBackground sends it through WSHelper.addCommentInfo, and onPostExecute
 * opens Login on "fail" or closes the screen. Pausing the screen cancels a running send.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belratia.gxbao.Common.WSHelper;
import com.belratia.gxbao.CreditInfoModel.CommentViewMD;

import utility.PublicFactory;

public class EditCommentActivity extends Activity {

	/**
	 * The send in progress, if any. It is checked before a new send starts and cancelled in
	 * onPause.
	 */
	private AsyncTask task;
	/**
	 * One model is reused by every send, and onPreExecute overwrites each field it sets before the
	 * background call reads it.
	 */
	private CommentViewMD commentViewMD = new CommentViewMD();
	private View rlSend;
	private RatingBar ratingBar;
	private EditText editText;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_comment);

		// 返回上一页
		View vBack = findViewById(R.id.btn_back);
		rlSend = findViewById(R.id.view_fabiao);
		ratingBar = (RatingBar) findViewById(R.id.rb_comment);
		editText = (EditText) findViewById(R.id.et_comment);

		vBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		rlSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while a send is still running is ignored, so the tasks never share the
				// comment and token fields and a comment is posted once.
				if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
					task = new WSAsyncTask().execute();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// A cancelled AsyncTask skips onPostExecute, so a send cut off here neither closes the
		// screen nor opens Login.
		if (task != null) {
			task.cancel(true);
		}
	}

	class WSAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread, so the views are read here. A missing user ID or token
			// becomes an empty string.
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"user", Activity.MODE_PRIVATE);
			String userID = mySharedPreferences.getString("UserId", "");
			token = mySharedPreferences.getString("Token", "");

			commentViewMD.setEnterpriseID(String.valueOf(PublicFactory.creditInfoMD
					.getCompanyInfo().getEnterpriseID()));
			commentViewMD.setUserID(userID);
			commentViewMD.setCriticsID(String.valueOf(PublicFactory.creditInfoMD
					.getCompanyInfo().getEnterpriseID()));
			commentViewMD.setType("2");
			commentViewMD.setContentInfo(String.valueOf(editText.getText()));
			// The rating is truncated to a whole number, so 3.5 stars is sent as "3".
			commentViewMD.setCommentGrade(String.valueOf((int) ratingBar
					.getRating()));
		}

		@Override
		protected String doInBackground(String... args) {
			return WSHelper.addCommentInfo(token, commentViewMD);
		}

		@Override
		protected void onPostExecute(String flag) {
			// Only the exact string "fail" sends the user to log in; any other reply counts as
			// posted.
			if (flag.equals("fail")) {
				Intent intent = new Intent();
				intent.setClass(EditCommentActivity.this, Login.class);
				startActivity(intent);
			} else {
				finish();
			}
		}
	}

}
