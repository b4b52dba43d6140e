/*
 * Shows one company's credit profile. onCreate takes the company ID and name from one of two
 * intent extras, then WSAsyncTask fetches the record through WSHelper on a worker thread. Its
 * onPostExecute parses the "Result" object with Gson into creditInfoMD, fills the summary fields
 * and counts, and greys out and disables rows that have nothing to show. creditInfoMD is the
 * shared state: the row click handler passes it to detail screens, the focus helpers read it to
 * add or remove the company in the local focus database, and it is also copied to PublicFactory.
 * onPause and onResume cancel and restart the load.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belratia.gxbao.Common.WSHelper;
import com.belratia.gxbao.CreditInfoModel.CompanyInfoMD;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.FocusDBAdapter;
import utility.FocusMD;
import utility.PublicFactory;

public class CompanyInfoActivity extends Activity  implements android.view.View.OnClickListener{
	/**
	 * comID and comName are set in onCreate from whichever extra is present, and they are the only
	 * inputs the background load sends to WSHelper.getCompanyInfo.
	 */
	private String comID, comName,token,jsonStr;
	/**
	 * Null until onPostExecute parses a non-null result. isFocus, focusCompany and delFocus
	 * dereference it, and they are reached only from onPostExecute or from the focus listener it
	 * attaches.
	 */
	public CreditInfoMD creditInfoMD;

	private  ImageView bfFocus,alFocus,imGSInfo,imChange,imAnnual,imCredit,imJudge,imPatent;
	private TextView comNameText,tvOper,tvCapi,tvRegistDate,tvStatus,tvKind,tvIndust,tvGSInfoNum,tvChangeNum,
								tvAnnualNum,tvCreditNum,tvJudgeNum,tvPatentNum,tvEmail,tvPhone;
	private View gsxx,changerecord,annalreport,judgment,caseinfo,patentinfo,home,comment,xyreport,focus,llEmail,llPhone;
	private View llCompanyInfo;
	private ProgressBar pbCompany;
	/**
	 * Holds the load currently in flight so the lifecycle methods can cancel it and replace it.
	 */
	private AsyncTask task;
	@Override
	public void onPause(){
		super.onPause();
		// onPostExecute is skipped for a cancelled task, so onResume starts the load again while
		// the progress bar still shows.
		task.cancel(true);
	}
	@Override
	public void onResume(){
		super.onResume();
		// A visible progress bar marks that no result has been shown yet, because onPostExecute
		// hides it first for a non-null result. Once the data is on screen, a pause and resume do
		// not fetch again.
		if (task.isCancelled() && pbCompany.getVisibility() == View.VISIBLE) {
			task=new WSAsyncTask().execute();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_info1);
		initViews();
		
		Intent intent = getIntent();
		// Two entry shapes are accepted. The first, tried first, is an item with companyName and
		// companyID keys; the second is a companyinfo item keyed Name and EnterpriseID. The caller
		// must supply one of them, because the second branch dereferences its extra without a
		// check.
		HashMap dbItem = (HashMap) intent.getSerializableExtra("dbItem");
		if (dbItem != null) {

			comNameText.setText(dbItem.get("companyName").toString());
			comID = dbItem.get("companyID").toString();
			comName = dbItem.get("companyName").toString();
		} else {
			HashMap item = (HashMap) intent.getSerializableExtra("companyinfo");
			comNameText.setText(item.get("Name").toString());
			comID = item.get("EnterpriseID").toString();
			comName = item.get("Name").toString();
		}
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Read from the user preferences, with an empty string as the default when no token is
		// stored.
		token = getSharedPreferences("user", MODE_PRIVATE).getString("Token", "");
		// For comID 42 and name X this gives {"id":"42","type":"2","name":"X"}. The values are
		// concatenated exactly as they are.
		jsonStr = "{\"id\":\"" + comID + "\",\"type\":\"2\",\"name\":\"" + comName
				+ "\"}";
		// Started only after comID and comName are set, because doInBackground reads both fields.
		task=new WSAsyncTask().execute();
		
	}
	
	
	/**
	 * Matches by enterprise ID against each record that queryFocus returns for the filter "". The
	 * database is read again on every call, so the answer reflects taps made since the page
	 * loaded.
	 */
	private boolean isFocus() {
		List<FocusMD> focusList = FocusDBAdapter.queryFocus(this, "");
		 
		
		for(FocusMD item:focusList){
			int entID = item.getCompanyID();
			if (entID == creditInfoMD.companyInfo.enterpriseID) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Saves a snapshot of the loaded record: the name, the ID and five counts. It stores the hash
	 * code of the company info object instead of the object itself, and sets isChange to 0.
	 */
	private void focusCompany() {
		FocusMD focusMD = new FocusMD();
		focusMD.setCompanyName(creditInfoMD.companyInfo.name);
		focusMD.setCompanyID(creditInfoMD.companyInfo.enterpriseID);
		focusMD.setCaselist(creditInfoMD.getNoCreditCount());
		focusMD.setOpencaseList(creditInfoMD.getOpenCaseCount());
		focusMD.setPatentList(creditInfoMD.getPatentCount());
		focusMD.setTaxBreakerList(creditInfoMD.getTaxBreakerCount());
		focusMD.setWenshuList(creditInfoMD.getWenShuCount());
		focusMD.setCompanyInfo(creditInfoMD.getCompanyInfo().hashCode());
		focusMD.isChange=0;
		FocusDBAdapter.addFocus(this, focusMD);
	}
	
	/**
	 * Unlike isFocus, which matches on enterprise ID, this queries by company name. It then
	 * deletes each returned row by its _id.
	 */
	private void delFocus() {
		List<FocusMD> focusList = FocusDBAdapter.queryFocus(this, creditInfoMD.companyInfo.name);
		for(FocusMD focusMD:focusList){
			FocusDBAdapter.delFocus(this,focusMD._id.toString());
		}
	}

	/**
	 * Must run after setContentView, since every lookup is into that layout. The focus, email and
	 * phone rows get no listener here; onPostExecute attaches theirs, so taps on those rows before
	 * a result arrives do nothing. Setting listeners here makes the other rows clickable, and
	 * onPostExecute later turns off the empty ones with setClickable(false).
	 */
	private void initViews() {
		bfFocus = (ImageView) findViewById(R.id.iv_focus);
		alFocus = (ImageView) findViewById(R.id.iv_focused);

		
		comNameText = (TextView) findViewById(R.id.tv_company_name);

		gsxx = findViewById(R.id.rl_com_gs);
		changerecord = findViewById(R.id.rl_change_record);
		annalreport = findViewById(R.id.rl_annal_report);
		judgment = findViewById(R.id.rl_judgment);
		caseinfo = findViewById(R.id.rl_case_info);
		patentinfo = findViewById(R.id.rl_patent_info);
		home = findViewById(R.id.rl_home);
		comment = findViewById(R.id.rl_comment);
		xyreport = findViewById(R.id.rl_xy_report);
		focus = findViewById(R.id.rl_focus);
		llCompanyInfo=findViewById(R.id.ll_company);
		pbCompany=(ProgressBar) findViewById(R.id.pb_company);
		tvOper=(TextView) findViewById(R.id.tv_company_oper);
		tvCapi=(TextView) findViewById(R.id.tv_company_capi);
		tvRegistDate=(TextView) findViewById(R.id.tv_company_regist_date);
		tvStatus=(TextView) findViewById(R.id.tv_company_status);
		tvKind=(TextView) findViewById(R.id.tv_company_kind);
		tvIndust=(TextView) findViewById(R.id.tv_company_indust);
		tvPhone=(TextView)findViewById(R.id.tv_com_phone);
		tvEmail=(TextView)findViewById(R.id.tv_com_email);
		llEmail=findViewById(R.id.ll_com_email);
		llPhone=findViewById(R.id.ll_com_phone);
		
		tvGSInfoNum=(TextView) findViewById(R.id.tv_com_gs_num);
		tvChangeNum=(TextView) findViewById(R.id.tv_com_change_num);
		tvAnnualNum=(TextView) findViewById(R.id.tv_com_annual_num);
		tvJudgeNum=(TextView) findViewById(R.id.tv_com_judge_num);
		tvCreditNum=(TextView) findViewById(R.id.tv_com_credit_num);
		tvPatentNum=(TextView) findViewById(R.id.tv_com_patent_num);
		imGSInfo=(ImageView) findViewById(R.id.im_com_gs);
		imAnnual=(ImageView) findViewById(R.id.im_com_annual);
		imChange=(ImageView) findViewById(R.id.im_com_change);
		imCredit=(ImageView) findViewById(R.id.im_com_credit);
		imJudge=(ImageView) findViewById(R.id.im_com_judge);
		imPatent=(ImageView) findViewById(R.id.im_com_patent);
		

		gsxx.setOnClickListener(this);
		changerecord.setOnClickListener(this);
		annalreport.setOnClickListener(this);
		judgment.setOnClickListener(this);
		caseinfo.setOnClickListener(this);
		patentinfo.setOnClickListener(this);
		home.setOnClickListener(this);
		comment.setOnClickListener(this);
		xyreport.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each detail screen receives the whole CreditInfoMD under the key "CreditInfoMD". Before
		// the load finishes, or after it failed, that extra is null: the registration and change
		// screens then show 网络故障, and the rows whose screens need the company do nothing.
		switch (v.getId()) {
		case R.id.rl_com_gs:
			Intent intent = new Intent();
			intent.setClass(CompanyInfoActivity.this,CompanyInfoFragment.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("CreditInfoMD", creditInfoMD);
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		case R.id.rl_change_record:
			Intent intent1= new Intent();	
			intent1.setClass(CompanyInfoActivity.this,ChangeRecordActivity.class);
			Bundle mBundle1 = new Bundle();
			mBundle1.putSerializable("CreditInfoMD", creditInfoMD);
			intent1.putExtras(mBundle1);
			startActivity(intent1);
			break;
		case R.id.rl_annal_report:
			if (creditInfoMD == null) break;
			Intent intent2= new Intent();	
			intent2.setClass(CompanyInfoActivity.this,AnnualReportFragment.class);
			Bundle mBundle2 = new Bundle();
			mBundle2.putSerializable("CreditInfoMD", creditInfoMD);
			intent2.putExtras(mBundle2);
			startActivity(intent2);
			
			break;
		case R.id.rl_judgment:
			if (creditInfoMD == null) break;
			Intent intent3= new Intent();	
			intent3.setClass(CompanyInfoActivity.this,JudgmentFragment.class);
			Bundle mBundle3 = new Bundle();
			mBundle3.putSerializable("CreditInfoMD", creditInfoMD);
			intent3.putExtras(mBundle3);
			startActivity(intent3);
			break;
		case R.id.rl_case_info:
			if (creditInfoMD == null) break;
			Intent intent4= new Intent();	
			intent4.setClass(CompanyInfoActivity.this,CaseFragment.class);
			Bundle mBundle4 = new Bundle();
			mBundle4.putSerializable("CreditInfoMD", creditInfoMD);
			intent4.putExtras(mBundle4);
			startActivity(intent4);
			break;
		case R.id.rl_patent_info:
			if (creditInfoMD == null) break;
			Intent intent5= new Intent();	
			intent5.setClass(CompanyInfoActivity.this, PatentFragment.class);
			Bundle mBundle5 = new Bundle();
			mBundle5.putSerializable("CreditInfoMD", creditInfoMD);
			intent5.putExtras(mBundle5);
			startActivity(intent5);
			break;
		case R.id.rl_home:
			Intent intent6= new Intent();	
			// NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and finishes
			// this activity along with everything else in the old task.
			intent6.setClass(CompanyInfoActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent6);
			break;
			
		case R.id.rl_comment:
			if (creditInfoMD == null) break;
			Intent intent7= new Intent();	
			intent7.setClass(CompanyInfoActivity.this, CommentActivity.class);
			Bundle mBundle7 = new Bundle();
			// Only the enterprise ID is passed, under "id".
			mBundle7.putSerializable("id", creditInfoMD.companyInfo.getEnterpriseID());
			intent7.putExtras(mBundle7);
			startActivity(intent7);
			break;
		case R.id.rl_xy_report:
			
			// The credit report row only shows a toast and opens no screen.
			Toast.makeText(this, "敬请期待！", Toast.LENGTH_SHORT).show();
			
			break;

		}
	}
	/**
	 * doInBackground runs the blocking web call on a worker thread and ignores its params.
	 * onPostExecute runs on the UI thread and is the only place the views are filled.
	 */
	class WSAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute(){
		
		}
		@Override
		protected String doInBackground(String... params) {
			String msg = WSHelper.getCompanyInfo(comID, comName);
			return msg;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// A null result leaves the progress bar up and the content hidden, which is the
				// state onResume checks for.
				if (result != null) {
					// The content is revealed before parsing. If a JSONException is thrown further
					// down, the catch only prints it: fields already set stay, and the later rows
					// and listeners are not set up.
					llCompanyInfo.setVisibility(View.VISIBLE);
					pbCompany.setVisibility(View.GONE);
					JSONObject json = new JSONObject(result);
					// The payload sits under "Result". It is turned back into a string so Gson can
					// map it onto CreditInfoMD.
					JSONObject jobjResult = json.getJSONObject("Result");
					Gson gson = new Gson();
					creditInfoMD = gson.fromJson(jobjResult.toString(),
							CreditInfoMD.class);
					
					// Declared final so the email and phone listeners below can read it when
					// tapped.
					final CompanyInfoMD companyInfoMD = creditInfoMD.getCompanyInfo();
					
					
					
					tvOper.setText(companyInfoMD.getLegalName());
					tvCapi.setText(companyInfoMD.getRegistCapi());
					tvRegistDate.setText(companyInfoMD.getCheckDate());
					tvStatus.setText(companyInfoMD.getStatus());
					tvKind.setText(companyInfoMD.getEconKind());
					tvIndust.setText(companyInfoMD.getIndustry());
					
					//工商信息
					
					if(companyInfoMD.getLegalName()==null||companyInfoMD.getLegalName().equals("")){
						// No legal name means no registration data: the count shows 0, the icon
						// switches to its empty image and the row stops responding. Otherwise the
						// count is fixed at 1.
						imGSInfo.setImageResource(R.drawable.info_image1);
						gsxx.setClickable(false);
						tvGSInfoNum.setText("0");
						tvGSInfoNum.setTextColor(getResources().getColor(R.color.grey_none));
					}else{
						tvGSInfoNum.setText("1");
					}
					
					//变更信息
					if(companyInfoMD.getChangeRecords()==null||companyInfoMD.getChangeRecords().equals("")||companyInfoMD.getChangeRecords().equals("[]")){
						imChange.setImageResource(R.drawable.change_image1);
						changerecord.setClickable(false);
						tvChangeNum.setText("0");
						tvChangeNum.setTextColor(getResources().getColor(R.color.grey_none));
					}else{
						// Change records arrive as a JSON array string. Null, empty or "[]" counts
						// as none; otherwise the count is the array length, so "[{...},{...}]"
						// shows 2. A malformed string throws JSONException here.
						JSONArray changeArray=new JSONArray(companyInfoMD.getChangeRecords());
						int num=changeArray.length(); 
						tvChangeNum.setText(String.valueOf(num));
					}
					
					//年报信息
					
				
					if(companyInfoMD.getAnnualReports()==null||companyInfoMD.getAnnualReports().equals("")||companyInfoMD.getAnnualReports().equals("[]")){
						imAnnual.setImageResource(R.drawable.annal_image1);
						annalreport.setClickable(false);
						tvAnnualNum.setText("0");
						tvAnnualNum.setTextColor(getResources().getColor(R.color.grey_none));
					}else{
						// Annual reports follow the same rule as change records.
						JSONArray jsonArrayReport=new JSONArray(companyInfoMD.getAnnualReports());
						int num=jsonArrayReport.length(); 
						tvAnnualNum.setText(String.valueOf(num));
					}
					
					//裁判文书
					tvJudgeNum.setText(String.valueOf(creditInfoMD.getWenShuCount()));
					tvCreditNum.setText(String.valueOf(creditInfoMD.getNoCreditCount()));
					tvPatentNum.setText(String.valueOf(creditInfoMD.getPatentCount()));
					
					// Comparing the string form with "0" is the same as testing the count for
					// zero. Each of these three rows is greyed out and made unclickable only in
					// that case, while its number is set above either way.
					if(String.valueOf(creditInfoMD.getWenShuCount()).equals("0")){
						imJudge.setImageResource(R.drawable.judgment_image1);
						judgment.setClickable(false);
						tvJudgeNum.setTextColor(getResources().getColor(R.color.grey_none));
					}
				
					
					if(String.valueOf(creditInfoMD.getNoCreditCount()).equals("0")){
						imCredit.setImageResource(R.drawable.case_image1);
						caseinfo.setClickable(false);
						tvCreditNum.setTextColor(getResources().getColor(R.color.grey_none));
					}
					
					if(String.valueOf(creditInfoMD.getPatentCount()).equals("0")){
						imPatent.setImageResource(R.drawable.patent_image1);
						patentinfo.setClickable(false);
						tvPatentNum.setTextColor(getResources().getColor(R.color.grey_none));
					}
					//联系信息
					tvPhone.setText(companyInfoMD.getPhoneNumber());
					tvEmail.setText(companyInfoMD.getEmail());
					
					
					// Both contact handlers read from companyInfoMD at tap time. They check for a
					// blank value first and show a toast instead of opening another app.
					llEmail.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							String email = companyInfoMD.getEmail();
							if (email == null || email.trim().equals("")) {
								Toast.makeText(getApplicationContext(), "邮箱为空",
										Toast.LENGTH_SHORT).show();
							}else {
								// SENDTO with a mailto: URI offers only apps that handle mail; with none
								// installed a toast says so.
								Intent data=new Intent(Intent.ACTION_SENDTO);
								data.setData(Uri.parse("mailto:"+email));
								data.putExtra(Intent.EXTRA_SUBJECT, "");
								data.putExtra(Intent.EXTRA_TEXT, "");
								try {
									startActivity(data);
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), "没有可发送邮件的应用", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
					llPhone.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String phoneno = companyInfoMD.getPhoneNumber();
							if (phoneno == null || "".equals(phoneno.trim())) {
								Toast.makeText(getApplicationContext(), "手机号码为空",
										Toast.LENGTH_SHORT).show();
							}else {
								// ACTION_DIAL opens the dialer with the number filled in and
								// leaves placing the call to the user. If starting it throws, a
								// toast is shown instead.
								Intent intent = new Intent(Intent.ACTION_DIAL);
								Uri data=Uri.parse("tel:"+phoneno);
								intent.setData(data);
								try {
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), "无权限拨打电话，请设置权限", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
					
					// Sets the initial icon from the database: iv_focused when the company is
					// already saved, iv_focus otherwise. Exactly one of the two is visible.
					if (isFocus()) {
						alFocus.setVisibility(View.VISIBLE);
						bfFocus.setVisibility(View.GONE);
					} else {
						bfFocus.setVisibility(View.VISIBLE);
						alFocus.setVisibility(View.GONE);
					}
					
					// Each tap asks isFocus again rather than trusting the icon, then adds or
					// deletes the record and flips the icons to match.
					focus.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (!isFocus()) {
								focusCompany();
								alFocus.setVisibility(View.VISIBLE);
								bfFocus.setVisibility(View.GONE);
							} else {
								delFocus();
								bfFocus.setVisibility(View.VISIBLE);
								alFocus.setVisibility(View.GONE);
							}
						}
					});
					// Published to the static PublicFactory.creditInfoMD as the last step, so it
					// is set only after a load gets this far without a JSONException.
					PublicFactory.creditInfoMD=creditInfoMD;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Converts each element with objToHash in order. An empty list gives an empty result, and any
	 * exception on any element makes the whole result null rather than a partial list.
	 */
	private List<HashMap<String, Object>> toHashMapList(List list){
		List<HashMap<String, Object>> Data=new ArrayList<HashMap<String,Object>>();
		
			try {
				for(int i=0;i<list.size();i++){
					HashMap<String, Object> tmp=objToHash(list.get(i));
					Data.add(tmp);
				}
			} catch (Exception e) {
				Data=null;
			}
		
		
		return Data;
	}

	/**
	 * Reflects over the object's own class and its superclasses, stopping before Object. Each
	 * declared field, including private and static ones, is put under its field name.
	 */
	public static HashMap<String, Object> objToHash(Object obj)
			throws IllegalArgumentException, IllegalAccessException {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		Class clazz = obj.getClass();

		List<Class> clazzs = new ArrayList<Class>();

		do {
			clazzs.add(clazz);

			clazz = clazz.getSuperclass();
		} while (!clazz.equals(Object.class));

		// Subclass fields are put first. When a superclass declares a field with the same name,
		// its value is written later and replaces the subclass value in the map.
		for (Class iClazz : clazzs) {
			Field[] fields = iClazz.getDeclaredFields();

			for (Field field : fields) {
				// setAccessible lets field.get read private fields. Any IllegalAccessException
				// declared above propagates to the caller.
				field.setAccessible(true);

				Object objVal = field.get(obj);// 得到对象的属性值

				hashMap.put(field.getName(), objVal);
			}
		}

		return hashMap;
	}

}
