/*
 * Edits a ContactInfo passed in the "contactinfo" extra: its fields fill the EditTexts, and the
 * header image is decoded from its card-image URI or a default drawable. Tapping the image opens a
 * bottom sheet offering a gallery pick or a camera capture. onActivityResult then decodes the
 * chosen picture, shows it and stores its URI string in contactInfo. Save copies the text back,
 * saves a small bitmap of the card image and writes the contact through
 * DatabaseAdapter.saveContactInfo. cardFileName links the camera launch to the later result
 * handling.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belratia.gxbao.Common.CommonHelper;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import utility.ContactInfo;
import utility.DatabaseAdapter;

public class EditContactActivity extends Activity {

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	private static final int CODE_RESULT_REQUEST = 0xa2;
	private static int output_X = 480;
	private static int output_Y = 480;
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
	private Dialog dialog;
	private View inflate;
	private TextView choosePhoto;
	private TextView takePhoto;
	private View headView;
	/**
	 * Set when the camera is launched and read again in setImageToHeadView, so both build the same
	 * file path.
	 */
	private String cardFileName;
	private ContactInfo contactInfo;
	/**
	 * The header image decoded in onCreate. It is recycled when leaving by the back button and
	 * dropped on save.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_contact);
		// The extra must be present, since its getters are called right below without a check.
		contactInfo = (ContactInfo) getIntent().getSerializableExtra(
				"contactinfo");

		iv_head = (ImageView) findViewById(R.id.iv_head);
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

		et_name.setText(contactInfo.getName());
		et_phone.setText(contactInfo.getPhone());
		et_tel.setText(contactInfo.getTel());
		et_fax.setText(contactInfo.getFax());
		et_com.setText(contactInfo.getCompany());
		et_dept.setText(contactInfo.getDept());
		et_posi.setText(contactInfo.getPosition());
		et_addr.setText(contactInfo.getAddr());
		et_web.setText(contactInfo.getWeb());
		et_email.setText(contactInfo.getEmail());

		// 给头像赋值
		String imgStr = contactInfo.getCardimg();
		// A null or empty URI string falls back to the small default drawable.
		if (imgStr != null && !imgStr.equals("")) {
			Uri headUri = Uri.parse(imgStr);
			bitmap = CommonHelper.uriToBitmap(headUri, this);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_portrait_small);
		}
		iv_head.setImageBitmap(bitmap);

		// 返回按钮
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Recycling frees the bitmap's pixel memory before the screen closes.
				bitmap.recycle();
				finish();

			}
		});

		// 保存按钮
		bt_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty name blocks saving and shows a toast; every other field may be
				// left empty.
				if (et_name.getText() != null
						&& et_name.getText().toString() != ""
						&& et_name.getText().toString().length() >= 1) {

					// The small bitmap is made only when a card-image URI exists, which may be one
					// picked or captured on this screen.
					if (contactInfo.getCardimg() != null
							&& contactInfo.getCardimg().toString() != ""
							&& contactInfo.getCardimg().toString().length() >= 1) {
						CommonHelper.saveSmallBmp(contactInfo.getCardimg(),
								EditContactActivity.this);
					}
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
					DatabaseAdapter.saveContactInfo(EditContactActivity.this,
							contactInfo);

					bitmap = null;

					finish();
				} else {
					Toast.makeText(getBaseContext(), "名字不能为空",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 修改头像
		iv_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show();
			}
		});
	}

	// 弹出修改头像
	public void show() {
		// A new dialog is built on each tap. The field keeps it so the two option listeners can
		// dismiss it before leaving for the gallery or camera.
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);

		inflate = LayoutInflater.from(this).inflate(R.layout.pop_test2, null);

		choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
		takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);

		choosePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				choseHeadImageFromGallery();

			}
		});
		takePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				choseHeadImageFromCameraCapture();

			}
		});

		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		// With bottom gravity, y = 20 lifts the sheet 20 pixels above the bottom edge.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 20;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	// 获取相册图片
	private void choseHeadImageFromGallery() {
		// The picked image comes back as a URI in the result's getData().
		Intent getAlbum = new Intent(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, CODE_GALLERY_REQUEST);
	}

	// 使用系统当前日期加以调整作为照片的名称
	private void choseHeadImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is made before the storage check. With no mounted storage, the camera starts
		// with no output path, and onActivityResult then reports the missing card.
		cardFileName = createFileName();

		// 判断SD卡是否存在
		if (hasSdcard()) {
			// The path is the external storage root plus "/gxbao/card/" plus the name, for example
			// "IMG_" followed by 8 date digits, "_", 6 time digits and ".jpg".
			intentFromCapture.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "/gxbao/card/"
							+ cardFileName)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	/** 创建文件名 */
	public static String createFileName() {

		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG literal text. Names have one-second resolution, so two captures in
		// the same second get the same name and the second overwrites the file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss"); //设置文档的命名规则
		String start = dateFormat.format(date) + ".jpg";
		return start;
	}

	// 判断SD卡是否存在
	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 处理回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result code other than RESULT_CANCELED, RESULT_OK included, is handled as a
		// success. super is called only on that path.
		switch (resultCode) {
		case RESULT_CANCELED:
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
			break;
		default:
			switch (requestCode) {
			case CODE_GALLERY_REQUEST:

				setImageToHeadViewFromGallery(data);
				break;
			// Storage is checked again at result time. The photo is read from the file named by
			// cardFileName, not from the returned intent.
			case CODE_CAMERA_REQUEST:
				if (hasSdcard()) {

					setImageToHeadView(data);
				} else {
					Toast.makeText(getApplication(), "没有SDCard!",
							Toast.LENGTH_LONG).show();
				}
				break;
			// This case also reads the capture file, and it only requires the returned intent to
			// be non-null.
			case CODE_RESULT_REQUEST:
				if (data != null) {
					setImageToHeadView(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);

		}
	}

	/**
	 * 从相册选择，设置图片
	 */
	private void setImageToHeadViewFromGallery(Intent data) {
		Uri uri = data.getData();
		// The URI is stored before decoding. If the stream fails to open or decode, the contact
		// keeps the new URI while the large default drawable is shown.
		contactInfo.setCardimg(uri.toString());

		Bitmap photo = null;
		try {
			InputStream image_stream = getContentResolver().openInputStream(
					uri);

			photo = BitmapFactory.decodeStream(image_stream);
			// The stream is closed only when decoding did not throw.
			image_stream.close();
		} catch (Exception e) {
			photo = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_portrait);
		}
		iv_head.setImageBitmap(photo);
	}

	/**
	 * 摄像头，设置图片
	 */
	private void setImageToHeadView(Intent data) {
		// 使用Uri.fromFile(file)将File转换成Uri
		Uri imgUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "/gxbao/card/" + cardFileName));

		if (imgUri != null) {
			Bitmap photo = null;
			try {
				InputStream image_stream = getContentResolver().openInputStream(
						imgUri);

				photo = BitmapFactory.decodeStream(image_stream);
				image_stream.close();
			} catch (Exception e) {
				// A captured file that is missing or can't be opened is reported; the old image and
				// URI stay.
				Toast.makeText(getApplication(), "照片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			// The contact's URI changes only after the file opened and decoded without an
			// exception.
			contactInfo.setCardimg(imgUri.toString());
			iv_head.setImageBitmap(photo);
		}

	}
}
