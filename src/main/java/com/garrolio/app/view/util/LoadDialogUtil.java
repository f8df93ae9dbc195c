/*
 * Shows a message-only loading dialog and returns it, so the caller can later pass it to cancel.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.app.AlertDialog;

/** 加载中对话框 */
public class LoadDialogUtil {
	private Activity activity;

	public LoadDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog showDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("正在加载…").create();
		dialog.show();
		return dialog;
	}

	public static void cancel(AlertDialog dialog) {
		dialog.dismiss();
	}
}
