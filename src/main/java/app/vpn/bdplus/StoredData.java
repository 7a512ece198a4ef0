/*
 * Static fields that the VPN service writes each second and the screens read.
 */
package app.vpn.bdplus;

import java.util.ArrayList;
import java.util.List;

/** The VPN's speeds of the last second (bytes) and of the last 300 seconds, for the graph. */
public class StoredData {

	public static Long downloadSpeed = 0L;

	public static Long uploadSpeed = 0L;

	public static List<Long> downloadList = new ArrayList<>();

	public static List<Long> uploadList = new ArrayList<>();
}
