/*
 * Runs a company search against a SOAP web service and shows the results ten at a time in a
 * pull-up list, while a local SQLite table keeps the keywords that were searched. The Search
 * button, the keyboard's search action, a tap on a history row and a company name passed in by the
 * starting Intent all set the fields keyword, jsonStr and num before they start WSAsyncTask. The
 * task sends those fields, stores the raw reply in result, and onPostExecute appends the rows
 * parsed by getListData to listData and rebuilds the list. Loading further pages needs a saved
 * user login and stops after ten pages.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belratia.gxbao.Common.MyListView;
import com.belratia.gxbao.Common.RecordSQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Search_company extends Activity implements View.OnClickListener{
	private ClearEditText search_et_input;
	private TextView tvlogin;
	private TextView btnSearch;
	private TextView btnCancle;
	private TextView tv_clear;
	private View back;
	private View noResult;
	private PullToRefreshListView plvFresh;
	private ProgressBar progressBar;
	private SQLiteDatabase db;
	private RecordSQLiteOpenHelper helper;
	private MyListView lv_history;
	private View v_history;
	/**
	 * The request that was started last; onPause and the Cancel button cancel it, and onResume may
	 * start it again.
	 */
	private AsyncTask task ;
	/**
	 * Page index of the last requested page, starting at 1: a new search sets it back to 1, each
	 * pull-up adds one, and a failed pull-up takes one away.
	 */
	private int num = 1;
	private String type;
	/**
	 * Written by doInBackground on the worker thread and read by getListData when onPostExecute
	 * runs.
	 */
	private String result;
	/**
	 * keyword and jsonStr are read by the task when it runs rather than passed as parameters, so
	 * they must be set before execute().
	 */
	private String keyword;
	private String jsonStr;
	private String companyName;
	/**
	 * Rows from every page loaded so far; a new search or an emptied input clears it.
	 */
	private List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Adapter of the history list; queryData closes its cursor before it builds a new one.
	 */
	private BaseAdapter adapter;

	// 搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.search_company_layout);
		lv_history = (MyListView)findViewById(R.id.lv_history);
		tv_clear = (TextView)findViewById(R.id.tv_clear);
		v_history = findViewById(R.id.view_history);
		btnSearch = (TextView)findViewById(R.id.btnSearch);
		btnCancle = (TextView)findViewById(R.id.btnCancle);
		progressBar = (ProgressBar) findViewById(R.id.pgb_search);
		search_et_input = (ClearEditText) findViewById(R.id.search_et_input);
		back = findViewById(R.id.btn_patent_back);		
		btnCancle.setVisibility(View.GONE);
		noResult = findViewById(R.id.rl_search_nothing);
		tvlogin = (TextView) findViewById(R.id.tv_search_login);
		helper = new RecordSQLiteOpenHelper(this);
		// 获取listview
		plvFresh = (PullToRefreshListView) findViewById(R.id.plv_search);
		// Only pull-up loading is enabled, so the pull-down callback below is left empty.
		plvFresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		plvFresh.getLoadingLayoutProxy(false, true).setPullLabel("");
		plvFresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中");
		plvFresh.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		companyName = intent.getStringExtra("com");
		// When the Intent carries a company name, the search starts at once and always asks for
		// type "name", whatever the type extra holds.
		if (companyName != null && !companyName.equals("")) {
			btnCancle.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.GONE);
			keyword = companyName;
			jsonStr = "{\"type\":\"name\",\"token\":\"0\",\"page_index\":\"1\",\"page_size\":\"10\"}";
			task = new WSAsyncTask().execute();
			v_history.setVisibility(View.GONE);
			search_et_input.setText(companyName);
			progressBar.setVisibility(View.VISIBLE);

		} else {
			// Without a company name, the type extra only picks the hint here; the same value is
			// later sent as "type" in jsonStr.
			if (type.equals("name")) {
				search_et_input.setHint("请输入企业名称");
			}
			if (type.equals("opername")) {
				search_et_input.setHint("请输入法人/股东名称");
			}
			if (type.equals("address")) {
				search_et_input.setHint("请输入注册地址");
			}
		}
		btnSearch.setOnClickListener(this);
		back.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		// 上拉查询

		plvFresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			// 上拉
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 查看是否登录
				File spfile = new File(getApplicationInfo().dataDir + "/shared_prefs",
						"user.xml");
				// Login is detected by whether the "user" preferences file exists, not by the
				// value of the token in it.
				if (spfile.exists()) {
					SharedPreferences sp = getSharedPreferences("user",
							Context.MODE_PRIVATE);
					String token = sp.getString("Token", "");
					// num grows before the check, so going from page 10 to 11 shows the limit: at
					// most 10 pages of 10 rows, 100 rows in all. num is not moved back, so later
					// pulls also show the limit.
					num++;
					if (num >= 11) {
						Toast.makeText(Search_company.this, "只能查看100条公司",
								Toast.LENGTH_LONG).show();
						plvFresh.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel("只能查看100条公司");
						plvFresh.onRefreshComplete();
					} else {
						// Later pages send the saved token, while a first page always sends "0".
						jsonStr = "{\"type\":\"" + type + "\",\"token\":\""
								+ token + "\",\"page_index\":\"" + num
								+ "\",\"page_size\":\"" + "10" + "\"}";
						task = new WSAsyncTask().execute();
					}
				} else {
					// Without the preferences file, only the first page of 10 rows is shown and
					// the login link appears.
					Toast.makeText(Search_company.this, "只能查看10条公司,登录后可查看更多公司",
							Toast.LENGTH_LONG).show();
					plvFresh.getLoadingLayoutProxy(false, true).setRefreshingLabel(
							"只能查看10条公司,登录后可查看更多公司");
					tvlogin.setVisibility(View.VISIBLE);
					plvFresh.onRefreshComplete();
				}
			}
		});;
		// 登录
		tvlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Search_company.this, Login.class);
				startActivity(intent);
				// The login link is hidden as soon as the login screen is started, whether or not
				// the login succeeds.
				tvlogin.setVisibility(View.GONE);
			}
		});
		
		search_et_input.requestFocus();
		// Focusing the input swaps Cancel back to Search and hides the no-result view.
		search_et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btnCancle.setVisibility(View.GONE);
					btnSearch.setVisibility(View.VISIBLE);
					noResult.setVisibility(View.GONE);
				}
			}
		});
		
		search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true for an empty input and for the search action; any other editor
				// action returns false. This path does not record the keyword in the history,
				// unlike the Search button.
				boolean c = false;
				if (search_et_input.getText().toString().equals("")) {
					Toast.makeText(Search_company.this, "请输入关键字",
							Toast.LENGTH_SHORT).show();
					c = true;
				}

				else {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v
									.getApplicationWindowToken(), 0);
						}
						search_et_input.clearFocus();
						btnCancle.setVisibility(View.VISIBLE);
						btnSearch.setVisibility(View.GONE);
						keyword = search_et_input.getText().toString();
						listData.clear();
						num = 1;
						jsonStr = "{\"type\":\""
								+ type
								+ "\",\"token\":\"0\",\"page_index\":\"1\",\"page_size\":\"10\"}";
						task = new WSAsyncTask().execute();
						plvFresh.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						c = true;
					}
				}
				return c;
			}
		});
		
		tv_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteData();
				queryData("");
			}
		});
		
		search_et_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An emptied input brings back the history and drops the results; either way the
				// history is then filtered by the current text.
				if(s.toString().trim().length() ==0){
					v_history.setVisibility(View.VISIBLE);
					listData.clear();
					plvFresh.setVisibility(View.GONE);
				}
				String tempName = search_et_input.getText().toString();
				queryData(tempName);
			}
		});
		
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A history row fills the input and reuses the Search button path, which also runs
				// the duplicate check before saving to history.
				TextView textView = (TextView)view.findViewById(R.id.text1);
				String name = textView.getText().toString();
				search_et_input.setText(name);
				onClick(btnSearch);
			}
		});
		// Fills the history list with every saved keyword on first display.
		queryData("");
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// A cancelled task never reaches onPostExecute, so the progress bar or refresh state stays
		// as it was; onResume reads that state to decide on a restart.
		if (task != null) {
			task.cancel(true);
		}
	}

	// A search or page load cancelled by onPause before its reply starts again here.
	@Override
	public void onResume() {
		super.onResume();
		// keyword, jsonStr and num still hold the cancelled request, so the new task repeats it
		// unchanged.
		if (task != null && task.isCancelled() && (progressBar.getVisibility() == View.VISIBLE || plvFresh.isRefreshing())) {
			task = new WSAsyncTask().execute();
		}
	}

	// 读取json对象存放在listview中
	private List<HashMap<String, Object>> getListData() {
		// Parses the field result; if a key is missing, getString throws and only the rows parsed
		// before that one are returned.
		List<HashMap<String, Object>> Data = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jsonArray = json.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonobj = jsonArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				// id
				if (!jsonobj.getString("EnterpriseID").equals("null")) {
					map.put("EnterpriseID", jsonobj.get("EnterpriseID"));
				} else {
					map.put("EnterpriseID", "-");
				}
				// Name
				if (!jsonobj.getString("Name").equals("null")) {
					map.put("Name", jsonobj.getString("Name"));
				} else {
					map.put("Name", "-");
				}
				// LegalOwner
				if (!jsonobj.getString("LegalOwner").equals("null")) {
					// Values longer than 20 characters are tried as Base64 images: if one decodes,
					// the text is left blank and the Bitmap is stored under Image; a 10-character
					// name skips decoding and stays as text. A null owner leaves no Image key at
					// all.
					Bitmap image = jsonobj.getString("LegalOwner").length() > 20
							? base64ToBitmap(jsonobj.getString("LegalOwner")) : null;
					if (image != null) {
						map.put("LegalOwner", "");
						map.put("Image", image);
					} else {
						map.put("LegalOwner", jsonobj.getString("LegalOwner"));
						map.put("Image", "");
					}

				} else {
					map.put("LegalOwner", "-");
				}
				// RegisteredCapital
				if (!jsonobj.getString("RegisteredCapital").equals("null")) {
					map.put("RegisteredCapital", jsonobj.getString("RegisteredCapital"));
				} else {
					map.put("RegisteredCapital", "-");
				}
				// StartDate
				if (!jsonobj.getString("StartDate").equals("null")) {
					map.put("StartDate", jsonobj.getString("StartDate"));
				} else {
					map.put("StartDate", "-");
				}
				// Status
				if (!jsonobj.getString("Status").equals("null")) {
					map.put("Status", jsonobj.getString("Status"));
				} else {
					map.put("Status", "-");
				}
				Data.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Data;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_patent_back:{
				this.finish();
				break;
			}
			case R.id.btnSearch:{
				// The empty check uses the untrimmed text, so input of only spaces passes; the
				// history gets the trimmed keyword while the request sends the untrimmed one.
				if (search_et_input.getText().toString().equals("")) {
					Toast.makeText(Search_company.this, "请输入关键字",
							Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) search_et_input
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {

						imm.hideSoftInputFromWindow(search_et_input
								.getApplicationWindowToken(), 0);


					}
					listData.clear();
					num = 1;
					search_et_input.clearFocus();
					plvFresh.setVisibility(View.VISIBLE);
					btnCancle.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.GONE);
					keyword = search_et_input.getText().toString();
					String tempName = keyword.trim();
					// The exact-match check keeps a keyword from being stored twice; queryData("")
					// then shows the list with the new entry at the top.
					boolean c = hasData(tempName);
					if(!c){
						insertData(tempName);
						queryData("");
					}
					jsonStr = "{\"type\":\"" + type + "\",\"token\":\"0\",\"page_index\":\"1\",\"page_size\":\"10\"}";
					task = new WSAsyncTask().execute();
					progressBar.setVisibility(View.VISIBLE);
					plvFresh.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.btnCancle:{
				// Stops the running request and returns the buttons to their idle state without
				// touching the rows already shown.
				task.cancel(true);
				btnCancle.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			default:
				break;
		}
	}

	// 数据展示
	private class ListViewBinder implements SimpleAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Object data,String textRepresentation) {
			boolean viewBinder = false;
			if (view instanceof ImageView && data instanceof Bitmap) {
				ImageView imageView = (ImageView) view;
				Bitmap bmp = (Bitmap) data;
				imageView.setImageBitmap(bmp);
				viewBinder = true;
			} 
			return viewBinder;
		}
	}

	// 请求接口
	class WSAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, hiding the no-result view and the history.
			Toast.makeText(Search_company.this, "正在搜索，请稍候...", Toast.LENGTH_SHORT).show();
			noResult.setVisibility(View.GONE);
			v_history.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends a SOAP 1.2, .NET-style call and takes the first property of the response body
			// as the JSON text; any exception, including a cast or empty body, becomes "fail".
			try {
				String serviceUrl = "http://service.example/Webservice/CreditinfoWS.asmx?WSDL";
				String methodName = "GetCompanyList";
				SoapObject request = new SoapObject("http://service.example/",
						methodName);
				request.addProperty("keyword", keyword);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE hts = new HttpTransportSE(serviceUrl);
				hts.call(null, envelope);
				SoapObject responsebody = (SoapObject) envelope.bodyIn;
				result = responsebody.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "fail";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result == "fail") {
				Toast.makeText(Search_company.this, "网络异常", Toast.LENGTH_LONG)
						.show();
				if (plvFresh.isRefreshing()) {
					// the next pull asks for the page that failed again
					num--;
				}
				plvFresh.onRefreshComplete();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// A Count of "0" means no matches; otherwise the new rows are appended and the
					// adapter is rebuilt over all of listData.
					if (!json.getString("Count").equals("0")) {
						listData.addAll(getListData());
						SimpleAdapter ListAdapter = new SimpleAdapter(Search_company.this,
								listData,
								R.layout.search_item,
								new String[] { "Name", "LegalOwner", "Image", "Status", "RegisteredCapital", "StartDate" },
								new int[] { R.id.tv_name, R.id.LegalOwner, R.id.iv_owner, R.id.Status, R.id.RegisteredCapital,
										R.id.StartDate });
						ListAdapter.setViewBinder(new ListViewBinder());
						((ListView) plvFresh.getRefreshableView())
								.setAdapter(ListAdapter);
						plvFresh.onRefreshComplete();
						((ListView) plvFresh.getRefreshableView())
								.setSelection((num - 1) * 10);
						// 单行点击
						((ListView) plvFresh.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The row's map, with all the fields parsed by getListData, goes
								// to the detail screen as a Serializable extra.
								HashMap<?, ?> item = (HashMap<?, ?>) parent.getItemAtPosition(position);
								Intent intent = new Intent();
								intent.setClass(Search_company.this, CompanyInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("companyinfo", item);
								intent.putExtras(bundle);
								progressBar.setVisibility(View.GONE);
								startActivity(intent);
							}

						});;
						plvFresh.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(Search_company.this, "无搜索结果", Toast.LENGTH_LONG).show();
						plvFresh.setVisibility(View.GONE);
						plvFresh.onRefreshComplete();
						noResult.setVisibility(View.VISIBLE);
						// Tapping the no-result view hands the keyword to NewsActivity with
						// position "deep" and closes this screen.
						noResult.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// 跳转页面显示关键字检索结果
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("position", "deep");
								bundle.putSerializable("key", keyword);
								intent.putExtras(bundle);
								intent.setClass(Search_company.this, NewsActivity.class);
								Search_company.this.finish();
								startActivity(intent);								
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after success, no result, failure and a JSON error alike, so Search always
			// comes back once a reply arrives.
			progressBar.setVisibility(View.GONE);
			btnCancle.setVisibility(View.GONE);
			btnSearch.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Strips a PNG data-URI prefix, then returns null if the text is not valid Base64 or if the
	 * bytes do not decode as an image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		base64Data = base64Data.replace("data:image/png;base64,", "");
		byte[] bytes;
		try {
			bytes = Base64.decode(base64Data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	/**
	 * The keyword goes in as a bound argument; the writable database is opened and closed on each
	 * call.
	 */
	private void insertData(String tempName) {
		db = helper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)", new Object[] { tempName });
		db.close();
	}
	
	private void queryData(String tempName) {
		// The old cursor is closed before the adapter is replaced.
		if (adapter != null) {
			((CursorAdapter) adapter).getCursor().close();
		}
		// An empty tempName gives the pattern "%%", which matches every row; newest rows come
		// first by id, and id is renamed _id as CursorAdapter requires.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name like ? order by id desc ",
				new String[] { "%" + tempName + "%" });
		adapter = new SimpleCursorAdapter(this,
				R.layout.history_item, cursor,
				new String[] { "name" },
				new int[] { R.id.text1 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		lv_history.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Exact match on name; the cursor is closed before returning whether a row exists.
	 */
	private boolean hasData(String tempName) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { tempName });
		//判断是否有下一个
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}

	/**
	 * Removes every saved keyword; the caller then runs queryData to empty the list.
	 */
	private void deleteData() {
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		db.close();
	}

}
