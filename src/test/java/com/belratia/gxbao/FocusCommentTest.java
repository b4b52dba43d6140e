/*
 * Robolectric tests of following a company and of its comments, driven through
 * CompanyInfoActivity, FocusActivity, CommentActivity and EditCommentActivity. company() opens a
 * company as a search row would, and loaded() waits until its details show. comments() opens its
 * comment list, and post() writes and sends one. Where a later screen should reload, the earlier
 * controller is paused before following and resumed as on return.
 */
package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FocusCommentTest extends AppTestBase {

	/** Opens the company as a search row does and waits until it has loaded. */
	private static CompanyInfoActivity company(int id, String name) {
		// The extra carries the keys a search row passes, Name and EnterpriseID. HashMap is
		// Serializable, so putExtra accepts it.
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("Name", name);
		row.put("EnterpriseID", id);
		return loaded(open(CompanyInfoActivity.class, new Intent().putExtra("companyinfo", row)));
	}

	private static CompanyInfoActivity loaded(CompanyInfoActivity info) {
		// ll_company becomes visible once the company has loaded, so waitFor polls until then.
		waitFor(() -> info.findViewById(R.id.ll_company).getVisibility() == View.VISIBLE);
		return info;
	}

	private static void assertFocused(CompanyInfoActivity info, boolean focused) {
		// Exactly one of the two icons shows: iv_focused when the company is followed, iv_focus
		// when it is not.
		assertEquals(focused, info.findViewById(R.id.iv_focused).getVisibility() == View.VISIBLE);
		assertEquals(!focused, info.findViewById(R.id.iv_focus).getVisibility() == View.VISIBLE);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the comments of the loaded company and waits for the list. */
	private static ActivityController<CommentActivity> comments(CompanyInfoActivity info) {
		click(info, R.id.rl_comment);
		// Builds the comment screen from the intent that rl_comment started. It then waits for the
		// list's adapter, which marks the comments as loaded.
		ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, started(CommentActivity.class)).setup();
		waitFor(() -> list(c).getAdapter() != null);
		return c;
	}

	private static ListView list(ActivityController<CommentActivity> c) {
		return (ListView) c.get().findViewById(R.id.lv_comment);
	}

	/** Writes a comment from the list's ll_edit and sends it; the list is paused meanwhile. */
	private static EditCommentActivity post(ActivityController<CommentActivity> c, String content) {
		click(c.get(), R.id.ll_edit);
		c.pause();
		EditCommentActivity edit = follow(EditCommentActivity.class);
		type(edit, R.id.et_comment, content);
		((RatingBar) edit.findViewById(R.id.rb_comment)).setRating(4);
		click(edit, R.id.view_fabiao);
		return edit;
	}

	@Test
	public void followShowsInFocusListOpensAndUnfollowLeavesSearchPrompt() {
		String name = "青禾启明科技有限公司";
		CompanyInfoActivity info = company(1100001, name);
		assertFocused(info, false);
		click(info, R.id.rl_focus);
		assertFocused(info, true);
		// reopened, the icon follows the stored follow
		assertFocused(company(1100001, name), true);

		ActivityController<FocusActivity> c = Robolectric.buildActivity(FocusActivity.class).setup();
		FocusActivity focus = c.get();
		ListView list = (ListView) focus.findViewById(R.id.lv_focus);
		// The focus list fills through posted work, so the looper is idled before the count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, focus.findViewById(R.id.rl_focus_nothing).getVisibility());
		assertEquals(1, list.getCount());
		assertEquals(name, text(list.getChildAt(0), R.id.tv_focus_company));

		shadowOf(list).performItemClick(0);
		// Pausing the focus list lets its later resume show the state after the unfollow.
		c.pause();
		info = loaded(follow(CompanyInfoActivity.class));
		assertEquals(name, text(info.getWindow().getDecorView(), R.id.tv_company_name));
		assertFocused(info, true);
		click(info, R.id.rl_focus);
		assertFocused(info, false);

		// With its only company dropped, the focus list hides and the empty prompt shows. Clicking
		// the prompt opens a name search and closes the focus screen.
		c.resume();
		assertEquals(View.VISIBLE, focus.findViewById(R.id.rl_focus_nothing).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		click(focus, R.id.rl_focus_nothing);
		assertEquals("name", started(Search_company.class).getStringExtra("type"));
		assertTrue(focus.isFinishing());
	}

	@Test
	public void commentAndListRowsDoNothingWhileTheCompanyIsNotLoaded() {
		CompanyInfoActivity info = company(1199999, "临溪无此企业有限公司"); // the server finds no such company
		// None of these five rows starts a screen while the company details are not loaded.
		for (int row : new int[] { R.id.rl_comment, R.id.rl_annal_report, R.id.rl_judgment, R.id.rl_case_info, R.id.rl_patent_info }) {
			click(info, row);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void loggedInCommentIsPostedAndListedOnReturn() {
		login("13800000001", "123456");
		ActivityController<CommentActivity> c = comments(company(1097580, "青禾志远科技集团有限公司"));
		ListView list = list(c);
		int before = list.getCount();
		assertTrue(before >= 2); // the seeded comments
		assertEquals(View.GONE, c.get().findViewById(R.id.tv_no_comment).getVisibility());

		String content = "交付准时，沟通顺畅。";
		EditCommentActivity edit = post(c, content);
		waitFor(edit::isFinishing);
		// The reload is detected by a new adapter object replacing old, not by the row count.
		ListAdapter old = list.getAdapter();
		c.resume();
		waitFor(() -> list.getAdapter() != old);
		shadowOf(Looper.getMainLooper()).idle();
		// The new comment adds one row and comes first, with the name 张三 and the posted text.
		assertEquals(before + 1, list.getCount());
		assertEquals("张三", text(list.getChildAt(0), R.id.tv_name));
		assertEquals(content, text(list.getChildAt(0), R.id.tv_comment_content));
	}

	@Test
	public void loggedOutCommentOpensLoginAndStoresNothing() {
		CompanyInfoActivity info = company(2001002, "青禾新苗科技有限公司");
		ActivityController<CommentActivity> c = comments(info);
		// A company with no comments shows the empty-list text.
		assertEquals(0, list(c).getCount());
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_no_comment).getVisibility());

		EditCommentActivity edit = post(c, "未登录的评论");
		// When not logged in, sending opens Login and the edit screen stays open.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		started(Login.class);
		assertFalse(edit.isFinishing());

		// Reopening the comments shows the list still empty.
		c = comments(info);
		assertEquals(0, list(c).getCount());
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_no_comment).getVisibility());
	}
}
