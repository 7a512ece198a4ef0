/*
 * Stand-in for the OpenConnect VPN engine, a native library that no registry
 * here serves. It speaks the gateway's plain HTTP form instead of the real
 * protocol: login is POST http://<server>/auth with the form fields username
 * and password (200 or 401), then GET http://<server>/keepalive once a second
 * until cancelled. It counts the bytes it really sends and receives, and goes
 * through the JVM's HTTP proxy (http.proxyHost/http.proxyPort) where one is set.
 */
package org.infradead.libopenconnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public class LibOpenConnect {

	private final String server;

	private final AtomicLong rx = new AtomicLong();

	private final AtomicLong tx = new AtomicLong();

	private volatile boolean cancelled;

	private Thread mainloop;

	public LibOpenConnect(String server) {
		this.server = server;
	}

	/** True when the gateway takes the username and password. */
	public boolean login(String username, String password) throws IOException {
		String form = "username=" + URLEncoder.encode(username, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8");
		return request("POST", "/auth", form) == 200;
	}

	/** Keeps the session alive, once a second, until cancelled. */
	public void start() {
		mainloop = new Thread(() -> {
			while (!cancelled) {
				try {
					request("GET", "/keepalive", null);
				} catch (IOException e) {
					// the gateway missed one; try again on the next second
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "OpenConnect mainloop");
		mainloop.setDaemon(true);
		mainloop.start();
	}

	public void cancel() {
		cancelled = true;
		if (mainloop != null) {
			mainloop.interrupt();
		}
	}

	public long getRxBytes() {
		return rx.get();
	}

	public long getTxBytes() {
		return tx.get();
	}

	private int request(String method, String path, String form) throws IOException {
		URI uri = URI.create("http://" + server + path);
		Proxy proxy = ProxySelector.getDefault().select(uri).get(0);
		boolean proxied = proxy.type() == Proxy.Type.HTTP;
		InetSocketAddress target = proxied ? (InetSocketAddress) proxy.address()
				: InetSocketAddress.createUnresolved(uri.getHost(), uri.getPort());
		InetSocketAddress address = new InetSocketAddress(target.getHostString(), target.getPort());
		byte[] body = form == null ? new byte[0] : form.getBytes(StandardCharsets.UTF_8);
		String head = method + " " + (proxied ? uri.toString() : path) + " HTTP/1.1\r\n"
				+ "Host: " + uri.getAuthority() + "\r\n"
				+ "Connection: close\r\n"
				+ (form == null ? "" : "Content-Type: application/x-www-form-urlencoded\r\n"
						+ "Content-Length: " + body.length + "\r\n")
				+ "\r\n";
		try (Socket socket = new Socket()) {
			socket.connect(address, 10000);
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();
			// These counts cover HTTP requests and answers, headers included, whereas
			// OpenConnect's statistics count the traffic carried through the tunnel.
			tx.addAndGet(head.length() + body.length);
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			while ((size = in.read(buffer)) > 0) {
				answer.write(buffer, 0, size);
			}
			rx.addAndGet(answer.size());
			String status = answer.toString("ISO-8859-1").split(" ", 3)[1];
			return Integer.parseInt(status);
		} catch (RuntimeException e) {
			throw new IOException("bad answer from " + server, e);
		}
	}
}
