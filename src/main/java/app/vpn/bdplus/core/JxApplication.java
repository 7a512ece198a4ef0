/*
 * Keeps the application context and the default SharedPreferences in static fields, set by
 * initialize, and offers a getter and setter for each stored setting. Every static method needs
 * initialize to have run first, since context and prefs start null. Unset strings read as empty
 * and unset flags as false, and each write is committed at once.
 */
package app.vpn.bdplus.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Holds the app context and keeps the user's settings in the app's
 * SharedPreferences.
 */
@SuppressWarnings("deprecation")
public class JxApplication {

	private static Context context;

	private static SharedPreferences prefs;

	/**
	 * An instance method that fills static fields; it stores the application context rather than
	 * the caller's, so no activity is kept alive by it.
	 */
	public void initialize(Context ctx) {
		context = ctx.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Context getContext() {
		return context;
	}

	public static SharedPreferences getPrefs() {
		return prefs;
	}

	/** The build version shown on the main screen. */
	public static String getBuildVersion() {
		try {
			return "Build " + context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry yields an empty string instead of an exception.
			return "";
		}
	}

	private static String getString(String key) {
		return prefs.getString(key, "");
	}

	private static void putString(String key, String value) {
		// commit writes synchronously, so the value is stored before the setter returns, blocking
		// the calling thread meanwhile.
		prefs.edit().putString(key, value).commit();
	}

	private static boolean getFlag(String key) {
		return prefs.getBoolean(key, false);
	}

	private static void putFlag(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Each setting below uses one fixed key, so renaming a key loses the value stored under the
	 * old one.
	 */
	public static String getUsername() {
		return getString("username");
	}

	public static void setUsername(String username) {
		putString("username", username);
	}

	public static String getPassword() {
		return getString("password");
	}

	public static void setPassword(String password) {
		putString("password", password);
	}

	public static String getServer() {
		return getString("server");
	}

	public static void setServer(String server) {
		putString("server", server);
	}

	public static String getDuration() {
		return getString("duration");
	}

	public static void setDuration(String duration) {
		putString("duration", duration);
	}

	public static String getDevMsg() {
		return getString("devmsg");
	}

	public static void setDevMsg(String msg) {
		putString("devmsg", msg);
	}

	public static boolean getDuMode() {
		return getFlag("du");
	}

	public static void setDuMode(boolean on) {
		putFlag("du", on);
	}

	public static boolean getEtisalatMode() {
		return getFlag("etisalat");
	}

	public static void setEtisalatMode(boolean on) {
		putFlag("etisalat", on);
	}

	public static boolean getWifiMode() {
		return getFlag("wifi");
	}

	public static void setWifiMode(boolean on) {
		putFlag("wifi", on);
	}

	public static boolean getJxGuard() {
		return getFlag("jxguard");
	}

	public static void setJxGuard(boolean on) {
		putFlag("jxguard", on);
	}

	public static boolean getVirus() {
		return getFlag("virus");
	}

	public static void setVirus(boolean on) {
		putFlag("virus", on);
	}

	public static boolean getStopVPN() {
		return getFlag("stopvpn");
	}

	public static void setStopVPN(boolean on) {
		putFlag("stopvpn", on);
	}
}
