/*
 * Shows an about screen with the installed version name and three rows that pass a phone number, a
 * mail address and a web address to other apps through intents. onCreate does all the setup,
 * including a back button that only finishes the activity.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class AboutUsActivity extends Activity {

	private View viewTel;
	private View viewEmail;
	private View viewWeb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects it once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_layout);
	
		TextView tvVersion = (TextView)findViewById(R.id.tv_about_version);	
		PackageManager packageManager = getPackageManager();
		// The lookup uses flag 0, so only basic package data is read. If it throws, the text view
		// keeps its layout text. Example: versionName 1.2 shows as "V 1.2".
		try {
		    PackageInfo packageInfo = packageManager.getPackageInfo(
		        getPackageName(), 0);
		    tvVersion.setText("V " + packageInfo.versionName);
		} catch (Exception e) {
		}
	
		viewTel = findViewById(R.id.rl_tel);
		viewEmail = findViewById(R.id.rl_email);
		viewWeb = findViewById(R.id.rl_web);
		
		View back = findViewById(R.id.btn_patent_back);
		back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		viewTel.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				String phoneno = "0123-45678900";
				if(phoneno != null && !"".equals(phoneno.trim())){
					// ACTION_DIAL opens the dialer with the number filled in, and the user still
					// places the call. If starting it fails, a toast is shown instead.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + phoneno);
					intent.setData(data);
					try {
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "无权限拨打电话，请设置权限", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		viewEmail.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// SENDTO with a mailto URI limits the choice to mail apps, and the subject and
				// body start empty.
				Intent data=new Intent(Intent.ACTION_SENDTO); 
				data.setData(Uri.parse("mailto:service@company.example")); 
				data.putExtra(Intent.EXTRA_SUBJECT, ""); 
				data.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(data);
			}
		});
		
		viewWeb.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// A plain VIEW intent on an http URI lets the system choose the app that opens the
				// page.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.company.example/");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}	
}
