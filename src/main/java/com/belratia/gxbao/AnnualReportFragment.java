/*
 * Lists the annual reports held in the intent's CreditInfoMD. The reports arrive as one JSON array
 * string, and Gson turns each element into an AnnualReportMD that is shown by its title. A tap on
 * a row is handed to CommonHelper.setListViewOnClick with AnnualReportDetailActivity and the key
 * "report", which that activity reads back.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.CreditInfoModel.AnnualReportMD;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AnnualReportFragment extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.annualreport_layout);
	}	
	
	@Override
	public void onStart(){
		super.onStart();
		
		// The extras must hold "CreditInfoMD", because getExtras() and companyInfo are
		// dereferenced directly.
		CreditInfoMD creditInfo = (CreditInfoMD)getIntent().getExtras().getSerializable("CreditInfoMD");
		
		View vBack = findViewById(R.id.btn_back);
		vBack.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// A fresh list is built on each onStart, so returning to the screen rebuilds the rows
		// instead of appending duplicates.
		List<AnnualReportMD> annualReportMDList = new ArrayList<AnnualReportMD>();
		
		// When the string is null or empty, no adapter is set and the list view stays empty.
		if(creditInfo.companyInfo.annualReports != null && creditInfo.companyInfo.annualReports.length() != 0){					
			Gson gson = new Gson();
			try {
				// Elements are parsed one at a time. If one fails, the loop stops but the reports
				// already added are still shown. Example: an array of three with a bad third gives
				// two rows.
				JSONArray jsonArrayReport = new JSONArray(creditInfo.companyInfo.annualReports); 
				for (int i = 0; i < jsonArrayReport.length(); i++) { 
				    annualReportMDList.add(gson.fromJson(jsonArrayReport.getString(i), AnnualReportMD.class));
				}
			} catch (Exception e) {
				
			}			
			
			CommonHelper.setAdapter(AnnualReportFragment.this, annualReportMDList, R.id.lv_annualreport, R.layout.annualreport_item, 
					new String[]{"title"}, new int[]{R.id.tv_report_name});
			CommonHelper.setListViewOnClick(AnnualReportFragment.this, R.id.lv_annualreport, AnnualReportDetailActivity.class, "report");
		}
	}
}
