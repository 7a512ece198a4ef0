/*
 * Replaces PendingIntent.getActivity under Robolectric: it throws when the app targets SDK 31 or
 * higher and the flags name neither mutability flag, and otherwise delegates to Robolectric's own
 * shadow.
 */
package app.vpn.bdplus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Android 12+'s refusal, which Robolectric's PendingIntent lacks: an app that
 * targets SDK 31 or more must say FLAG_IMMUTABLE or FLAG_MUTABLE.
 */
@Implements(PendingIntent.class)
public class StrictPendingIntentShadow extends ShadowPendingIntent {

	@Implementation
	protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
		// Example: under target 31, FLAG_UPDATE_CURRENT alone throws, while FLAG_UPDATE_CURRENT
		// with FLAG_IMMUTABLE passes through.
		if (context.getApplicationInfo().targetSdkVersion >= 31
				&& (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
			throw new IllegalArgumentException(context.getPackageName()
					+ ": Targeting S+ (version 31 and above) requires that one of FLAG_IMMUTABLE"
					+ " or FLAG_MUTABLE be specified when creating a PendingIntent.");
		}
		return ShadowPendingIntent.getActivity(context, requestCode, intent, flags);
	}
}
