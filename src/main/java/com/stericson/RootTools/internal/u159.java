/*
 * Two public, mutable static strings, p and a, both initialised empty.
 */
package com.stericson.RootTools.internal;

/**
 * The hidden package name (p) and app name (a) that the integrity checks
 * compare against; their places are left empty.
 */
public class u159 {

	public static String p = "";

	public static String a = "";
}
