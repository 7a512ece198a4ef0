/*
 * Drives StartActivity under Robolectric against a local ProviderServer to check connecting,
 * refused input, disconnecting, the speed meter and graph, and the log screen. Before each test
 * the provider starts on a file holding the single account demo/demo123. The OpenVpnService is
 * then taken from AndroidHost, and only after that is the activity launched. After each test,
 * screens are paused, the VPN is stopped and then the provider is stopped. Tests that need a
 * session go through connect(), which types the credentials, clicks Connect, hands the activity
 * and the service to AndroidHost.grant and waits for the service state to change.
 */
package app.vpn.bdplus;

import static app.vpn.bdplus.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.vpn.bdplus.core.OpenVpnService;

import com.github.mikephil.charting.charts.LineChart;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import provider.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ProviderServer provider;

	private OpenVpnService service;

	private StartActivity activity;

	@Before
	public void launch() throws Exception {
		Path accounts = folder.newFile("accounts.txt").toPath();
		Files.writeString(accounts, "demo demo123 2030-12-31 23:59:59\n");
		provider = ProviderServer.start(accounts);
		service = AndroidHost.service();
		activity = AndroidHost.launch().get();
	}

	@After
	public void stop() {
		AndroidHost.pauseScreens();
		service.stopVPN();
		provider.stop();
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	/**
	 * The button must read Connecting right after grant, before any waiting. idleUntil then runs
	 * until getConnectionState is no longer 4, so callers assert on the state the attempt ended
	 * in, for example 6 after a wrong password.
	 */
	private void connect(String username, String password) throws Exception {
		view(R.id.username).setText(username);
		view(R.id.password).setText(password);
		view(R.id.btnConnect).performClick();
		AndroidHost.grant(activity, service);
		assertEquals("Connecting", view(R.id.btnConnect).getText().toString());
		idleUntil(() -> service.getConnectionState() != 4);
	}

	@Test
	public void connectWithAKnownAccount() throws Exception {
		connect("demo", "demo123");
		assertEquals("Disconnect", view(R.id.btnConnect).getText().toString());
		assertEquals("Connected Succesfully", ShadowToast.getTextOfLatestToast());
		assertEquals("CONNECTED", view(R.id.status).getText().toString());
		assertFalse(view(R.id.username).isEnabled());
		assertFalse(view(R.id.password).isEnabled());
	}

	@Test
	public void connectWithAWrongPasswordShowsTheLoginFailure() throws Exception {
		connect("demo", "wrong");
		// 6 is also the state a disconnect leaves (see disconnectGoesBackToConnect), so a failed
		// login and a disconnect end alike: the button reads Connect again and the fields are
		// enabled.
		assertEquals(6, service.getConnectionState());
		assertEquals("Connect", view(R.id.btnConnect).getText().toString());
		assertTrue(view(R.id.username).isEnabled());
		assertEquals("Login failed: wrong username or password",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void connectWithoutUsernameOrPasswordIsRefused() {
		// Empty fields are checked in order. With both fields empty only the username message
		// shows, and once the username is filled the refusal moves to the password. Neither click
		// may start an activity.
		view(R.id.btnConnect).performClick();
		assertEquals("Username is Empty", ShadowToast.getTextOfLatestToast());
		view(R.id.username).setText("demo");
		view(R.id.btnConnect).performClick();
		assertEquals("Password is Empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void choosingANetworkWhileConnectedIsRefused() throws Exception {
		connect("demo", "demo123");
		view(R.id.pay).performClick();
		assertEquals("Please Disconnect VPN First", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void disconnectGoesBackToConnect() throws Exception {
		connect("demo", "demo123");
		view(R.id.btnConnect).performClick();
		assertEquals(6, service.getConnectionState());
		assertEquals("Connect", view(R.id.btnConnect).getText().toString());
		assertTrue(view(R.id.username).isEnabled());
		assertTrue(view(R.id.password).isEnabled());
	}

	@Test
	public void speedMeterAndGraphFollowTheTraffic() throws Exception {
		connect("demo", "demo123");
		// The count starts from the list's current size, not from zero, because StoredData's lists
		// are read through the class and can hold samples from earlier tests. The wait needs two
		// new download samples, and the chart's first data set must hold as many entries as that
		// list.
		int before = StoredData.downloadList.size();
		LineChart chart = (LineChart) activity.findViewById(R.id.JxChart);
		idleUntil(() -> StoredData.downloadList.size() >= before + 2
				&& chart.getData().getDataSets().get(0).getEntryCount() == StoredData.downloadList.size());
		assertTrue(StoredData.downloadList.size() >= before + 2);
		assertEquals(StoredData.downloadList.size(), StoredData.uploadList.size());
		assertEquals(StoredData.downloadList.size(), chart.getData().getDataSets().get(0).getEntryCount());
		String meter = view(R.id.speedmeter).getText().toString();
		// Example match: "  Down 1.2 KB  Up 340 B". Leading spaces are allowed, two spaces
		// separate the halves, and each figure must start with 1 to 9, so a zero reading fails.
		assertTrue(meter, meter.matches("\\s*Down [1-9][0-9.]* [KM]?B  Up [1-9][0-9.]* [KM]?B"));
	}

	@Test
	public void viewLogsListsWhatTheServiceLogged() throws Exception {
		connect("demo", "demo123");
		// The tap must open an AlertDialog of entries. Item 1 is the second entry, and choosing it
		// must start an activity, which the test then builds as VpnLogs from that intent to read
		// its list.
		activity.findViewById(R.id.action_bar_left_bmb).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent logs = shadowOf(activity).getNextStartedActivity();
		ListView list = (ListView) Robolectric.buildActivity(VpnLogs.class, logs).setup().get()
				.findViewById(R.id.log_list);
		// contains compares with equals, so each adapter item must be exactly the logged string.
		List<Object> lines = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			lines.add(list.getAdapter().getItem(i));
		}
		assertTrue(lines.toString(), lines.contains("Logged in as demo") && lines.contains("CONNECTED"));
	}
}
