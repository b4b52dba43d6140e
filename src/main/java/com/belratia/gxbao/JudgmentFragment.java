/*
 * An Activity that lists judgment documents for the company in the "CreditInfoMD" extra, using the
 * token saved at login. onStart reads the token and company and starts WSAsyncTask. A "fail"
 * result shows a login view that opens Login. Other results are parsed from JSON into WenShuMD
 * items and bound to the list, whose items open JudgmentDetailActivity. onResume re-runs the query
 * when the login view is showing, and onPause cancels the current task.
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
import com.belratia.gxbao.CreditInfoModel.WenShuMD;

import java.util.List;

public class JudgmentFragment extends Activity {
	private String comID,token,comName;
	/**
	 * Holds the most recently started query so that onPause can cancel it.
	 */
	private AsyncTask task;
	private ProgressBar pbJudge;
	private View rlLogin;
	
	@Override
	public void onPause(){
		super.onPause();
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the list is not
		// updated after the screen pauses.
		task.cancel(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.judgment_layout);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// rlLogin is assigned in onStart, which runs before onResume. The view is made visible
		// after a "fail" result, so coming back from Login queries again and hides it.
		if(rlLogin.getVisibility()==View.VISIBLE){
			task = new WSAsyncTask().execute();
			rlLogin.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Intent intent = getIntent();
		CreditInfoMD intentCreditInfo = (CreditInfoMD) intent.getSerializableExtra("CreditInfoMD");
		//读取存储的token
		SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);// 通过第二个参数可设置读取的权限
		pbJudge = (ProgressBar) findViewById(R.id.pb_judge);
		rlLogin = findViewById(R.id.rl_judge_login);
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//获取token
		token = mySharedPreferences.getString("Token", "");
		//获取公司id和名字
		comID = String.valueOf(intentCreditInfo.companyInfo.enterpriseID);
		comName = intentCreditInfo.companyInfo.name;
		task = new WSAsyncTask().execute();
	}
	
	class WSAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String result = WSHelper.getWenShuInfo(comID, comName, token);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress bar is hidden before the result is examined, whichever branch is taken.
			pbJudge.setVisibility(View.GONE);
			// 判断是否登录过账号
			if (result.equals("fail")) {
				// 如果没登录过需要显示登录控件
				rlLogin = findViewById(R.id.rl_judge_login);
				rlLogin.setVisibility(View.VISIBLE);
				// 点击rlLogin打开登录界面
				rlLogin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(JudgmentFragment.this, Login.class);
						startActivity(intent);
					}
				});
				Toast.makeText(JudgmentFragment.this, "登录过期，请登录后查看", Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				// 不然显示列表
				try {
					// Gson maps the JSON array to WenShuMD items. The three keys are paired in
					// order with the three TextView ids of judgment_item.
					Gson gson = new Gson();
					List<WenShuMD> wenshuList = gson.fromJson(result, new TypeToken<List<WenShuMD>>() {
					}.getType());
					int id = R.id.lv_judgment;
					CommonHelper.setAdapter(JudgmentFragment.this, wenshuList, id,
							R.layout.judgment_item,
							new String[] { "Title", "PubDate", "CaseNum" },
							new int[] { R.id.tv_wenshu_title,
									R.id.tv_wenshu_date, R.id.tv_wenshu_no });
					// The "wenshu" key matches the extra name that JudgmentDetailActivity reads.
					CommonHelper.setListViewOnClick(JudgmentFragment.this, id, JudgmentDetailActivity.class, "wenshu");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
