package com.priviro.slg.android.cor.yx7477;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.lanrenia.sdk.analy.TrackingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (not a test): Android launches MainActivity, then the game's Lua plays through QuickSDKPlugin.
 * Prints what Lua receives and what the tracking stand-in records. mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		TrackingServer tracking = new TrackingServer().proxy();
		Robolectric.buildActivity(MainActivity.class).setup();
		QuickSDKPlugin.setCallback(1);
		QuickSDKPlugin.login();
		Thread.sleep(1600);
		shadowOf(getMainLooper()).idle();
		QuickSDKPlugin.setPlayerLevel("1", "server1", "hero", "1001", "10", "1", "Guild|1700000000", true);
		QuickSDKPlugin.pay(6f, "gems", "1", 60, "trade1", "server1", "hero", "1001", "10", "1", "Guild", "android");
		QuickSDKPlugin.reboot();
		QuickSDKPlugin.quickSDKExit();
		shadowOf(getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Thread.sleep(1000);
		tracking.stop();
	}
}
