/*
 * Lists the entries returned by FocusDBAdapter.queryFocus and reloads them in each onResume, so
 * changes are shown on return. An empty result shows a placeholder whose tap opens Search_company
 * with type "name". Otherwise the list is shown, each row binds companyName and isChange, and a
 * tap opens CompanyInfoActivity with the "dbItem" extra.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.belratia.gxbao.Common.CommonHelper;

import java.util.List;

import utility.FocusDBAdapter;

public class FocusActivity extends Activity {
	private View vwDirect;

	private View lvFocus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_focus);
		vwDirect = findViewById(R.id.rl_focus_nothing);
		lvFocus= findViewById(R.id.lv_focus);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The query runs on every resume and is the only source of what the screen shows.
		List infoList = FocusDBAdapter.queryFocus(this,"");
		if (infoList.size() < 1) {
			vwDirect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(FocusActivity.this, Search_company.class);
					intent.putExtra("type", "name");
					startActivity(intent);
					// Finishing here leaves the search screen in place of this one, so going back
					// skips this placeholder.
					FocusActivity.this.finish();
				}
			});
			vwDirect.setVisibility(View.VISIBLE);
			lvFocus.setVisibility(View.GONE);
		}else{
			vwDirect.setVisibility(View.GONE);
			lvFocus.setVisibility(View.VISIBLE);
		}
		
		//返回上一页
		View back = findViewById(R.id.btn_focus_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is set even when the list is empty. The two keys map in order onto the
		// company and status text views.
		CommonHelper.setAdapter(this, infoList, R.id.lv_focus, R.layout.focus_item, new String[]{"companyName","isChange"}, new int[]{R.id.tv_focus_company,R.id.tv_focus_status});
		CommonHelper.setListViewOnClick(this, R.id.lv_focus, CompanyInfoActivity.class, "dbItem");
		}
}
