package com.belratia.gxbao.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belratia.gxbao.CompanyInfoActivity;
import com.belratia.gxbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers shared by the screens: list binding, text setting and the reduced images of the
 * contact book.
 */
public class CommonHelper {

	/**
	 * Binds each object of the list to a row of itemLayout, field name by field name. A null list
	 * shows no rows.
	 */
	public static void setAdapter(Activity activity, List list, int listViewId, int itemLayout, String[] from, int[] to) {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		if (list != null) {
			for (Object item : list) {
				try {
					data.add(CompanyInfoActivity.objToHash(item));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		ListView listView = (ListView) activity.findViewById(listViewId);
		listView.setAdapter(new SimpleAdapter(activity, data, itemLayout, from, to));
	}

	/**
	 * A tapped row opens cls with the row's map under key.
	 */
	public static void setListViewOnClick(final Activity activity, int listViewId, final Class cls, final String key) {
		ListView listView = (ListView) activity.findViewById(listViewId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, cls);
				intent.putExtra(key, (HashMap<?, ?>) parent.getItemAtPosition(position));
				activity.startActivity(intent);
			}
		});
	}

	public static void setTextView(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}

	public static void setTextView(int id, String text, Activity activity) {
		setTextView((TextView) activity.findViewById(id), text);
	}

	/**
	 * Shows defaultText for a value that is null, empty or the text "null".
	 */
	public static void setTextView(int id, String text, String defaultText, Activity activity) {
		if (text == null || text.trim().equals("") || text.equals("null")) {
			text = defaultText;
		}
		setTextView(id, text, activity);
	}

	public static void scrollTop(Activity activity, int scrollViewId) {
		final ScrollView scrollView = (ScrollView) activity.findViewById(scrollViewId);
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	/**
	 * Decodes text written by JavaScript's escape(): %uXXXX and %XX.
	 */
	public static String unescape(String src) {
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%' && i + 5 < src.length() && src.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && i + 2 < src.length()) {
				sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * The image behind uri, or the default head image when it can't be read.
	 */
	public static Bitmap uriToBitmap(Uri uri, Context context) {
		Bitmap bitmap = decode(context, uri, 1);
		return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.drawable.head_portrait);
	}

	/**
	 * The image behind uri decoded at half size.
	 */
	public static Bitmap bmpToSmall(Context context, Uri uri) {
		return decode(context, uri, 2);
	}

	/**
	 * Keeps a reduced copy of the image behind uri in the app's files, for the contact list.
	 */
	public static void saveSmallBmp(String uri, Context context) {
		Bitmap bitmap = decode(context, Uri.parse(uri), 4);
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(smallFile(uri, context));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reduced copy kept by saveSmallBmp, or a reduced decode of uri when there is none.
	 */
	public static Bitmap getSmallBmp(String uri, Context context) {
		File file = smallFile(uri, context);
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		return decode(context, Uri.parse(uri), 4);
	}

	private static File smallFile(String uri, Context context) {
		return new File(context.getFilesDir(), "small_" + Integer.toHexString(uri.hashCode()) + ".jpg");
	}

	private static Bitmap decode(Context context, Uri uri, int sampleSize) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
