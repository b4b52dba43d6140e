/*
 * Shows a business-card contact in an editable form and saves it through
 * DatabaseAdapter.addContactInfo. onCreate fills the EditTexts and the card thumbnail from the
 * "contactinfo" extra and keeps the card image URI in cardUri. The save handler later reads
 * cardUri and the form back into a new ContactInfo. A save needs a non-empty name; back and a
 * successful save both finish the activity.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belratia.gxbao.Common.CommonHelper;

import utility.ContactInfo;
import utility.DatabaseAdapter;

public class CheckContactActivity extends Activity {
	private ImageView iv_card;
	private ImageView iv_head;
	private EditText et_name;
	private EditText et_tel;
	private EditText et_phone;
	private EditText et_fax;
	private EditText et_com;
	private EditText et_dept;
	private EditText et_posi;
	private EditText et_addr;
	private EditText et_web;
	private EditText et_email;
	private Bitmap bitmap;
	/**
	 * Set only in onCreate from the incoming contact, so a saved record keeps the same card image
	 * reference; stays null when no contact was passed.
	 */
	private Uri cardUri;
	private Uri headUri;
	private Bitmap headImg;

	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_contact);
		Intent intent = getIntent();
		// Without the extra the contact is null, and every field starts empty with no card image.
		ContactInfo contactInfo = (ContactInfo) intent.getSerializableExtra("contactinfo");
		iv_card = (ImageView) findViewById(R.id.iv_checkcontact_card);
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_fax = (EditText) findViewById(R.id.et_fax);
		et_com = (EditText) findViewById(R.id.et_com);
		et_dept = (EditText) findViewById(R.id.et_dept);
		et_posi = (EditText) findViewById(R.id.et_posi);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_web = (EditText) findViewById(R.id.et_web);
		et_email = (EditText) findViewById(R.id.et_email);

		TextView bt_save = (TextView) findViewById(R.id.bt_save);
		View btn_back = findViewById(R.id.btn_patent_back);

		if (contactInfo != null) {
			// 显示传入联系人的名片和各项信息

			String fileUriStr = contactInfo.getCardimg();
			// The card string is kept twice: parsed into cardUri for saving, and passed raw to
			// getSmallBmp to build the displayed thumbnail.
			cardUri = Uri.parse(fileUriStr);
			bitmap = CommonHelper.getSmallBmp(fileUriStr, this);
			iv_card.setImageBitmap(bitmap);

			// Note that et_phone takes getPhone and et_tel takes getTel; the save handler reads
			// them back into the same setters, so each value round-trips to its own field.
			CommonHelper.setTextView(et_name, contactInfo.getName());
			CommonHelper.setTextView(et_phone, contactInfo.getPhone());
			CommonHelper.setTextView(et_tel, contactInfo.getTel());
			CommonHelper.setTextView(et_fax, contactInfo.getFax());
			CommonHelper.setTextView(et_com, contactInfo.getCompany());
			CommonHelper.setTextView(et_dept, contactInfo.getDept());
			CommonHelper.setTextView(et_posi, contactInfo.getPosition());
			CommonHelper.setTextView(et_addr, contactInfo.getAddr());
			CommonHelper.setTextView(et_web, contactInfo.getWeb());
			CommonHelper.setTextView(et_email, contactInfo.getEmail());

		}

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断姓名是否为空，如果为空，不允许提交。
				if (et_name.getText() == null
						|| et_name.getText().toString() == ""
						|| et_name.getText().toString().length() < 1) {
					// Only a name of length 0 stops the save and keeps the form open. A name of
					// spaces such as "  " has length 2 and is accepted.
					Toast.makeText(getBaseContext(), "名字不能为空",
							Toast.LENGTH_SHORT).show();
				} else {

					// A fresh ContactInfo is filled from the current form, not the one received,
					// so any edits the user made are what gets stored.
					ContactInfo contactInfo = new ContactInfo();

					// With no incoming card the record stores an empty string, not null, as its
					// card image.
					if (cardUri != null)
						contactInfo.setCardimg(String.valueOf(cardUri));
					else
						contactInfo.setCardimg("");

					contactInfo.setName(et_name.getText().toString());
					contactInfo.setPhone(et_phone.getText().toString());
					contactInfo.setTel(et_tel.getText().toString());
					contactInfo.setFax(et_fax.getText().toString());
					contactInfo.setCompany(et_com.getText().toString());
					contactInfo.setDept(et_dept.getText().toString());
					contactInfo.setPosition(et_posi.getText().toString());
					contactInfo.setAddr(et_addr.getText().toString());
					contactInfo.setWeb(et_web.getText().toString());
					contactInfo.setEmail(et_email.getText().toString());
					// 保存到数据库
					DatabaseAdapter.addContactInfo(CheckContactActivity.this,
							contactInfo);
					// Closes only after addContactInfo returns; the empty-name path above leaves
					// the activity open.
					finish();
				}// end else
			}
		});

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
