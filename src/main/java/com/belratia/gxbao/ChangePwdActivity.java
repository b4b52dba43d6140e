/*
 * Changes the signed-in user's password. The save button hashes the old, new and repeated new
 * password with MD5, packs the three hex digests into a JSON string, and starts WSAsyncTask. That
 * task sends the string with the stored token to the ModifyPwd SOAP method and parses the reply's
 * first property as JSON. The value of Error.Text then decides between a success toast that closes
 * the screen and an error toast.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChangePwdActivity extends Activity {

	private EditText old_pwd;
	private EditText new_pwd;
	private EditText new_pwd2;
	private String token;

	private String str_old_pwd, str_new_pwd, str_new_pwd2;
	/**
	 * jsonStr is written on the main thread before the task starts and read in the background.
	 * result is written in the background, and onPostExecute receives it as its own parameter.
	 */
	private String jsonStr,result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_pwd_layout);
	
		View back = findViewById(R.id.btn_patent_back);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
		Button btn_save = (Button) findViewById(R.id.btn_save);
		
		back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE); 
		token = mySharedPreferences.getString("Token", "");

		btn_save.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				// Hashing happens on the main thread at click time. The two new passwords are not
				// compared here, and both digests are sent.
				str_old_pwd = md5(old_pwd.getText().toString());
				str_new_pwd = md5(new_pwd.getText().toString());
				str_new_pwd2 = md5(new_pwd2.getText().toString());
				
				// The JSON is built by concatenation without escaping, which works because each
				// value is 32 lowercase hex digits.
				jsonStr="{\"oldPwd\":\""+str_old_pwd+"\",\"newPwd\":\""+str_new_pwd+"\",\"confirmPwd\":\""+str_new_pwd2+"\"}";
				new WSAsyncTask().execute();
			}
		});
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes as lowercase hex, always 32 characters long. Each
	 * byte is masked to 0..255 and padded to two digits, so byte 0x0A gives "0a" and 0xFF gives
	 * "ff". Both checked exceptions are rethrown as RuntimeException.
	 */
	public static String md5(String string) {
		  byte[] hash;
		  try {
		    hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		  } catch (NoSuchAlgorithmException e) {
		    throw new RuntimeException("Huh, MD5 should be supported?", e);
		  } catch (UnsupportedEncodingException e) {
		    throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		  }

		  StringBuilder hex = new StringBuilder(hash.length * 2);
		  for (byte b : hash) {
		    if ((b & 0xFF) < 0x10) hex.append("0");
		    hex.append(Integer.toHexString(b & 0xFF));
		  }
		
		  return hex.toString();
	}	
		
	class WSAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute(){
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			try{  
	            String serviceUrl = "http://api.example/Webservice/VIPManagerWS.asmx?WSDL";//访问地址     
	            String methodName = "ModifyPwd";
	            
	            String namespace = "http://10.28.26.68/";
	           
	            SoapObject request = new SoapObject(namespace, methodName);
	            request.addProperty("token", token);
	            request.addProperty("jsonStr", jsonStr);
	            
	            // The envelope uses SOAP 1.2, and the dotNet flag switches ksoap2 to the encoding
	            // that .NET services expect.
	            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	            soapEnvelope.bodyOut = request;
	            soapEnvelope.dotNet = true;
	 
	            HttpTransportSE ht = new HttpTransportSE(serviceUrl);
	            ht.call(null, soapEnvelope);          
	            // Any exception, including a reply body that is not a SoapObject, lands in the
	            // catch below and makes result null.
	            SoapObject soapObject = (SoapObject) soapEnvelope.bodyIn;
	            
	            result = soapObject.getProperty(0).toString();
	            
			}
			catch (Exception e) {
	            e.printStackTrace();
	            result = null;
	        } 
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// A null result means the call failed. A reply that is not JSON, or that lacks
			// Error.Text, lands in the JSONException branch. Both cases show the failure toast.
			if (result != null) {
				try {
					JSONObject jsonObj = new JSONObject(result);   
					jsonObj = jsonObj.getJSONObject("Error");
					
					// Only an exact match of the success text counts as success. Any other
					// Error.Text shows the wrong-password toast, and the screen stays open.
					if(jsonObj.getString("Text").equals("成功")){
						Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();
						finish(); 
					}else{
						Toast.makeText(ChangePwdActivity.this, "密码错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ChangePwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(ChangePwdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
