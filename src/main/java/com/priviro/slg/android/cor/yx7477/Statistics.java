/*
 * Every public entry point names one event and hands its name/value pairs to send. send builds the
 * whole form body on the caller's thread, putting the common fields (app name, platform, SDK
 * version, device id) ahead of the event's own. It then queues post on the single background
 * sender. post makes the HTTP call and only logs how it went, so the caller never waits on the
 * network or sees its errors.
 */
package com.priviro.slg.android.cor.yx7477;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanrenia.sdk.analy.cfg.SdkConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the game's events to the tracking API that SdkConfig names: a form-encoded POST to
 * SdkConfig.trackingApiUrl + the event's name. A failure is logged and never reaches the game.
 */
public class Statistics {
	public static final String TAG = "Statistics";
	// One thread: requests leave the UI thread and go one at a time, in order.
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	public static void StatisticsOnCreate() { send("create"); }

	public static void StatisticsSetLevel(String serverID, String serverName, String roleName) {
		send("level", "serverID", serverID, "serverName", serverName, "roleName", roleName);
	}

	public static void StatisticsLogin(String uid, String userName) { send("login", "uid", uid, "userName", userName); }

	public static void StatisticsPay(String cpOrderID, String money) { send("pay", "cpOrderID", cpOrderID, "money", money); }

	public static void StatisticsExit() { send("exit"); }

	public static void onResume() { send("resume"); }

	public static void onPause() { send("pause"); }

	public static void onDestroy() { send("destroy"); }

	/** A UUID made once and kept in SdkConfig.prefsName. */
	private static String deviceId() {
		// MainActivity.s_instance must already be set, since the preferences are read through it
		// on the caller's thread.
		SharedPreferences prefs = MainActivity.s_instance.getSharedPreferences(SdkConfig.prefsName, Context.MODE_PRIVATE);
		String id = prefs.getString(SdkConfig.deviceUuidKey, null);
		// Only the first call ever made creates an id. apply() writes to disk later, but later
		// reads see the new value at once, so every later event carries the same id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(SdkConfig.deviceUuidKey, id).apply();
		}
		return id;
	}

	/** values: name, value, name, value... */
	private static void send(String event, String... values) {
		// deviceId() runs on each send, so the common fields always lead the body, before the
		// event's pairs.
		String[] common = { "appName", SdkConfig.getAppName(), "platform", SdkConfig.getInstance().platform,
				"sdkVersion", SdkConfig.sdkVersion, "deviceId", deviceId() };
		StringBuilder form = new StringBuilder();
		// For example, send("login", "uid", "u1", "userName", "a b") gives
		// "appName=...&platform=...&sdkVersion=...&deviceId=...&uid=u1&userName=a+b", since
		// URLEncoder turns a space into '+'. An odd count of values throws
		// ArrayIndexOutOfBoundsException here, on the caller's thread.
		for (String[] pairs : new String[][] { common, values }) {
			for (int i = 0; i < pairs.length; i += 2) {
				// The '&' goes only before the second and later pairs. String.valueOf turns a null
				// value into the text "null".
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(pairs[i], StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), StandardCharsets.UTF_8));
			}
		}
		String url = SdkConfig.trackingApiUrl + event;
		// The form is finished before queueing, so the task captures plain strings, not the values
		// array.
		sender.execute(() -> post(url, form.toString()));
	}

	private static void post(String url, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The same SdkConfig.defaultTimeout, in milliseconds, bounds both connecting and
			// reading.
			connection.setConnectTimeout(SdkConfig.defaultTimeout);
			connection.setReadTimeout(SdkConfig.defaultTimeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// Reading the response code completes the request. Any status, including an error
			// status, counts as sent and is logged only in debug mode.
			int code = connection.getResponseCode();
			connection.disconnect();
			if (SdkConfig.debugMode) {
				Log.d(TAG, url + " " + form + " -> " + code);
			}
		} catch (Exception e) {
			// Bad URLs, refused connections, timeouts and TLS errors all end here as one warning
			// containing "failed".
			Log.w(TAG, url + " failed: " + e);
		}
	}
}
