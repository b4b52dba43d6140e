/*
 * Help screen whose back button closes it, whose phone number opens the dialer with that number
 * filled in, and whose email address opens a mail app for a new message. A missing app or
 * permission is reported with a toast.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class UserHelp extends Activity {
	private TextView Phone;
	private TextView Email;
	private ImageView Back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_help);
		TextView Phone = (TextView)findViewById(R.id.tv_phone);
		TextView Email = (TextView)findViewById(R.id.tv_email);
		View llback = findViewById(R.id.btn_help_back);
		llback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserHelp.this.finish();
			}
		});
		Phone.setOnClickListener(new View.OnClickListener() {
			
			@Override  
			public void onClick(View v) {
				String phoneno = "0000-00000000";
				if(phoneno != null && !"".equals(phoneno.trim())){
					// ACTION_DIAL only fills in the number in the dialer; the user still has to
					// place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:".concat(phoneno));
					intent.setData(data);
					try {
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "无权限拨打电话，请设置权限", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		Email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto address limits the choice to mail apps; if none is
				// installed, the exception is caught and a toast is shown.
				Intent data=new Intent(Intent.ACTION_SENDTO);  
		        data.setData(Uri.parse("mailto:service@support.example"));  
		        data.putExtra(Intent.EXTRA_SUBJECT, "");  
		        data.putExtra(Intent.EXTRA_TEXT, ""); 
		        try {
		        	startActivity(data);
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "没有可发送邮件的应用", Toast.LENGTH_SHORT).show();
		        }
				
			}
		});
	}

}
