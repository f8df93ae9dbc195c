/*
 * Treats null, empty and whitespace-only strings as missing.
 */
package com.garrolio.app.view.util;

public class ADUtil {

	/** null或空白字符串 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
