/*
 * Fetches a plain-text version record from the update server and turns it into an UpdateInfo: the
 * URL is the GetServerUrl base plus a file name, and the whole response is read and split on
 * ampersands.
 */
package com.belratia.gxbao.Common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import utility.UpdateInfo;

public class UpdateInfoService {


	public static class GetServerUrl {
		static String url = "http://www.update-server.example:8089/";

		public static String getUrl() {
			return url;
		}

	}

	public UpdateInfoService(Context context) {
	}

	public UpdateInfo getUpDateInfo() throws Exception {
		String path = GetServerUrl.getUrl() + "appversion.txt";
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			buffer = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			// Lines are joined with no separator, so line breaks in the file are lost before
			// splitting.
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Expected format: "<prefix>&<version>&<description>&<url>"
		String json = sb.toString();
		UpdateInfo updateInfo = new UpdateInfo();
		// Fields are taken by position: "p&2.1&notes&u" gives version "2.1", description "notes"
		// and url "u"; part 0 is ignored, and fewer than four parts throws to the caller.
		updateInfo.setVersion(json.split("&")[1]);
		updateInfo.setDescription(json.split("&")[2]);
		updateInfo.setUrl(json.split("&")[3]);
		return updateInfo;
	}
}
