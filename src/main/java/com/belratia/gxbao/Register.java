/*
 * Runs phone-number registration as a chain of background tasks, each started from the previous
 * one's onPostExecute. The SMS button sends a verification code and starts a 60-second lock on the
 * button. The register button starts a sequence: verify the code, check the name over SOAP,
 * register the JSON profile, then log in. The outer fields str_account, str_pwd, code, cookie and
 * jsonStr carry data between the tasks. A successful login stores the user data in the "user"
 * preferences and reopens MainActivity.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belratia.gxbao.Common.CommonHelper;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 提交注册界面
 */
public class Register extends Activity {
    private EditText account;
    private EditText pwd;
    private EditText pwd2;
    /**
     * Filled by the button handlers and read later by the background tasks, so they hold whatever
     * was entered at the last click.
     */
    private String str_account;
    private String str_pwd;
    private String str_pwd2;
    /**
     * JSON profile built after the name check succeeds and sent by WSAsyncTaskRegister; null until
     * then.
     */
    private String jsonStr;
    private Button register;
    private TextView tv_protocol;
    /**
     * Holds this instance once onCreate has run.
     */
    public static Activity registerActivity;
    private TextView reminder;
    private boolean isPass;
    private EditText edCheckNum;
    private Button btCheckNum;
    private String code;
    /**
     * Set-Cookie headers from the SMS request, sent back when the code is verified; null until an
     * SMS request has completed.
     */
    private List<String> cookie;
    /**
     * Wires the four click handlers; no network work starts until a button is pressed.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_layout);
        registerActivity=this;
        View back=findViewById(R.id.btn_patent_back);
        account=(EditText)findViewById(R.id.phone_num);
        pwd=(EditText)findViewById(R.id.password);
        pwd2=(EditText)findViewById(R.id.password2);
        register=(Button)findViewById(R.id.btn_register);
        reminder=(TextView)findViewById(R.id.reminder);
        tv_protocol=(TextView)findViewById(R.id.tv_protocol);
        edCheckNum=(EditText)findViewById(R.id.et_register_verification);
        // The reminder view stays hidden until the name check returns a non-success text.
        reminder.setVisibility(View.GONE);
        btCheckNum=(Button)findViewById(R.id.bt_register_check);
        btCheckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf never returns null here, so the null test below only guards the
                // empty string.
                str_account=String.valueOf(account.getText());
                if(str_account!=null&&!str_account.equals(""))//判断账号是否为空
                {
                    // A number that fails the pattern gets a toast and no SMS request.
                    if(isMobileNO(str_account))
                        new SendSMSTask().execute();//发送短信验证码
                    else
                        Toast.makeText(Register.this,"请输入正确手机号码", Toast.LENGTH_LONG).show();
                }else
                {
                    Toast.makeText(Register.this,"账号不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });
        //点击会员服务用户须知，跳转会员服务用户说明界面
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(Register.this, ProtocolActivity.class);
                startActivity(intent);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_account=account.getText().toString();
                str_pwd=pwd.getText().toString();
                str_pwd2=pwd2.getText().toString();
                code=edCheckNum.getText().toString();
                // All four inputs must be non-empty before any format or match check runs.
                if(!str_account.equals("")&&!str_pwd.equals("")&&!str_pwd2.equals("")&&!code.equals(""))
                {
                    if(!isMobileNO(str_account))
                        Toast.makeText(Register.this,"用户名请输入11位手机号", Toast.LENGTH_LONG).show();
                    else
                    {
                        // The passwords are compared as entered, before either is transformed.
                        if(str_pwd.equals(str_pwd2))
                        {
                            // str_pwd is replaced by the ChangePwdActivity.md5 result, and that
                            // value is what the profile and the login send. It is read again from
                            // the field on every click, so a repeated click does not transform it
                            // twice.
                            str_pwd= ChangePwdActivity.md5(str_pwd);
                            // Starts the chain: code check, then name check, register and login.
                            new WSAsyncTaskCheckUser().execute();
                        }else
                        {
                            Toast.makeText(Register.this,"两次密码输入不同", Toast.LENGTH_LONG).show();
                        }
                    }
                }else
                {
                    Toast.makeText(Register.this,"输入框不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Sends the SMS request in the background while a Handler on the creating thread counts the
     * button down.
     */
    class SendSMSTask extends AsyncTask<String,Integer,String>
    {
        /**
         * Seconds left; the runnable lowers it by one per second.
         */
        int recLen=60;
        Handler handler=new Handler();
        /**
         * Each run lowers recLen and updates the label. From 60 it shows 59, 58 and so on; at 0 it
         * restores the label and clickability. Otherwise it reposts itself one second later, so
         * the lock lasts about 60 seconds.
         */
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                recLen--;
                btCheckNum.setText("接收还有"+recLen+"秒");
                if(recLen==0)
                {
                    btCheckNum.setText("重新发送验证码");
                    btCheckNum.setClickable(true);
                }else
                {
                    handler.postDelayed(this,1000);
                }
            }
        };

        @Override
        protected void onPreExecute() {
            btCheckNum.setClickable(false);
            btCheckNum.setText("接收还有60秒");
            // The first tick is one second after the request starts, so the label goes 60 then 59.
            handler.postDelayed(runnable,1000);
        }

        @Override
        protected String doInBackground(String... strings) {
            // An empty string means sent and null means any exception, which is the only case
            // onPostExecute reports.
            String result="";
            try{
                result=sendSMS(str_account);
            }catch (Exception e){
                result=null;
            }
            return  result;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s==null)
                Toast.makeText(Register.this,"验证码发送失败", Toast.LENGTH_LONG).show();
        }

        /**
         * Makes a GET with the phone number in the query, keeps the Set-Cookie headers and ignores
         * the body. It returns the empty string unless the call throws.
         */
        private String sendSMS(String account) throws IOException {
            OkHttpClient okClient=new OkHttpClient();
            Request request=new Request.Builder()
                    .url("http://203.0.113.10:8888/api/VerifyCode?phoneNumber=" + account + "&appId=YOUR_APP_ID&templatedId=17027")
                    .build();
            Response response=okClient.newCall(request).execute();
            // Stored in the outer field so verifyCode can present the same cookies; a new SMS
            // request replaces them.
            cookie = response.headers("Set-Cookie");
            response.close();
            return  "";
        }
    }

    /**
     * Verifies the SMS code, then asks the CheckName SOAP method about the account; a success
     * response triggers registration.
     */
    class WSAsyncTaskCheckUser extends AsyncTask<String,Integer,String>
    {
        String result;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Only a body that is exactly "true" passes; the sentinel "code error" lets
            // onPostExecute tell this case from a failed name check.
            if(!verifyCode(str_account,code).equals("true"))
            {
                result="code error";
            }else
            {
                try{
                    //连接服务器
                    String serviceUrl="http://checkname.example/Webservice/VIPManagerWS.asmx?WSDL";
                    String methodName="CheckName";
                    SoapObject soapObject=new SoapObject("http://10.28.26.68/",methodName);
                    soapObject.addProperty("username",str_account);
                    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);//创建SoapSerializationEnvelope对象，同时指定soap版本号

                    envelope.bodyOut=soapObject;
                   // dotNet makes ksoap2 encode the request in the form .NET services expect.
                   envelope.dotNet=true;
                    HttpTransportSE httpTransportSE=new HttpTransportSE(serviceUrl);

                    // A null SOAP action; the reply is read from bodyIn afterwards.
                    httpTransportSE.call(null,envelope);
                    SoapObject object=(SoapObject)envelope.bodyIn;
                    // The first property of the reply is taken as the JSON text. If any step
                    // throws, result stays null and the toast for a failed query is shown.
                    result=object.getProperty(0).toString();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Three outcomes: sentinel for a bad code, null for a failed call, otherwise JSON
            // whose Error.Text decides.
            if("code error".equals(s))
            {
                Toast.makeText(Register.this,"验证码无效",Toast.LENGTH_LONG).show();
            }else
            {
                if(s!=null)
                {
                    try{
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject error=jsonObject.getJSONObject("Error");
                        String result=error.getString("Text");
                        // Success is signalled only by the exact Chinese text in Error.Text; any
                        // other text shows the reminder.
                        if(result.equals("成功"))
                        {
                            // address, phoneNumber and email are sent as empty strings; password
                            // is the transformed str_pwd.
                            jsonStr=new JSONObject()
                                    .put("userName",str_account)
                                    .put("password",str_pwd)
                                    .put("address","")
                                    .put("phoneNumber","")
                                    .put("email","")
                                    .toString();
                            // jsonStr is set before the task starts, and WSAsyncTaskRegister reads
                            // it from the outer field.
                            new WSAsyncTaskRegister().execute();
                        }else
                        {
                            reminder.setVisibility(View.VISIBLE);
                        }
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(Register.this,"查询用户名失败",Toast.LENGTH_LONG).show();
                    }
                }else
                {
                    Toast.makeText(Register.this,"查询用户名失败",Toast.LENGTH_LONG).show();
                }
            }

        }
        /**
         * Returns the response body, or "false" if anything throws. That includes a null cookie
         * list when no SMS was requested, which the caller then treats as a bad code.
         */
        private String verifyCode(String account,String code)
        {
            String s="false";
            try{
                OkHttpClient okHttpClient=new OkHttpClient();
                String cookies="";
                // Each header gets a trailing semicolon; for example "a=1" and "b=2" become
                // "a=1;b=2;".
                for(String str:cookie)
                    cookies+=str+";";
                Request request=new Request.Builder()
                        .url("http://203.0.113.10:8888/api/VerifyCode?phoneNumber="+account+"&code="+code)
                        .addHeader("Cookie",cookies)
                        .build();
                Response response=okHttpClient.newCall(request).execute();
                s=response.body().string();
            }catch (Exception e){}
            return s;
        }
    }

    /**
     * Sends jsonStr to PersonRegister and, on the success text, logs the new account in.
     */
    class WSAsyncTaskRegister extends AsyncTask<String,Integer,String> {
        String result;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                //连接服务器
                String serviceUrl="http://ws.example:8089/WebServer/VIPManagerWS.asmx?WSDL";
                String methodName="PersonRegister";
                SoapObject soapObject=new SoapObject("http://10.28.26.68/",methodName);
                // The whole profile goes as one string property named jsonStr.
                soapObject.addProperty("jsonStr",jsonStr);
                SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);//创建SoapSerializationEnvelope对象，同时指定soap版本号

                envelope.bodyOut=soapObject;
                envelope.dotNet=true;
                HttpTransportSE httpTransportSE=new HttpTransportSE(serviceUrl);

                httpTransportSE.call(null,envelope);
                SoapObject object=(SoapObject)envelope.bodyIn;
                result=object.getProperty(0).toString();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // null means the SOAP call threw; each non-success path shows the same failure toast.
            if(s!=null){
                try{
                    JSONObject jsonObject=new JSONObject(s);
                    JSONObject error=jsonObject.getJSONObject("Error");
                    String result=error.getString("Text");
                    if(result.equals("成功"))
                    {
                       // Login reuses str_account and the transformed str_pwd from the outer
                       // class.
                       new WSAsyncTaskLogin().execute();
                    }else
                    {
                        Toast.makeText(Register.this,"注册失败",Toast.LENGTH_LONG).show();
                    }
                }catch(JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(Register.this,"注册失败",Toast.LENGTH_LONG).show();
                }
            }else
            {
                Toast.makeText(Register.this,"注册失败",Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Nested in the register task, so it can reach that task's members as well as the
         * activity's.
         */
        class WSAsyncTaskLogin extends AsyncTask<String,Integer,String>
        {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... strings) {
               try{
                   //连接服务器
                   String serviceUrl="http://ws.example:8089/WebServer/VIPManagerWS.asmx?WSDL";
                   String methodName="UserLogin";
                   SoapObject soapObject=new SoapObject("http://10.28.26.68/",methodName);
                   soapObject.addProperty("name",str_account);
                   soapObject.addProperty("pwd",str_pwd);
                   SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);//创建SoapSerializationEnvelope对象，同时指定soap版本号

                   envelope.bodyOut=soapObject;
                   envelope.dotNet=true;
                   HttpTransportSE httpTransportSE=new HttpTransportSE(serviceUrl);

                   httpTransportSE.call(null,envelope);
                   SoapObject object=(SoapObject)envelope.bodyIn;
                   // This class declares no result field, so this assigns the enclosing
                   // WSAsyncTaskRegister's result.
                   result=object.getProperty(0).toString();
               }catch(Exception e)
               {
                   e.printStackTrace();
               }
               return result;

            }

            @Override
            protected void onPostExecute(String s) {
                if(s!=null)
                {
                    try{
                        JSONObject jsonObject=new JSONObject(s);
                        JSONObject error=jsonObject.getJSONObject("Error");
                        String result=error.getString("Text");
                        // The Result fields are read before Error.Text is checked, so a reply
                        // without Result goes to the catch and shows the wrong-credentials toast.
                        JSONObject resultObject=jsonObject.getJSONObject("Result");
                        String UserName=resultObject.getString("UserName");
                        String Type=resultObject.getString("Type");
                        String Token=resultObject.getString("Token");
                        String UserId=resultObject.getString("UserID");
                        if(result.equals("成功"))
                        {
                            Toast.makeText(Register.this,"登录成功",Toast.LENGTH_LONG).show();
                            // Saved in the private "user" file; commit writes synchronously before
                            // the activities change.
                            SharedPreferences mySharedPreferences=getSharedPreferences("user", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor=mySharedPreferences.edit();
                            editor.putString("UserId",UserId);
                            editor.putString("UserName",UserName);
                            editor.putString("Type",Type);
                            editor.putString("Token",Token);
                            editor.commit();
                            // Finishes the activities held by these static fields before opening a
                            // fresh MainActivity.
                            MainActivity.mainActivity.finish();
                            Login.loginActivity.finish();
                            Intent intent=new Intent();
                            intent.setClass(Register.this,MainActivity.class);
                            Bundle bundle=new Bundle();
                            // The tab value is passed as the String "3" under the key "tab".
                            bundle.putSerializable("tab", "3");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            Register.this.finish();
                        }else
                        {
                            Toast.makeText(Register.this,"用户或密码有误",Toast.LENGTH_LONG).show();
                        }
                    }catch(JSONException e)
                    {
                        Toast.makeText(Register.this,"用户或密码有误",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }else
                {
                    Toast.makeText(Register.this,"登录失败",Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /*功能：判断字符串是否为合法手机号码  
     * 11位手机号码判断 */
    public static boolean isMobileNO(String mobiles){
        // Three prefix digits plus eight more make eleven. The first branch allows 13x, 14x, 16x
        // to 19x; the second allows 15 followed by any digit except 4. "13812345678" matches,
        // while "15412345678" and "12012345678" do not.
        Pattern p = Pattern.compile("^((1[346789][0-9])|(15[^4,\\D]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
