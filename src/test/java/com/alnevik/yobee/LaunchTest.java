/*
 * Starts the app the way a launcher would and checks what it opens. The test asks the package
 * manager for the launch intent and builds the activity it names. It prints that activity's class
 * and the text of every TextView on screen. It then checks that the guide screen opened and that
 * the application class ran its start-up setup, recording the AVOSCloud app id and MainActivity as
 * the default push callback.
 */
package com.alnevik.yobee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevik.yobee.activity.MainActivity;
import com.alnevik.yobee.activity.UserGuidActivity;
import com.alnevik.yobee.app.PremiumApplication;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动：按桌面图标的方式启动应用，打印启动的界面及其文字
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartsTheGuide() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is taken from the manifest's launcher entry, so the test follows whatever
		// activity the manifest marks for launch.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

		System.out.println("started: " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView());

		assertEquals(UserGuidActivity.class, activity.getClass());
		assertTrue(app instanceof PremiumApplication);
		assertEquals("YOUR_AVOSCLOUD_APP_ID", AVOSCloud.applicationId);
		assertEquals(MainActivity.class, PushService.defaultPushCallback);
	}

	/**
	 * Walks the view tree depth first in child order. TextView is checked first, so buttons and
	 * other TextView subclasses print their text rather than being searched.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
