/*
 * Reads JSON from the set URL on a new thread and reports the expiration field when auth_status is
 * "success", or the status itself otherwise. Set the URL and the listener before calling start.
 */
package app.vpn.bdplus;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URL;

/** Asks the account API, off the main thread, when the user's account expires. */
public class ExpireDate {

	public interface ExpireDateListener {

		void onExpireDate(String expireDate);

		void onAuthFailed(String auth_status);
	}

	private String url;

	private ExpireDateListener listener;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExpireDateListener(ExpireDateListener listener) {
		this.listener = listener;
	}

	public void start() {
		new Thread(this::fetch, "ExpireDate").start();
	}

	private void fetch() {
		try {
			JsonNode node = new ObjectMapper().readTree(new URL(url));
			String status = node.path("auth_status").asText();
			if ("success".equals(status)) {
				// The listener runs on the fetch thread, not the main thread; a missing field
				// reads as an empty string through path().asText().
				listener.onExpireDate(node.path("expiration").asText());
			} else {
				listener.onAuthFailed(status);
			}
		} catch (IOException e) {
			// A failed fetch or parse is only logged, and the listener is never called.
			Log.e("ExpireDate", e.toString());
		}
	}
}
