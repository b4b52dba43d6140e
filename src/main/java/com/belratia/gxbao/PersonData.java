/*
 * Shows the profile passed in the intent's account, name, address, phone and email extras. Only
 * when editable is the text 1 can the four fields be changed and the save button be seen. Saving
 * builds a JSON object of the fields under Name, Address, Telephone and Email and sends it with
 * the stored token to ModifyPersonInfo on a background thread. A reply whose Error.Text is 成功
 * closes the screen; any other outcome leaves it open with a failure message.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.Common.WSHelper;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 个人资料: shown from my center; an editable account can change and save it.
 */
public class PersonData extends Activity {
	private EditText etName, etAddress, etPhone, etEmail;
	/**
	 * Built on the main thread at save and read by the background task started right after.
	 */
	private String jsonStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data);
		Intent intent = getIntent();
		etName = (EditText) findViewById(R.id.et_name);
		etAddress = (EditText) findViewById(R.id.et_address);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etEmail = (EditText) findViewById(R.id.et_email);
		CommonHelper.setTextView(R.id.tv_account, intent.getStringExtra("account"), this);
		CommonHelper.setTextView(etName, intent.getStringExtra("name"));
		CommonHelper.setTextView(etAddress, intent.getStringExtra("address"));
		CommonHelper.setTextView(etPhone, intent.getStringExtra("phone"));
		CommonHelper.setTextView(etEmail, intent.getStringExtra("email"));
		// Any other value, null included, gives a read-only view with no save button.
		boolean editable = "1".equals(intent.getStringExtra("editable"));
		etName.setEnabled(editable);
		etAddress.setEnabled(editable);
		etPhone.setEnabled(editable);
		etEmail.setEnabled(editable);
		View save = findViewById(R.id.btn_save);
		save.setVisibility(editable ? View.VISIBLE : View.GONE);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					jsonStr = new JSONObject().put("Name", etName.getText().toString())
							.put("Address", etAddress.getText().toString())
							.put("Telephone", etPhone.getText().toString())
							.put("Email", etEmail.getText().toString()).toString();
				} catch (Exception e) {
					// If building the JSON fails, nothing is sent and no message is shown.
					return;
				}
				new WSAsyncTask().execute();
			}
		});
		findViewById(R.id.btn_patent_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class WSAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Read when the task is created, which happens on the main thread at each save, so a token
		 * stored by a later login is used.
		 */
		private final String token = getSharedPreferences("user", Activity.MODE_PRIVATE).getString("Token", "");

		@Override
		protected String doInBackground(String... params) {
			try {
				SoapObject request = new SoapObject("http://10.28.26.68/", "ModifyPersonInfo");
				request.addProperty("token", token);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(WSHelper.serviceURL + "VIPManagerWS.asmx?WSDL");
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				return object.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null result from a failed call makes new JSONObject throw, so that case also
				// ends with the failure message.
				if (new JSONObject(result).getJSONObject("Error").getString("Text").equals("成功")) {
					Toast.makeText(PersonData.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(PersonData.this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
