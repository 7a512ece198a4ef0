/*
 * Checks the validity line StartActivity shows after Connect, under Robolectric. Each check starts
 * a local ProviderServer on a one-account file, types a username and a password, clicks Connect
 * and waits for the validity text to fill. A known account that expires ten days ahead must show
 * the days left, and an unknown name must show the invalid message. Screens are paused after every
 * test.
 */
package app.vpn.bdplus;

import static app.vpn.bdplus.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import provider.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class ValidityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Ten days from today at the day's last second, written as a date then a time, as the accounts
	 * line expects.
	 */
	private static final String EXPIRY = LocalDate.now().plusDays(10) + " 23:59:59";

	@After
	public void pauseScreens() {
		AndroidHost.pauseScreens();
	}

	/** Connect asks the account API; the validity text shows its answer. */
	private String validityOf(String username) throws Exception {
		// Each call writes a fresh file holding only demo/demo123 and starts its own provider on
		// it, so the typed username alone decides whether the account is found.
		Path accounts = folder.newFile().toPath();
		Files.writeString(accounts, "demo demo123 " + EXPIRY + "\n");
		ProviderServer provider = ProviderServer.start(accounts);
		try {
			StartActivity activity = AndroidHost.launch().get();
			TextView validity = (TextView) activity.findViewById(R.id.validity);
			((TextView) activity.findViewById(R.id.username)).setText(username);
			((TextView) activity.findViewById(R.id.password)).setText("demo123");
			activity.findViewById(R.id.btnConnect).performClick();
			idleUntil(() -> validity.getText().length() > 0);
			return validity.getText().toString();
		} finally {
			// This sits in finally so that the provider is stopped even when the launch or the
			// wait fails.
			provider.stop();
		}
	}

	@Test
	public void validityShowsTheDaysLeft() throws Exception {
		String text = validityOf("demo");
		// 9 where the clock ticks between RemainDays' two readings
		assertTrue(text, text.matches("Validity: (10|9) Days Left"));
	}

	@Test
	public void unknownUserIsInvalid() throws Exception {
		assertEquals("Account Invalid or Expired", validityOf("nobody"));
	}
}
