/*
 * Lists a company's patents. onStart reads the company id and name from the CreditInfoMD extra and
 * the stored token, then starts WSAsyncTask, which asks WSHelper.getPatentInfo for a JSON array on
 * a background thread. A reply of fail shows a login panel that opens Login; when onResume finds
 * that panel still visible, it repeats the query and hides the panel. Any other non-null reply is
 * parsed by Gson into PatentMD rows bound to the list, each opening PatentDetailActivity with its
 * field map.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.Common.WSHelper;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;
import com.belratia.gxbao.CreditInfoModel.PatentMD;

import java.util.List;

/**
 * The company's patents; a row opens PatentDetailActivity.
 */
public class PatentFragment extends Activity {
	private String comID, token, comName;
	private AsyncTask task;
	private ProgressBar pbPatent;
	private View rlLogin;

	@Override
	public void onPause() {
		super.onPause();
		// Stops the running query when the screen leaves the foreground. task is set in onStart,
		// which runs before onPause in the activity lifecycle.
		task.cancel(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.patent_layout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// rlLogin is found in onStart, which runs before each onResume, so it is set by this
		// point.
		if (rlLogin.getVisibility() == View.VISIBLE) {
			task = new WSAsyncTask().execute();
			rlLogin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		CreditInfoMD intentCreditInfo = (CreditInfoMD) getIntent().getSerializableExtra("CreditInfoMD");
		SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		pbPatent = (ProgressBar) findViewById(R.id.pb_patent);
		rlLogin = findViewById(R.id.rl_patent_login);
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		token = mySharedPreferences.getString("Token", "");
		comID = String.valueOf(intentCreditInfo.companyInfo.enterpriseID);
		comName = intentCreditInfo.companyInfo.name;
		task = new WSAsyncTask().execute();
	}

	class WSAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return WSHelper.getPatentInfo(comID, comName, token);
		}

		@Override
		protected void onPostExecute(String result) {
			pbPatent.setVisibility(View.GONE);
			// 未登录时显示登录控件
			if ("fail".equals(result)) {
				rlLogin.setVisibility(View.VISIBLE);
				rlLogin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PatentFragment.this, Login.class);
						startActivity(intent);
					}
				});
				Toast.makeText(PatentFragment.this, "登录过期，请登录后查看", Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				// An empty array gives an empty list and so an empty view. A JSON null gives null,
				// which setAdapter also shows as no rows.
				List<PatentMD> patentList = new Gson().fromJson(result, new TypeToken<List<PatentMD>>() {
				}.getType());
				// The keys are PatentMD field names, since setAdapter turns each object into a map
				// keyed by field name.
				CommonHelper.setAdapter(PatentFragment.this, patentList, R.id.lv_patent, R.layout.patent_item,
						new String[] { "Titles", "Applicant", "Filling_date" },
						new int[] { R.id.tv_patent_title, R.id.tv_patent_applicant, R.id.tv_patent_filling });
				CommonHelper.setListViewOnClick(PatentFragment.this, R.id.lv_patent, PatentDetailActivity.class, "patent");
			}
		}
	}
}
