/*
 * Lists the comments on one company, whose id arrives as the "id" extra. Each onResume starts a
 * WSAsyncTask that fetches comment JSON through WSHelper.getCommentInfo off the main thread.
 * onPostExecute turns it into CommentViewMD items, shows or hides the empty-state text, and binds
 * the list. onPause cancels the running task, and coming back from EditCommentActivity resumes
 * this screen and fetches again. onCreate must set companyID before the first onResume reads it.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.Common.WSHelper;
import com.belratia.gxbao.CreditInfoModel.CommentViewMD;

import java.util.List;

public class CommentActivity extends Activity {
	private String companyID = "";
	private TextView noComment;
	private AsyncTask task;

	@Override
	public void onResume() {
		super.onResume();
		// A new task on every resume, since an AsyncTask instance can run only once; this also
		// refreshes the list after the editor closes.
		task = new WSAsyncTask().execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		Bundle bundle = getIntent().getExtras();
		// getSerializable gives null for a missing key, and String.valueOf then yields the text
		// "null" as the id sent to the service.
		companyID = String.valueOf(bundle.getSerializable("id"));
		noComment = (TextView) findViewById(R.id.tv_no_comment);
		final View vBack = findViewById(R.id.btn_back);
		final View vEdit = findViewById(R.id.ll_edit);
		vEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommentActivity.this, EditCommentActivity.class);
				startActivity(intent);
			}
		});
		vBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(true) interrupts the fetch and makes AsyncTask skip onPostExecute, so no views
		// are touched after the pause.
		task.cancel(true);
	}

	class WSAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			return WSHelper.getCommentInfo(companyID);
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// A null result changes nothing, leaving the previous list and empty-state view as
				// they were.
				if (result != null) {
					Gson gson = new Gson();
					List<CommentViewMD> commentList = gson.fromJson(result,
							new TypeToken<List<CommentViewMD>>() {
							}.getType());
					// A JSON body of literal null gives a null list; the size call then throws and
					// the catch below swallows it.
					if (commentList.size() == 0) {
						noComment.setVisibility(View.VISIBLE);
					} else {
						noComment.setVisibility(View.GONE);
					}
					CommonHelper.setAdapter(CommentActivity.this,
							commentList, R.id.lv_comment,
							R.layout.item_comment, new String[] { "personName",
									"contentInfo", "criticsTime" }, new int[] {
									R.id.tv_name, R.id.tv_comment_content,
									R.id.tv_date });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
