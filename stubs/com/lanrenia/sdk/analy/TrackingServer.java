// Stand-in for the tracking server of SdkConfig.trackingApiUrl, which can't be had: a loopback HTTPS server
// that records and prints each event (its name and form fields) and answers 200. proxy() points the JVM's
// HTTPS at its CONNECT tunnel and trusts its key (tracking.p12, made by the build for the tracking host), so
// requests keep their own host name.
package com.lanrenia.sdk.analy;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class TrackingServer {
	public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
	private final HttpsServer server;
	private final ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	private final SSLContext tls = SSLContext.getInstance("TLS");

	public TrackingServer() throws Exception {
		char[] password = "tracking".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(TrackingServer.class.getResourceAsStream("/tracking.p12"), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, password);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
		trustManagers.init(keys);
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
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
		new Thread(() -> {
			try {
				while (true) {
					Socket client = tunnel.accept();
					new Thread(() -> connect(client)).start();
				}
			} catch (IOException closed) {
			}
		}).start();
	}

	/** Answers the CONNECT request, then pipes the TLS bytes both ways between the client and the server. */
	private void connect(Socket client) {
		try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {
				if ((c = in.read()) < 0) return;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			new Thread(() -> {
				try {
					target.getInputStream().transferTo(client.getOutputStream());
				} catch (IOException closed) {
				}
			}).start();
			in.transferTo(target.getOutputStream());
		} catch (IOException closed) {
		}
	}

	public TrackingServer proxy() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return this;
	}

	public void stop() throws IOException {
		server.stop(0);
		tunnel.close();
	}
}
