/*
 * Shows a company's change history as a list, built from the CreditInfoMD passed as the
 * "CreditInfoMD" intent extra. Its companyInfo.changeRecords string is parsed as a JSON array, one
 * of two record shapes is chosen, and the records go to CommonHelper.setAdapter with change_item
 * rows. Both shapes fill the same four text views: date, after, before and type. Without the extra
 * only a toast is shown, and with null changeRecords the list is never filled.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.CreditInfoModel.CompanyInfoMD;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChangeRecordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_record_layout);
		Bundle extras = getIntent().getExtras();
		 final View vBack = findViewById(R.id.btn_back);
	      
	     vBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
	     	     
	     });
		CreditInfoMD creditInfoMD = (CreditInfoMD) extras
				.getSerializable("CreditInfoMD");
		if (creditInfoMD != null && !creditInfoMD.equals("")) {
			Gson gson = new Gson();
			List<CompanyInfoMD.ChangeRecordsMD> listRecordMD = new ArrayList<CompanyInfoMD.ChangeRecordsMD>();
			if (creditInfoMD.companyInfo.changeRecords != null) {
				// The test runs on the raw JSON text, so "item" anywhere in it, as a key or inside
				// a value, selects the ChangeRecordsMD shape. For example, [{"item":"名称"}] takes
				// this branch, and [{"projectName":"x"}] takes the other.
				if (creditInfoMD.companyInfo.changeRecords.contains("item")) {
					try {
						JSONArray jsonArray = new JSONArray(
								creditInfoMD.companyInfo.changeRecords);
						// getString returns each element as JSON text, which Gson then parses on
						// its own.
						for (int i = 0; i < jsonArray.length(); i++) {
							String info = jsonArray.getString(i);
							listRecordMD.add(gson.fromJson(info,
									CompanyInfoMD.ChangeRecordsMD.class));
						}
						// The field-name array and the view-id array are listed in matching order:
						// updateDate sits beside tv_change_date and item beside tv_change_type.
						CommonHelper.setAdapter(ChangeRecordActivity.this,
								listRecordMD, R.id.lv_change,
								R.layout.change_item, new String[] {
										"updateDate", "content",
										"sourceContent", "item" }, new int[] {
										R.id.tv_change_date,
										R.id.tv_change_after,
										R.id.tv_change_before,
										R.id.tv_change_type });
					} catch (Exception e) {
						// One bad element aborts the loop before setAdapter, so the whole list
						// stays empty rather than partly filled.
						e.printStackTrace();
					}
				} else {
					try {
						JSONArray jsonArray = new JSONArray(
								creditInfoMD.companyInfo.changeRecords);

						List<CompanyInfoMD.ChangeRecordsMD2> listRecordMD2 = new ArrayList<CompanyInfoMD.ChangeRecordsMD2>();
						for (int i = 0; i < jsonArray.length(); i++) {
							String info = jsonArray.getString(i);
							listRecordMD2.add(gson.fromJson(info,
									CompanyInfoMD.ChangeRecordsMD2.class));
						}
						// The second shape's names follow the same order as the first: changeDate
						// for the date view, afterContent and beforeContent for the after and
						// before views, and projectName for the type view.
						CommonHelper.setAdapter(ChangeRecordActivity.this,
								listRecordMD2, R.id.lv_change,
								R.layout.change_item, new String[] {
										"changeDate", "afterContent",
										"beforeContent", "projectName" },
								new int[] { R.id.tv_change_date,
										R.id.tv_change_after,
										R.id.tv_change_before,
										R.id.tv_change_type });

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络故障", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
