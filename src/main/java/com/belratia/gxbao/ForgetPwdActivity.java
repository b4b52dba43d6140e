/*
 * Lets a user reset a forgotten password by phone number: one button requests an SMS code and
 * starts a 60-second countdown, and the confirm button checks the fields, hashes the new password
 * and starts a chain of background tasks. The chain first checks the SMS code over HTTP, sending
 * back the cookies saved by the SMS request. It then calls the CheckName web method, then ResetPwd
 * with a JSON body, then UserLogin. Each task reads values that the step before it left in
 * activity fields. After a successful login the user data is saved to the "user" preferences and
 * MainActivity is reopened on its third tab.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belratia.gxbao.Common.CommonHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgetPwdActivity extends Activity {
	private EditText account, pwd, pwd2, edCheckNum;
	private Button confirm, btCheckNum;
	private TextView reminder, tv_protocol;
	/**
	 * Inputs are copied into these fields by the click handlers so the background tasks can read
	 * them. After confirm, str_pwd holds the value from ChangePwdActivity.md5 rather than the
	 * typed text.
	 */
	private String str_account, str_pwd, str_pwd2, jsonStr, code;
	private boolean isPass;
	/**
	 * Set by SendSMSTask from the Set-Cookie headers. It stays null until an SMS request has
	 * completed; in that case the loop in verifyCode throws, the catch leaves "false", and the
	 * check task reports a code error.
	 */
	private List<String> cookie;
	/**
	 * Set in onCreate so that other screens can finish this activity.
	 */
	public static Activity forgetPwdActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgetPwdActivity = this;
		// 使用layout视图为窗口
		setContentView(R.layout.activity_forget_pwd);

		View back = findViewById(R.id.btn_patent_back);
		account = (EditText) findViewById(R.id.et_forget_phone);
		pwd = (EditText) findViewById(R.id.et_forget_pwd);
		pwd2 = (EditText) findViewById(R.id.et_forget_pwd2);
		confirm = (Button) findViewById(R.id.bt_forget_confirm);
		reminder = (TextView) findViewById(R.id.reminder);
		edCheckNum = (EditText) findViewById(R.id.et_forget_verification);
		btCheckNum = (Button) findViewById(R.id.bt_forget_check);
		reminder.setVisibility(View.GONE);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);

		// recLen, handler and runnable belong to this one listener instance, so the countdown
		// state carries over between clicks.
		btCheckNum.setOnClickListener(new OnClickListener() {
			int recLen = 60;
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Trace: recLen starts at 60, so the first tick after one second shows 59.
					// After 60 ticks it reaches 0, the label is reset, recLen goes back to 60 and
					// the button is enabled again.
					recLen--;
					btCheckNum.setText(recLen + "秒后重新发送");
					if (recLen == 0) {
						btCheckNum.setText("重新发送验证码");
						recLen = 60;
						btCheckNum.setClickable(true);
					} else {
						handler.postDelayed(this, 1000);
					}
				}
			};

			@Override
			public void onClick(View v) {
				str_account = String.valueOf(account.getText());
				// With an empty account, a toast is shown and neither the countdown nor the SMS
				// request starts.
				if (str_account == null || str_account.equals("")) {
					Toast.makeText(ForgetPwdActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The button is disabled before the first tick is posted, so repeated taps
					// cannot start a second countdown or a second SMS request.
					btCheckNum.setClickable(false);
					btCheckNum.setText("接收还有60秒");

					handler.postDelayed(runnable, 1000);
					new SendSMSTask().execute();
				}
			}
		});

		tv_protocol.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ForgetPwdActivity.this, ProtocolActivity.class);
				startActivity(intent);

			}
		});

		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				str_account = account.getText().toString();
				str_pwd = pwd.getText().toString();
				str_pwd2 = pwd2.getText().toString();
				code = edCheckNum.getText().toString();
				// Checks run in this order: any empty field, then the 11-digit phone check in
				// Register.isMobileNO, then whether the two passwords match.
				if (str_account.equals("") || str_pwd.equals("") || str_pwd2.equals("") || code.equals("")) {
					Toast.makeText(ForgetPwdActivity.this, "输入框不能为空", Toast.LENGTH_LONG).show();
				} else if (!Register.isMobileNO(str_account)) {
					Toast.makeText(ForgetPwdActivity.this, "用户名请输入11位手机号", Toast.LENGTH_LONG).show();
				} else if (str_pwd.equals(str_pwd2)) {
					// The hashed value replaces the plain text. Both the ResetPwd JSON and the
					// UserLogin call use this value.
					str_pwd = ChangePwdActivity.md5(str_pwd2);
					new WSAsyncTaskCheckUser().execute();
					
				} else {
					Toast.makeText(ForgetPwdActivity.this, "两次密码输入不同", Toast.LENGTH_LONG).show();
				}
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgetPwdActivity.this.finish();
			}
		});
	}

	/**
	 * First task of the chain. It verifies the SMS code, then looks up the account with CheckName.
	 */
	class WSAsyncTaskCheckUser extends AsyncTask<String, Integer, String> {
		String result;

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// The SMS code is checked before the web service is called. Any response body other
			// than "true", including "false" from an exception, stops the chain here.
			if(!verifyCode(str_account, code).equals("true")){
				result = "code error";
				return result;
			}
			try {
				String WSDL = "http://gxbao-ws.example/Webservice/VIPManagerWS.asmx?WSDL";
				String nameSpace = "http://10.28.26.68/";
				String methodName = "CheckName";
				SoapObject rpc = new SoapObject(nameSpace, methodName);
				rpc.addProperty("username", str_account);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
				envelope.bodyOut = rpc;
				// 设置是否使用.net开发的WS，要加这一句
				envelope.dotNet = true;
				HttpTransportSE transport = new HttpTransportSE(WSDL);
				// The request is sent as SOAP 1.2 with the dotNet flag. The first property of the
				// response body is taken as a JSON string. On any exception the trace is printed
				// and result stays null, which onPostExecute reports as a failed lookup.
				transport.call(null, envelope);
				// 获取返回的数据
				SoapObject object = (SoapObject) envelope.bodyIn;
				result = object.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == "code error"){
				Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
			}else if (result == null){
				Toast.makeText(ForgetPwdActivity.this, "查询用户名失败", Toast.LENGTH_LONG).show();
			}else{
				try {
					JSONObject jobj = new JSONObject(result);
					String err = jobj.getJSONObject("Error").getString("Text");
					if (!err.equals("成功")) {
						// A Text other than 成功 moves on to the reset, and 成功 only shows the
						// reminder view. jsonStr is built here on the main thread before the reset
						// task starts, because that task reads the field.
						jsonStr = new JSONObject().put("username", str_account).put("newPwd", str_pwd)
								.put("num", code).toString();
						new WSAsyncTaskResetPwd().execute();
					} else {
						reminder.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ForgetPwdActivity.this, "查询用户名失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		
		/**
		 * Returns the raw response body. It returns "false" if building the request or the call
		 * throws anything.
		 */
		private String verifyCode(String phoneNumber, String code) {
			String result = "false";
			try {
			 OkHttpClient okHttpClient=new OkHttpClient();
		     String cookies = "";
	         // Cookies are joined with a trailing semicolon each. For example, "a=1" and "b=2"
	         // give "a=1;b=2;".
	         for (String str : cookie){
	        	 cookies += str + ";";
	         }
	     Request request = new Request.Builder()
	         .url("http://203.0.113.10:8888/api/VerifyCode?phoneNumber="+URLEncoder.encode(phoneNumber, "UTF-8")+"&code="+URLEncoder.encode(code, "UTF-8"))
	         .addHeader("Cookie", cookies)
	         .build();
	     Response response=okHttpClient.newCall(request).execute();
	     result = response.body().string();
		} catch (Exception e) {
		}
			return result;
		}
	}

	/**
	 * Returns "" when the request completes and null on any exception, so only a failed request
	 * shows a toast. The response body is never checked.
	 */
	class SendSMSTask extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try{
			result = sendSMS(str_account);
			}catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(ForgetPwdActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();
			}
		}

		private String sendSMS(String phoneNumber) throws IOException {
		 OkHttpClient okHttpClient=new OkHttpClient();
	     okhttp3.Request request = new okhttp3.Request.Builder()
	         .url("http://203.0.113.10:8888/api/VerifyCode?phoneNumber="+URLEncoder.encode(phoneNumber, "UTF-8")+"&appId=YOUR_APP_ID&templatedId=17027")
	         .build();
	     Response response=okHttpClient.newCall(request).execute();
	     // The cookies are kept for verifyCode. The response is closed here because its body is
	     // not read.
	     cookie = response.headers("Set-Cookie");
	     response.close();
	     return "";

		}
	}

	/**
	 * Sends jsonStr to ResetPwd. If the Error Text is 成功, it logs in with the new password;
	 * otherwise it shows a failure toast.
	 */
	class WSAsyncTaskResetPwd extends AsyncTask<String, Integer, String> {
		String result;

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String WSDL = "http://gxbao-ws.example/Webservice/VIPManagerWS.asmx?WSDL";
				String nameSpace = "http://10.28.26.68/";
				String methodName = "ResetPwd";
				SoapObject rpc = new SoapObject(nameSpace, methodName);
				rpc.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
				envelope.bodyOut = rpc;
				// 设置是否使用.net开发的WS，要加这一句
				envelope.dotNet = true;
				HttpTransportSE transport = new HttpTransportSE(WSDL);
				transport.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				// 获取返回的数据
				result = object.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jobj = new JSONObject(result);
					JSONObject err = jobj.getJSONObject("Error");
					String err_text = err.getString("Text");
					if (err_text.equals("成功")) {
						new WSAsyncTaskLogin().execute();
					} else {
						Toast.makeText(ForgetPwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ForgetPwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ForgetPwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Has no result field of its own, so it writes the enclosing reset task's result. If the
		 * login call throws, the value returned is the ResetPwd response still held there.
		 */
		class WSAsyncTaskLogin extends AsyncTask<String, Integer, String> {
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(String... params) {
				try {
					String WSDL = "http://gxbao-ws.example/Webservice/VIPManagerWS.asmx?WSDL";
					String nameSpace = "http://10.28.26.68/";
					String methodName = "UserLogin";
					SoapObject rpc = new SoapObject(nameSpace, methodName);
					rpc.addProperty("name", str_account);
					rpc.addProperty("pwd", str_pwd);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
					envelope.bodyOut = rpc;
					// 设置是否使用.net开发的WS，要加这一句
					envelope.dotNet = true;
					HttpTransportSE transport = new HttpTransportSE(WSDL);
					transport.call(null, envelope);
					// 获取返回的数据
					SoapObject object = (SoapObject) envelope.bodyIn;
					result = object.getProperty(0).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jobj = new JSONObject(result);
						JSONObject err = jobj.getJSONObject("Error");
						String err_text = err.getString("Text");
						// All four Result values are read before Text is checked. A response
						// without them goes to the catch and shows the same message as wrong
						// credentials.
						JSONObject jobr = jobj.getJSONObject("Result");
						String UserName = jobr.getString("UserName");
						String Type = jobr.getString("Type");
						String Token = jobr.getString("Token");
						String UserId = jobr.getString("UserID");

						if (err_text.equals("成功")) {
							Toast.makeText(ForgetPwdActivity.this, "登录成功", Toast.LENGTH_LONG).show();
							SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putString("UserId", UserId);
							editor.putString("UserName", UserName);
							editor.putString("Type", Type);
							editor.putString("Token", Token);
							editor.commit();

							// Relies on both static references having been set by the onCreate of
							// those activities. The old MainActivity is closed before a fresh one
							// is started.
							MainActivity.mainActivity.finish();
							Login.loginActivity.finish();

							Intent intent = new Intent();
							intent.setClass(ForgetPwdActivity.this, MainActivity.class);

							Bundle bundle = new Bundle();
							// MainActivity reads this with getStringExtra("tab") and maps "3" to
							// tab index 2.
							bundle.putSerializable("tab", "3");
							intent.putExtras(bundle);
							startActivity(intent);
							ForgetPwdActivity.this.finish();
						} else {
							Toast.makeText(ForgetPwdActivity.this, "用户或密码有误", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(ForgetPwdActivity.this, "用户或密码有误", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ForgetPwdActivity.this, "登录失败", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
}
