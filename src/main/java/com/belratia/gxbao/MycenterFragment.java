/*
 * Shows the user's personal-centre screen: a round-cropped head image, a share entry, a settings
 * link, and either the logged-in user's details or a login button. The login state is decided in
 * onResume by whether the "user" shared-preferences file exists on disk. When it does, the stored
 * token is sent to a SOAP web service by WSAsyncTask. The task's JSON reply fills the user-type
 * and balance views and the profile fields that the click listeners later pass to PersonData. An
 * unparsable reply is treated as an expired login: the preferences file is deleted and
 * MainActivity is restarted.
 */
package com.belratia.gxbao;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belratia.gxbao.Common.CommonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MycenterFragment extends Fragment {
	private View btn_login;
	private ImageView imageView;
	private View headView;
	private View logined;
	private TextView name, usertype, balance, unlogin;
	/**
	 * token and account are read from the "user" preferences in onResume; relname, address, phone,
	 * email and editable stay unset until WSAsyncTask succeeds, and the listeners read them at
	 * click time.
	 */
	private String token, account, relname, address, phone, email, editable;
	/**
	 * Points at user.xml under the app's shared_prefs directory; onResume assigns it before
	 * starting WSAsyncTask, whose failure branch deletes it.
	 */
	private File file;
	private View persondata;
	private View changepwd;
	private View shareView;
	/**
	 * Written on the background thread in doInBackground; onPostExecute works on its own parameter
	 * copy instead.
	 */
	private String result;

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View mycenterLayout = inflater.inflate(R.layout.mycenter_layout,
				container, false);

		super.onCreate(savedInstanceState);
		return mycenterLayout;
	}

	/**
	 * Resolved against the external storage root; onActivityCreated and onResume both read the
	 * head image from this path.
	 */
	private static final String IMAGE_FILE_NAME = "/gxbao/head_image.jpg";

	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageView = (ImageView) getActivity().findViewById(R.id.head_icon);

		headView = getActivity().findViewById(R.id.head_icon);
		shareView = getActivity().findViewById(R.id.rl_mycenter_share);
		imageView = (ImageView) getActivity().findViewById(R.id.head_icon);

		// Tries the saved head image first; any failure to open or read it falls back to the
		// bundled head_portrait drawable.
		final Uri imageUri = Uri
				.fromFile(new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME));
		Bitmap photo = null;
		try {
			final InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
			photo = BitmapFactory.decodeStream(in);
			in.close();
		} catch (final Exception e) {
			photo = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_portrait);
		}
		imageView.setImageBitmap(toRoundBitmap(photo));

		btn_login = getActivity().findViewById(R.id.btn_login);
		logined = getActivity().findViewById(R.id.logined);
		name = (TextView) getActivity().findViewById(R.id.name);
		usertype = (TextView) getActivity().findViewById(R.id.usertype);
		balance = (TextView) getActivity().findViewById(R.id.balance);
		unlogin = (TextView) getActivity().findViewById(R.id.unlogin);
		persondata = getActivity().findViewById(R.id.persondata);
		changepwd = getActivity().findViewById(R.id.change_pwd);
		final View settings = getActivity().findViewById(R.id.settings);
		settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				final Intent intent = new Intent();
				intent.setClass(getActivity(), SettingsActivity.class);
				startActivity(intent);
			}
		});
		shareView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showShare();
			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();
		// Reloads the head image on every resume, so a picture saved while another screen was open
		// shows on return.
		imageView = (ImageView) getActivity().findViewById(R.id.head_icon);
		Bitmap photo = null;
		final Uri imageUri = Uri
				.fromFile(new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME));

		try {
			final InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
			photo = BitmapFactory.decodeStream(in);
			in.close();
		} catch (final Exception e1) {
			// This fallback goes through CommonHelper.bmpToSmall on a resource URI; if that also
			// fails, photo stays null and the current image is left unchanged.
			try {
				Uri uri;
				uri = Uri.parse("android.resource://"
						+ getActivity().getPackageName() + "/" + R.drawable.head_portrait);
				photo = CommonHelper.bmpToSmall(getActivity(), uri);
			} catch (Exception e2) {

			}
		}
		if (photo != null) {
			imageView.setImageBitmap(toRoundBitmap(photo));
		}

		// The presence of the preferences file, not its contents, is the login test; the failure
		// branch in onPostExecute deletes it to log the user out.
		file = new File(getActivity().getApplicationInfo().dataDir + "/shared_prefs",
				"user.xml");
		if (file.exists()) {
			imageView.setVisibility(View.VISIBLE);
			logined.setVisibility(View.VISIBLE);
			persondata.setVisibility(View.VISIBLE);
			changepwd.setVisibility(View.VISIBLE);
			unlogin.setVisibility(View.GONE);
			btn_login.setClickable(false);
			final SharedPreferences read = getActivity().getSharedPreferences(
					"user", Context.MODE_PRIVATE);
			account = read.getString("UserName", "");
			name.setText(account);
			token = read.getString("Token", "");
			btn_login.setClickable(false);
			// Runs on each resume while logged in, so the user type, balance and profile fields
			// are refreshed every time.
			new WSAsyncTask().execute();

			// Fields are captured at click time, so a click before WSAsyncTask finishes passes
			// whatever the fields then hold, possibly null.
			headView.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View view) {
					final Intent intent = new Intent();
					intent.setClass(getActivity(), PersonData.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("account", account);
					bundle.putSerializable("name", relname);
					bundle.putSerializable("address", address);
					bundle.putSerializable("phone", phone);
					bundle.putSerializable("email", email);
					bundle.putSerializable("editable", editable);

					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			changepwd.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					final Intent intent = new Intent();
					intent.setClass(getActivity(), ChangePwdActivity.class);
					startActivity(intent);
				}
			});
			persondata.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View view) {
					final Intent intent = new Intent();
					intent.setClass(getActivity(), PersonData.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("account", account);
					bundle.putSerializable("name", relname);
					bundle.putSerializable("address", address);
					bundle.putSerializable("phone", phone);
					bundle.putSerializable("email", email);
					bundle.putSerializable("editable", editable);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		} else {
			// Logged-out state: hides the account views and wires the login button to open Login.
			btn_login.setClickable(true);
			logined.setVisibility(View.GONE);
			persondata.setVisibility(View.GONE);
			changepwd.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
			btn_login.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					final Intent intent = new Intent();
					intent.setClass(getActivity(), Login.class);
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * addIcon runs first because the share sheet reads the launcher icon from the external-storage
	 * file it writes.
	 */
	private void showShare() {
		addIcon();
		ShareSDK.initSDK(getActivity());
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.belratia.gxbao");
		oks.setText("广信宝，是向企业提供低成本、高效率的网络营销服务，借助广信宝超过90%中国注册企业信息和联盟网站，打造链接千万企业主的供需平台。");
		final String SDPATH = Environment.getExternalStorageDirectory()
				.getPath() + "//";
		// 本地图片
		oks.setImagePath(SDPATH + "gxbao/icon.jpg");
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.belratia.gxbao");
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.belratia.gxbao");

		// 启动分享GUI
		oks.show(getActivity());
	}

	/*
	 * 将应用图标加载至SD卡
	 */
	public void addIcon() {
		// Recreates gxbao/icon.jpg on every call; java.io.File collapses the repeated slashes, so
		// this is the same file showShare passes to setImagePath.
		final String SDPATH = Environment.getExternalStorageDirectory()
				.getPath() + "//";
		final File f = new File(SDPATH + "/gxbao/icon.jpg");
		final Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		if (f.exists()) {
			f.delete();
		}
		try {
			// Creates the gxbao directory if it is missing; a write failure is swallowed, leaving
			// no icon file behind.
			f.getParentFile().mkdirs();
			final FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
		}
		// The decoded launcher bitmap is used only for this write, so it is recycled here on both
		// the success and the failure path.
		bm.recycle();
	}

	/*
	 * 应用图标存在否
	 */
	public boolean isIconExist() {
		// Checks the same path that addIcon writes.
		final String SDPATH = Environment.getExternalStorageDirectory()
				.getPath() + "//";
		final File f = new File(SDPATH + "/gxbao/icon.jpg");
		return f.exists();
	}

	/**
	 * 将图片裁成圆形
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		// Crops the bitmap to a centred square, masks it to a rounded shape, and draws a white
		// ring on top. For a 200x300 portrait input, the top 200x200 square is used and roundPx =
		// 200/2-5 = 95.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			roundPx = width / 2 - 5;
			left = 0;
			top = 0;
			right = width;
			bottom = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			// Landscape: for a 400x300 input, clip = (400-300)/2 = 50, so the source is x 50..350
			// and the output is 300x300 with roundPx = 145; the integer division happens before
			// conversion to float.
			roundPx = height / 2 - 5;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		// The mask is inset 15px at top and left and 20px at right and bottom; for a 300x300
		// output that is the rectangle 15,15 to 280,280.
		final RectF rectF = new RectF(dst_left + 15, dst_top + 15,
				dst_right - 20, dst_bottom - 20);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		// The opaque grey round rectangle only serves as the alpha mask for the next draw.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source bitmap only where the mask is opaque, so pixels outside the
		// rounded shape stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		RadialGradient gradient = new RadialGradient(width / 2, height / 2,
				height / 2, new int[] { 0xff5D5D5D, 0xff5D5D5D, 0x00ffffff,

				}, new float[] { 0f, .8f, 1.0f }, Shader.TileMode.CLAMP);

		paint.setShader(gradient);
		canvas.drawBitmap(bitmap, src, dst, paint);
		Paint borderPaint = new Paint();
		borderPaint.setColor(0xffffffff);
		borderPaint.setStrokeWidth(10);
		borderPaint.setStyle(Paint.Style.STROKE);

		// Stroke width 10 centred on radius height/2-20; for 300x300 the ring is centred at
		// (150,150) with radius 130.
		canvas.drawCircle(width / 2, height / 2, height / 2 - 20, borderPaint);

		return output;
	}

	/**
	 * Fetches the profile of the user holding the stored token and applies it to the views on the
	 * UI thread; it takes no parameters and reads the token field set in onResume.
	 */
	class WSAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(final String... params) {
			try {
				final String serviceUrl = "http://service.example/Webservice/VIPManagerWS.asmx?WSDL";
				final String methodName = "GetPersonInfo";
				final SoapObject request = new SoapObject(
						"http://10.28.26.68/", methodName);
				// 设置参数，对应WebService的参数
				request.addProperty("tokenId", token);
				// SOAP 1.2 envelope with the .NET flag, carrying a single tokenId property for
				// GetPersonInfo.
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				envelope.bodyOut = request;// 设置SOAP请求信息
				envelope.dotNet = true;
				final HttpTransportSE httpSE = new HttpTransportSE(serviceUrl);
				httpSE.call(null, envelope);
				final SoapObject soapObject = (SoapObject) envelope.bodyIn;
				// The service's first response property is a JSON string that onPostExecute
				// parses.
				result = soapObject.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Any transport, cast or SOAP failure yields null, which onPostExecute reports as
				// a network error.
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {

			if (result != null) {
				try {
					final JSONObject jobj = new JSONObject(result);
					// Error.Text and Result.Type are both read before the success check, so a
					// reply missing either throws JSONException and takes the expired-login path.
					final String errorText = jobj.getJSONObject("Error").getString(
							"Text");
					final JSONObject jobr = jobj.getJSONObject("Result");
					final String type = jobr.getString("Type");

					// The views and fields are updated only when Error.Text equals the success
					// text; any other text leaves them as they were.
					if (errorText.equals("成功")) {

						// Types "1" to "7" each map to a label; any other value leaves usertype
						// unchanged.
						if (type.equals("1")) {
							usertype.setText("管理员");
						}
						if (type.equals("2")) {
							usertype.setText("普通个人用户");
						}
						if (type.equals("3")) {
							usertype.setText("普通企业用户");
						}
						if (type.equals("4")) {
							usertype.setText("认证个人用户");
						}
						if (type.equals("5")) {
							usertype.setText("认证企业用户");
						}
						if (type.equals("6")) {
							usertype.setText("认证律师用户");
						}
						if (type.equals("7")) {
							usertype.setText("数据录入人员");
						}
						// Only types "2" and "3" get editable "1"; that value is handed to
						// PersonData with the other fields.
						if (type.equals("2") || type.equals("3")) {
							editable = "1";
						} else {
							editable = "0";
						}
						balance.setText(jobr.getString("Integration"));
						relname = jobr.getString("Name");

						address = jobr.getString("Address");
						phone = jobr.getString("Telephone");
						email = jobr.getString("Email");
					}

				} catch (final JSONException e) {
					// Parse failure is treated as a dead session: the login file is deleted and
					// MainActivity is relaunched with tab "3", then this activity finishes.
					Toast.makeText(getActivity(), "登录过期，请重新登录", Toast.LENGTH_LONG)
							.show();
					file.delete();
					final Intent intent = new Intent();
					final Bundle bundle = new Bundle();
					bundle.putSerializable("tab", "3");
					intent.putExtras(bundle);
					intent.setClass(getActivity(), MainActivity.class);
					startActivity(intent);
					getActivity().finish();
					e.printStackTrace();

				}

			} else {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	}

}
