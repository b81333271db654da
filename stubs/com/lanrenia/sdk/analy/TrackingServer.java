// Stand-in for the tracking server of SdkConfig.trackingApiUrl, which can't be had: a loopback HTTP server
// that records and prints each event (its name and form fields) and answers 200. proxy() points the JVM's
// HTTP at it, so requests keep their own host name.
package com.lanrenia.sdk.analy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackingServer {
	public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public TrackingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> event = new TreeMap<>();
			String path = exchange.getRequestURI().getPath();
			event.put("event", path.substring(path.lastIndexOf('/') + 1));
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				event.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			events.add(event);
			System.out.println("tracking " + event);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public TrackingServer proxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() { server.stop(0); }
}
