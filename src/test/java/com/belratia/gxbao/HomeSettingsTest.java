/*
 * Robolectric tests of the home tab's entries, the pages NewsActivity loads, the deep search and
 * captcha, and the settings screens with their contact links and update check. Started intents are
 * read one at a time from the application's queue, and pages through the URL last loaded into the
 * NewsActivity WebView. Steps that depend on network answers wait with waitFor or waitForToast
 * instead of asserting at once.
 */
package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratia.gxbao.Common.WSHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeSettingsTest extends AppTestBase {

	private static Intent next() {
		// Takes the oldest started intent off the queue, so each call sees a different one, or
		// null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String loaded(NewsActivity news) {
		return shadowOf((WebView) news.findViewById(R.id.wv_news)).getLastLoadedUrl();
	}

	private static void assertIntent(String action, String data) {
		Intent intent = next();
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
	}

	@Test
	public void homeEntriesOpenTheirScreensAndNewsPagesLoad() {
		MainActivity main = open(MainActivity.class);
		// Each search entry opens Search_company with its own "type" extra, in the order of
		// types[].
		int[] searches = { R.id.ll_search_name, R.id.ll_search_oper, R.id.ll_search_addr };
		String[] types = { "name", "opername", "address" };
		for (int i = 0; i < searches.length; i++) {
			click(main, searches[i]);
			assertEquals(types[i], started(Search_company.class).getStringExtra("type"));
		}
		// pages[i], positions[i], urls[i] and titles[i] describe one entry: the "position" extra
		// it sends, the URL it loads and the title shown.
		int[] pages = { R.id.tv_news0, R.id.tv_news1, R.id.tv_news2, R.id.tv_news3, R.id.rl_concern, R.id.rl_promotion };
		String[] positions = { "0", "1", "2", "3", "concern", "promotion" };
		String[] urls = { "http://www.creditchina.gov.cn/newsdetail/249", "http://www.creditchina.gov.cn/newsdetail/250",
				"http://www.creditchina.gov.cn/newsdetail/251", "http://www.creditchina.gov.cn/newsdetail/246",
				"http://www.portal.example/VIP.aspx", "http://www.portal.example/Promotion.aspx" };
		String[] titles = { "新闻", "新闻", "新闻", "新闻", "客户诊断", "企业推广" };
		for (int i = 0; i < pages.length; i++) {
			click(main, pages[i]);
			NewsActivity news = follow(NewsActivity.class);
			assertEquals(positions[i], news.getIntent().getStringExtra("position"));
			assertEquals(urls[i], loaded(news));
			assertEquals(titles[i], ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
		}
		click(main, R.id.rl_home_focus);
		started(FocusActivity.class);
		click(main, R.id.rl_deep);
		started(DeepActivity.class);
	}

	@Test
	public void deepSearchCompanyLinkOpensSearchForThatCompany() throws Exception {
		NewsActivity news = open(NewsActivity.class, new Intent().putExtra("position", "deep").putExtra("key", "志远"));
		URL page = new URL(loaded(news));
		// Fetches the loaded page over HTTP to find its first detail.aspx link. If none is found,
		// the HTML is the failure message.
		HttpURLConnection conn = (HttpURLConnection) page.openConnection();
		String html;
		try (InputStream in = conn.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher m = Pattern.compile("href=\"(detail\\.aspx[^\"]*)\"").matcher(html);
		assertTrue(html, m.find());
		WebView wv = (WebView) news.findViewById(R.id.wv_news);
		// The link, resolved against the page URL, is taken over by the WebViewClient. The client
		// opens Search_company with the company name in "com" and closes the news screen.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
				new URL(page, m.group(1)).toString()));
		assertEquals("青禾志远科技集团有限公司", started(Search_company.class).getStringExtra("com"));
		assertTrue(news.isFinishing());
	}

	@Test
	public void newsPageLeavesOnBackAloneWithoutHistory() {
		NewsActivity news = open(NewsActivity.class, new Intent().putExtra("position", "0"));
		// A key other than back leaves the screen open; back finishes it when the WebView has no
		// history.
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(news.isFinishing());
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(news.isFinishing());
	}

	@Test
	public void deepQueryShowsCaptcha() {
		click(open(MainActivity.class), R.id.rl_deep);
		DeepActivity deep = follow(DeepActivity.class);
		// The captcha is checked only after the success toast, as an 80 px wide bitmap.
		waitForToast("成功！");
		BitmapDrawable captcha = (BitmapDrawable) ((ImageView) deep.findViewById(R.id.iv_deep_captcha)).getDrawable();
		assertEquals(80, captcha.getBitmap().getWidth());
	}

	@Test
	public void settingsAboutUsHelpAndUpdateCheck() {
		click(open(MainActivity.class, new Intent().putExtra("tab", "3")), R.id.settings);
		SettingsActivity settings = follow(SettingsActivity.class);

		click(settings, R.id.rl_about);
		AboutUsActivity about = follow(AboutUsActivity.class);
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
		click(about, R.id.rl_tel);
		assertIntent(Intent.ACTION_DIAL, "tel:0123-45678900");
		click(about, R.id.rl_email);
		assertIntent(Intent.ACTION_SENDTO, "mailto:service@company.example");
		click(about, R.id.rl_web);
		assertIntent(Intent.ACTION_VIEW, "http://www.company.example/");

		click(settings, R.id.rl_help);
		UserHelp help = follow(UserHelp.class);
		click(help, R.id.tv_phone);
		assertIntent(Intent.ACTION_DIAL, "tel:0000-00000000");
		click(help, R.id.tv_email);
		assertIntent(Intent.ACTION_SENDTO, "mailto:service@support.example");

		// The update check answers asynchronously with a dialog offering 1.1. Its positive button
		// starts a VIEW of the download URL.
		click(settings, R.id.rl_update);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		assertEquals("新版本：修复已知问题，提升搜索速度", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertIntent(Intent.ACTION_VIEW, "http://download.example/gxbao-1.1.apk");

		// Setting the package's versionName to 1.1 matches the offered version, so the next check
		// only shows the up-to-date toast.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1";
		click(settings, R.id.rl_update);
		waitForToast("当前已是最新版本");
	}

	@Test
	public void helpEmailWithoutMailAppShowsMessage() {
		// With resolution checking on and no mail app registered, the help email link shows a
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(open(UserHelp.class), R.id.tv_email);
		waitForToast("没有可发送邮件的应用");
	}

	@Test
	public void updataCompanyReachesServer() {
		String token = login("13800000001", "123456");
		// The count is taken before the call, which works in the background, so waitFor polls
		// until one more GetNoCreditInfo request is counted.
		int before = soapCalls("GetNoCreditInfo");
		WSHelper.updataCompany(token);
		waitFor(() -> soapCalls("GetNoCreditInfo") > before);
	}
}
