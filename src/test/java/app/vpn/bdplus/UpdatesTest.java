/*
 * Each test builds StartActivity's inner checkers with their handlers, points them at JSON written
 * to a temporary file and read through its file: URL, then checks the dialogs, toasts, saved
 * config and flags that follow. run executes an AsyncTask and drives the main looper until it is
 * finished, so the handler's work on screen is done before any assertion. A fresh screen is
 * launched before each test and paused after it.
 */
package app.vpn.bdplus;

import static app.vpn.bdplus.AndroidHost.app;
import static app.vpn.bdplus.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import app.vpn.bdplus.core.JxApplication;
import app.vpn.bdplus.core.Utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checkers and handlers of Check Updates, auto update and the remote notice, on test JSON behind a file: URL. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

	/**
	 * A higher ConfigVersion than the bundled one, with one Du server, for the cases where an
	 * update must be offered or saved.
	 */
	private static final String NEWER = "{\"ConfigVersion\":\"2\",\"ConfigUpdateMsg\":\"Two new servers\","
			+ "\"DU\":[{\"Server\":\"du3.vpn.example\"}]}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ObjectMapper mapper = new ObjectMapper();

	private StartActivity activity;

	@Before
	public void launch() {
		activity = AndroidHost.launch().get();
	}

	@After
	public void pauseScreens() {
		AndroidHost.pauseScreens();
	}

	private URL json(String text) throws Exception {
		// Each call makes a new file in the rule's folder, which is deleted after the test.
		Path file = folder.newFile().toPath();
		Files.writeString(file, text);
		return file.toUri().toURL();
	}

	private static void run(AsyncTask<String, Void, ?> task) throws Exception {
		task.execute();
		// Waiting for FINISHED, rather than returning after execute, lets onPostExecute run before
		// the test reads the results.
		idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	private String localConfigVersion() throws Exception {
		return new JSONObject(Utils.readFile(activity, "w")).getString("ConfigVersion");
	}

	private void checkUpdates(URL url) throws Exception {
		StartActivity.UpdateCheckerManual checker = activity.new UpdateCheckerManual(app(), mapper, url);
		// The manual check pairs UpdateCheckerManual with ManualUpdateResponseHandler; autoUpdate
		// below pairs UpdateChecker with UpdateResponseHandler.
		checker.setResponseListenerManual(activity.new ManualUpdateResponseHandler(1.0, mapper, app()));
		run(checker);
	}

	private void autoUpdate(URL url) throws Exception {
		StartActivity.UpdateChecker checker = activity.new UpdateChecker(app(), mapper, url);
		checker.setResponseListener(activity.new UpdateResponseHandler(1.0, mapper, app()));
		run(checker);
	}

	private void notice(URL url) throws Exception {
		StartActivity.JxGuardChecker checker = activity.new JxGuardChecker(activity, mapper, url);
		// The notice handler receives the app's current version code from the screen.
		checker.setResponseListener(activity.new JxGuardResponseHandler(activity.getCurrentVersionCode()));
		run(checker);
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling finishes the click's posted work, such as saving the config or starting an
		// activity, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialogTitled(String title) {
		// Searches every dialog shown so far by title, since several can be open at once, as in
		// the notice test.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no dialog " + title);
	}

	@Test
	public void checkUpdatesOffersANewerConfigAndUpdateSavesIt() throws Exception {
		checkUpdates(json(NEWER));
		AlertDialog dialog = dialogTitled("Updates Available");
		assertEquals("Two new servers", shadowOf(dialog).getMessage().toString());
		press(dialog);
		// Pressing the update button writes the newer config, so the local version becomes "2".
		assertEquals("2", localConfigVersion());
	}

	@Test
	public void checkUpdatesToastsAnUpToDateConfigAndAFailedFetch() throws Exception {
		checkUpdates(json("{\"ConfigVersion\":\"1\"}"));
		assertEquals("😄 Config Version is Updated 😄", ShadowToast.getTextOfLatestToast());
		// A URL to a file never created makes the fetch fail, giving the error toast; neither case
		// opens a dialog.
		checkUpdates(new URL("file:" + folder.getRoot() + "/missing"));
		assertEquals("Error checking updates. Please make sure to have working internet access.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void autoUpdateSavesOnlyANewerConfig() throws Exception {
		// The same version 1 with an empty DU list must leave the local config, and its non-empty
		// DU list, in place; only version 2 is saved.
		autoUpdate(json("{\"ConfigVersion\":\"1\",\"DU\":[]}"));
		assertTrue(new JSONObject(Utils.readFile(activity, "w")).getJSONArray("DU").length() > 0);
		autoUpdate(json(NEWER));
		assertEquals("2", localConfigVersion());
	}

	@Test
	public void remoteNoticeOffersTheNewVersionAndSetsItsFlags() throws Exception {
		// One notice opens the update dialog and the developer message, and sets the Virus,
		// StopVPN and JxGuard flags.
		notice(json("{\"ApkVersion\":2,\"ApkMsg\":\"Faster connect\",\"ApkUrl\":\"https://download.example/app.apk\","
				+ "\"Message\":1,\"DevMsg\":\"Maintenance tonight\",\"Virus\":1,\"StopVPN\":1}"));
		AlertDialog update = dialogTitled("New Version!");
		assertEquals("Faster connect", shadowOf(update).getMessage().toString());
		assertEquals("Maintenance tonight", shadowOf(dialogTitled("Developer Message !")).getMessage().toString());
		assertTrue(JxApplication.getVirus() && JxApplication.getStopVPN() && JxApplication.getJxGuard());
		press(update);
		// Pressing the update button starts a VIEW intent for ApkUrl.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://download.example/app.apk", open.getDataString());

		// Zeros in a later notice clear all three flags, so the flags follow each notice rather
		// than only ever being set.
		notice(json("{\"ApkVersion\":1,\"Message\":0,\"Virus\":0,\"StopVPN\":0}"));
		assertFalse(JxApplication.getVirus() || JxApplication.getStopVPN() || JxApplication.getJxGuard());
	}
}
