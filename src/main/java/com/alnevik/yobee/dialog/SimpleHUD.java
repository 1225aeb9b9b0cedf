/*
 * Shows at most one blocking, indeterminate progress dialog at a time through a static field.
 * Showing a new one first dismisses the old one, and dismiss can be called when nothing is
 * showing.
 */
package com.alnevik.yobee.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class SimpleHUD {

	private static ProgressDialog dialog;

	/**
	 * 显示加载框
	 */
	public static void showLoadingMessage(Context context, String msg,
			boolean cancelable) {
		// Closes any earlier dialog so the static field never loses track of one that is still on
		// screen.
		dismiss();
		dialog = ProgressDialog.show(context, null, msg, true, cancelable);
	}

	/**
	 * 关闭加载框
	 */
	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
