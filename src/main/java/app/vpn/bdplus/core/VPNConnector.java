/*
 * Subclasses supply onUpdate; the connection takes the service from its local binder and registers
 * update as a listener, and unbind removes that listener again. service stays null until the bind
 * completes.
 */
package app.vpn.bdplus.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Locale;

/**
 * Binds the VPN service and calls onUpdate on the main thread once it is bound,
 * at each state change and each second while connected. With register, the
 * binding creates the service; without, it waits for the service to be created.
 */
public abstract class VPNConnector {

	public OpenVpnService service;

	private final Context context;

	private final Runnable update = new Runnable() {
		@Override
		public void run() {
			onUpdate(service);
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Any other binder is ignored, leaving service null and onUpdate uncalled.
			if (binder instanceof OpenVpnService.LocalBinder) {
				service = ((OpenVpnService.LocalBinder) binder).getService();
				service.addListener(update);
				onUpdate(service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called when the service's process dies; the listener is not removed here.
			service = null;
		}
	};

	public VPNConnector(Context context, boolean register) {
		this.context = context;
		context.bindService(new Intent(context, OpenVpnService.class), connection,
				register ? Context.BIND_AUTO_CREATE : 0);
	}

	public abstract void onUpdate(OpenVpnService service);

	/** The bytes received and sent on this connection, readable. */
	public String getByteCountSummary() {
		return "Down " + readable(service.getRxBytes()) + "  Up " + readable(service.getTxBytes());
	}

	/**
	 * Examples: 1023 gives "1023 B", 1536 gives "1.5 KB", 3145728 gives "3.0 MB"; Locale.US keeps
	 * a dot as the decimal mark.
	 */
	private static String readable(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		} else if (bytes < 1048576) {
			return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
		}
		return String.format(Locale.US, "%.1f MB", bytes / 1048576.0);
	}

	public void stopActiveDialog() {
		if (service != null) {
			service.stopActiveDialog();
		}
	}

	/**
	 * The listener goes first, so the service stops calling back into a connector that is going
	 * away.
	 */
	public void unbind() {
		if (service != null) {
			service.removeListener(update);
		}
		context.unbindService(connection);
	}
}
