/*
 * Tests StartActivity's main screen under Robolectric, each launching through AndroidHost and
 * pausing every screen afterwards so refresh threads end with the test. They cover the shown
 * versions and bundled config, remembered credentials, network choice, the clear-data
 * confirmation, unbinding on pause, the banner, restart attempts after the integrity check and the
 * crash handler.
 */
package app.vpn.bdplus;

import static app.vpn.bdplus.AndroidHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vpn.bdplus.core.JxApplication;
import app.vpn.bdplus.core.Utils;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private static String text(StartActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@After
	public void pauseScreens() {
		AndroidHost.pauseScreens();
	}

	@Test
	public void launchShowsVersionsAndCopiesTheBundledConfig() throws Exception {
		StartActivity activity = launch().get();
		assertEquals("Build 1.0", text(activity, R.id.buildVersion));
		assertEquals("1", text(activity, R.id.configVersion));
		// The bundled config is copied into the private file "w", read back here through
		// Utils.readFile.
		assertEquals("1", new JSONObject(Utils.readFile(activity, "w")).getString("ConfigVersion"));
		// A fresh install starts on the Du network, shown as "Du" in the pay view.
		assertTrue(JxApplication.getDuMode());
		assertEquals("Du", text(activity, R.id.pay));
	}

	@Test
	public void typedCredentialsAreThereOnTheNextLaunch() {
		StartActivity activity = launch().get();
		((TextView) activity.findViewById(R.id.username)).setText("alice");
		((TextView) activity.findViewById(R.id.password)).setText("secret");
		// Finishing and launching again checks that the typed values are kept between launches,
		// not just left in the views.
		activity.finish();
		StartActivity next = launch().get();
		assertEquals("alice", text(next, R.id.username));
		assertEquals("secret", text(next, R.id.password));
	}

	/**
	 * Matches etisalat1 or etisalat2 on port 443, so the test holds whichever of the two is taken.
	 */
	private static final String ETISALAT = "etisalat[12]\\.vpn\\.example:443";

	@Test
	public void choosingANetworkTakesAServerOfThatNetwork() throws Exception {
		StartActivity activity = launch().get();
		activity.findViewById(R.id.pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xEtisalat).performClick();
		assertEquals("Etisalat", text(activity, R.id.pay));
		assertFalse(JxApplication.getDuMode());
		String server = JxApplication.getServer();
		assertTrue(server, server.matches(ETISALAT));
		// the debug text shows the server of the last refresh, once a second
		AndroidHost.idleUntil(() -> text(activity, R.id.debugConfig).matches("(?s).*\\n" + ETISALAT));
		// Asserted again so that an idleUntil timeout fails here.
		assertTrue(text(activity, R.id.debugConfig).matches("(?s).*\\n" + ETISALAT));
	}

	private static void chooseClearData(StartActivity activity, int button) {
		activity.findViewById(R.id.action_bar_left_bmb).performClick();
		// Item 2 of the left menu is the clear-data entry; its confirmation is then the latest
		// dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the work the button posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clearDataAsksFirst() {
		StartActivity activity = launch().get();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		chooseClearData(activity, DialogInterface.BUTTON_NEGATIVE);
		// Declining first shows that the later confirmation, and not the menu choice alone, clears
		// the data.
		assertFalse(shadowOf(am).isApplicationUserDataCleared());
		chooseClearData(activity, DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(am).isApplicationUserDataCleared());
	}

	@Test
	public void pausingTheScreenUnbindsBothConnectors() {
		ActivityController<StartActivity> screen = launch();
		// A resume between two pauses checks that every resume's binds are released again, leaving
		// none bound.
		screen.pause().resume().pause();
		assertTrue(shadowOf(AndroidHost.app()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void bannerIsInTheAdView() {
		RelativeLayout ads = (RelativeLayout) launch().get().findViewById(R.id.ad_view);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void failedIntegrityCheckAttemptsARestartAndTheScreenGoesOn() {
		StartActivity activity = launch().get();
		long attempts = ShadowLog.getLogs().stream()
				.filter(log -> "Was not able to restart application".equals(log.msg)).count();
		// At least 18 logged failed restarts while the activity is not finishing: the screen
		// carries on after every attempt.
		assertTrue(attempts >= 18);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void crashesAreLoggedAndHandedOn() {
		List<Throwable> handedOn = new ArrayList<>();
		// A recording handler is installed before launch, so the app's handler, installed during
		// launch, takes it as the one to hand on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		launch();
		RuntimeException crash = new RuntimeException("boom");
		// The default handler is now the app's; calling it directly checks both the log and the
		// hand-on.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(crash, handedOn.get(0));
		// Comparing by identity shows the logged throwable is the same object.
		assertTrue(ShadowLog.getLogsForTag("ExceptionHandler").get(0).throwable == crash);
	}
}
