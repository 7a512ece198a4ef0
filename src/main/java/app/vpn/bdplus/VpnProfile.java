/*
 * Pairs a server string with a random UUID made at construction, which ProfileManager uses as the
 * key.
 */
package app.vpn.bdplus;

import java.util.UUID;

/** A VPN connection to one server, known by its UUID. */
public class VpnProfile {

	private final UUID uuid = UUID.randomUUID();

	private final String server;

	public VpnProfile(String server) {
		this.server = server;
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getServer() {
		return server;
	}
}
