/*
 * Writes error messages to the Android log under the given tag.
 */
package com.garrolio.app.view.util;

import android.util.Log;

public class ADLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
