/*
 * Loads a captcha image over HTTP on a background thread when the activity is created, then shows
 * it in ivCaptcha. The thread fetches the image with OkHttp, decodes the body into the bm field,
 * and posts a message to mHandler. mHandler runs on the main thread and either sets the image or
 * shows a failure toast.
 */
package com.belratia.gxbao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeepActivity extends Activity {
	private Bitmap bm;
	private static final int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private static final int MSG_FAILURE = 1;// 获取目标数据失败的标识
	private Handler handler;
	public ImageView ivCaptcha;
	public String gscookie;
	public String province;
	public String company;
	public String email;
	public String captcha;
	private Response response;

	/**
	 * 获取目标数据的handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// mHandler is built during construction on the main thread, so the no-argument Handler
		// binds to that thread's looper and handleMessage may touch views.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Only a response whose body decodes to an image is reported as success.
			case MSG_SUCCESS:
				try {
					ivCaptcha.setImageBitmap(bm);
					Toast.makeText(getApplication(), "成功！", Toast.LENGTH_LONG)
							.show();

				} catch (Exception e) {

				}

				break;

			case MSG_FAILURE:
				// 网络访问失败
				Toast.makeText(getApplication(), "失败！", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deep);
		// Looked up before the thread starts, because the success branch sets the image on this
		// view.
		ivCaptcha = (ImageView) this.findViewById(R.id.iv_deep_captcha);
		/** 异步加载验证码 */
		new Thread() {
			@Override
			public void run() {
				try {

					OkHttpClient okHttpClient = new OkHttpClient();
					// Only the connect phase gets a 15-second limit; a connect timeout throws and
					// ends in the failure message.
					okHttpClient = okHttpClient.newBuilder().connectTimeout(15,
							TimeUnit.SECONDS).build();
					Request request = new Request.Builder()
							.url(" http://www.xinyongdp.com/captcha.aspx?province=Beijing")
							.build();
					response = okHttpClient.newCall(request).execute();
					// try-with-resources closes the body stream once decoding returns, whether or
					// not an image was produced.
					try (InputStream is = response.body().byteStream()) {
						bm = BitmapFactory.decodeStream(is);
					}
					// The image is decoded here, off the main thread, and stored in a field
					// before this message is sent; handleMessage reads it from that field.
					mHandler.obtainMessage(bm != null ? MSG_SUCCESS : MSG_FAILURE, bm).sendToTarget();
				} catch (Exception e) {
					// Any exception, from the call or from decoding, sends the failure code with
					// no object attached.
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				}
			}
		}.start();

	}
}
