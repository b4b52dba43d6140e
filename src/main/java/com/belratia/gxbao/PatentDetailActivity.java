/*
 * Displays the details of one patent passed in as a HashMap under the "patent" extra. onCreate
 * copies the map entries into a PatentMD, and onStart writes its fields into the layout's text
 * views through CommonHelper.setTextView.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.CreditInfoModel.PatentMD;

import java.util.HashMap;

public class PatentDetailActivity extends Activity {
	private PatentMD patentMD = new PatentMD();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Intent intent = getIntent();
		setContentView(R.layout.patent_detail);
		final HashMap<String, String> item = (HashMap<String, String>) intent
				.getSerializableExtra("patent");
		final View back = findViewById(R.id.btn_patent_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();

			}
		});
		// String.valueOf turns a missing key into the text "null" instead of null, so every
		// PatentMD field is non-null; Agent, Application_number and Thumb are copied but not shown
		// in onStart.
		patentMD.Agency = String.valueOf(item.get("Agency"));
		patentMD.Agent = String.valueOf(item.get("Agent"));
		patentMD.Applicant = String.valueOf(item.get("Applicant"));
		patentMD.Application_number = String.valueOf(item
				.get("Application_number"));
		patentMD.Classification_codes = String.valueOf(item
				.get("Classification_codes"));
		patentMD.Publication_number = String.valueOf(item
				.get("Publication_number"));
		patentMD.Date_declare = String.valueOf(item.get("Date_declare"));
		patentMD.Description = String.valueOf(item.get("Description"));
		patentMD.Filling_date = String.valueOf(item.get("Filling_date"));
		patentMD.type = String.valueOf(item.get("type"));
		patentMD.inventor = String.valueOf(item.get("inventor"));
		patentMD.Titles = String.valueOf(item.get("Titles"));
		patentMD.Thumb = String.valueOf(item.get("Thumb"));
	}

	/**
	 * Runs after onCreate has filled patentMD, and runs again on every return to the foreground,
	 * re-applying the same values.
	 */
	public void onStart() {
		super.onStart();
		
		CommonHelper.setTextView(R.id.tv_patent_agency, patentMD.Agency,
				"-", this);
		CommonHelper.setTextView(R.id.tv_patent_company, patentMD.Applicant,
				"-", this);
		CommonHelper.setTextView(R.id.tv_patent_pubno,
				patentMD.Publication_number, "-", this);
		CommonHelper.setTextView(R.id.tv_patent_pubdate,
				patentMD.Date_declare, "-", this);
		CommonHelper.setTextView(R.id.tv_patent_detail, patentMD.Description,
				"-", this);
		CommonHelper.setTextView(R.id.tv_patent_date, patentMD.Filling_date,
				"-", this);
		CommonHelper.setTextView(R.id.tv_patent_type, patentMD.type, "-", this);
		CommonHelper.setTextView(R.id.tv_patent_categorynum,
				patentMD.Classification_codes, "-", this);
		CommonHelper.setTextView(R.id.tv_patent_inventor, patentMD.inventor,
				"-", this);
		CommonHelper.setTextView(R.id.tv_patent_name, patentMD.Titles, "-",
				this);
	}
}
