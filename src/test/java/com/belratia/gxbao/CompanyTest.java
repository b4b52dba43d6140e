/*
 * Exercises company search and the detail screens by driving activities through Robolectric
 * against the server AppTestBase starts, searching for companies by fixed names. search opens
 * Search_company from a home entry, find types a key and presses the button, and loaded waits for
 * the progress bar to hide. tap clicks a list row and follows the activity it starts; details
 * chains these into a loaded CompanyInfoActivity, and row opens each section screen from it.
 * pullUp scrolls to the end and drags the pull-to-refresh list upward to ask for the next page,
 * while offline points the proxy property at an unused port so requests fail. SOAP call counts
 * from the server console prove when a step sent no request.
 */
package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 8: company search, details and the screens the details open. */
public class CompanyTest extends AppTestBase {
	/**
	 * Search_company's result list is looked up under the platform list id.
	 */
	private static final int LIST = android.R.id.list;

	/** Opens the search from a home entry and, for a key, searches by the button. */
	private static Search_company search(int entry, String key) {
		MainActivity main = open(MainActivity.class);
		click(main, entry);
		Search_company s = follow(Search_company.class);
		// A null key only opens the screen, so a test can press search on an empty box.
		if (key != null) {
			find(s, key);
		}
		return s;
	}

	private static void find(Search_company s, String key) {
		type(s, R.id.search_et_input, key);
		click(s, R.id.btnSearch);
		loaded(s);
	}

	private static void loaded(Search_company s) {
		// The progress bar turning GONE marks the end of a search, whether it found rows, found
		// none or failed.
		waitFor(() -> s.findViewById(R.id.pgb_search).getVisibility() == View.GONE);
	}

	private static int rows(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getCount();
	}

	private static String cell(Activity a, int list, int pos, int id) {
		// Idling first lets the adapter lay out its rows; getChildAt indexes visible children
		// only, so pos must be on screen.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ((ListView) a.findViewById(list)).getChildAt(pos).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The action and data of the next implicit intent started. */
	private static String next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Joins action and data so one assert checks both, e.g. "android.intent.action.DIAL
		// tel:0123-6000001".
		return intent.getAction() + " " + intent.getData();
	}

	private static <T extends Activity> T tap(Activity a, int list, int pos, Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		// performItemClick goes through the list's item click listener, which starts the screen
		// that follow then builds.
		shadowOf((ListView) a.findViewById(list)).performItemClick(pos);
		return follow(cls);
	}

	/** The details of the first company a name search finds, loaded. */
	private static CompanyInfoActivity details(String name) {
		CompanyInfoActivity info = tap(search(R.id.ll_search_name, name), LIST, 0, CompanyInfoActivity.class);
		// ll_company becomes visible once the detail reply is shown; callers read fields only
		// after that.
		waitFor(() -> info.findViewById(R.id.ll_company).getVisibility() == View.VISIBLE);
		return info;
	}

	private static <T extends Activity> T row(CompanyInfoActivity info, int row, Class<T> cls) {
		click(info, row);
		return follow(cls);
	}

	private static void pullUp(Search_company s) {
		PullToRefreshListView plv = s.findViewById(R.id.plv_search);
		ListView lv = plv.getRefreshableView();
		// Selecting the last row puts the list at its bottom, where an upward drag counts as a
		// pull-up rather than a scroll.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Eleven events from y 300 down to 100 in steps of 20: a DOWN at 300, then MOVEs, so the
		// drag covers 200 pixels before the UP.
		for (int y = 300; y >= 100; y -= 20) {
			MotionEvent e = MotionEvent.obtain(0, 0, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0);
			plv.dispatchTouchEvent(e);
		}
		plv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		// Waiting for the refresh to end covers both a loaded page and a refusal such as the login
		// or cap toast.
		waitFor(() -> !plv.isRefreshing());
	}

	/** Runs r with the network down: the proxy names a port nothing listens on. */
	private static void offline(Runnable r) {
		// While the property names port 1, requests fail; the finally block puts the server's port
		// back even when r throws, so later steps reach it again.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			r.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void nameSearchListsMatchesAndARowOpensDetails() {
		Search_company s = search(R.id.ll_search_name, "青禾志远");
		// The full name matches a single company, and its row shows name, status and start date.
		assertEquals(1, rows(s, LIST));
		assertEquals("青禾志远科技集团有限公司", cell(s, LIST, 0, R.id.tv_name));
		assertEquals("存续", cell(s, LIST, 0, R.id.Status));
		assertEquals("2003-06-18", cell(s, LIST, 0, R.id.StartDate));
		CompanyInfoActivity info = tap(s, LIST, 0, CompanyInfoActivity.class);
		assertEquals("青禾志远科技集团有限公司", text(info, R.id.tv_company_name));
	}

	@Test
	public void emptyKeywordAndNoMatchLeadToMessageAndDeepSearch() {
		Search_company s = search(R.id.ll_search_oper, null);
		// An empty box is refused with a toast at once, so the assert needs no wait.
		click(s, R.id.btnSearch);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		find(s, "赵六"); // legal person of four, shareholder of 青禾志远
		assertEquals(5, rows(s, LIST));
		type(s, R.id.search_et_input, "钱七");
		((EditText) s.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		loaded(s);
		// The keyboard's search action runs the same search; four rows rather than nine show the
		// list is replaced, not appended.
		assertEquals("the keyboard's search shows only the new matches", 4, rows(s, LIST));
		find(s, "无此人");
		assertEquals("无搜索结果", ShadowToast.getTextOfLatestToast());
		// With no match the list is hidden and the rl_search_nothing row is left; clicking it
		// hands the key to NewsActivity with position "deep" and finishes the search.
		assertEquals(View.GONE, s.findViewById(R.id.plv_search).getVisibility());
		click(s, R.id.rl_search_nothing);
		Intent deep = started(NewsActivity.class);
		assertEquals("deep 无此人", deep.getStringExtra("position") + " " + deep.getStringExtra("key"));
		assertTrue(s.isFinishing());
	}

	@Test
	public void pullUpAsksForLoginThenAddsPagesUpToTen() {
		Search_company s = search(R.id.ll_search_name, "青禾");
		// A first page holds ten rows.
		assertEquals(10, rows(s, LIST));
		pullUp(s);
		// Logged out, the second page is refused with a toast and a login row appears; no rows are
		// added.
		waitForToast("只能查看10条公司,登录后可查看更多公司");
		assertEquals(View.VISIBLE, s.findViewById(R.id.tv_search_login).getVisibility());
		click(s, R.id.tv_search_login);
		started(Login.class);
		login("13800000001", "123456");
		pullUp(s);
		// After login the same pull loads page 2, which for this key holds five rows: 10 + 5 = 15.
		waitFor(() -> rows(s, LIST) == 15);
		// Eight more pulls ask for pages 3 to 10, so the next pull meets the cap.
		for (int page = 3; page <= 10; page++) {
			pullUp(s);
		}
		// The count is taken before the capped pull; equal counts after it prove the pull sent no
		// GetCompanyList request.
		int calls = soapCalls("GetCompanyList");
		pullUp(s);
		waitForToast("只能查看100条公司");
		assertEquals(calls, soapCalls("GetCompanyList"));
		pullUp(s); // every pull from the cap on stops the same way
		assertEquals(calls, soapCalls("GetCompanyList"));
		find(s, "澄川");
		assertEquals(10, rows(s, LIST));
		pullUp(s);
		// Ten rows after the new search, then one pull adds four: 10 + 4 = 14.
		waitFor(() -> rows(s, LIST) == 14); // a new search starts again at page 1
	}

	@Test
	public void failedPageLoadAndSearchEndTheirLoadingAndKeepThePage() {
		login("13800000001", "123456");
		Search_company s = search(R.id.ll_search_name, "青禾");
		// pullUp only returns once the refresh ends, so the failed page load must end its loading
		// and report the failure by a toast.
		offline(() -> pullUp(s));
		waitForToast("网络异常");
		pullUp(s);
		// The failed pull did not move the page on: the next pull still loads page 2 and brings
		// the rows to 15.
		waitFor(() -> rows(s, LIST) == 15); // page 2, not page 3
		offline(() -> find(s, "澄川"));
		// A failed search puts the search button back and hides cancel, so the user can search
		// again.
		assertEquals(View.VISIBLE, s.findViewById(R.id.btnSearch).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.btnCancle).getVisibility());
	}

	@Test
	public void longPlainLegalNameShowsAsText() {
		String partner = "Linxi Yuanjing Capital Management Limited";
		Search_company s = search(R.id.ll_search_name, "临溪远景");
		// The long Latin-letter legal name shows in full, first in the result row and then on the
		// registration screen.
		assertEquals(partner, cell(s, LIST, 0, R.id.LegalOwner));
		CompanyInfoActivity info = tap(s, LIST, 0, CompanyInfoActivity.class);
		waitFor(() -> info.findViewById(R.id.ll_company).getVisibility() == View.VISIBLE);
		assertEquals(partner, text(row(info, R.id.rl_com_gs, CompanyInfoFragment.class), R.id.tv_legal));
	}

	@Test
	public void historySavesFiltersReopensAndClears() {
		Search_company s = search(R.id.ll_search_name, "青禾志远");
		find(s, "澄川恒泰");
		find(s, "青禾志远");
		EditText box = s.findViewById(R.id.search_et_input);
		// Touching at the right edge empties the box, and an empty box shows the history list.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 1, 1, 0)); // its clear mark
		assertEquals(View.VISIBLE, s.findViewById(R.id.view_history).getVisibility());
		// Three searches with two distinct keys leave two entries, so a repeated key is not stored
		// twice.
		assertEquals(2, rows(s, R.id.lv_history));
		assertEquals("澄川恒泰", cell(s, R.id.lv_history, 0, R.id.text1));
		type(s, R.id.search_et_input, "澄");
		// Typing filters the history: of the two entries only 澄川恒泰 matches 澄.
		assertEquals(1, rows(s, R.id.lv_history));
		type(s, R.id.search_et_input, "");
		// Clearing the text brings back the full history list.
		assertEquals("青禾志远", cell(s, R.id.lv_history, 1, R.id.text1));
		// Tapping a history entry runs that search, so the result list is awaited as after the
		// button.
		shadowOf((ListView) s.findViewById(R.id.lv_history)).performItemClick(1);
		loaded(s);
		assertEquals("青禾志远科技集团有限公司", cell(s, LIST, 0, R.id.tv_name));
		click(s, R.id.tv_clear);
		// tv_clear empties the history list.
		assertEquals(0, rows(s, R.id.lv_history));
	}

	@Test
	public void detailsShowSummaryCountsAndContactRows() {
		CompanyInfoActivity info = details("青禾志远");
		assertEquals("王五", text(info, R.id.tv_company_oper));
		assertEquals("软件和信息技术服务业", text(info, R.id.tv_company_indust));
		int[] nums = { R.id.tv_com_gs_num, R.id.tv_com_change_num, R.id.tv_com_annual_num, R.id.tv_com_judge_num,
				R.id.tv_com_credit_num, R.id.tv_com_patent_num };
		String counts = "";
		for (int id : nums) {
			counts += text(info, id) + " ";
		}
		// Each count is followed by a space, so the expected string ends in one.
		assertEquals("1 3 2 2 2 2 ", counts);
		click(info, R.id.ll_com_phone);
		assertEquals(Intent.ACTION_DIAL + " tel:0123-6000001", next());
		click(info, R.id.ll_com_email);
		assertEquals(Intent.ACTION_SENDTO + " mailto:service@zhiyuan.example", next());
		click(info, R.id.rl_home);
		// Home starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK set, which Android uses to clear
		// the task's other screens.
		assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		click(info, R.id.rl_xy_report);
		assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausedBeforeTheReplyLoadsOnResume() {
		List<Runnable> held = new ArrayList<>();
		// Background tasks are only collected, so each screen goes through pause and resume before
		// any of them runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add); // no reply before the pause
		HashMap<String, Object> company = new HashMap<>();
		company.put("Name", "青禾志远科技集团有限公司");
		company.put("EnterpriseID", 1097580);
		CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
				new Intent().putExtra("companyinfo", company)).setup().pause().resume().get();
		Search_company s = Robolectric.buildActivity(Search_company.class,
				new Intent().putExtra("com", "青禾志远")).setup().pause().resume().get();
		// Iterating a copy keeps the loop valid even if a task adds to held while it runs.
		new ArrayList<>(held).forEach(Runnable::run);
		waitFor(() -> info.findViewById(R.id.ll_company).getVisibility() == View.VISIBLE);
		waitFor(() -> rows(s, LIST) == 1);
	}

	@Test
	public void zeroCountsAreGreyedAndNotClickable() {
		CompanyInfoActivity info = details("青禾新苗");
		// Each row lists the row id, its count view, its icon and the drawable the icon must show
		// when the count is zero.
		int[][] rows = { { R.id.rl_change_record, R.id.tv_com_change_num, R.id.im_com_change, R.drawable.change_image1 },
				{ R.id.rl_annal_report, R.id.tv_com_annual_num, R.id.im_com_annual, R.drawable.annal_image1 },
				{ R.id.rl_judgment, R.id.tv_com_judge_num, R.id.im_com_judge, R.drawable.judgment_image1 },
				{ R.id.rl_case_info, R.id.tv_com_credit_num, R.id.im_com_credit, R.drawable.case_image1 },
				{ R.id.rl_patent_info, R.id.tv_com_patent_num, R.id.im_com_patent, R.drawable.patent_image1 } };
		// A zero count must leave its row unclickable, its number in this grey and its icon on the
		// listed drawable.
		int grey = info.getResources().getColor(R.color.grey_none);
		for (int[] r : rows) {
			assertFalse(info.findViewById(r[0]).isClickable());
			assertEquals("0", text(info, r[1]));
			assertEquals(grey, ((TextView) info.findViewById(r[1])).getCurrentTextColor());
			assertEquals(r[3], shadowOf(((ImageView) info.findViewById(r[2])).getDrawable()).getCreatedFromResId());
		}
		assertEquals("1", text(info, R.id.tv_com_gs_num));
		assertTrue(info.findViewById(R.id.rl_com_gs).isClickable());
		click(info, R.id.ll_com_phone);
		// This company has no phone or email, so both contact rows only show a toast.
		assertEquals("手机号码为空", ShadowToast.getTextOfLatestToast());
		click(info, R.id.ll_com_email);
		assertEquals("邮箱为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationDetailsAndChangeRecordsInBothShapes() {
		// Each case lists the search key, term, legal person, the first main person's title, then
		// the first change record's type, before, after and date; the legal person is also the
		// first main person.
		String[][] cases = { { "青禾志远", "2003-06-18至2033-06-17", "王五", "董事长", "注册资本变更", "3000万元人民币", "5000万元人民币", "2014-05-20" },
				{ "澄川恒泰", "2008-09-01至-", "钱七", "执行董事", "法定代表人变更", "孙八", "钱七", "2013-04-08" } };
		int[] change = { R.id.tv_change_type, R.id.tv_change_before, R.id.tv_change_after, R.id.tv_change_date };
		for (String[] c : cases) {
			CompanyInfoActivity info = details(c[0]);
			CompanyInfoFragment gs = row(info, R.id.rl_com_gs, CompanyInfoFragment.class);
			assertEquals(c[1], text(gs, R.id.tv_term));
			assertEquals(c[2], text(gs, R.id.tv_legal));
			assertEquals(c[2], cell(gs, R.id.lv_company_mainperson, 0, R.id.tv_main_name));
			assertEquals(c[3], cell(gs, R.id.lv_company_mainperson, 0, R.id.tv_main_degree));
			ChangeRecordActivity records = row(info, R.id.rl_change_record, ChangeRecordActivity.class);
			// The registration screen and the change-records screen must show the same first
			// change row.
			for (Activity a : new Activity[] { gs, records }) {
				for (int i = 0; i < 4; i++) {
					assertEquals(c[4 + i], cell(a, R.id.lv_change, 0, change[i]));
				}
			}
		}
	}

	@Test
	public void addressOpensTheInstalledMapApp() {
		PackageInfo map = new PackageInfo();
		map.packageName = "com.baidu.BaiduMap";
		// With a package of that name installed, the address click targets it and passes the
		// address as the "address" query parameter.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
		click(row(details("青禾志远"), R.id.rl_com_gs, CompanyInfoFragment.class), R.id.v_addr);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", intent.getPackage());
		assertEquals("青禾市高新区志远大道88号", intent.getData().getQueryParameter("address"));
	}

	@Test
	public void annualReportsListAndReportDetail() {
		AnnualReportFragment list = row(details("青禾志远"), R.id.rl_annal_report, AnnualReportFragment.class);
		assertEquals(2, rows(list, R.id.lv_annualreport));
		// Rows run newest first: row 1 is the 2015 report, and tapping row 0 opens the 2016 detail
		// with its sub-lists.
		assertEquals("2015年度报告", cell(list, R.id.lv_annualreport, 1, R.id.tv_report_name));
		AnnualReportDetailActivity r = tap(list, R.id.lv_annualreport, 0, AnnualReportDetailActivity.class);
		assertEquals("2016年度报告", text(r, R.id.tv_report_title));
		assertEquals("21300万元", text(r, R.id.tv_report_asset));
		assertEquals("3250万元", cell(r, R.id.lv_report_shareholderpaiddetail, 0, R.id.tv_shareholder_subscribed));
		assertEquals("http://www.zhiyuan.example", cell(r, R.id.lv_report_websitedetail, 0, R.id.tv_website_url));
		assertEquals("澄川志远软件有限公司", cell(r, R.id.lv_report_outbounddetail, 0, R.id.tv_outbound_com));
		assertEquals("35%", cell(r, R.id.lv_report_equitychange, 0, R.id.tv_change_after));
		assertEquals("联系电话", cell(r, R.id.lv_report_changerecord, 0, R.id.tv_change_type));
	}

	@Test
	public void judgmentsCasesAndPatentsListAndOpenDetails() {
		login("13800000001", "123456");
		CompanyInfoActivity info = details("青禾志远");
		JudgmentFragment judgments = row(info, R.id.rl_judgment, JudgmentFragment.class);
		// Each list loads in the background after its screen opens, so the row count is awaited
		// before cells are read.
		waitFor(() -> rows(judgments, R.id.lv_judgment) == 2);
		assertEquals("（2015）青01民终456号", cell(judgments, R.id.lv_judgment, 1, R.id.tv_wenshu_no));
		WebView doc = tap(judgments, R.id.lv_judgment, 1, JudgmentDetailActivity.class).findViewById(R.id.wv_wenshu_html);
		// The judgment document reaches the WebView as HTML data with a base URL, and the check
		// looks for a phrase in that data.
		assertTrue(shadowOf(doc).getLastLoadDataWithBaseURL().data.contains("驳回上诉，维持原判"));

		CaseFragment cases = row(info, R.id.rl_case_info, CaseFragment.class);
		waitFor(() -> rows(cases, R.id.lv_case) == 2);
		assertEquals("2016-04-18", cell(cases, R.id.lv_case, 1, R.id.tv_case_date));
		CaseDetailActivity c = tap(cases, R.id.lv_case, 1, CaseDetailActivity.class);
		assertEquals("（2016）青01执99号", text(c, R.id.tv_case_no));
		assertEquals("支付工程款人民币二十万元", text(c, R.id.tv_case_duty));

		PatentFragment patents = row(info, R.id.rl_patent_info, PatentFragment.class);
		waitFor(() -> rows(patents, R.id.lv_patent) == 2);
		assertEquals("2016-02-15", cell(patents, R.id.lv_patent, 1, R.id.tv_patent_filling));
		PatentDetailActivity p = tap(patents, R.id.lv_patent, 1, PatentDetailActivity.class);
		assertEquals("企业信用评分方法及系统", text(p, R.id.tv_patent_name));
		assertEquals("CN105000002A", text(p, R.id.tv_patent_pubno));
	}

	@Test
	public void loggedOutUserGetsTheLoginRowThenTheListAfterLogin() {
		CompanyInfoActivity info = details("青禾志远");
		// Each pair holds a section row and the login row its screen shows when no one is logged
		// in.
		int[][] screens = { { R.id.rl_judgment, R.id.rl_judge_login }, { R.id.rl_case_info, R.id.rl_case_login },
				{ R.id.rl_patent_info, R.id.rl_patent_login } };
		List<Class<? extends Activity>> classes = List.of(JudgmentFragment.class, CaseFragment.class, PatentFragment.class);
		for (int i = 0; i < 3; i++) {
			Activity a = row(info, screens[i][0], classes.get(i));
			View login = a.findViewById(screens[i][1]);
			waitFor(() -> login.getVisibility() == View.VISIBLE);
			// Each screen shows its login row and a toast instead of its list.
			assertEquals("登录过期，请登录后查看", ShadowToast.getTextOfLatestToast());
			assertTrue(login.performClick());
			started(Login.class);
		}
		click(info, R.id.rl_patent_info);
		// The controller is kept so this screen can be stopped, and then restarted after a login
		// elsewhere.
		ActivityController<PatentFragment> c = Robolectric.buildActivity(PatentFragment.class, started(PatentFragment.class)).setup();
		waitFor(() -> c.get().findViewById(R.id.rl_patent_login).getVisibility() == View.VISIBLE);
		c.pause().stop();
		login("13800000001", "123456");
		// Restarting after login makes the screen load its list again and hide the login row.
		c.restart().resume();
		waitFor(() -> rows(c.get(), R.id.lv_patent) == 2);
		assertEquals(View.GONE, c.get().findViewById(R.id.rl_patent_login).getVisibility());
	}
}
