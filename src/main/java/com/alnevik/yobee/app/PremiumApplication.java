/*
 * Initializes the AVOSCloud SDK with the app ID and key when the process starts, sets MainActivity
 * as the default screen opened from push notifications, and turns on crash reporting.
 */
package com.alnevik.yobee.app;

import android.app.Application;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.alnevik.yobee.activity.MainActivity;

public class PremiumApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AVOSCloud.initialize(this, "YOUR_AVOSCLOUD_APP_ID","YOUR_AVOSCLOUD_APP_KEY");
		PushService.setDefaultPushCallback(this, MainActivity.class);
		AVAnalytics.enableCrashReport(this.getApplicationContext(), true);
	}
}
