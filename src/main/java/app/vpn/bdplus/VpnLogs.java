/*
 * Lists the service's log lines; getLog is copied once at creation, so later lines show only when
 * the screen is opened again.
 */
package app.vpn.bdplus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.vpn.bdplus.core.OpenVpnService;

/** The "View Logs" screen: what the VPN service logged. */
public class VpnLogs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vpn_logs);
		ListView list = findViewById(R.id.log_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				OpenVpnService.getLog()));
	}
}
