package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for LeanCloud's SDK, which no registry here serves: it keeps what it is given and
 * talks to no server.
 */
public class AVOSCloud {

	public static String applicationId;
	public static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		AVOSCloud.applicationId = applicationId;
		AVOSCloud.clientKey = clientKey;
	}
}
