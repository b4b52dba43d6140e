/*
 * Robolectric tests of the contacts tab of MainActivity. Cards are added through
 * CheckContactActivity, then listed, searched, opened in ContactinfoActivity, edited in
 * EditContactActivity and deleted by swiping a SwipeListView row. Each test checks both what the
 * screens show and what DatabaseAdapter.queryContactInfo returns from the store. After a card is
 * saved, the main activity is paused and resumed, as on returning to it, before the list is
 * checked.
 */
package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratia.gxbao.view.SwipeListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utility.ContactInfo;
import utility.DatabaseAdapter;

public class ContactsTest extends AppTestBase {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own main
	 * activity. setup() creates, starts and resumes it with the "tab" extra "2", which
	 * MainActivityTest shows selects the contacts list.
	 */
	private final ActivityController<MainActivity> main = Robolectric
			.buildActivity(MainActivity.class, new Intent().putExtra("tab", "2")).setup();

	private SwipeListView list() {
		// Runs the main looper's pending work first, so list changes posted by a search or a
		// resume have reached the SwipeListView before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return (SwipeListView) main.get().findViewById(R.id.lv_contact);
	}

	private String name(int position) {
		return ((ContactInfo) list().getItemAtPosition(position)).getName();
	}

	/**
	 * Reads the cards as stored rather than as shown, so a card that appears only on screen fails
	 * the size checks against this list.
	 */
	private static List<ContactInfo> saved() {
		return DatabaseAdapter.queryContactInfo(RuntimeEnvironment.getApplication(), "");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes the ImageView holds a BitmapDrawable. The tests use the bitmap width to tell the 40
	 * px picked photo apart from other images.
	 */
	private static Bitmap bitmap(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	/** The started activity's intent as Android hands it over: parcelled, so extras are copies. */
	private static Intent sent(Class<?> cls) {
		// Writing the started intent and reading it back gives a new Intent whose extras are
		// separate objects from the sender's.
		Parcel parcel = Parcel.obtain();
		started(cls).writeToParcel(parcel, 0);
		// Rewinds to the start of the written data; without this, createFromParcel would read from
		// the end.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return intent;
	}

	/** Adds a card through the add entry of the contacts tab; the tab shows again after. */
	private void add(String... fields) {
		click(main.get(), R.id.tv_contact_add);
		CheckContactActivity add = follow(CheckContactActivity.class);
		// A blank name field confirms a new, empty form rather than an edit of an existing card.
		assertEquals("", text(add, R.id.et_name));
		// fields fill these inputs in order: name, telephone, mobile, email, company, web,
		// address. Fewer values leave the rest blank; more than seven would throw
		// ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.et_name, R.id.et_tel, R.id.et_phone, R.id.et_email, R.id.et_com, R.id.et_web, R.id.et_addr };
		for (int i = 0; i < fields.length; i++) {
			type(add, ids[i], fields[i]);
		}
		click(add, R.id.bt_save);
		assertTrue(add.isFinishing());
		// Pausing and resuming the main activity plays the return from the add screen, which the
		// later list checks rely on.
		main.pause().resume();
	}

	/**
	 * Gives one card with every field filled and one with a name only. The list shows them in that
	 * order, so row 0 serves the filled cases and row 1 the empty ones.
	 */
	private void addTwo() {
		add("张三", "020-1234567", "13911112222", "zs@example.com", "广州测试科技有限公司", "http://www.example.com", "广州天河路1号");
		add("李四");
	}

	@Test
	public void addedContactsAreListedAndSearched() {
		addTwo();
		assertEquals(2, list().getCount());
		assertEquals("张三", name(0));
		assertEquals("李四", name(1));
		assertEquals(2, saved().size());

		// Search covers more than names: "1391111" is a prefix of 张三's mobile 13911112222 only,
		// "李" matches 李四's name only, and an empty box brings both rows back.
		type(main.get(), R.id.et_contact_search, "1391111");
		assertEquals(1, list().getCount());
		assertEquals("张三", name(0));
		type(main.get(), R.id.et_contact_search, "李");
		assertEquals(1, list().getCount());
		assertEquals("李四", name(0));
		type(main.get(), R.id.et_contact_search, "");
		assertEquals(2, list().getCount());
	}

	@Test
	public void contactRowsDialMailBrowseAndSearch() {
		addTwo();
		shadowOf(list()).performItemClick(0);
		ContactinfoActivity info = follow(ContactinfoActivity.class);
		assertEquals("张三", text(info, R.id.tv_patent_name));
		assertEquals("020-1234567", text(info, R.id.tv_tel));
		assertEquals("13911112222", text(info, R.id.tv_phone));
		assertEquals("zs@example.com", text(info, R.id.tv_email));
		assertEquals("广州测试科技有限公司", text(info, R.id.tv_com));
		assertEquals("http://www.example.com", text(info, R.id.tv_web));
		assertEquals("广州天河路1号", text(info, R.id.tv_addr));

		// rows[i] holds the action and data expected from the row ids[i]. Each
		// getNextStartedActivity call takes that intent off the queue, so each click is checked on
		// its own.
		String[][] rows = { { Intent.ACTION_DIAL, "tel:020-1234567" }, { Intent.ACTION_DIAL, "tel:13911112222" },
				{ Intent.ACTION_SENDTO, "mailto:zs@example.com" }, { Intent.ACTION_VIEW, "http://www.example.com" } };
		int[] ids = { R.id.rl_contact_tel, R.id.rl_contact_phone, R.id.rl_contact_email, R.id.rl_contact_web };
		for (int i = 0; i < ids.length; i++) {
			click(info, ids[i]);
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(rows[i][0], intent.getAction());
			assertEquals(rows[i][1], String.valueOf(intent.getData()));
		}
		// The company row opens a company search with the company name in the "com" extra.
		click(info, R.id.rl_contact_com);
		assertEquals("广州测试科技有限公司", started(Search_company.class).getStringExtra("com"));
		// With no map app installed, the address row only shows a toast.
		click(info, R.id.rl_contact_addr);
		assertEquals("暂时只支持百度地图与高德地图", ShadowToast.getTextOfLatestToast());

		shadowOf(list()).performItemClick(1);
		info = follow(ContactinfoActivity.class);
		// Row 1 has only a name, so each of the six action rows answers with its own empty-field
		// toast, in the order of empty[].
		String[] empty = { "号码为空", "手机号码为空", "邮箱为空", "网址为空", "公司为空", "地址为空" };
		ids = new int[] { R.id.rl_contact_tel, R.id.rl_contact_phone, R.id.rl_contact_email, R.id.rl_contact_web,
				R.id.rl_contact_com, R.id.rl_contact_addr };
		for (int i = 0; i < ids.length; i++) {
			click(info, ids[i]);
			assertEquals(empty[i], ShadowToast.getTextOfLatestToast());
		}
		// The empty rows must start nothing; the first card's intents were already taken off the
		// queue.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void webWithoutSchemeOpensBrowserAndMailWithoutAppShowsToast() {
		add("张三", "", "", "zs@example.com", "", "www.example.com");
		shadowOf(list()).performItemClick(0);
		ContactinfoActivity info = follow(ContactinfoActivity.class);
		// From here on, Robolectric starts only intents that a registered activity resolves. The
		// one browser added below handles http VIEW, and no app handles mail.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(info.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(info.getPackageManager()).addIntentFilterForActivity(browser, filter);

		click(info, R.id.rl_contact_web);
		assertEquals("http://www.example.com",
				String.valueOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData()));
		// With nothing to handle the mail intent, the app shows a toast and stays open.
		click(info, R.id.rl_contact_email);
		assertEquals("未找到邮件应用", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}

	@Test
	public void addressOpensTheInstalledMapApp() {
		add("张三", "", "", "", "", "", "澄川市东城区味和街4号");
		// Installing a package with this name is enough for the address row to send its intent to
		// that package.
		PackageInfo map = new PackageInfo();
		map.packageName = "com.baidu.BaiduMap";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
		shadowOf(list()).performItemClick(0);
		click(follow(ContactinfoActivity.class), R.id.rl_contact_addr);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", intent.getPackage());
	}

	@Test
	public void editedContactAndPickedPhotoShowOnReturn() throws Exception {
		add("张三", "020-1234567");
		shadowOf(list()).performItemClick(0);
		// Building the screens from parcelled copies of the started intents lets the test hold
		// their controllers and resume the detail screen later.
		ActivityController<ContactinfoActivity> info = Robolectric
				.buildActivity(ContactinfoActivity.class, sent(ContactinfoActivity.class)).setup();
		click(info.get(), R.id.bt_edit);
		EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class, sent(EditContactActivity.class))
				.setup().get();
		assertEquals("张三", text(edit, R.id.et_name));
		type(edit, R.id.et_name, "张三丰");
		type(edit, R.id.et_tel, "020-7654321");

		// Writes a 40 x 40 PNG into the app's files folder to serve as the picked photo.
		File file = new File(edit.getFilesDir(), "card.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(edit, R.id.iv_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.fromFile(file);
		// Delivers the file URI as the ACTION_PICK result; the edit screen shows the 40 px image
		// before saving.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(40, bitmap(edit.findViewById(R.id.iv_head)).getWidth());
		click(edit, R.id.bt_save);
		assertTrue(edit.isFinishing());

		info.pause().resume();
		assertEquals("张三丰", text(info.get(), R.id.tv_patent_name));
		assertEquals("020-7654321", text(info.get(), R.id.tv_tel));
		assertEquals(40, bitmap(info.get().findViewById(R.id.iv_head)).getWidth());
		// The store keeps the photo as the URI string.
		assertEquals(uri.toString(), saved().get(0).getCardimg());
		main.pause().resume();
		assertEquals("张三丰", name(0));
		// The same 40 px photo shows at width 10 in the list row, so the row holds a smaller copy.
		assertEquals(10, bitmap(list().getChildAt(0).findViewById(R.id.iv_head)).getWidth());
	}

	@Test
	public void swipedRowShowsDeleteThatRemovesIt() {
		addTwo();
		View row = list().getChildAt(0);
		View delete = row.findViewById(R.id.tv_left);
		assertEquals(0, row.getScrollX());
		// Touches at the row's vertical middle so every event lands on row 0.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x=250, moves to 200 and 100, up at 60: a 190 px swipe to the left, one event
		// every 10 ms.
		float[] xs = { 250, 200, 100, 60 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, xs[i], y, 0);
			list().dispatchTouchEvent(event);
			event.recycle();
		}
		assertTrue(delete.getWidth() > 0);
		// After the swipe, the row is scrolled by exactly the delete view's width, so that view is
		// fully shown.
		assertEquals(delete.getWidth(), row.getScrollX());

		assertTrue(delete.performClick());
		assertEquals("Successfully removed card", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list().getCount());
		assertEquals("李四", name(0));
		assertEquals(1, saved().size());
		assertEquals("李四", saved().get(0).getName());
	}

	@Test
	public void emptyNameIsRefusedOnAddAndEdit() {
		click(main.get(), R.id.tv_contact_add);
		CheckContactActivity add = follow(CheckContactActivity.class);
		// Without a name, saving shows the empty-name toast, keeps the form open and stores
		// nothing.
		type(add, R.id.et_tel, "020-1234567");
		click(add, R.id.bt_save);
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, saved().size());

		add("张三");
		shadowOf(list()).performItemClick(0);
		click(follow(ContactinfoActivity.class), R.id.bt_edit);
		EditContactActivity edit = follow(EditContactActivity.class);
		// Clearing an existing card's name is refused the same way, and the stored name stays
		// unchanged.
		type(edit, R.id.et_name, "");
		click(edit, R.id.bt_save);
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals("张三", saved().get(0).getName());
	}
}
