/*
 * Displays one case record that arrives in the intent as a serialized map under "case", the key
 * CaseFragment passes for a tapped row. In onStart it copies twelve of the map's values into text
 * views.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belratia.gxbao.Common.CommonHelper;

import java.util.HashMap;

public class CaseDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.case_detail);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onStart(){
		super.onStart();
		
		HashMap<String, Object> casedetail;
		// The map must be present, because every line below reads from it.
		casedetail = (HashMap<String, Object>) getIntent().getSerializableExtra("case");
		View back = findViewById(R.id.btn_patent_back);
		back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// String.valueOf turns a missing or null entry into the text "null", and that text is what
		// reaches setTextView. This screen uses the three-argument form, without the "-" argument
		// the annual report screen passes.
		CommonHelper.setTextView(R.id.tv_case_code, String.valueOf(casedetail.get("institutionCode")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_no, String.valueOf(casedetail.get("caseNum")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_court, String.valueOf(casedetail.get("lawCourt")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_man, String.valueOf(casedetail.get("executedName")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_duty, String.valueOf(casedetail.get("mainDuty")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_date, String.valueOf(casedetail.get("caseTime")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_beensituation, String.valueOf(casedetail.get("performSituation")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_concrete, String.valueOf(casedetail.get("caseSituation")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_province, String.valueOf(casedetail.get("province")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_according, String.valueOf(casedetail.get("executedNum")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_depart, String.valueOf(casedetail.get("executedCourt")), CaseDetailActivity.this);
		CommonHelper.setTextView(R.id.tv_case_pubdate, String.valueOf(casedetail.get("publicTime")), CaseDetailActivity.this);
	}
}
