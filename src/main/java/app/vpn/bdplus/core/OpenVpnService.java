/*
 * Runs one connection at a time: onStartCommand finds the profile, connect logs in on a worker
 * thread, and onLogin, back on the main thread, opens the tunnel, starts the engine and schedules
 * a one-second tick that samples the byte counters into StoredData. Listeners added by
 * VPNConnector run after each state change and each tick. The engine field marks the current
 * attempt, so a late login result for a replaced or stopped engine is dropped.
 */
package app.vpn.bdplus.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.vpn.bdplus.StoredData;
import app.vpn.bdplus.VpnProfile;

import org.infradead.libopenconnect.LibOpenConnect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The VPN service: logs in to the profile's gateway through the OpenConnect
 * engine, asks Android for the tunnel and keeps the speeds of the last 300
 * seconds. States: 4 connecting, 5 connected, 6 disconnected.
 */
public class OpenVpnService extends VpnService {

	private static final String TAG = "OpenVpnService";

	/**
	 * At one sample a second, 300 entries hold five minutes.
	 */
	private static final int HISTORY = 300;

	/**
	 * Static and written from several threads; every access locks the list itself.
	 */
	private static final List<String> log = new ArrayList<>();

	private final IBinder binder = new LocalBinder();

	/**
	 * Ticks, login results and listener calls all run on this main-thread handler, so the instance
	 * fields are only touched on that thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<Runnable> listeners = new ArrayList<>();

	private int state = 6;

	private String stateName = "DISCONNECTED";

	private LibOpenConnect engine;

	private ParcelFileDescriptor tunnel;

	private String pendingMessage;

	private AlertDialog activeDialog;

	private long lastRx, lastTx;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Speed is the difference from the last sample: counters going from 5000 to 7048 bytes
			// give a downloadSpeed of 2048 for that second.
			long rx = engine.getRxBytes(), tx = engine.getTxBytes();
			StoredData.downloadSpeed = rx - lastRx;
			StoredData.uploadSpeed = tx - lastTx;
			lastRx = rx;
			lastTx = tx;
			append(StoredData.downloadList, StoredData.downloadSpeed);
			append(StoredData.uploadList, StoredData.uploadSpeed);
			notifyListeners();
			// Reschedules itself; only removeCallbacks in stopEngine ends the loop.
			handler.postDelayed(this, 1000);
		}
	};

	public class LocalBinder extends Binder {
		public OpenVpnService getService() {
			return OpenVpnService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Android's own VPN bind must get VpnService's binder; any other bind, such as
		// VPNConnector's, gets the local one.
		if (SERVICE_INTERFACE.equals(intent.getAction())) {
			return super.onBind(intent);
		}
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or a UUID that ProfileManager does not hold, starts nothing.
		VpnProfile profile = intent == null ? null
				: ProfileManager.get(intent.getStringExtra(getPackageName() + ".UUID"));
		if (profile != null) {
			connect(profile);
		}
		return START_NOT_STICKY;
	}

	private void connect(VpnProfile profile) {
		// The previous engine and tunnel are torn down first, and the log is cleared so it holds
		// only this attempt.
		stopEngine();
		synchronized (log) {
			log.clear();
		}
		log("Connecting to " + profile.getServer());
		setState(4, "CONNECTING");
		final LibOpenConnect connecting = new LibOpenConnect(profile.getServer());
		final String username = JxApplication.getUsername();
		final String password = JxApplication.getPassword();
		// engine is set before the thread starts, so onLogin can tell whether this attempt is
		// still the current one.
		engine = connecting;
		new Thread(() -> {
			String error = null;
			try {
				if (!connecting.login(username, password)) {
					error = "Login failed: wrong username or password";
				}
			} catch (IOException e) {
				error = "Could not reach the VPN server: " + e.getMessage();
			}
			final String reason = error;
			// Handing the result to the main thread keeps onLogin from running alongside stopVPN
			// or a new connect.
			handler.post(() -> onLogin(connecting, profile, reason));
		}, "OpenConnect").start();
	}

	private void onLogin(LibOpenConnect connected, VpnProfile profile, String error) {
		if (connected != engine) {
			return; // stopped meanwhile
		}
		if (error != null) {
			log(error);
			// Kept until a screen calls startActiveDialog, so the error is still shown when no
			// screen was open at the time.
			pendingMessage = error;
			engine = null;
			setState(6, "DISCONNECTED");
			return;
		}
		log("Logged in as " + JxApplication.getUsername());
		try {
			// If establish returns null or throws, the connection still goes on: bytes are counted
			// but no tunnel carries packets.
			tunnel = new Builder().setSession(profile.getServer()).establish();
		} catch (RuntimeException e) {
			Log.e(TAG, e.toString());
		}
		log(tunnel == null ? "No tunnel interface from Android: running without packets"
				: "Tunnel interface is up");
		connected.start();
		// Baselines taken right after start make the first tick measure only one second of
		// traffic.
		lastRx = connected.getRxBytes();
		lastTx = connected.getTxBytes();
		setState(5, "CONNECTED");
		handler.postDelayed(tick, 1000);
	}

	public void stopVPN() {
		if (engine != null) {
			log("Disconnecting");
		}
		stopEngine();
		setState(6, "DISCONNECTED");
	}

	private void stopEngine() {
		handler.removeCallbacks(tick);
		if (engine != null) {
			engine.cancel();
			engine = null;
		}
		if (tunnel != null) {
			try {
				tunnel.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			tunnel = null;
		}
	}

	@Override
	public void onRevoke() {
		stopVPN();
	}

	@Override
	public void onDestroy() {
		stopEngine();
		super.onDestroy();
	}

	private void setState(int newState, String name) {
		// A repeated state is ignored, so the log and listeners see only real changes; stopVPN
		// while already disconnected adds no state line.
		if (newState == state) {
			return;
		}
		state = newState;
		stateName = name;
		log(name);
		notifyListeners();
	}

	private void notifyListeners() {
		// Iterating a copy lets a listener add or remove listeners while being called.
		for (Runnable listener : new ArrayList<>(listeners)) {
			listener.run();
		}
	}

	private static void append(List<Long> list, Long value) {
		list.add(value);
		if (list.size() > HISTORY) {
			list.remove(0);
		}
	}

	private static void log(String line) {
		Log.i(TAG, line);
		synchronized (log) {
			log.add(line);
		}
	}

	/** What the service logged for the last connection. */
	public static List<String> getLog() {
		synchronized (log) {
			// Returns a copy, so callers can iterate without the lock while the service keeps
			// appending.
			return new ArrayList<>(log);
		}
	}

	void addListener(Runnable listener) {
		listeners.add(listener);
	}

	void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	public int getConnectionState() {
		return state;
	}

	public String getConnectionStateName() {
		return stateName;
	}

	public long getRxBytes() {
		return engine == null ? 0 : engine.getRxBytes();
	}

	public long getTxBytes() {
		return engine == null ? 0 : engine.getTxBytes();
	}

	/** Shows the message that waits for the user, such as a failed login, on that screen. */
	public void startActiveDialog(Activity activity) {
		// The message is shown once and then cleared; for a finishing activity it stays pending
		// for the next caller.
		if (pendingMessage != null && !activity.isFinishing()) {
			activeDialog = new AlertDialog.Builder(activity)
					.setTitle("VPN")
					.setMessage(pendingMessage)
					.setPositiveButton("Okay", null)
					.show();
			pendingMessage = null;
		}
	}

	public void stopActiveDialog() {
		if (activeDialog != null) {
			activeDialog.dismiss();
			activeDialog = null;
		}
	}
}
