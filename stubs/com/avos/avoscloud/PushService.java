package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for LeanCloud's push service: it keeps the default push callback and receives no push.
 */
public class PushService {

	public static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
