/*
 * Drives the main screen of an OpenConnect-based VPN client: it collects credentials, picks a
 * server from a local JSON config named "w", launches the permission flow that starts the tunnel,
 * and mirrors the service's connection state back into buttons, dialogs and a live speed chart.
 * State is shared with the rest of the app through the static JxApplication getters and setters
 * (mode flags, server, username, password, remote flags) and StoredData (speed history). onCreate
 * builds the UI and starts a one-second refresh thread, and onResume runs the remote config and
 * version checks and binds two VPNConnector instances. onPause unbinds both connectors and stops
 * the refresh loop. Config updates and data resets end in mRestart, which schedules a relaunch and
 * kills the process.
 */
package app.vpn.bdplus;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.openconnect.api.GrantPermissionsActivity;
import app.vpn.bdplus.core.ExceptionHandler;
import app.vpn.bdplus.core.JxApplication;
import app.vpn.bdplus.core.OpenVpnService;
import app.vpn.bdplus.core.ProfileManager;
import app.vpn.bdplus.core.Utils;
import app.vpn.bdplus.core.VPNConnector;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdSize;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.OnBoomListenerAdapter;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.stericson.RootTools.internal.b;
import com.stericson.RootTools.internal.u159;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity; it also answers ExpireDate callbacks, which turn the server's expiry reply into
 * the "days left" text that the refresh loop later copies into RemainingDays.
 */
@SuppressWarnings("deprecation")
public class StartActivity extends Activity implements View.OnClickListener,
		ExpireDate.ExpireDateListener, AdapterView.OnItemSelectedListener {
	/**
	 * Radial menu whose three buttons map to indexes 0, 1 and 2 in BoomClickListener: update
	 * check, log viewer and data reset.
	 */
	private BoomMenuButton jxbomb;

	public TextView jx;

	protected RadioButton mDirect, mNormal, mSplit;

	/**
	 * Option widgets that no code in this class looks up or reads; only the fields that are
	 * assigned in onCreate or doPayloads hold views.
	 */
	protected CheckBox mBackQ, mKeepAlive, mFrontQ, mRotate, mCKeepAlive,
			mTun2Socks, mReplace, mReverseProxy, mForwardHost,mSshMode,mSslMode,
			mUserAgent, mOnlineHost,mRaw,mReferer,mDualConnect;

	private Spinner mInjectMethod, mRequestMethod, mSplitMethod,mUserAgentMethod;
	private EditText mHostUrl, mListenPort, mSniHost, mRemoteProxy,
			mCustomHead;

	protected TextView tvPayload, tvSni, tvRemote, mTunnelMode;

	/**
	 * Created empty in onCreate; the chart is built from StoredData lists instead.
	 */
	protected ArrayList<Float> mDownload, mUpload;

	private TextView mSpeedMeter;

	/**
	 * True from the moment the user asks to connect until a stop, so that a second press of the
	 * connect button goes to the cancel branch even before the service reports a state.
	 */
	Boolean bVPNButtonDoConnectState = false;

	private Button btnConnect = null;

	private String TAG;

	/**
	 * Static preferences slot; this class never assigns it and reads its own preferences through
	 * the instance field prefs.
	 */
	public static SharedPreferences sp;

	/**
	 * Port suffix appended to every host picked by randomIPs, so a "Server" value of "h" is stored
	 * as "h:443".
	 */
	public static String Ocserv = ":443";

	private ImageView spinner_icon;

	/**
	 * Payl shows the chosen network mode, DebugConfig shows the current server, RemainingDays
	 * shows the expiry text and ConfigVersion shows the version of the local config.
	 */
	private TextView mStatus, RemainingDays, Payl, DebugConfig, ConfigVersion;

	private ScrollView main_scroll_view;

	/**
	 * Created on the UI thread in a field initializer, so every runnable posted to it runs on the
	 * main thread and may touch views.
	 */
	private Handler vHandler = new Handler();

	/**
	 * mConn drives state changes and the stop command; mSpeedConn only refreshes the speed text.
	 * Both are recreated on every onResume and unbound in onPause, so they are only usable between
	 * those two calls.
	 */
	private VPNConnector mConn;
	private VPNConnector mSpeedConn;

	// 6 = disconnected
	private int mConnectionState = 6;

	LineChart mChart;

	/**
	 * Point to the StoredData lists themselves, refreshed on every redraw; index i of dList and
	 * uList is paired into the same x position.
	 */
	protected List<Long> dList;

	protected List<Long> uList;

	private ArrayList<Entry> downloadEntries, uploadEntries;

	/**
	 * Keeps at most two decimals, so 1.23456 is shown as "1.23" and 2.0 as "2".
	 */
	DecimalFormat df = new DecimalFormat("#.##");

	EditText mUsername, mPassword;

	// **** Admob ad

	private AdmobHelper adhelper;

	protected Timer updateMainUi;

	/**
	 * Bound only while the network dialog from doPayloads exists; NetworkCheckedListener reads
	 * them, so they must be assigned before any of them can change state.
	 */
	private RadioButton rb_DU, rb_ETISALAT, rb_WIFI;

	protected LinearLayout uiSniLayout, uiSniAction, uiPayloadAction,
			uiRemoteAction, uiProxyPayload, uiTunnelType;

	/**
	 * Taken from JxApplication in onCreate; onResume reads the "firstrun" flag from it, so
	 * onCreate must run first.
	 */
	SharedPreferences prefs = null;

	/**
	 * Click handler attached to the server icon; it takes no action.
	 */
	private class SpinnerIconListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}
	
	
	/**
	 * Picks a unit for the current download and upload speeds: below 1024 bytes per second it uses
	 * B/s, below 1,048,576 it uses KB/s, and above that it uses MB/s. The strings it builds are
	 * not stored or returned.
	 */
	public void setSpeed() {
		Long down = StoredData.downloadSpeed;
		Long up = StoredData.uploadSpeed;
	
		if (down < 1024) {
			new StringBuilder().append(down).append(" B/s").toString();
	
		} else if (down < 1048576) {
			// down / 1024 is whole-number long division, so 1536 B/s becomes 1 before df formats
			// it, and the text reads "1 KB/s". The MB branch divides by a double and keeps its
			// fraction.
			new StringBuilder().append(df.format(down / 1024)).append(" KB/s").toString();
	
		} else if (down >= 1048576) {
			new StringBuilder().append(df.format(down / 1048576.0)).append(" MB/s").toString();
		}
	
	
		if (up < 1024) {
			new StringBuilder().append(up).append(" B/s").toString();
	
		} else if (up < 1048576) {
			new StringBuilder().append(df.format(up / 1024)).append(" KB/s").toString();
	
		} else if (up >= 1048576) {
			new StringBuilder().append(df.format(up / 1048576.0)).append(" MB/s").toString();
		}
	}

	/**
	 * Looks up a radio button in the dialog view and attaches the shared network listener, so
	 * every button returned here reports checks to NetworkCheckedListener.
	 */
	protected final RadioButton findNetworkButton(View dialogView, int layoutID) {
		RadioButton button = dialogView.findViewById(layoutID);
		button.setOnCheckedChangeListener(new NetworkCheckedListener());
		return button;
	}

	/**
	 * Keeps the three network buttons mutually exclusive by hand, because they are separate
	 * RadioButtons rather than one RadioGroup. Each branch stores its mode flag in JxApplication
	 * and then calls randomIPs so that a server from the matching list is chosen.
	 */
	private class NetworkCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.xDu:
				// In this branch the flag is stored before randomIPs runs, so the new server comes
				// from the DU list; the other two branches call randomIPs first and therefore pick
				// from whichever mode was set before.
				JxApplication.setDuMode(rb_DU.isChecked());
				randomIPs();
				if (rb_DU.isChecked()) {
					// Unchecking the other buttons fires this listener again for each of them with
					// isChecked false, which clears their own mode flags in JxApplication.
					rb_ETISALAT.setChecked(false);
					rb_WIFI.setChecked(false);
				}
				break;
			case R.id.xEtisalat:
				randomIPs();
				JxApplication.setEtisalatMode(rb_ETISALAT.isChecked());
				if (rb_ETISALAT.isChecked()) {
					rb_DU.setChecked(false);
					rb_WIFI.setChecked(false);
				}
				break;
			case R.id.xWifi:
				randomIPs();
				JxApplication.setWifiMode(rb_WIFI.isChecked());
				if (rb_WIFI.isChecked()) {
					rb_DU.setChecked(false);
					rb_ETISALAT.setChecked(false);
				}
				break;
			default:
			}
		}

	}

	/**
	 * Each of the three payload listeners refreshes the network label and closes the dialog after
	 * a tap; they do the same thing and differ only by the button they are attached to.
	 */
	class PayloadDuClickListener implements View.OnClickListener {
		Dialog dialog;

		PayloadDuClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			StartActivity.this.parsePayl();										
			dialog.dismiss();

		}

	}

	class PayloadEtisalatClickListener implements View.OnClickListener {
		Dialog dialog;

		PayloadEtisalatClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			StartActivity.this.parsePayl();	
			dialog.dismiss();

		}

	}

	class PayloadWifiClickListener implements View.OnClickListener {
		Dialog dialog;

		PayloadWifiClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			StartActivity.this.parsePayl();	
			dialog.dismiss();

		}

	}

	/**
	 * Builds the network chooser dialog. Listeners are attached before the saved flags are applied
	 * with setChecked, so restoring a checked button also runs NetworkCheckedListener and re-picks
	 * a server while the dialog opens.
	 */
	private void doPayloads() {

		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.payloads, null);
		dialog.setContentView(dialogView);

		// Network option buttons
		rb_DU = findNetworkButton(dialogView, R.id.xDu);
		rb_DU.setOnClickListener(new PayloadDuClickListener(dialog));

		rb_ETISALAT = findNetworkButton(dialogView, R.id.xEtisalat);
		rb_ETISALAT.setOnClickListener(new PayloadEtisalatClickListener(dialog));

		rb_WIFI = findNetworkButton(dialogView, R.id.xWifi);
		rb_WIFI.setOnClickListener(new PayloadWifiClickListener(dialog));

		rb_DU.setChecked(JxApplication.getDuMode());
		rb_ETISALAT.setChecked(JxApplication.getEtisalatMode());
		rb_WIFI.setChecked(JxApplication.getWifiMode());

		dialog.show();

	}

	/**
	 * Blocks changing network while mConnectionState says connected, since the mode decides which
	 * server the next connection uses.
	 */
	private class PayloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 5 = connected
			if (mConnectionState == 5) {
				Toast.makeText(JxApplication.getContext(),
						"Please Disconnect VPN First", Toast.LENGTH_LONG)
						.show();
			} else {
				doPayloads();
			}
		}
	}

	private class BoomMenuListener extends OnBoomListenerAdapter {

		@Override
		public void onBoomWillShow() {
			super.onBoomWillShow();
		}
	}

	/**
	 * Handles taps on the radial menu by index. Index 2 asks for confirmation before wiping all
	 * app data.
	 */
	private class BoomClickListener implements OnBoomListener {

		@Override
		public void onClicked(int index, BoomButton boomButton) {
			switch (index) {
			case 0:
				manualUpdate();
				Toast.makeText(JxApplication.getContext(), "Checking Updates",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				goToActivity(VpnLogs.class);
				break;
			case 2:
				AlertDialog.Builder alert = new AlertDialog.Builder(StartActivity.this,R.style.AppCompatAlertDialogStyle);
				alert.setTitle("Clear Setting/data");
				alert.setIcon(R.drawable.ic_launcher);
				alert.setMessage("Are you sure you want to reset all the data?")
						.setCancelable(true);
				alert.setPositiveButton("Yes", new ClearDataConfirmListener());
				alert.setNegativeButton("No", new ClearDataCancelListener());
				AlertDialog confirmDialog = alert.create();
				confirmDialog.show();
				break;
			}
		}

		@Override
		public void onBackgroundClick() {

		}

		@Override
		public void onBoomWillHide() {

		}

		@Override
		public void onBoomDidHide() {

		}

		@Override
		public void onBoomWillShow() {

		}

		@Override
		public void onBoomDidShow() {

		}

		/**
		 * Clears the app's data and then restarts the process. On KitKat and later
		 * clearApplicationUserData itself ends the process, so mRestart may not be reached on that
		 * path.
		 */
		class ClearDataConfirmListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ClearData();
				mRestart(StartActivity.this);
			}

		}

		class ClearDataCancelListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}

		}

	}

	/**
	 * Label priority follows the check order DU, then ETISALAT, then WIFI, with "VPN" when no flag
	 * is set; onCreate uses the same order but shows "Choose Network" in that last case.
	 */
	public void parsePayl() {			
		Payl.setText(JxApplication.getDuMode() ? "Du" : JxApplication
				.getEtisalatMode() ? "Etisalat" : JxApplication
				.getWifiMode() ? "Wifi" : "VPN");
	}
	
	/**
	 * Both bounds are inclusive: with min 0 and max 3, nextInt(4) returns 0 to 3 and adding 0
	 * keeps that range. A new Random is created on every call.
	 */
	public int getRandomNumberBetween(int min, int max) {
		Random random = new Random();
	
		return random.nextInt(max - min + 1) + min;
	}
	
	

	/**
	 * Reads the local "w" config and picks a random entry from the array that matches the active
	 * network mode, storing its "Server" host plus Ocserv as the current server. It then shows the
	 * config's ConfigVersion. This runs every second from the refresh loop and on each stop, so
	 * the chosen server keeps changing while a mode is set.
	 */
	private void randomIPs() {
		// debug prints the server before it is replaced here, so DebugConfig lags one pick behind
		// the value just chosen.
		debug();
		if (JxApplication.getDuMode()) {
			try {
				JSONObject config = new JSONObject(Utils.readFile(this, "w"));
				JSONArray servers = config.getJSONArray("DU");
				// With an empty array, max becomes -1 and nextInt(0) throws
				// IllegalArgumentException; the outer catch logs it and the stored server stays as
				// it was.
				int x = getRandomNumberBetween(0, servers.length() - 1);
				JSONObject server = servers.getJSONObject(x);
	
				try {
					// The inner catch repeats the same call, so a missing "Server" key throws
					// again from inside the catch and is logged by the outer catch.
					JxApplication.setServer(server.getString("Server") + Ocserv);
	
				} catch (Exception e) {
					JxApplication.setServer(server.getString("Server") + Ocserv);			
				}
	
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	
		else if (JxApplication.getEtisalatMode()) {
			try {
				JSONObject config = new JSONObject(Utils.readFile(this, "w"));
				JSONArray servers = config.getJSONArray("ETISALAT");
				int x = getRandomNumberBetween(0, servers.length() - 1);
				JSONObject server = servers.getJSONObject(x);
	
				try {
					JxApplication.setServer(server.getString("Server") + Ocserv);
	
				} catch (Exception e) {
					JxApplication.setServer(server.getString("Server") + Ocserv);							
				}
	
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		else if (JxApplication.getWifiMode()) {
			try {
				JSONObject config = new JSONObject(Utils.readFile(this, "w"));
				JSONArray servers = config.getJSONArray("WIFI");
				int x = getRandomNumberBetween(0, servers.length() - 1);
				JSONObject server = servers.getJSONObject(x);
	
				try {
					JxApplication.setServer(server.getString("Server") + Ocserv);
	
				} catch (Exception e) {
					JxApplication.setServer(server.getString("Server") + Ocserv);			
				}
	
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	
		// Runs whatever the mode, including when no flag is set. Only JSONException is caught
		// here, so any other exception from reading the file reaches the caller.
		try {
			JSONObject config = new JSONObject(Utils.readFile(this, "w"));
			ConfigVersion.setText(config.getString("ConfigVersion"));
	
		} catch (JSONException e) {
			Log.e(TAG, "parse json error");
		}
	
	
	}

	/**
	 * The connect button works as a toggle. It starts a connection only when nothing is pending
	 * and the last reported state is disconnected; every other case stops the service and resets
	 * the UI.
	 */
	private class ConnectClickListener implements View.OnClickListener {

		/**
		 * When the connect Button is pressed
		 *
		 */
		public void onClick(View v) {

			// 6 = disconnected
			if (bVPNButtonDoConnectState == false
					&& mConnectionState == 6) {
				// The credentials are checked through JxApplication rather than the fields; the
				// text watchers copy every edit into it, so both hold the same values.
				if(JxApplication.getUsername().isEmpty()) {
					Toast.makeText(JxApplication.getContext(), "Username is Empty", Toast.LENGTH_LONG).show();
				} else if(JxApplication.getPassword().isEmpty()) {
					Toast.makeText(JxApplication.getContext(), "Password is Empty", Toast.LENGTH_LONG).show();
				} else {
					bVPNButtonDoConnectState = true;
					startVPN();
					setUIForStartConnectVPN();
				}
			} else {
				// Uses mConn.service directly; if onResume has not bound a service yet, this line
				// throws, unlike the guarded stopVPN helper.
				mConn.service.stopVPN();
				bVPNButtonDoConnectState = false;
				setUIForStopVPN("Cancelled");
			}
		}
	}

	/**
	 * Creates a profile for the current server and hands its UUID to GrantPermissionsActivity,
	 * which owns the actual start. The extra key is the package name plus ".UUID", so the
	 * receiving side must build the same key.
	 */
	public void startVPN() {
		VpnProfile vp = ProfileManager.create(JxApplication.getServer());
		Intent intent = new Intent(this, GrantPermissionsActivity.class);
		intent.putExtra(getPackageName() + ".UUID", vp.getUUID().toString());
		intent.setAction(Intent.ACTION_MAIN);

		startActivity(intent);
	}

	public void setUIForStartConnectVPN() {

		initShowExpireDate();

	}

	/**
	 * Called from updateUI when the service reports state 4; each state change also triggers a new
	 * expiry lookup.
	 */
	public void setUIForVPNConnecting() {

		initShowExpireDate();

		btnConnect.setText("Connecting");
		btnConnect.setBackgroundResource(R.drawable.round_darkyellow_button);

	}

	/**
	 * Runs on the change to connected. The credentials are written back only when username,
	 * password and server are all empty in JxApplication; otherwise the empty serverSave runs and
	 * nothing is stored.
	 */
	public void setUIForVPNConnected() {

		initShowExpireDate();
		adhelper.loadAdsRequest();
		btnConnect.setText("Disconnect");
		btnConnect.setBackgroundResource(R.drawable.round_darkgreen_button);
		bVPNButtonDoConnectState = true;
		mUsername.setEnabled(false);
		mPassword.setEnabled(false);
		if (JxApplication.getUsername().isEmpty() && JxApplication.getPassword().isEmpty() && JxApplication.getServer().isEmpty()) {
			JxApplication.setUsername(mUsername.getText().toString());
			JxApplication.setPassword(mPassword.getText().toString());
		} else {
			serverSave();
		}
		Toast.makeText(JxApplication.getContext(), "Connected Succesfully", Toast.LENGTH_LONG).show();
		
	}

	/**
	 * Jackson target for one entry of the config's "Servers" array; the public fields and
	 * no-argument constructor let the mapper fill it by field name.
	 */
	static class Servers {

		public String Name;
		public String Server;
		public String Location;
		public String Proxy;

		public Servers() {

		}
	}

	/**
	 * Subclassing TypeReference keeps the full ArrayList<Servers> type at runtime, which Jackson
	 * needs to build typed list elements instead of maps.
	 */
	private static class ServerListTypeReference extends TypeReference<ArrayList<Servers>> {
	}

	/**
	 * Compares ConfigVersion in the stored "w" file with the one bundled in the APK assets. A
	 * newer bundled version replaces the stored file and restarts the app; otherwise the stored
	 * server list is parsed, but the resulting list is not kept.
	 */
	private void parseW() {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode jnlocal = null;
		JsonNode jnasset = null;
		// Read JSON from both files
		try {
			// If either read throws IOException, restoreDefaultConfig copies the asset and
			// restarts; if that restart does not happen, jnlocal or jnasset stays null and the
			// next line throws, which the caller in onCreate catches.
			jnlocal = mapper.readTree(openFileInput("w"));
			jnasset = mapper.readTree(getAssets().open("w"));
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			restoreDefaultConfig();
		}
		// Get ConfigVersion from local file
		Double localConfigVersion = new Double(jnlocal.get("ConfigVersion").asDouble());

		// Get ConfigVersion from APK asset
		Double assetConfigVersion = new Double(jnasset.get("ConfigVersion").asDouble());

		// Check if asset ConfigVersion greater than local ConfigVersion
		if (assetConfigVersion > localConfigVersion) {
			// Restore bundled config
			restoreDefaultConfig();
		} else {
			// Parse the server list of the local config
			try {
				// asText on an array node gives an empty string, so this log line carries no
				// server data; the typed parse below reads the node itself through traverse.
				String jsonstr = jnlocal.get("Servers").asText();
				Log.e(TAG, jsonstr);
				ArrayList<Servers> servers = mapper.readValue(jnlocal.get("Servers").traverse(), new ServerListTypeReference());
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Resets the UI to disconnected and asks the service to stop. It also re-picks a random
	 * server, so the next connect uses a different host from the current mode's list.
	 */
	public void setUIForStopVPN(String msg) {

		randomIPs();
		btnConnect.setText("Connect");
		btnConnect.setBackgroundResource(R.drawable.round_red_button);
		mUsername.setEnabled(true);
		mPassword.setEnabled(true);

		// Goes through the guarded stopVPN helper, so a missing service or a failure in the stop
		// call is ignored rather than thrown.
		stopVPN();
		bVPNButtonDoConnectState = false;
	}

	private void ClearData() {
		try {
			// Picks the reset method by API level: the framework call needs KitKat, while older
			// versions run the package manager's clear command for this package in a child
			// process.
			if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
				ActivityManager am = (ActivityManager) getSystemService(
						Context.ACTIVITY_SERVICE);
				am.clearApplicationUserData();
				Toast.makeText(getApplicationContext(), "Reset all data!", Toast.LENGTH_LONG).show();
			} else {
				String packageName = getApplicationContext().getPackageName();
				Runtime runtime = Runtime.getRuntime();
				runtime.exec("pm clear " + packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the expiry lookup for the current username and starts it only when a network is up;
	 * the reply comes back through onExpireDate or onAuthFailed, which only set text in
	 * JxApplication.
	 */
	private void initShowExpireDate() {

		// Show Expired date
		String usernameFormat = "http://api.service.example/api/expiration?username=%s";

		// The username is URL-encoded so that spaces or reserved characters cannot break the query
		// string.
		String c = String.format(usernameFormat, encodeQueryValue(JxApplication.getUsername().toString()));		

		ExpireDate expire = new ExpireDate();
		expire.setUrl(c);
		expire.setExpireDateListener(this);

		if (isNetworkConnected()) {
			expire.start();
		}

	}

	/**
	 * UTF-8 is always supported by the JVM, so the checked exception cannot happen in practice; it
	 * is wrapped in an unchecked one so callers need no try block.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onExpireDate(String expireDate) {
		// Produces text in the form "Validity: N Days Left", with N taken from RemainDays; the
		// refresh loop later copies it into RemainingDays.
		String TennantReplace = String.format("Validity: %s", RemainDays(expireDate));
		String CurrentTenant = new StringBuffer().append(TennantReplace).append(" Days Left").toString();		
		JxApplication.setDuration(CurrentTenant.toString());
	}

	/**
	 * Takes the first space-separated token of the reply, reads it as year-month-day split on "-",
	 * and returns the whole days from now until that day. The month is reduced by one because
	 * Calendar months start at zero.
	 */
	public long RemainDays(String s) {

		String[] expire = s.split(" ");
		String[] date = expire[0].split("-");

		Calendar expiry = Calendar.getInstance();
		// Only the date is set, so expiry keeps the current time of day. Because today is read a
		// moment later, the difference comes out a few milliseconds short of whole days, and an
		// expiry three days ahead yields 2.
		expiry.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1,
				Integer.valueOf(date[2]));
		Calendar today = Calendar.getInstance();

		long milis1 = expiry.getTimeInMillis();
		// Get today date
		long milis2 = today.getTimeInMillis();
		// Calculate difference in milliseconds
		long diff = milis1 - milis2;

		// Calculate difference in days
		long diffDays = diff / (24 * 60 * 60 * 1000);

		// Long division truncates toward zero: 36 hours ahead gives 1, and 12 hours in the past
		// gives 0 instead of -1.
		return diffDays;

	}

	@Override
	public void onAuthFailed(String auth_status) {
		JxApplication.setDuration("Account Invalid or Expired");
	}

	/**
	 * Returns false when there is no active network as well as when the active one is not yet
	 * connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private void goToActivity(Class<?> classes) {
		Intent intentVpnActivity = new Intent(this, classes);
		startActivity(intentVpnActivity);
	}

	/**
	 * Writes the current server into DebugConfig; callers that change the server afterwards leave
	 * this text one step behind.
	 */
	public void debug() {
		StringBuilder sb = new StringBuilder();
		sb.append("**** SERVER ****").append("\n");
		sb.append(JxApplication.getServer());
		DebugConfig.setText(sb.toString());
	}

	/**
	 * Copies the current field text into JxApplication; this is called when the service leaves the
	 * disconnected state.
	 */
	private void saveConfig() {
		serverSave();
		JxApplication.setUsername(mUsername.getText().toString());
		JxApplication.setPassword(mPassword.getText().toString());
	}

	private void serverSave() {

	}

	/**
	 * Starts a new refresh thread each time. The thread name is the stop signal: "started" keeps
	 * the loop running and "stopped" ends it after its current one-second sleep.
	 */
	public void liveData() {
		Runnable myUpdateOperation = new DataUpdateRunnable();
		dataUpdate = new Thread(myUpdateOperation);
		dataUpdate.setName("started");
		dataUpdate.start();
	}

	/**
	 * A background loop that posts a UI refresh once per second; the refresh itself runs on the
	 * main thread through vHandler.
	 */
	private class DataUpdateRunnable implements Runnable {
		class RefreshUiRunnable implements Runnable {

			@Override
			public void run() {
				// Every tick re-picks the server, shows the latest expiry text and redraws the
				// chart. Any exception is printed and the loop keeps going.
				try {
					randomIPs();
					RemainingDays.setText(JxApplication.getDuration());
					addDataSet();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void run() {
			// The loop reads the dataUpdate field on each pass, so it checks the name of whichever
			// thread is currently stored there rather than its own.
			while (!dataUpdate.getName().equals("stopped")) {
				vHandler.post(new RefreshUiRunnable());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns 0 when the package cannot be found, so any positive remote ApkVersion then counts as
	 * newer.
	 */
	public int getCurrentVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionCode;
	}

	/**
	 * Fetches a remote JSON document and hands it to JxGuardResponseHandler, together with the
	 * installed version code, to decide on an update prompt and the remote flags. Any failure to
	 * build the URL or start the task is only logged.
	 */
	private void JxGuard() {
		try {
			URL updateURL = new URL(b.b("\u5d7f\u9739\u8b1c\u3949\u8b1c\u3949\u8b1c\u98bd\u8b1c\u2f4d\u2f4d\u9424\u76bc\u75e5\u76bc\u75e5\u8b1c\u98bd\u5d7f\u6033\u8b1c\u2f4d\u8b1c\u3949\u5d7f\u925d\u5d7f\u76bc\u5d7f\u32ad\u5d7f\u8e47\u76bc\u8e47\u5d7f\u2f4d\u5d7f\u75e5\u5d7f\u8a82\u76bc\u75e5\u8b1c\u76bc\u5d7f\u6033\u8b1c\u8b1c\u76bc\u75e5\u2f4d\u8b1c\u3949\u8e47\u925d\u6033\u5d7f\u76bc\u2f4d\u3949\u5d7f\u32ad\u5d7f\u2f4d\u2f4d\u76bc"));
			ObjectMapper mapper = new ObjectMapper();
			int versionCode = getCurrentVersionCode();
			// Create new JxGuardChecker
			JxGuardChecker jxguardChecker = new JxGuardChecker(this, mapper, updateURL);
			// Post response handler to call after execution
			jxguardChecker.setResponseListener(new JxGuardResponseHandler(versionCode));
			// Start task
			jxguardChecker.execute();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Same fetch as autoUpdate, but the handler asks the user before replacing the config and
	 * shows a toast when nothing is newer. Reads the local config version first so that the
	 * comparison happens on the main thread after the download.
	 */
	private void manualUpdate() {
		try {
			URL updateURL = new URL(b.b("\u5d7f\u9739\u8b1c\u3949\u8b1c\u3949\u8b1c\u98bd\u8b1c\u2f4d\u2f4d\u9424\u76bc\u75e5\u76bc\u75e5\u8b1c\u98bd\u5d7f\u6033\u8b1c\u2f4d\u8b1c\u3949\u5d7f\u925d\u5d7f\u76bc\u5d7f\u32ad\u5d7f\u8e47\u76bc\u8e47\u5d7f\u2f4d\u5d7f\u75e5\u5d7f\u8a82\u76bc\u75e5\u3949\u9739\u5d7f\u5d7f\u3949\u5d7f\u8b1c\u5d7f\u3949\u9739\u5d7f\u8a82\u2f4d\u2f4d\u8b1c\u6033"));
			ObjectMapper mapper = new ObjectMapper();
			JsonNode jnlocal = null;
			Context ctx = getApplicationContext();
			try {
				// On IOException the bundled config is restored and the app restarts. If the
				// process survives, jnlocal is still null and the next line throws, which the
				// outer catch logs.
				jnlocal = mapper.readTree(openFileInput("w"));
			} catch (IOException e) {
				Log.e(TAG, e.toString());
				restoreDefaultConfig();
			}
			Double localConfigVersion = new Double(jnlocal.get("ConfigVersion").asDouble());
			// Create new UpdateChecker
			UpdateCheckerManual updateChecker = new UpdateCheckerManual(getApplicationContext(), mapper, updateURL);
			// Post response handler to call after execution
			updateChecker.setResponseListenerManual(new ManualUpdateResponseHandler(localConfigVersion, mapper, ctx));
			// Start task
			updateChecker.execute();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Silent variant of the config update: if the remote ConfigVersion is higher,
	 * UpdateResponseHandler stops the VPN, overwrites "w" and restarts without asking.
	 */
	private void autoUpdate() {
		try {
			URL updateURL = new URL(b.b("\u5d7f\u9739\u8b1c\u3949\u8b1c\u3949\u8b1c\u98bd\u8b1c\u2f4d\u2f4d\u9424\u76bc\u75e5\u76bc\u75e5\u8b1c\u98bd\u5d7f\u6033\u8b1c\u2f4d\u8b1c\u3949\u5d7f\u925d\u5d7f\u76bc\u5d7f\u32ad\u5d7f\u8e47\u76bc\u8e47\u5d7f\u2f4d\u5d7f\u75e5\u5d7f\u8a82\u76bc\u75e5\u3949\u9739\u5d7f\u5d7f\u3949\u5d7f\u8b1c\u5d7f\u3949\u9739\u5d7f\u8a82\u2f4d\u2f4d\u8b1c\u6033"));
			ObjectMapper mapper = new ObjectMapper();
			JsonNode jnlocal = null;
			Context ctx = getApplicationContext();
			try {
				jnlocal = mapper.readTree(openFileInput("w"));
			} catch (IOException e) {
				Log.e(TAG, e.toString());
				restoreDefaultConfig();
			}
			Double localConfigVersion = new Double(jnlocal.get("ConfigVersion").asDouble());
			// Create new UpdateChecker
			UpdateChecker updateChecker = new UpdateChecker(getApplicationContext(), mapper, updateURL);
			// Post response handler to call after execution
			updateChecker.setResponseListener(new UpdateResponseHandler(localConfigVersion, mapper, ctx));
			// Start task
			updateChecker.execute();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Downloads and parses JSON from mUrl off the main thread and delivers it on the main thread.
	 * A failed read returns null, and nothing is reported then.
	 */
	class JxGuardChecker extends AsyncTask<String, Void, JsonNode> {

		private Context mContext;
		private ObjectMapper mapper;
		private URL mUrl;
		private UpdateJxResponse mResponse = null;
		private String TAG = "CheckUpdates";

		public JxGuardChecker(Context cx, ObjectMapper objmapper, URL url) {
			mContext = cx;
			mUrl = url;
			mapper = objmapper;
		}

		public void setResponseListener(UpdateJxResponse response) {
			mResponse = response;
		}

		@Override
		protected JsonNode doInBackground(String... strings) {
			Log.d(TAG, "Starting update...");
			JsonNode jn = null;
			// Read JSON from URL
			try {
				// readTree(URL) opens the connection and parses the stream in one call; a network
				// or parse error lands in the IOException catch.
				jn = mapper.readTree(mUrl);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			return jn;
		}

		@Override
		protected void onPostExecute(JsonNode jn) {
			if (jn != null) {
				mResponse.onUpdateJxResponse(jn);
			}
		}

	}

	/**
	 * Callback that receives the parsed remote document on the main thread.
	 */
	interface UpdateJxResponse {

		void onUpdateJxResponse(JsonNode node);
	}

	/**
	 * Reads four fields from the remote document: ApkVersion against the installed code for an
	 * update dialog, and Message, Virus and StopVPN as 0-or-1 switches stored in JxApplication.
	 * updateUI and onResume act on those stored switches later.
	 */
	class JxGuardResponseHandler implements UpdateJxResponse {
		private final int versionCode;

		public JxGuardResponseHandler(int vc) {
			versionCode = vc;
		}

		@Override
		public void onUpdateJxResponse(JsonNode node) {

			// Get Apk_Version from node
			Double remoteApkVersion = new Double(node.get("ApkVersion").asDouble());

			// The remote version is read as a double and compared with the int version code, so
			// 12.0 against an installed 11 shows the dialog and 11.0 against 11 does not.
			if (remoteApkVersion > versionCode) {// Show dialog if apk version
												// is greater than
												// current
				// Show dialog for a new apk version
				try {
					AlertDialog.Builder alert = new AlertDialog.Builder(StartActivity.this);
					alert.setTitle("New Version!");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(node.get("ApkMsg").asText());
					alert.setPositiveButton("Update", new NewVersionDialogListener(node));
					AlertDialog dialog = alert.create();
					dialog.show();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}

			// asInt gives 0 for a missing or non-numeric value, but get returns null when the key
			// is absent, so a document without "Message" throws here and the remaining flags are
			// not updated.
			if (node.get("Message").asInt() == 1) {
				try {
					// Parse developer message when function is enabled
					JxApplication.setJxGuard(true);
					JxApplication.setDevMsg(node.get("DevMsg").asText());

					AlertDialog.Builder alert = new AlertDialog.Builder(StartActivity.this);
					alert.setTitle("Developer Message !");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(node.get("DevMsg").asText());
					alert.setPositiveButton("Okay", null);
					AlertDialog dialog = alert.create();
					dialog.show();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			} else {
				// Disabled developer message
				JxApplication.setJxGuard(false);
			}

			// The stored flag is checked in onResume, which finishes and restarts this activity
			// while it is true.
			if (node.get("Virus").asInt() == 1) {
				try {
					// Set virus flag
					JxApplication.setVirus(true);

				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			} else {
				// Clear virus flag
				JxApplication.setVirus(false);
			}

			// The stored flag is read in updateUI the next time a connection leaves the
			// disconnected state, which then shows DevMsg and stops the VPN.
			if (node.get("StopVPN").asInt() == 1) {
				try {
					// Set stop flag and parse developer message
					JxApplication.setStopVPN(true);
					JxApplication.setDevMsg(node.get("DevMsg").asText());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			} else {
				// Clear stop flag
				JxApplication.setStopVPN(false);
			}

		}

		/**
		 * Opens ApkUrl from the same document in whatever app handles ACTION_VIEW for that URI.
		 */
		private class NewVersionDialogListener implements DialogInterface.OnClickListener {
			private final JsonNode node;

			public NewVersionDialogListener(JsonNode n) {
				node = n;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Open url from node
				String url = node.get("ApkUrl").asText();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		}
	}

	/**
	 * Like UpdateChecker, but a null result shows an error toast, so a manual check always gives
	 * the user some feedback.
	 */
	class UpdateCheckerManual extends AsyncTask<String, Void, JsonNode> {

		private Context mContext;
		private ObjectMapper mapper;
		private URL mUrl;
		private UpdateResponseManual mResponseManual = null;
		private String TAG = "ManualCheckUpdates";

		public UpdateCheckerManual(Context cx, ObjectMapper objmapper, URL url) {
			mContext = cx;
			mUrl = url;
			mapper = objmapper;
		}

		public void setResponseListenerManual(UpdateResponseManual response) {
			mResponseManual = response;
		}

		@Override
		protected JsonNode doInBackground(String... strings) {
			Log.d(TAG, "Starting manual update...");
			JsonNode jn = null;
			// Read JSON from URL
			try {
				jn = mapper.readTree(mUrl);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			return jn;
		}

		@Override
		protected void onPostExecute(JsonNode jn) {
			if (jn != null) {
				mResponseManual.onUpdateResponseManual(jn);
			} else {
				// mContext is the application context, which can show a toast but not a dialog.
				Toast.makeText(mContext, "Error checking updates. Please make sure to have working internet access.", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Background fetch used by autoUpdate; it delivers the parsed document only when the download
	 * succeeded and does nothing otherwise.
	 */
	class UpdateChecker extends AsyncTask<String, Void, JsonNode> {

		private Context mContext;
		private ObjectMapper mapper;
		private URL mUrl;
		private UpdateResponse mResponse = null;
		private String TAG = "CheckUpdates";

		public UpdateChecker(Context cx, ObjectMapper objmapper, URL url) {
			mContext = cx;
			mUrl = url;
			mapper = objmapper;
		}

		public void setResponseListener(UpdateResponse response) {
			mResponse = response;
		}

		@Override
		protected JsonNode doInBackground(String... strings) {
			Log.d(TAG, "Starting update...");
			JsonNode jn = null;
			// Read JSON from URL
			try {
				jn = mapper.readTree(mUrl);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			return jn;
		}

		@Override
		protected void onPostExecute(JsonNode jn) {
			if (jn != null) {
				mResponse.onUpdateResponse(jn);
			}
		}

	}

	interface UpdateResponse {
		void onUpdateResponse(JsonNode node);
	}

	/**
	 * Separate from UpdateResponse so that the manual and automatic checkers each take their own
	 * handler type.
	 */
	interface UpdateResponseManual {
		void onUpdateResponseManual(JsonNode node);
	}

	/**
	 * Holds the local ConfigVersion read before the download and replaces the stored config when
	 * the remote one is strictly higher.
	 */
	class UpdateResponseHandler implements UpdateResponse {

		private final ObjectMapper mapper;
		private final Double savedVersion;
		private final Context context;

		public UpdateResponseHandler(Double localConfigVersion, ObjectMapper objmapper, Context ctx) {
			savedVersion = localConfigVersion;
			mapper = objmapper;
			context = ctx;
		}

		@Override
		public void onUpdateResponse(JsonNode node) {

			// Get ConfigVersion from node
			Double remoteConfigVersion = new Double(node.get("ConfigVersion").asDouble());

			// An equal version does nothing, so serving the same document again does not loop into
			// restarts.
			if (remoteConfigVersion > savedVersion) {// Save file and restart
														// if remote version is
														// greater than
														// current
				try {
					// The tunnel is stopped before the file is rewritten, since the restart below
					// kills the process that owns the UI.
					setUIForStopVPN("Cancelled");
					// Writes the whole remote document as the new "w", so the server arrays,
					// ConfigVersion and every other key come from the remote side.
					mapper.writeValue(context.openFileOutput("w", Context.MODE_PRIVATE), node);
					mRestart(StartActivity.this);
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}

	}

	/**
	 * Manual counterpart that asks first; the file is written only from the dialog's Update
	 * button.
	 */
	class ManualUpdateResponseHandler implements UpdateResponseManual {

		private final ObjectMapper mapper;
		private final Double savedVersion;
		private final Context context;

		public ManualUpdateResponseHandler(Double localConfigVersion, ObjectMapper objmapper, Context ctx) {
			savedVersion = localConfigVersion;
			mapper = objmapper;
			context = ctx;
		}

		@Override
		public void onUpdateResponseManual(JsonNode node) {
			// Get ConfigVersion from node
			Double remoteConfigVersion = new Double(node.get("ConfigVersion").asDouble());

			// Again strictly greater: equal or lower remote versions fall into the toast branch.
			if (remoteConfigVersion > savedVersion) {// Show dialog if remote
													// version is greater than
					// Show dialog for a new config version
					AlertDialog.Builder alert = new AlertDialog.Builder(StartActivity.this);
					alert.setTitle("Updates Available");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(node.get("ConfigUpdateMsg").asText());
					alert.setPositiveButton("Update", new ManualUpdateDialogListener(mapper, context, node));
					alert.setNegativeButton("Cancel", null);
					AlertDialog dialog = alert.create();
					dialog.show();
			} else {
				Toast.makeText(StartActivity.this, "😄 Config Version is Updated 😄", Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * Runs the same stop, write and restart sequence as the automatic path, but only after the
		 * user confirms.
		 */
		private class ManualUpdateDialogListener implements DialogInterface.OnClickListener {
			private final ObjectMapper mapper;
			private final Context context;
			private final JsonNode node;

			public ManualUpdateDialogListener(ObjectMapper objmapper, Context ctx, JsonNode n) {
				mapper = objmapper;
				context = ctx;
				node = n;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Save file and restart
				try {
					setUIForStopVPN("Cancelled");
					mapper.writeValue(context.openFileOutput("w", Context.MODE_PRIVATE), node);
					mRestart(StartActivity.this);
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * Copies the bundled "w" asset over the stored file in 1 KB chunks and then restarts. Any
	 * failure is only logged, which leaves a possibly partial file in place.
	 */
	private void restoreDefaultConfig() {
		try {
			// Read local asset
			byte[] buffer = new byte[1024];
			int size = 0;
			InputStream is = getAssets().open("w");
			OutputStream os = openFileOutput("w", Context.MODE_PRIVATE);
			// read returns -1 at the end of the stream, so the loop stops there. A zero-byte read
			// would also stop it, which a blocking stream does not return for a non-empty buffer.
			while ((size = is.read(buffer)) > 0) {
				os.write(buffer, 0, size);
			}
			is.close();
			os.flush();
			os.close();

			// Uses the application context, so the restart does not depend on this activity still
			// being usable.
			mRestart(getApplicationContext());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Restarts the app by scheduling its launcher intent with AlarmManager and then ending the
	 * process. Each null along the way and any exception are only logged, and in those cases the
	 * process keeps running.
	 */
	public void mRestart(Context context) {
		try {
			if (context != null) {

				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {

					Intent mStartActivity = packageManager.getLaunchIntentForPackage(context.getPackageName());
					if (mStartActivity != null) {

						// CLEAR_TOP makes the relaunch land on the launcher activity and drop any
						// activities above it in the task.
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// The process id serves as the request code, and CANCEL_CURRENT replaces
						// any pending intent with the same code so that a stale one cannot fire.
						PendingIntent mPendingIntent = PendingIntent.getActivity(context, android.os.Process.myPid(), mStartActivity,
								PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager mgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);

						// The alarm fires 100 ms later in wall-clock time. RTC, unlike RTC_WAKEUP,
						// waits for the device to be awake.
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

						// Ends the process right away; code after an mRestart call runs only if
						// one of the null branches was taken.
						System.exit(0);
					} else {
						Log.e(TAG, "Was not able to restart application, mStartActivity null");
					}
				} else {
					Log.e(TAG, "Was not able to restart application, PM null");
				}
			} else {
				Log.e(TAG, "Was not able to restart application, Context null");
			}
		} catch (Exception ex) {
			Log.e(TAG, "Was not able to restart application");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * On create of the activity instance
	 *
	 * Get the Reference of all UI components
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.zph");
		// The handler is installed before any view setup, so crashes during the rest of onCreate
		// also reach it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_activity);

		// Init instance on JxApplication

		JxApplication application = new JxApplication();
		// JxApplication is set up with this context before any static getter below is used; the
		// getters for build version, prefs and the mode flags rely on it.
		application.initialize(this);

		// Keeps the keyboard closed when the screen opens, even though it starts with editable
		// credential fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mStatus = findViewById(R.id.status);
				
	
		

		// The ad helper needs the app id, banner view, unit id and size set before
		// buildAdsRequest, and the request must be built before it is loaded.
		adhelper = new AdmobHelper(this);
		adhelper.setMobileAdsId("ca-app-pub-0000000000000000~0000000000");
		adhelper.setBannerView(findViewById(R.id.ad_view));
		adhelper.setBannerId("ca-app-pub-0000000000000000/0000000000");
		adhelper.setBannerSize(AdSize.SMART_BANNER);
		adhelper.buildAdsRequest();
		adhelper.loadAdsRequest();
		
		

		// Show version
		final TextView buildVersion = findViewById(R.id.buildVersion);
		buildVersion.setText(JxApplication.getBuildVersion());

		// Show config version
		ConfigVersion = findViewById(R.id.configVersion);

		prefs = JxApplication.getPrefs();
		main_scroll_view = findViewById(R.id.main_scroll_view);
		DebugConfig = findViewById(R.id.debugConfig);
		spinner_icon = findViewById(R.id.server_icon);
		spinner_icon.setOnClickListener(new SpinnerIconListener());
		// Nine identical checks run in a row; any one that fails calls mRestart, which ends the
		// process before the rest of onCreate runs.
		checkIntegrity1();
		checkIntegrity2();
		checkIntegrity3();
		checkIntegrity4();
		checkIntegrity5();
		checkIntegrity6();
		checkIntegrity7();
		checkIntegrity8();
		checkIntegrity9();

		jxbomb = findViewById(R.id.action_bar_left_bmb);
		jxbomb.setButtonEnum(ButtonEnum.TextOutsideCircle);
		jxbomb.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_2);
		jxbomb.setButtonPlaceEnum(ButtonPlaceEnum.SC_3_2);
		jxbomb.addBuilder(new TextOutsideCircleButton.Builder()
				.normalImageRes(R.drawable.check_updates)
				.normalText("Check Updates").normalTextColor(Color.WHITE)
				.pieceColor(Color.WHITE));
		jxbomb.addBuilder(new TextOutsideCircleButton.Builder()
				.normalImageRes(R.drawable.check_logs)
				.normalText("View Logs").normalTextColor(Color.WHITE)
				.pieceColor(Color.WHITE));
		jxbomb.addBuilder(new TextOutsideCircleButton.Builder()
				.normalImageRes(R.drawable.clear_data)
				.normalText("Clear Data").normalTextColor(Color.WHITE)
				.pieceColor(Color.WHITE));
		jxbomb.setOnBoomListener(new BoomMenuListener());
		// Registered after BoomMenuListener; the menu actions depend on this listener being the
		// one that receives clicks.
		jxbomb.setOnBoomListener(new BoomClickListener());

		RemainingDays = findViewById(R.id.validity);
		
		mSpeedMeter = findViewById(R.id.speedmeter);	

		btnConnect = findViewById(R.id.btnConnect);
		btnConnect.setOnClickListener(new ConnectClickListener());

		// Regarding username | password
		this.mUsername = findViewById(R.id.username);
		mUsername.setText(JxApplication.getUsername());
		// The watchers are attached after setText, so loading the saved values does not write them
		// straight back to JxApplication.
		mUsername.addTextChangedListener(new UsernameWatcher());

		mPassword = findViewById(R.id.password);
		mPassword.setText(JxApplication.getPassword());
		mPassword.addTextChangedListener(new PasswordWatcher());

		// Focusing the scroll view and scrolling it to the top keeps the page from opening
		// scrolled to a credential field.
		this.main_scroll_view.requestFocus();
		this.main_scroll_view.fullScroll(View.FOCUS_UP);

		// Choose Network | Payload
		Payl = findViewById(R.id.pay);
		// Same priority order as parsePayl, but shows "Choose Network" when no mode flag is set
		// yet.
		Payl.setText(JxApplication.getDuMode() ? "Du" :
				JxApplication.getEtisalatMode() ? "Etisalat" :
						JxApplication.getWifiMode() ? "Wifi" :
								"Choose Network");
		Payl.setOnClickListener(new PayloadClickListener());
		

		mChart = findViewById(R.id.JxChart);
		mDownload = new ArrayList<Float>();
		mUpload = new ArrayList<Float>();
		// setGraph must run before liveData: the refresh loop's addDataSet does nothing until the
		// chart holds data.
		setGraph();
		liveData();
		
		// Check the server config and restore the bundled one on failure
		try {
		    // parseW runs last, so a restore and restart it triggers happens after the UI is
		    // built. The catch restores the bundled config when the stored file cannot be read or
		    // lacks ConfigVersion.
		    parseW();
		} catch (Exception e) {
		    Log.e(TAG, e.toString());
		    restoreDefaultConfig();
		}
		
	}

	/**
	 * Saves the username on every edit, so JxApplication always holds what the field shows,
	 * including an empty string.
	 */
	private class UsernameWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			JxApplication.setUsername(mUsername.getText().toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/**
	 * Same live copy for the password.
	 */
	private class PasswordWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			JxApplication.setPassword(mPassword.getText().toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}
	
	
	
	
	
	/**
	 * Holds the current refresh thread. It is created in onCreate, so onResume and onPause can
	 * always reach it.
	 */
	private Thread dataUpdate;
	
	@Override
	protected void onResume() {			
		super.onResume();	
		// Both remote checks run on every resume, not just on the first, so returning to the
		// screen refetches the update document and the remote flags.
		autoUpdate();
		// JxGuard ;)
		JxGuard();
		// On the first run the DU mode is switched on and the activity is recreated, so the new
		// mode is shown; the flag is written afterwards so this happens once.
		if (prefs.getBoolean("firstrun", true)) {

			try {

				JxApplication.setDuMode(true);

				Intent intent = getIntent();
				finish();
				startActivity(intent);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getLocalizedMessage(),
						Toast.LENGTH_SHORT).show();
			}

			// commit writes synchronously; the write happens even if the recreate above threw.
			prefs.edit().putBoolean("firstrun", false).commit();
		}
		
		// **** START Graph ****		
		
		dataUpdate.setName("started");
		Log.e("astatus", "onResume");
		// After onPause the old thread may still be inside its sleep when resume renames it
		// "started", in which case it stays alive and keeps looping; a new thread is started only
		// when the old one has ended.
		if (!dataUpdate.isAlive()) {
			liveData();
		}
		// **** END Graph ****	
		
		// Restart activity when flagged by JxGuard
		try {
			// Uses the flag stored by the JxGuard handler from an earlier fetch, since the fetch
			// started above has not completed yet.
			if (JxApplication.getVirus()) {			
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
		
		// New connectors are created on each resume and unbound in onPause; the first argument to
		// each is this activity and the second is passed through as register.
		mConn = new MainVpnConnector(this, true);
		mSpeedConn = new SpeedVpnConnector(this,false);	
		
	}
	
	
	/**
	 * Receives service updates: it shows the state name and routes the service through updateUI.
	 * startActiveDialog gets this activity on every update.
	 */
	class MainVpnConnector extends VPNConnector{

		MainVpnConnector(Context context, boolean register) {
			super(context, register);
		}

		@Override
		public void onUpdate(OpenVpnService service) {
			service.startActiveDialog(StartActivity.this);
			mStatus.setText(service.getConnectionStateName());
			updateUI(service);
		}
	}
	
	/**
	 * Refreshes only the speed text and, unlike the main connector, does not touch the connection
	 * state.
	 */
	class SpeedVpnConnector extends VPNConnector{

		SpeedVpnConnector(Context context, boolean register) {
			super(context, register);
		}
		
		@Override
		public void onUpdate(OpenVpnService service) {
			updateUISpeedmeter(service);
		}
	}

	/**
	 * Acts only when the reported state differs from the last one seen, so repeated updates with
	 * the same state have no effect. Entering a state sets the matching UI, and leaving the
	 * disconnected state also saves the credentials and applies the remote flags.
	 */
	private void updateUI(OpenVpnService service) {
		int connectionState = service.getConnectionState();
		if (mConnectionState != connectionState) {
			// 6 = disconnected, 4 = connecting, 5 = connected
			if (connectionState == 6) {
				setUIForStopVPN("VPN is disconnected");
			} else if (connectionState == 4) {
				setUIForVPNConnecting();
			} else if (connectionState == 5) {
				setUIForVPNConnected();
			}

			// If VPN is disconnected
			if (connectionState == 6) {
				// debug here shows the server already re-picked by setUIForStopVPN on the line
				// above.
				debug();
				mUsername.setEnabled(true);
				mPassword.setEnabled(true);
			// If VPN is leaving the disconnected state
			} else if (mConnectionState == 6) {
				// Runs for any change away from disconnected, both 6 to 4 and 6 to 5, so the save
				// and auto update happen once per connection attempt.
				saveConfig();
				autoUpdate();
				debug();
				mUsername.setEnabled(false);
				mPassword.setEnabled(false);
				
				//***** JxGuard ****

				try {

					// Both remote flags are checked; when both are set, two dialogs are shown, one
					// over the other.
					if (JxApplication.getJxGuard()) {
						// Show developer message
						AlertDialog.Builder alert = new AlertDialog.Builder(StartActivity.this);
						alert.setTitle("Developer Message !");
						alert.setIcon(R.drawable.ic_launcher);
						alert.setMessage(JxApplication.getDevMsg());
						alert.setPositiveButton("Okay", null);
						AlertDialog dialog = alert.create();
						dialog.show();
					}
					if (JxApplication.getStopVPN()) {
						// Show developer message and force stop VPN
						AlertDialog.Builder alert = new AlertDialog.Builder(StartActivity.this);
						alert.setTitle("Developer Message !");
						alert.setIcon(R.drawable.ic_launcher);
						alert.setMessage("Start Button Disabled\nby Dev.\n\nMessage:\n" + JxApplication.getDevMsg());
						alert.setPositiveButton("Okay", null);
						AlertDialog dialog = alert.create();
						dialog.show();
						// Stops the tunnel that just started whenever the remote stop flag is set.
						setUIForStopVPN("Cancelled");
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getLocalizedMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Updated last so that the branches above can compare the old and new states.
			mConnectionState = connectionState;
		}
	}
	
	/**
	 * Shows the byte counts from mConn only while the state is 5 and clears the text otherwise.
	 * The lock on this activity keeps the updates from overlapping with each other.
	 */
	private void updateUISpeedmeter(OpenVpnService service){		
		synchronized(this) {		
			if (service != null) {
				int connectionState = service.getConnectionState();
				String str = "";
				// 5 = connected
				if (connectionState == 5) {
					// Counts are read from the main connector even though the call comes through
					// mSpeedConn, so it needs mConn set up in the same resume.
					str = "  " + mConn.getByteCountSummary();
				}				
				mSpeedMeter.setText(str);
				mSpeedMeter.setTextColor(Color.BLACK);
				mSpeedMeter.setTextSize(8);
			}
		}
	}
	

	@Override
	protected void onPause() {				
		// The dialog is detached and both connectors are unbound before the activity pauses, since
		// they hold it as a context.
		mConn.stopActiveDialog();
		mConn.unbind();
		mSpeedConn.unbind();
		super.onPause();
		
		// **** Start Graph
		
		dataUpdate.setName("stopped");
		// The name was changed to "stopped" just above; the loop ends after its current sleep, so
		// at most one more refresh may run after onPause.
		Log.e("astatus", "onPause");
		
		// *** END Graph
	}
	
	private void stopVPN() {
		try {
			mConn.service.stopVPN();
		} catch (Exception e) {

		}

	}
	
	// **** START Graph
	
	private void setGraph() {
		
		// secondMax is the top of the left axis: 1024 by default, or 512 when no sample is at or
		// above 256 KB/s.
		float max = 0;
		float secondMax = 1024;
		
		
	    // StoredData lists are read in place; dList and uList must be the same length, since index
	    // i is read from both.
	    dList = StoredData.downloadList;
	    uList = StoredData.uploadList;	    
	    setSpeed();	    
	    
	    downloadEntries = new ArrayList<>();
	    uploadEntries = new ArrayList<>();	    
	    
	    for (int i = 0; i < dList.size(); i++) {
	    	Log.e("testing", String.valueOf(dList.size()));
	    	// Converts bytes per second into KB/s as a float, so 2048 gives 2.0; max keeps the
	    	// highest download or upload value seen.
	    	float download = (float)dList.get(i)/1024;
	    	float upload = (float)uList.get(i)/1024;	    	
	    	downloadEntries.add( new Entry(i, download));	
	    	uploadEntries.add( new Entry(i, upload));	    	
	    	if (max < download) {
	    		max = download;
	    	}
	    	if (max < upload) {
	    		max = upload;
	    	}	    
	    }	   
	    
	    if (max < 256) {
	    	secondMax = 512;
	    }

	    
	    LineDataSet set = new LineDataSet(downloadEntries, "Download");	
	    
	    set.setLineWidth(1);
	    set.setCircleRadius(1);
	    set.setDrawValues(false);
	    //Download
	    set.setColor(Color.parseColor("#4caf50"));
	    set.setCircleColor(Color.TRANSPARENT);
	    set.setCircleColorHole(Color.TRANSPARENT);
	    
	    LineDataSet set2 = new LineDataSet(uploadEntries, "Upload");
	    
	    set2.setLineWidth(1);
	    set2.setCircleRadius(1);
	    set2.setDrawValues(false);
	    //Upload
	    set2.setColor(Color.parseColor("#e91d62"));
	    set2.setCircleColor(Color.TRANSPARENT);
	    set2.setCircleColorHole(Color.TRANSPARENT);
	 
	    
	    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
	    
	    dataSets.add(set2);	
	    dataSets.add(set);	
	    
	    // Dashed reference line at the peak value labeled in KB/s, such as "300 KB/s" for a peak
	    // of 300.
	    LimitLine limitLine = new LimitLine(max, df.format(max) + " KB/s");
	    limitLine.setLineWidth(1);
	    limitLine.enableDashedLine(10, 10, 0);
	    limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
	    limitLine.setTextSize(6);
	    limitLine.setTypeface(Typeface.DEFAULT);	   	

	    XAxis xAxis = mChart.getXAxis();
	    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	    xAxis.setDrawGridLines(true);
	    xAxis.setDrawAxisLine(true);
	    // The x range is fixed at 0 to 299, so up to 300 samples fit the width no matter how many
	    // StoredData holds.
	    xAxis.setLabelCount(11, true);
	    xAxis.setTextSize(2);
	    xAxis.setAxisMinValue(0f);
	    xAxis.setAxisMaxValue(299f);	
	    xAxis.setDrawLabels(false);
	    xAxis.setTypeface(Typeface.DEFAULT);
	    xAxis.enableGridDashedLine(5, 5, 1);	    
	    
	    YAxis leftAxis = mChart.getAxisLeft();	    	
	    leftAxis.setLabelCount(9, true); 
	    leftAxis.setAxisMaxValue(secondMax);
	    leftAxis.setAxisMinValue(0f);
	    leftAxis.setAxisMinValue(0f);
	    leftAxis.setTextSize(2);
	    leftAxis.enableGridDashedLine(5, 5, 1);
	    leftAxis.removeAllLimitLines();
	    leftAxis.addLimitLine(limitLine);
	    leftAxis.setDrawLimitLinesBehindData(true);
	    

	    mChart.getAxisRight().setEnabled(true);   
	    YAxis rightAxis = mChart.getAxisRight(); 
	    rightAxis.enableGridDashedLine(5, 5, 1);
	    rightAxis.setLabelCount(9, true);
	    rightAxis.setTextSize(2);
	    rightAxis.setDrawGridLines(false);
	    // The right axis is set to 0 to 1024 here; addDataSet later rescales it to secondMax
	    // divided by 1024.
	    rightAxis.setAxisMaxValue(1024f); 
	    rightAxis.setAxisMinValue(0f);

	    // Setting data here is what makes mChart.getData() non-null, which is the check addDataSet
	    // relies on.
	    LineData data = new LineData(dataSets);
	    mChart.setData(data);   
	    
	    mChart.setDrawGridBackground(true);
	    mChart.setGridBackgroundColor(Color.TRANSPARENT);   	    
	    mChart.setTouchEnabled(false);
	    
	    mChart.getViewPortHandler().setMaximumScaleX(5f);
	    mChart.getViewPortHandler().setMaximumScaleY(5f);
	    mChart.getDescription().setEnabled(false);
	    mChart.getLegend().setEnabled(false);
	    
	}
	
	/**
	 * Redraws the chart each second from the StoredData lists and rescales the left axis to a band
	 * above the peak KB/s. The peak label switches to MB/s from 1024 KB/s upward. It does nothing
	 * until setGraph has set the first data.
	 */
	private void addDataSet() {
		
		float maxY = 0;
		LineData data = mChart.getData();
		Log.e("datatest", String.valueOf(StoredData.downloadList.size()));
		
	    if(data != null) {
	        
	        dList = StoredData.downloadList;
			uList = StoredData.uploadList;	    
	        
	        downloadEntries = new ArrayList<>();
	        uploadEntries = new ArrayList<>();
	        
	        
	        setSpeed();
	        // Same conversion as setGraph: each sample is divided by 1024 to give KB/s, and maxY
	        // ends as the largest download or upload value.
	        for(int i = 0; i < dList.size(); i++){
				float download = (float)dList.get(i)/1024;
				float upload = (float)uList.get(i)/1024;				
				downloadEntries.add( new Entry(i, download));	
				uploadEntries.add( new Entry(i, upload));
				if (maxY < download) {
					maxY = download;
				}
		    	if (maxY < upload) {
		    		maxY = upload;
		    	}
			}			
			
			float secondMax;
			// Value shown in the limit line label
			float label = maxY;
			String unit;

			
			// Bands choose the left-axis top: a peak of 100 gives 256, 250 gives 512, 600 gives
			// 1024, and 1000 gives 2048, all labeled in KB/s. From 1024 the label is divided by
			// 1024, so a peak of 2000 gives a 4096 top and the label "1.95 MB/s".
			if (maxY <= 224) {
				secondMax = 256;
				unit = " KB/s";
			} else if (maxY <= 256){
				secondMax = 512;
				unit = " KB/s";
			} else if (maxY <= 896){
				secondMax = 1024;
				unit = " KB/s";
			}  else if (maxY < 1024){
				secondMax = 2048;
				unit = " KB/s";
			}  else if (maxY < 1792){
				secondMax = 2048;
				label = maxY/1024;
				unit = " MB/s";	
			} else if (maxY < 3584){
				secondMax = 4096;
				label = maxY/1024;
				unit = " MB/s";	
			}  else if (maxY < 7168){
				secondMax = 8192;
				label = maxY/1024;
				unit = " MB/s";	
			} else if (maxY < 14336){
				secondMax = 16384;
				label = maxY/1024;
				unit = " MB/s";	
			} else {
				secondMax = 32768;
				label = maxY/1024;
				unit = " MB/s";	
			}
			
	        // This set carries uploadEntries under the name "Download" and set2 below carries
	        // downloadEntries; the fill and line colors are also crossed between the two sets.
	        LineDataSet set = new LineDataSet(uploadEntries, "Download");
	        
	        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
	        set.setCubicIntensity(0.2f);
	        set.setDrawFilled(true);
	        set.setDrawValues(false);
	        set.setFillColor(Color.parseColor("#FF0078"));
	        set.setFillAlpha(2000);
	        set.setLineWidth(0f);
	        set.setCircleRadius(0f);
	        //Download
	        set.setDrawValues(false);
	        set.setColor(Color.parseColor("#4caf50"));
	        set.setCircleColor(Color.TRANSPARENT);
	        set.setCircleColorHole(Color.TRANSPARENT);    
	        set.setDrawCircleHole(false);
	        
	        LineDataSet set2 = new LineDataSet(downloadEntries, "Upload");
	        
	        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
	        set2.setCubicIntensity(0.2f);
	        set2.setDrawFilled(true);
	        set2.setDrawValues(false);
	        set2.setFillColor(Color.parseColor("#4caf50"));
	        set2.setFillAlpha(2000);
	        set2.setLineWidth(0f);
	        set2.setCircleRadius(0f);	        
	        set2.setColor(Color.parseColor("#FF0078"));
	        set2.setCircleColor(Color.TRANSPARENT);
	        set2.setCircleColorHole(Color.TRANSPARENT);
	        set2.setHighLightColor(Color.rgb(0, 102, 0));
	        set2.setDrawValues(false);
	        set2.setDrawCircleHole(false);
	        
	        // The line sits at maxY in KB/s while the label may be in MB/s, so for a peak of 2000
	        // the line is at 2000 and reads "1.95 MB/s".
	        LimitLine limitLine = new LimitLine(maxY, df.format(label) + unit);
		    limitLine.setLineWidth(1);
		    limitLine.enableDashedLine(10, 10, 0);
		    limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
		    limitLine.setTextSize(6);
		    limitLine.setTextColor(Color.BLACK);
		    limitLine.setLineColor(Color.TRANSPARENT);
		    limitLine.setTypeface(Typeface.DEFAULT);	   	
		    	        
	        XAxis xAxis = mChart.getXAxis();
		    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		    xAxis.setDrawGridLines(true);
		    xAxis.setDrawAxisLine(true);
		    xAxis.setLabelCount(11, true);
		    xAxis.setTextSize(2);
		    xAxis.setAxisMinValue(0f);
		    xAxis.setAxisMaxValue(299f);
		    xAxis.setDrawLabels(true);
		    xAxis.setTypeface(Typeface.DEFAULT);
		    xAxis.setTextColor(Color.BLACK);
		    xAxis.enableGridDashedLine(5, 5, 1);	    	    
		    
		    YAxis leftAxis = mChart.getAxisLeft();    
		    leftAxis.setLabelCount(5, true); 
		    leftAxis.setAxisMaxValue(secondMax);
		    leftAxis.setAxisMinValue(0f);
		    leftAxis.enableGridDashedLine(5, 5, 1);
		    leftAxis.removeAllLimitLines();
		    leftAxis.addLimitLine(limitLine);
		    leftAxis.setDrawLimitLinesBehindData(true);
		    leftAxis.setTextColor(Color.BLACK);
		    leftAxis.setTextSize(2);
		    
		    mChart.getAxisRight().setEnabled(true);
		    
		    YAxis rightAxis = mChart.getAxisRight(); 
		    rightAxis.setLabelCount(5, true);
		    // The right axis shows the same scale in MB/s: a left top of 4096 KB/s becomes 4 on
		    // the right.
		    rightAxis.setAxisMaxValue(secondMax/1024); 
		    rightAxis.setAxisMinValue(0f);  
		    rightAxis.enableGridDashedLine(5, 5, 1);
		    rightAxis.setDrawGridLines(false);
		    rightAxis.setTextSize(2);
		    rightAxis.setTextColor(Color.BLACK);
	        
	        // Removing index 0 shifts the remaining set down to index 0, so index 1 no longer
	        // exists for the second call; clearValues below clears what is left.
	        data.removeDataSet(0);	
	        data.removeDataSet(1);	  
	        // After clearing, set2 goes in first and set second, keeping the same order as
	        // setGraph's upload-then-download list.
	        data.clearValues();
        	data.addDataSet(set2);
        	data.addDataSet(set);
	        		       
	        // The data and then the chart must both be notified before invalidate, or the chart
	        // keeps its old axis ranges.
	        data.notifyDataChanged();	        

	        Legend l = mChart.getLegend();
		    l.setTextSize(6);
		    l.setTypeface(Typeface.SERIF);
		    l.setTextColor(Color.TRANSPARENT);
		    l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT); 
		    l.setEnabled(false);
		    mChart.getDescription().setEnabled(false);
		    mChart.setData(data);
		    
		    mChart.getViewPortHandler().setMaximumScaleX(5f);
		    mChart.getViewPortHandler().setMaximumScaleY(5f);
		    
		    mChart.notifyDataSetChanged();
		    mChart.invalidate();
	        
	    }	    
	}

	/**
	 * Required by View.OnClickListener; the activity itself takes no action on clicks, since every
	 * button has its own listener.
	 */
	@Override
    public void onClick(View view) {
        
    }
	
	
	 /**
	  * Spinner callbacks required by the interface; no spinner in this class is wired to them.
	  */
	 @Override
	    public void onNothingSelected(AdapterView<?> arg0) {

	    }

	    @Override
	    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	    }
	    
	    
	    /**
	     * Compares the running package name and app label with the two strings that b.b returns
	     * for u159.p and u159.a. A mismatch calls mRestart, which schedules a relaunch and ends
	     * the process.
	     */
	    protected void checkIntegrity1() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    /**
	     * Same comparison as checkIntegrity1; onCreate calls all nine in sequence.
	     */
	    protected void checkIntegrity2() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    protected void checkIntegrity3() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    protected void checkIntegrity4() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    protected void checkIntegrity5() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    protected void checkIntegrity6() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    protected void checkIntegrity7() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	    
	    protected void checkIntegrity8() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	
	    /**
	     * Last copy of the same check; a mismatch here also restarts before the radial menu is
	     * built.
	     */
	    protected void checkIntegrity9() {
	        String packageName = getPackageName();
	        String appName = this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	        if (!packageName.equals(b.b(u159.p))) {
	            mRestart(JxApplication.getContext());
	        }
	        if (!appName.equals(b.b(u159.a))) {
	            mRestart(JxApplication.getContext());
	        }
	    }
	
	// **** END Graph
	
}
