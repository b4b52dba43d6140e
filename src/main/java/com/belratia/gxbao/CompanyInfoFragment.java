/*
 * Shows a company's registration details from a serialized credit record passed in the launching
 * intent, each time the activity starts. onStart reads the record, fills labels through
 * CommonHelper, and turns two JSON array strings (key people and change history) into lists for
 * CommonHelper's adapters. For each list it picks one of two row shapes by a text probe. The
 * address is kept in a field so a later tap on the address view can pass it to an installed map
 * app, chosen through isInstalled. The legal representative may arrive as a base64 image, which
 * base64ToBitmap turns into a bitmap.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.Common.NoScroListView;
import com.belratia.gxbao.CreditInfoModel.CompanyInfoMD.ChangeRecordsMD;
import com.belratia.gxbao.CreditInfoModel.CompanyInfoMD.ChangeRecordsMD2;
import com.belratia.gxbao.CreditInfoModel.CompanyInfoMD.MainPersonMD;
import com.belratia.gxbao.CreditInfoModel.CompanyInfoMD.MainPersonMD2;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CompanyInfoFragment extends Activity {

	private String result;
	/**
	 * Written in onStart after the address listener is registered; the listener reads it at tap
	 * time, so it sees the address of the record last shown.
	 */
	private String address;
	private String jsonStr;
	private String comID;
	private String comName;
	private String token;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_company_info);
	}

	/**
	 * All work happens here rather than in onCreate, so views are filled again each time the
	 * activity becomes visible, and each pass builds fresh lists and listeners.
	 */
	@Override
	public void onStart() {
		super.onStart();

		Intent intent = getIntent();
		// The record is read as a Serializable extra under the key "CreditInfoMD"; a missing key
		// yields null, which leads to the toast branch.
		CreditInfoMD creditInfo = (CreditInfoMD) intent.getExtras().getSerializable("CreditInfoMD");

		if (creditInfo == null || creditInfo.equals("")) {
			Toast.makeText(getApplicationContext(), "网络故障", Toast.LENGTH_SHORT).show();
		} else {
			// 解析json
			Gson gson = new Gson();
			List<MainPersonMD> mainList = new ArrayList<MainPersonMD>();
			List<MainPersonMD2> mainList2 = new ArrayList<MainPersonMD2>();
			List<ChangeRecordsMD> changeList = new ArrayList<ChangeRecordsMD>();
			List<ChangeRecordsMD2> changeList2 = new ArrayList<ChangeRecordsMD2>();
			TextView tv_legal = (TextView) findViewById(R.id.tv_legal);
			TextView tv_money = (TextView) findViewById(R.id.tv_money);
			TextView tv_start = (TextView) findViewById(R.id.tv_start);
			TextView tv_status = (TextView) findViewById(R.id.tv_status);
			TextView tv_type = (TextView) findViewById(R.id.tv_type);
			TextView tv_industry = (TextView) findViewById(R.id.tv_industry);
			TextView tv_regist_no = (TextView) findViewById(R.id.tv_regist_no);
			TextView tv_organ_no = (TextView) findViewById(R.id.tv_organ_no);
			TextView tv_credit_no = (TextView) findViewById(R.id.tv_credit_no);
			TextView tv_scope = (TextView) findViewById(R.id.tv_scope);
			TextView tv_addr = (TextView) findViewById(R.id.tv_addr);
			TextView tv_term = (TextView) findViewById(R.id.tv_term);
			ImageView iv_legal = (ImageView) findViewById(R.id.iv_legal);
			TextView tv_checkdate = (TextView) findViewById(R.id.tv_checkdate);
			TextView tv_registOrgan = (TextView) findViewById(R.id.tv_regist_organ);
			final NoScroListView lv_mainperson = (NoScroListView) findViewById(R.id.lv_company_mainperson);
			View v_addr = findViewById(R.id.v_addr);

			View vBack = findViewById(R.id.btn_back);
			vBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// Tries one map app package, then a second, and otherwise shows a toast; the address
			// is URL-encoded into each URI. Any URI parse or launch failure is only printed, so a
			// tap can do nothing visible.
			v_addr.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					try {


						if (isInstalled("com.baidu.BaiduMap")) {
							Intent intent = Intent.getIntent("intent://map/geocoder?address="+ Uri.encode(CompanyInfoFragment.this.address) +"&src=广信宝#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end" );
							startActivity(intent);
						} else if (isInstalled("com.autonavi.minimap")) {

							String url = "androidamap://viewGeo?sourceApplication=广信宝&addr="
									+Uri.encode(CompanyInfoFragment.this.address);
							Intent intent = Intent.getIntent(url);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "暂时只支持百度地图与高德地图", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});

			final NoScroListView lv_change = (NoScroListView) findViewById(R.id.lv_change);

			// employees is a JSON array in text form whose element shape varies. If the raw text
			// contains "managerPosition" anywhere, every element is parsed as MainPersonMD and
			// bound by managerPosition/managerName; otherwise it is parsed as MainPersonMD2 and
			// bound by job/name. Both shapes fill the same row views.
			if (creditInfo.companyInfo.employees != null) {
				if (creditInfo.companyInfo.employees
						.contains("managerPosition")) {
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(
								creditInfo.companyInfo.employees);
						// Each element is turned back into text with getString and handed to Gson;
						// an exception on any element skips setAdapter, leaving the list view
						// unbound.
						for (int i = 0; i < jsonArray.length(); i++) {
							mainList.add(gson.fromJson(jsonArray.getString(i),
									MainPersonMD.class));
						}

						// Field names pair by position with the view ids: managerPosition fills
						// tv_main_degree and managerName fills tv_main_name.
						CommonHelper.setAdapter(this, mainList,R.id.lv_company_mainperson,R.layout.company_mainperson_item,
								new String[] { "managerPosition", "managerName" }, new int[] {
										R.id.tv_main_degree, R.id.tv_main_name });
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(
								creditInfo.companyInfo.employees);
						for (int i = 0; i < jsonArray.length(); i++) {
							mainList2.add(gson.fromJson(
									jsonArray.getString(i),
									MainPersonMD2.class));
						}

						CommonHelper.setAdapter(this, mainList2,R.id.lv_company_mainperson,R.layout.company_mainperson_item,
								new String[] {"job", "name" }, new int[] {
										R.id.tv_main_degree, R.id.tv_main_name });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			// Same probe for change records: "item" anywhere in the text, as a key or inside a
			// value, selects ChangeRecordsMD with updateDate/content/sourceContent/item; otherwise
			// ChangeRecordsMD2 with changeDate/afterContent/beforeContent/projectName. Either way
			// the four values land in the date, after, before and type views in that order.
			if (creditInfo.companyInfo.changeRecords != null) {
				if (creditInfo.companyInfo.changeRecords.contains("item")) {
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(
								creditInfo.companyInfo.changeRecords);
						for (int i = 0; i < jsonArray.length(); i++) {
							changeList.add(gson
									.fromJson(jsonArray.getString(i),
											ChangeRecordsMD.class));
						}

						CommonHelper.setAdapter(this, changeList,R.id.lv_change,R.layout.change_item,
								new String[] { "updateDate","content","sourceContent","item" }, new int[] {
										R.id.tv_change_date, R.id.tv_change_after,
										R.id.tv_change_before,R.id.tv_change_type });
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(
								creditInfo.companyInfo.changeRecords);
						for (int i = 0; i < jsonArray.length(); i++) {
							changeList2.add(gson
									.fromJson(jsonArray.getString(i),
											ChangeRecordsMD2.class));
						}

						CommonHelper.setAdapter(this, changeList2,R.id.lv_change,R.layout.change_item,
								new String[] { "changeDate","afterContent","beforeContent","projectName" }, new int[] {
										R.id.tv_change_date, R.id.tv_change_after,
										R.id.tv_change_before,R.id.tv_change_type });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			// A value longer than 20 characters may be a base64 image rather than a name. A
			// 3-character name is shown as text, while a long string that decodes to an image is
			// drawn into iv_legal and the text is cleared; a long name is shown as text.
			Bitmap legalImage = creditInfo.companyInfo.legalName != null
					&& creditInfo.companyInfo.legalName.length() > 20
					? base64ToBitmap(creditInfo.companyInfo.legalName) : null;
			if (legalImage != null) {
				CommonHelper.setTextView(tv_legal, "");
				iv_legal.setImageBitmap(legalImage);
			} else {
				CommonHelper.setTextView(tv_legal, creditInfo.companyInfo.legalName);
			}

			address = creditInfo.companyInfo.address;

			// tv_start gets the raw termStart here, before the "-" substitution below, so it can
			// show an empty value while the term line shows "-".
			CommonHelper.setTextView(tv_money, creditInfo.companyInfo.registCapi);
			CommonHelper.setTextView(tv_start, creditInfo.companyInfo.termStart);
			CommonHelper.setTextView(tv_status, creditInfo.companyInfo.status);
			CommonHelper.setTextView(tv_type, creditInfo.companyInfo.econKind);
			CommonHelper.setTextView(tv_industry, creditInfo.companyInfo.industry);
			CommonHelper.setTextView(tv_regist_no, creditInfo.companyInfo.no);
			CommonHelper.setTextView(tv_organ_no, creditInfo.companyInfo.institutionCode);
			CommonHelper.setTextView(tv_credit_no, creditInfo.companyInfo.institutionCode);
			CommonHelper.setTextView(tv_scope, creditInfo.companyInfo.scope);
			CommonHelper.setTextView(tv_addr, creditInfo.companyInfo.address);
			// Null, empty or "null" term ends are replaced in the model with "-". This runs before
			// the combined check, so that check sees "-" and the term line takes the start + 至 +
			// end form; for example start "2001-01-01" with no end gives "2001-01-01至-".
			if (isNullOrEmpty(creditInfo.companyInfo.getTermStart())){
				creditInfo.companyInfo.setTermStart("-");
			}
			if (isNullOrEmpty(creditInfo.companyInfo.getTermEnd())) {
				creditInfo.companyInfo.setTermEnd("-");
			}
			if (isNullOrEmpty(creditInfo.companyInfo.getTermEnd()) && isNullOrEmpty(creditInfo.companyInfo.getTermStart()))
				CommonHelper.setTextView(tv_term, "-");
			else
				CommonHelper
						.setTextView(tv_term,creditInfo.companyInfo.termStart + "至"+ creditInfo.companyInfo.termEnd);
			CommonHelper.setTextView(tv_checkdate, creditInfo.companyInfo.checkDate);
			CommonHelper.setTextView(tv_registOrgan, creditInfo.companyInfo.belongOrg);
		}
	}

    /**
     * Also counts the literal text "null" as empty, so a null that was written into a string reads
     * as missing.
     */
    public boolean isNullOrEmpty(String t) {
        return t == null || t.isEmpty() || t.equals("null");
    }

	/**
	 * Removes the PNG data-URL prefix so only the base64 payload is decoded. Input without the
	 * prefix passes through unchanged. Null is returned for malformed base64, and
	 * decodeByteArray returns null when the bytes are not an image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		String data = base64Data.replace("data:image/png;base64,", "");
		byte[] bytes;
		try {
			bytes = Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which maps to false; flag
	 * 0 asks for no extra package details.
	 */
	private boolean isInstalled(String packageName) {
		try {
			return getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
