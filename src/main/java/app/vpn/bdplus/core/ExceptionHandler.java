/*
 * Chains onto whatever default uncaught-exception handler exists at construction: it logs the
 * throwable with the activity's class name and the thread name, then passes the same throwable on.
 */
package app.vpn.bdplus.core;

import android.app.Activity;
import android.util.Log;

/** Logs an uncaught exception, then hands it on to the handler that was there before. */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Activity activity;

	private final Thread.UncaughtExceptionHandler previous;

	public ExceptionHandler(Activity activity) {
		this.activity = activity;
		// The previous default is read here, so the handler must be built before it is installed
		// as the default.
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e("ExceptionHandler", "Uncaught exception in " + activity.getLocalClassName()
				+ " on thread " + thread.getName(), e);
		// With no earlier handler the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
