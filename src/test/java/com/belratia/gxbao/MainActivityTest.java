/*
 * Robolectric tests of MainActivity's bottom tabs. They check which fragment shows, which icon
 * each tab shows and how many fragments exist after tab clicks, a recreate or a "tab" extra. The
 * looper is idled after each click so fragment transactions have run before shown() looks.
 */
package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

	/**
	 * Returns the one fragment that is not hidden and fails if two are visible; null when every
	 * fragment is hidden.
	 */
	private static Fragment shown(MainActivity main) {
		Fragment visible = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertEquals("one tab shows", null, visible);
				visible = f;
			}
		}
		return visible;
	}

	/**
	 * The resource id the drawable was created from, which tells the selected _1 icon from the
	 * plain one.
	 */
	private static int icon(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensOnHomeAndTabsSwitch() {
		MainActivity main = open(MainActivity.class);
		assertTrue(shown(main) instanceof HomeFragment);
		assertEquals(R.drawable.btn_home_1, icon(main, R.id.home_image));
		assertEquals(R.drawable.btn_list, icon(main, R.id.list_image));

		click(main, R.id.list_layout);
		shadowOf(main.getMainLooper()).idle();
		assertTrue(shown(main) instanceof ListFragment);
		assertEquals(R.drawable.btn_list_1, icon(main, R.id.list_image));
		assertEquals(R.drawable.btn_home, icon(main, R.id.home_image));

		click(main, R.id.mycenter_layout);
		shadowOf(main.getMainLooper()).idle();
		assertTrue(shown(main) instanceof MycenterFragment);
		assertEquals(R.drawable.btn_mycenter_1, icon(main, R.id.mycenter_image));
		assertEquals(R.drawable.btn_list, icon(main, R.id.list_image));

		click(main, R.id.home_layout);
		shadowOf(main.getMainLooper()).idle();
		assertTrue(shown(main) instanceof HomeFragment);
		// Visiting the three tabs yields three fragments, and returning to home reuses its
		// fragment.
		assertEquals(3, main.getFragmentManager().getFragments().size());
	}

	@Test
	public void recreateKeepsOneFragmentPerTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		click(controller.get(), R.id.list_layout);
		shadowOf(controller.get().getMainLooper()).idle();
		// After recreate, the activity opens on home again, not on the list tab chosen before.
		MainActivity main = controller.recreate().get();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(shown(main) instanceof HomeFragment);
		click(main, R.id.list_layout);
		shadowOf(main.getMainLooper()).idle();
		assertTrue(shown(main) instanceof ListFragment);
		// With only home and list shown since the recreate, two fragments exist, with no
		// duplicate.
		assertEquals(2, main.getFragmentManager().getFragments().size());
	}

	@Test
	public void tabExtraSelectsContactsOrMyCenter() {
		assertTrue(shown(open(MainActivity.class, new Intent().putExtra("tab", "2"))) instanceof ListFragment);
		MainActivity main = open(MainActivity.class, new Intent().putExtra("tab", "3"));
		assertTrue(shown(main) instanceof MycenterFragment);
		assertEquals(R.drawable.btn_mycenter_1, icon(main, R.id.mycenter_image));
		assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin).getVisibility());
	}
}
