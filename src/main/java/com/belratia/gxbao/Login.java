/*
 * Signs in: the submit button checks that both fields are filled, hashes the password with
 * ChangePwdActivity.md5 and starts WSAsyncTaskLogin, which calls the UserLogin SOAP operation on a
 * background thread. The reply is JSON text. When its Error.Text is 成功, the user's id, name, type
 * and token are written to the user preferences, and MainActivity is restarted with tab extra 3.
 * The register and forgot-password links open their screens, and back closes this one.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.belratia.gxbao.Common.WSHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 登录界面
 */
public class Login extends Activity {
    /**
     * Static and set in onCreate, so it refers to the most recently created Login until another
     * one replaces it.
     */
    public static Activity loginActivity;
    private EditText account;
    private EditText pwd;
    /**
     * Set on the main thread at submit and read by the background task. Once the task starts,
     * str_pwd holds the hash, not the typed text.
     */
    private String str_account;
    private String str_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        loginActivity = this;
        account = (EditText) findViewById(R.id.et_login_account);
        pwd = (EditText) findViewById(R.id.et_login_pwd);
        findViewById(R.id.btn_patent_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, Register.class));
            }
        });
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, ForgetPwdActivity.class));
            }
        });
        findViewById(R.id.btn_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_account = account.getText().toString();
                str_pwd = pwd.getText().toString();
                // Only exact emptiness is refused; a field of spaces passes and is sent as typed.
                if (str_account.equals("") || str_pwd.equals("")) {
                    Toast.makeText(Login.this, "账号或密码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    str_pwd = ChangePwdActivity.md5(str_pwd);
                    new WSAsyncTaskLogin().execute();
                }
            }
        });
    }

    class WSAsyncTaskLogin extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Stays null when the call or the reply handling throws, which onPostExecute reports
            // as a failed login.
            String result = null;
            try {
                //连接服务器
                SoapObject soapObject = new SoapObject("http://10.28.26.68/", "UserLogin");
                soapObject.addProperty("name", str_account);
                soapObject.addProperty("pwd", str_pwd);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.bodyOut = soapObject;
                // Makes ksoap2 write the parameters in the form an ASP.NET asmx service expects.
                envelope.dotNet = true;
                HttpTransportSE httpTransportSE = new HttpTransportSE(WSHelper.serviceURL + "VIPManagerWS.asmx?WSDL");
                httpTransportSE.call(null, envelope);
                SoapObject object = (SoapObject) envelope.bodyIn;
                // The first property of the response body is the JSON text checked in
                // onPostExecute.
                result = object.getProperty(0).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                Toast.makeText(Login.this, "登录失败", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing Error or Text key throws JSONException and ends in the same message as
                // wrong credentials.
                if (!jsonObject.getJSONObject("Error").getString("Text").equals("成功")) {
                    Toast.makeText(Login.this, "用户或密码有误", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject user = jsonObject.getJSONObject("Result");
                SharedPreferences.Editor editor = getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
                editor.putString("UserId", user.getString("UserID"));
                editor.putString("UserName", user.getString("UserName"));
                editor.putString("Type", user.getString("Type"));
                editor.putString("Token", user.getString("Token"));
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                editor.commit();
                Toast.makeText(Login.this, "登录成功", Toast.LENGTH_LONG).show();
                // A running MainActivity is closed so that the one started below replaces it
                // rather than stacking on top of it.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }
                Intent intent = new Intent();
                intent.setClass(Login.this, MainActivity.class);
                intent.putExtra("tab", "3");
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Login.this, "用户或密码有误", Toast.LENGTH_LONG).show();
            }
        }
    }
}
