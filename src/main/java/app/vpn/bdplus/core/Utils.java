/*
 * Reads a file from the app's private storage into a UTF-8 string.
 */
package app.vpn.bdplus.core;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

	/** The text of the app's local file of that name; empty when it can't be read. */
	public static String readFile(Context context, String name) {
		try (InputStream in = context.openFileInput(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int size;
			// Copies chunks of up to 1024 bytes until read returns -1; any IOException, a missing
			// file included, yields an empty string, as does an empty file.
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.e("Utils", e.toString());
			return "";
		}
	}
}
