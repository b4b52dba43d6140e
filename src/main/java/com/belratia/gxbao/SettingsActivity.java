/*
 * The four rows of the settings screen share one click handler. About and help open their screens,
 * update runs UpdateTask, and any other id, here the back button, closes the screen. UpdateTask
 * fetches the update description through UpdateInfoService off the main thread and compares its
 * version text with the installed versionName.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.belratia.gxbao.Common.UpdateInfoService;

import utility.UpdateInfo;

/**
 * 设置: about us, help and the update check.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_layout);
		findViewById(R.id.btn_patent_back).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.rl_help).setOnClickListener(this);
		findViewById(R.id.rl_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.rl_help:
			startActivity(new Intent(this, UserHelp.class));
			break;
		case R.id.rl_update:
			new UpdateTask().execute();
			break;
		default:
			finish();
			break;
		}
	}

	// 检查更新
	class UpdateTask extends AsyncTask<String, Integer, UpdateInfo> {

		@Override
		protected UpdateInfo doInBackground(String... params) {
			try {
				// Any exception becomes null, so onPostExecute reports a failed check.
				return new UpdateInfoService(SettingsActivity.this).getUpDateInfo();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final UpdateInfo info) {
			// Stays empty if the package lookup fails, so any non-empty server version then counts
			// as new.
			String version = "";
			try {
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (Exception e) {
			}
			if (info == null) {
				Toast.makeText(SettingsActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			} else if (info.getVersion().equals(version)) {
				Toast.makeText(SettingsActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(SettingsActivity.this).setTitle("发现新版本 " + info.getVersion())
						.setMessage(info.getDescription())
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opens the server's url with a view intent; the download itself
								// happens outside the app.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
							}
						}).setNegativeButton("以后再说", null).show();
			}
		}
	}
}
