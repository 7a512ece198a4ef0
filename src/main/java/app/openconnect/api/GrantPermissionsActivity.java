/*
 * Gets the VPN permission from Android, then starts the VPN service with the profile UUID taken
 * from this activity's own intent, and closes.
 */
package app.openconnect.api;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import app.vpn.bdplus.core.OpenVpnService;

/** Asks Android for the VPN permission, then starts the VPN service for the given profile. */
public class GrantPermissionsActivity extends Activity {

	private String uuidExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is the package name plus ".UUID", the same key that
		// OpenVpnService.onStartCommand reads the profile UUID from.
		uuidExtra = getPackageName() + ".UUID";
		Intent prepare = VpnService.prepare(this);
		// prepare returns null when the permission is already held, so the result path runs at
		// once with RESULT_OK.
		if (prepare != null) {
			startActivityForResult(prepare, 0);
		} else {
			onActivityResult(0, RESULT_OK, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(this, OpenVpnService.class);
			intent.putExtra(uuidExtra, getIntent().getStringExtra(uuidExtra));
			startService(intent);
		}
		// finish runs on every result, so a refused dialog just closes this screen and starts no
		// service.
		finish();
	}
}
