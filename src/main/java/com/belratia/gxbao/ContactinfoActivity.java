/*
 * Displays one saved contact card and turns its fields into actions: dial, mail, map lookup, open
 * a web page, search the company, or edit. onResume fills the labels and portrait, then registers
 * every click listener. Each listener reads the contactInfo field when tapped and shows a toast
 * when its field is blank. The contact first comes from the launching intent; later resumes reload
 * it from DatabaseAdapter by id, so changes saved in EditContactActivity appear.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belratia.gxbao.Common.CommonHelper;

import utility.ContactInfo;
import utility.DatabaseAdapter;

public class ContactinfoActivity extends Activity{
	/**
	 * Null only before the first onResume. That state decides whether the contact comes from the
	 * intent or the database, and listeners read whatever it holds when tapped.
	 */
	private ContactInfo contactInfo = null; 
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_contactinfo);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	Intent intent = getIntent();
		// A later resume, for example on return from the edit screen, rereads the row by the
		// stored id instead of using the intent extra, which still holds the contact as it was at
		// launch.
		if(contactInfo == null)
			contactInfo = (ContactInfo)intent.getSerializableExtra("contactinfo");
		else{
			contactInfo = DatabaseAdapter.queryContactInfoByID(this, contactInfo.getId());
		}
		CommonHelper.setTextView(R.id.tv_patent_name , contactInfo.getName() , this);
		CommonHelper.setTextView(R.id.tv_tel ,contactInfo.getTel(),this);
		CommonHelper.setTextView(R.id.tv_phone, contactInfo.getPhone() , this);
		CommonHelper.setTextView(R.id.tv_fax, contactInfo.getFax() , this);
		CommonHelper.setTextView(R.id.tv_com, contactInfo.getCompany() , this);
		CommonHelper.setTextView(R.id.tv_dept, contactInfo.getDept() , this);
		CommonHelper.setTextView(R.id.tv_posi, contactInfo.getPosition() , this);
		CommonHelper.setTextView(R.id.tv_addr, contactInfo.getAddr() , this);
		CommonHelper.setTextView(R.id.tv_web, contactInfo.getWeb() , this);
		CommonHelper.setTextView(R.id.tv_email, contactInfo.getEmail() , this);
		
		ImageView ivHead = (ImageView) findViewById(R.id.iv_head);
		Bitmap headImg;
		String imgStr = contactInfo.getCardimg();
		// The card image is stored as a URI string and loaded through CommonHelper; a null or
		// empty value falls back to the bundled head_portrait drawable.
		if ( imgStr != null && !imgStr.equals("")) {
			Uri headUri = Uri.parse(imgStr);
			headImg = CommonHelper.uriToBitmap(headUri, this);
		}
		else {
			headImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_portrait);
		}
		ivHead.setImageBitmap(headImg);
		
		Button bt_edit = (Button) findViewById(R.id.bt_edit);
		
		// Sends the current contact as a Serializable extra under the same "contactinfo" key this
		// screen reads, so the editor receives what is shown.
		bt_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ContactinfoActivity.this, EditContactActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("contactinfo", contactInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		View viewCom = findViewById(R.id.rl_contact_com);
		View viewTel = findViewById(R.id.rl_contact_tel);
		View viewPhone = findViewById(R.id.rl_contact_phone);
		View viewEmail = findViewById(R.id.rl_contact_email);
		View viewAddr = findViewById(R.id.rl_contact_addr);
		View viewWeb = findViewById(R.id.rl_contact_web);
		
		// The tel and phone handlers differ only in the field they read. ACTION_DIAL opens the
		// dialer with the number filled in, and a whitespace-only number counts as empty. A launch
		// exception is caught and shown as a toast.
		viewTel.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String tel = contactInfo.getTel();
						if (tel == null || "".equals(tel.trim())) {
							Toast.makeText(getApplicationContext(), 
								"号码为空", Toast.LENGTH_SHORT).show();
						}
						else {
							Intent intent = new Intent(Intent.ACTION_DIAL); 
							Uri data = Uri.parse("tel:" + tel);
	    					intent.setData(data);
	    					try {
	    						startActivity(intent);
	    					} catch(Exception e) {
	    						Toast.makeText(getApplicationContext(), 
	    								"无权限拨打电话，请设置权限", Toast.LENGTH_SHORT).show();
	    					}
						}
						
					}
					
				}
				 
		);
		
		viewPhone.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String phoneno = contactInfo.getPhone();
						if (phoneno == null || "".equals(phoneno.trim())) {
							Toast.makeText(getApplicationContext(), 
								"手机号码为空", Toast.LENGTH_SHORT).show();
						}
						else {
							Intent intent = new Intent(Intent.ACTION_DIAL); 
							Uri data = Uri.parse("tel:" + phoneno);
	    					intent.setData(data);
	    					try {
	    						startActivity(intent);
	    					} catch(Exception e) {
	    						Toast.makeText(getApplicationContext(), 
	    								"无权限拨打电话，请设置权限", Toast.LENGTH_SHORT).show();
	    					}
						}
						
					}
					
				}
				 
		);
		
		// ACTION_SENDTO with a mailto URI targets mail apps, and the subject and body start empty.
		// When no app takes the intent, startActivity throws, and the catch shows a toast.
		viewEmail.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String email = contactInfo.getEmail(); 
						if(email != null && !email.trim().equals("")){
							Intent data=new Intent(Intent.ACTION_SENDTO);
							data.setData(Uri.parse("mailto:"+email));
							data.putExtra(Intent.EXTRA_SUBJECT, "");
							data.putExtra(Intent.EXTRA_TEXT, "");
							try {
								startActivity(data);
							} catch(Exception e) {
								Toast.makeText(getApplicationContext(), 
										"未找到邮件应用", Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(getApplicationContext(), 
									"邮箱为空", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
				 
		);
		
		// Same two-app map fallback as the company screen, with a blank-address check first. The
		// try covers the URI parsing in Intent.getIntent, which can throw, and launch errors; both
		// are only printed.
		viewAddr.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try
						{   String address = contactInfo.getAddr();
						if(address != null && !address.trim().equals("")){
							if (isInstalled("com.baidu.BaiduMap")) {
								Intent intent = Intent.getIntent("intent://map/geocoder?address="+ Uri.encode(address) +"&src=广信宝#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end" );
								startActivity(intent);
							} else if (isInstalled("com.autonavi.minimap")) {
								String url = "androidamap://viewGeo?sourceApplication=广信宝&addr="
										+Uri.encode(address);
								Intent intent = Intent.getIntent(url);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), "暂时只支持百度地图与高德地图", Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(getApplicationContext(), 
									"地址为空", Toast.LENGTH_SHORT).show();
						}
							
						}catch (Exception e)
						{
							e.printStackTrace();
						}
						
					}
					
				}
				 
		);
		
		viewWeb.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String web = contactInfo.getWeb();
						if(web != null && !web.trim().equals("")){
							Intent intent = new Intent();        
					        intent.setAction("android.intent.action.VIEW");    
					        // A saved address often lacks a scheme; without one no browser takes the intent.
					        Uri content_url = Uri.parse(web.contains("://") ? web : "http://" + web);   
					        intent.setData(content_url);  
					        startActivity(intent);
						}
						else{
							Toast.makeText(getApplicationContext(), 
									"网址为空", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
				 
		);
		
		// Passes the company name to Search_company under the "com" extra; a blank name shows a
		// toast instead.
		viewCom.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String com = contactInfo.getCompany();
						if(com != null && !com.trim().equals("")){
							Intent intent = new Intent();
							intent.setClass(ContactinfoActivity.this, Search_company.class);
							intent.putExtra("com", contactInfo.getCompany());
							startActivity(intent);
						}
						else{
							Toast.makeText(getApplicationContext(), 
									"公司为空", Toast.LENGTH_SHORT).show();
						}
					}
				}
		);
    }
    /**
     * An absent package makes getPackageInfo throw, which becomes false.
     */
    private boolean isInstalled(String packageName) {
		try {
			return getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
