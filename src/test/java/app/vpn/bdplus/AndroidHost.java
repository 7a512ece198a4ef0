/*
 * Test helpers: launch builds and records StartActivity controllers, pauseScreens releases them
 * after each test, service registers a real OpenVpnService for binds, grant walks the permission
 * flow and delivers the service start, and idleUntil drives the main looper until a condition
 * holds. Call service before launch, so the binds the screen makes while starting find it.
 */
package app.vpn.bdplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.openconnect.api.GrantPermissionsActivity;
import app.vpn.bdplus.core.OpenVpnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part where Robolectric only records: the launcher start (and
 * the first run's relaunch), the service that a bind creates, the permission
 * screen and the service start.
 */
class AndroidHost {

	/**
	 * Every launched controller, so pauseScreens can reach them; static, and cleared after each
	 * test.
	 */
	private static final List<ActivityController<StartActivity>> screens = new ArrayList<>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches StartActivity from the launcher entry, following its relaunch on the first run. */
	static ActivityController<StartActivity> launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
		Intent relaunch = shadowOf(controller.get()).getNextStartedActivity();
		// A finishing first screen that started another one is the first-run relaunch; the old
		// controller is torn down so only one screen stays alive.
		if (controller.get().isFinishing() && relaunch != null) {
			controller.pause().stop().destroy();
			controller = Robolectric.buildActivity(StartActivity.class, relaunch).setup();
		}
		screens.add(controller);
		return controller;
	}

	/** Pauses the screens still resumed, so that their refresh threads end with the test. */
	static void pauseScreens() {
		for (ActivityController<StartActivity> screen : screens) {
			if (screen.get().isResumed()) {
				screen.pause();
			}
		}
		screens.clear();
	}

	/** The VPN service as a bind creates it; the screen's connectors get it once launched. */
	static OpenVpnService service() {
		OpenVpnService service = Robolectric.setupService(OpenVpnService.class);
		// A plain intent has no VpnService action, so onBind returns the local binder that
		// VPNConnector expects.
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), OpenVpnService.class), service.onBind(new Intent()));
		return service;
	}

	/** Runs the permission screen that StartActivity started, and delivers its start to the service. */
	static void grant(StartActivity activity, OpenVpnService service) {
		Intent grant = shadowOf(activity).getNextStartedActivity();
		// Dropping the services recorded so far means the next started service read below is the
		// one the permission screen starts.
		shadowOf(app()).clearStartedServices(); // the connectors' binds
		GrantPermissionsActivity asking = Robolectric.buildActivity(GrantPermissionsActivity.class, grant).setup().get();
		// the user allows the VPN in Android's dialog
		Intent dialog = shadowOf(asking).getNextStartedActivityForResult().intent;
		// RESULT_OK makes GrantPermissionsActivity start the service with the UUID extra.
		shadowOf(asking).receiveResult(dialog, Activity.RESULT_OK, null);
		Intent start = shadowOf(app()).getNextStartedService();
		// Robolectric only records the start, so the intent is delivered to onStartCommand by
		// hand.
		service.onStartCommand(start, 0, 1);
	}

	/** Runs the main looper, its clock keeping up with the real one, until the condition holds (ten seconds at most). */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round moves the looper clock 50 ms and sleeps 50 ms of real time, so posted
			// delays and worker threads advance together; after ten seconds it returns even if the
			// condition is false, leaving the caller's assertion to fail.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			Thread.sleep(50);
		}
	}
}
