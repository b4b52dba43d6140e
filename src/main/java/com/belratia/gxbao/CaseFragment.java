/*
 * Loads and lists case records for the company in the intent's CreditInfoMD. onStart reads the
 * saved token and starts WSAsyncTask, which calls WSHelper.getNoCreditInfo off the main thread.
 * onPostExecute either fills lv_case, whose rows open CaseDetailActivity, or, on the reply "fail",
 * shows a login panel that leads to Login. onResume retries once that panel is visible, and
 * onPause cancels the running task.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.Common.WSHelper;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;
import com.belratia.gxbao.CreditInfoModel.NoCreditCompany;

import java.util.List;

public class CaseFragment extends Activity
{
	private String comID;
	private String comName;
	private String token;
	
	/**
	 * Holds only the most recently started task, and that is the one onPause cancels.
	 */
	private AsyncTask task;
	private ProgressBar pbCase;
	private View rlLogin;
	
	@Override
	public void onPause() {
		super.onPause();
		// task is set in onStart, which runs before onPause. Cancelling with true interrupts the
		// thread, and a cancelled AsyncTask skips onPostExecute, so a result that arrives after
		// the pause is not shown.
		task.cancel(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.case_layout);
	}	
	
	@Override
	public void onStart(){
		super.onStart();
		
		CreditInfoMD creditInfo = (CreditInfoMD)getIntent().getExtras().getSerializable("CreditInfoMD");
		SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE); 
		pbCase = (ProgressBar)findViewById(R.id.pb_case);
	
		rlLogin = findViewById(R.id.rl_case_login);
		View vBack = findViewById(R.id.btn_back);
		vBack.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// When no login has been saved, the empty default token is passed to the service as it is.
		token = mySharedPreferences.getString("Token", "");
		comID = String.valueOf(creditInfo.companyInfo.enterpriseID);
		// comID, comName and token are written here on the main thread before the task starts, and
		// the background call reads them.
		comName = creditInfo.companyInfo.name;		
		task = new WSAsyncTask().execute();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The panel only becomes visible after a "fail" reply. This check therefore retries when
		// the user comes back, for example from Login, and hides the panel so that a later failure
		// can show it again.
		if(rlLogin.getVisibility() == View.VISIBLE){
			task = new WSAsyncTask().execute();
			rlLogin.setVisibility(View.GONE);
		}
	}
	
	class WSAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute(){
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			return WSHelper.getNoCreditInfo(comID, comName, token);
		}

		@Override
		protected void onPostExecute(String result) {
			pbCase.setVisibility(View.GONE);
			
			 // Only the exact reply "fail" is treated as an expired login. A null reply shows
			 // nothing beyond hiding the progress bar.
			 if("fail".equals(result))
	         {
				rlLogin = findViewById(R.id.rl_case_login);
				rlLogin.setVisibility(View.VISIBLE);
				
				rlLogin.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(CaseFragment.this, Login.class);
				    	startActivity(intent);
					}
				});
				
				Toast.makeText(CaseFragment.this, "登录过期，请登录后查看", Toast.LENGTH_SHORT).show();
	        }
	        else if(result != null){
	        	try {
					Gson gson = new Gson();
					// Any other reply is parsed as a JSON array of NoCreditCompany. A parse error
					// is printed and leaves the list unset.
					List<NoCreditCompany> noCreditCompanyList = gson.fromJson(result, new TypeToken<List<NoCreditCompany>>(){}.getType());
					// Keys and view ids pair by position: caseTime goes to tv_case_date, lawCourt
					// goes to tv_case_executedCourt, and so on.
					CommonHelper.setAdapter(CaseFragment.this, noCreditCompanyList, R.id.lv_case, R.layout.case_item, 
							new String[]{"caseTime", "lawCourt", "caseSituation", "caseNum", "performSituation"}, 
							new int[]{R.id.tv_case_date, R.id.tv_case_executedCourt, R.id.tv_case_mainDuty, R.id.tv_case_no, R.id.tv_case_situation});
					CommonHelper.setListViewOnClick(CaseFragment.this, R.id.lv_case, CaseDetailActivity.class, "case");
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		}
	}
}
