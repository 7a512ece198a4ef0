/*
 * Keeps profiles in a static synchronized map by UUID string: create registers a new profile and
 * get returns it, or null for an unknown UUID. Nothing is ever removed.
 */
package app.vpn.bdplus.core;

import app.vpn.bdplus.VpnProfile;

import java.util.HashMap;
import java.util.Map;

/** Makes the VPN profiles and keeps them, by UUID, for the service. */
public class ProfileManager {

	private static final Map<String, VpnProfile> profiles = new HashMap<>();

	public static synchronized VpnProfile create(String server) {
		VpnProfile profile = new VpnProfile(server);
		profiles.put(profile.getUUID().toString(), profile);
		return profile;
	}

	public static synchronized VpnProfile get(String uuid) {
		return profiles.get(uuid);
	}
}
