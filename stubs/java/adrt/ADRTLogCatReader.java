/*
 * Stand-in for AIDE's ADRTLogCatReader, which sends the app's log to the AIDE
 * IDE. With no AIDE to send it to, it does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String ide) {
	}
}
