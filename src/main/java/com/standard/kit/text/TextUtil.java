/*
 * Null and zero-length strings both count as empty; whitespace doesn't.
 */
package com.standard.kit.text;

public class TextUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
