/*
 * Stand-in for the VPN provider's servers, for the tests and the start: one
 * small HTTP server on this machine that is both the VPN gateway (POST /auth,
 * GET /keepalive) and the account API (GET /api/expiration?username=U). It reads
 * its accounts, a line each as "username password YYYY-MM-DD HH:MM:SS", from
 * the given file at every request. start() points the JVM's HTTP proxy setting
 * (http.proxyHost/http.proxyPort) at it, so that the app's host names reach it.
 */
package provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProviderServer {

	private final HttpServer server;

	private final Path accounts;

	private ProviderServer(Path accounts) throws IOException {
		this.accounts = accounts;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/auth", this::auth);
		server.createContext("/keepalive", exchange -> reply(exchange, 200, "alive " + System.currentTimeMillis()));
		server.createContext("/api/expiration", this::expiration);
		server.start();
	}

	public static ProviderServer start(Path accounts) throws IOException {
		ProviderServer provider = new ProviderServer(accounts);
		System.setProperty("http.proxyHost", provider.server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(provider.server.getAddress().getPort()));
		return provider;
	}

	public void stop() {
		server.stop(0);
	}

	private void auth(HttpExchange exchange) throws IOException {
		Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String[] account = account(form.get("username"));
		boolean ok = account != null && account[1].equals(form.get("password"));
		reply(exchange, ok ? 200 : 401, ok ? "welcome" : "wrong username or password");
	}

	private void expiration(HttpExchange exchange) throws IOException {
		String[] account = account(decode(exchange.getRequestURI().getRawQuery()).get("username"));
		Map<String, String> answer = new LinkedHashMap<>();
		answer.put("auth_status", account == null ? "unknown user" : "success");
		if (account != null) {
			answer.put("expiration", account[2] + " " + account[3]);
		}
		reply(exchange, 200, new ObjectMapper().writeValueAsString(answer));
	}

	private String[] account(String username) throws IOException {
		for (String line : Files.readAllLines(accounts)) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 4 && fields[0].equals(username)) {
				return fields;
			}
		}
		return null;
	}

	private static Map<String, String> decode(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
