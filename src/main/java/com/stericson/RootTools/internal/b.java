/*
 * Returns its argument unchanged, exactly as passed.
 */
package com.stericson.RootTools.internal;

/**
 * Reveals the app's hidden strings. The way they are hidden is not known here
 * and is not worked out: each string is handed back as it is.
 */
public class b {

	public static String b(String s) {
		return s;
	}
}
