/*
 * A JUnit test that also has a main: main runs it through JUnitCore, prints each failure's trace
 * and exits with 0 on success or 1 otherwise. The test starts the provider server from the
 * accounts file, registers the service, launches the screen and prints its fields once the first
 * refresh is done. It then types the first account's username and password, connects, grants the
 * permission and prints again once traffic and validity are shown.
 */
package app.vpn.bdplus;

import android.widget.TextView;

import app.vpn.bdplus.core.OpenVpnService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import provider.ProviderServer;

/**
 * Starts the app as Android would, outside the test suite: Robolectric, its
 * host here, launches StartActivity from the manifest's launcher entry, with the
 * provider's stand-in server up (accounts from stubs/accounts.txt). It prints
 * the main screen, connects with the file's first account and prints it again.
 * Run: mvn -q -Pstart test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private static String text(StartActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void print(String title, StartActivity activity) {
		System.out.println("== " + title + " ==");
		System.out.println("status:         " + text(activity, R.id.status));
		System.out.println("build version:  " + text(activity, R.id.buildVersion));
		System.out.println("config version: " + text(activity, R.id.configVersion));
		System.out.println("network:        " + text(activity, R.id.pay));
		System.out.println("validity:       " + text(activity, R.id.validity));
		System.out.println("speed meter:    " + text(activity, R.id.speedmeter).trim());
		System.out.println("button:         " + text(activity, R.id.btnConnect));
		System.out.println("debug:          " + text(activity, R.id.debugConfig).replace('\n', ' '));
	}

	@Test
	public void start() throws Exception {
		Path accounts = Paths.get("stubs/accounts.txt");
		ProviderServer provider = ProviderServer.start(accounts);
		// Fields on a line are split on whitespace; the first line's first two fields are the
		// username and the password.
		String[] account = Files.readAllLines(accounts).get(0).split("\\s+");
		// Registered before launch, so the screen's binds receive this service.
		OpenVpnService service = AndroidHost.service();
		StartActivity activity = AndroidHost.launch().get();
		// The debug text fills in on the screen's refresh, so a non-empty value marks the first
		// refresh done.
		AndroidHost.idleUntil(() -> !text(activity, R.id.debugConfig).isEmpty());
		print("Main screen", activity);

		((TextView) activity.findViewById(R.id.username)).setText(account[0]);
		((TextView) activity.findViewById(R.id.password)).setText(account[1]);
		activity.findViewById(R.id.btnConnect).performClick();
		AndroidHost.grant(activity, service);
		// Two download entries mean at least two ticks while connected, so the speed meter has
		// been updated.
		AndroidHost.idleUntil(() -> StoredData.downloadList.size() >= 2
				&& !text(activity, R.id.validity).isEmpty());
		print("After Connect as " + account[0], activity);
		System.out.println("VPN log:        " + OpenVpnService.getLog());
		provider.stop();
	}
}
