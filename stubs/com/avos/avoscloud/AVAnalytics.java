package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for LeanCloud's analytics: it keeps the crash-report flag and sends no report.
 */
public class AVAnalytics {

	public static boolean crashReportEnabled;

	public static void enableCrashReport(Context context, boolean enabled) {
		crashReportEnabled = enabled;
	}
}
