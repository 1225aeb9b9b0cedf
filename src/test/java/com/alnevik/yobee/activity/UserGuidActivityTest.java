/*
 * Checks the three-page guide: its indicator dots, its enter button and the launcher shortcut it
 * creates on start. setUp builds and shows the activity through a controller so tests can also
 * drive lifecycle steps. The dot check reads the drawable resource behind each dot's background,
 * and each test pages the ViewPager without animation so its change listener runs at once.
 */
package com.alnevik.yobee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.alnevik.yobee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserGuidActivityTest {

	private ActivityController<UserGuidActivity> controller;
	private UserGuidActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(UserGuidActivity.class).setup();
		activity = controller.get();
		pager = (ViewPager) activity.findViewById(R.id.guider_viewPager);
	}

	/**
	 * Exactly one dot must use the selected drawable and the other two the normal one; a fourth
	 * dot or a missing one fails the count check.
	 */
	private void assertDotSelected(int selected) {
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.dots_guider_ll);
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals(i == selected ? R.drawable.guide_point_select
					: R.drawable.guide_point_normal, res);
		}
	}

	@Test
	public void dotsFollowThreePagesBothWays() {
		assertEquals(3, pager.getAdapter().getCount());
		assertDotSelected(0);
		// Moves 0 to 2 then back to 1, so the dots must follow jumps that skip a page and moves
		// backwards.
		pager.setCurrentItem(2, false);
		assertDotSelected(2);
		pager.setCurrentItem(1, false);
		assertDotSelected(1);
		// Pausing after paging must not throw; nothing is asserted about it.
		controller.pause();
	}

	@Test
	public void enterButtonOpensMainAndRemembersUnLogin() {
		pager.setCurrentItem(2, false);
		// The enter button lives on the third page, so the pager is moved there first.
		activity.findViewById(R.id.enter_main_btn_3).performClick();

		assertTrue(activity.isFinishing());
		// The button must store unLogin as true in the "premium" preferences before finishing.
		assertTrue(activity.getSharedPreferences("premium", Context.MODE_PRIVATE)
				.getBoolean("unLogin", false));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.zoom_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.zoom_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void openingGuideInstallsShortcutToMain() {
		Intent shortcut = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				// Fails on a second install broadcast; if none was sent, shortcut stays null and
				// the extras check below throws.
				assertTrue(shortcut == null);
				shortcut = i;
			}
		}
		assertEquals("省保费", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		// The duplicate flag must be false.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut's intent must resolve to MainActivity through the package manager, not just
		// name it.
		assertEquals(MainActivity.class.getName(), activity.getPackageManager()
				.resolveActivity(target, 0).activityInfo.name);
	}
}
