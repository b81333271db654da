/*
 * Robolectric tests that build MainActivity and call QuickSDKPlugin as the game's Lua does. They
 * check three outputs: Lua messages, read from captured standard output as "lua <handle>:
 * <message>"; calls logged by the stub SDK; and events recorded by a loopback TrackingServer.
 * start() gives each test a fresh activity, callback handle 7 and a new server, and stop() undoes
 * the static state the tests change. The stub SDK answers on the main looper after a call returns,
 * and Statistics posts from a background thread. So tests idle the looper before reading Lua
 * output, and poll for events.
 */
package com.priviro.slg.android.cor.yx7477;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.lanrenia.sdk.analy.TrackingServer;
import com.lanrenia.sdk.analy.cfg.SdkConfig;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so stop() can put the real standard output back.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Holds everything printed so far in the test, so lua() checks are cumulative unless
	 * printed.reset() runs.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private TrackingServer tracking;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Created and made the HTTPS proxy before setup, so the create event sent during setup
		// reaches this server.
		tracking = new TrackingServer().proxy();
		// Swapped in before setup so output printed while the activity starts is caught too;
		// autoflush makes each print visible at once.
		System.setOut(new PrintStream(printed, true));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Handle 7 is the number each expected "lua 7: ..." message carries.
		QuickSDKPlugin.setCallback(7);
		// Lets answers the stub posted during setup, such as init's success, run before the test
		// body.
		idle();
	}

	@After
	public void stop() throws Exception {
		// These are singletons that outlive the test, so the handle, the exit-dialog flag and the
		// pay flag are reset here for the next test.
		QuickSDKPlugin.setCallback(0);
		QuickSDK.getInstance().setShowExitDialog(false);
		Payment.getInstance().setPays(false);
		System.setOut(stdout);
		tracking.stop();
	}

	private String lua() {
		// Idles first so answers the stub SDK has posted reach Lua before the output is read.
		idle();
		return printed.toString();
	}

	private void idle() {
		shadowOf(getMainLooper()).idle();
	}

	private boolean sdkLogged(String message) {
		// Compares the whole message, so "onActivityResult 5" must include the request code.
		return ShadowLog.getLogsForTag("QuickSDK").stream().anyMatch(l -> l.msg.equals(message));
	}

	/** This activity's event: a past test's may still be on its way. */
	private Map<String, String> event(String name) throws InterruptedException {
		// Reads the same preferences Statistics writes its id to, so only events from this test's
		// app match.
		String device = activity.getSharedPreferences(SdkConfig.prefsName, 0).getString(SdkConfig.deviceUuidKey, "");
		// Polls up to 200 times 50 ms, about 10 s, and returns the first match. For a repeated
		// event, that is the earliest one.
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			for (Map<String, String> e : tracking.events) {
				if (e.get("event").equals(name) && e.get("deviceId").equals(device)) return e;
			}
		}
		throw new AssertionError("no event " + name + " in " + tracking.events);
	}

	@Test
	public void startKeepsScreenOnInitsSdkStartsPushAndTellsStatistics() throws Exception {
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// isActive true after setup shows init's success answer has run.
		assertTrue(activity.isActive);
		// The stub logs "init " plus the product code, so this checks which product code the
		// activity passes.
		assertTrue(sdkLogged("init YOUR_PRODUCT_CODE") && sdkLogged("onCreate"));
		assertFalse(ShadowLog.getLogsForTag("OnlineConfigAgent").isEmpty());
		// The PushManager stub starts whatever service class it is given, so this shows
		// GTPushService was passed to initialize.
		assertEquals(GTPushService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals("android", event("create").get("platform"));
	}

	@Test
	public void startWithoutPhoneStateAsksPermissionsThenStartsPush() {
		Application app = RuntimeEnvironment.getApplication();
		// Clears the push start already made by start()'s activity, so the assertions below see
		// only this activity's.
		shadowOf(app).clearStartedServices();
		// With only storage listed as requested, the activity is expected to ask for storage and
		// phone state together and hold push back until answered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
				new String[] { permission.WRITE_EXTERNAL_STORAGE };
		MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE }, asked);
		assertNull(shadowOf(denied).getNextStartedService());
		// 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. Push must start even though phone
		// state was denied.
		denied.onRequestPermissionsResult(0, asked, new int[] { 0, -1 });
		assertEquals(GTPushService.class.getName(), shadowOf(denied).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void callbackReachesLuaReleasesOldHandleAndNoneWithZero() {
		QuickSDKPlugin._callback("hello");
		assertTrue(lua().contains("lua 7: hello"));
		// Setting a handle releases the one before, so 8 then 0 releases 7 and then 8, in that
		// order; with 0 set, _callback prints nothing.
		QuickSDKPlugin.setCallback(8);
		QuickSDKPlugin.setCallback(0);
		QuickSDKPlugin._callback("lost");
		assertTrue(lua().contains("lua 7 released\nlua 8 released"));
		assertFalse(lua().contains("lost"));
	}

	@Test
	public void initsdkRunsInitAgain() {
		// Cleared first, so only the init started by initsdk (answered on the looper by idle) can
		// set it back.
		activity.isActive = false;
		QuickSDKPlugin.initsdk();
		idle();
		assertTrue(activity.isActive);
	}

	@Test
	public void loginWaitsForInitThenTellsLuaAndStatistics() throws Exception {
		activity.isActive = false;
		QuickSDKPlugin.login();
		// While isActive is false, login must still be waiting after 700 ms. Once it turns true,
		// the answer must come within the next 2500 ms.
		Thread.sleep(700);
		assertFalse(lua().contains("login|"));
		activity.isActive = true;
		Thread.sleep(2500);
		// Takes the text after the first "lua 7: " and splits it on '|' into "login", uid and
		// token. The uid must be the one Statistics reported; 36 is the length of the stub's UUID
		// token.
		String[] login = lua().trim().split(": ")[1].split("\\|");
		assertEquals("login", login[0]);
		assertEquals(login[1], event("login").get("uid"));
		assertEquals(36, login[2].length());
	}

	@Test
	public void cancelledOrFailedLoginOpensLoginAgain() {
		QuickSDK.getInstance().getLoginNotifier().onCancel();
		assertTrue(lua().contains("lua 7: login|0_"));
		// Cleared so the second check cannot pass on the first login's output.
		printed.reset();
		QuickSDK.getInstance().getLoginNotifier().onFailed("no", "");
		assertTrue(lua().contains("lua 7: login|0_"));
	}

	@Test
	public void switchAccountTellsLuaTheNewAccount() throws Exception {
		// The switched account's uid and token reach Lua in the same "login|0_..." form as a
		// login, and its user name reaches Statistics.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "two", "t2"));
		assertTrue(lua().contains("lua 7: login|0_u2|t2"));
		assertEquals("two", event("login").get("userName"));
	}

	@Test
	public void setPlayerLevelSplitsParamsForTheChannel() throws Exception {
		// The seventh argument is split on '|': the first part becomes the party name and the
		// second the role create time.
		QuickSDKPlugin.setPlayerLevel("3", "s3", "hero", "r1", "9", "1", "Guild|12345|x", true);
		assertEquals("Guild", User.getInstance().getGameRoleInfo().getPartyName());
		assertEquals("12345", User.getInstance().getGameRoleInfo().getRoleCreateTime());
		assertEquals("hero", event("level").get("roleName"));
	}

	@Test
	public void payIsUnpaidByDefaultAndTellsLuaWhenPaid() throws Exception {
		// With the pay flag off, the stub answers onFailed, so no "pay|" message may reach Lua.
		// The trade id ends up as both goods id and extras.
		QuickSDKPlugin.pay(6f, "gems", "3", 60, "trade9", "s3", "hero", "r1", "9", "1", "Guild", "android");
		OrderInfo order = Payment.getInstance().getOrderInfo();
		assertEquals("gems", order.getGoodsName());
		assertEquals(60, order.getCount());
		assertEquals(6.0, order.getAmount(), 0);
		assertEquals("trade9", order.getGoodsID());
		assertEquals("trade9", order.getExtrasParams());
		assertEquals("3", Payment.getInstance().getRoleInfo().getServerID());
		assertFalse(lua().contains("pay|"));
		Payment.getInstance().setPays(true);
		QuickSDKPlugin.pay(0.5f, "gems", "3", 5, "trade10", "s3", "hero", "r1", "9", "1", "Guild", "android");
		// With paying on, the stub's onSuccess makes the plugin tell Lua "pay|1|success".
		assertTrue(lua().contains("lua 7: pay|1|success"));
		Map<String, String> pay = event("pay");
		// Compared with the cpOrderID the second order actually carried, as the stub kept it.
		assertEquals(Payment.getInstance().getOrderInfo().getCpOrderID(), pay.get("cpOrderID"));
		// The float 0.5f reaches Statistics as the text "0.5".
		assertEquals("0.5", pay.get("money"));
	}

	@Test
	public void rebootLogsOutAndTellsLua() {
		QuickSDKPlugin.reboot();
		assertTrue(lua().contains("lua 7: reboot"));
	}

	@Test
	public void exitConfirmedFinishesAndKillsProcess() throws Exception {
		QuickSDKPlugin.quickSDKExit();
		// The stub channel has no exit dialog by default, so the game's own dialog shows and
		// nothing finishes until its positive button is clicked.
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		event("exit");
	}

	@Test
	public void exitWithChannelDialogSkipsTheGamesDialog() {
		// The channel shows its own dialog here, so the game must add none and finishes once the
		// stub's exit success runs on the looper.
		QuickSDK.getInstance().setShowExitDialog(true);
		QuickSDKPlugin.quickSDKExit();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleAndResultsReachSdkAndStatistics() throws Exception {
		// Each lifecycle step must be forwarded to the stub SDK, which logs the step's name.
		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		activity.onActivityResult(5, Activity.RESULT_CANCELED, null);
		for (String call : new String[] { "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult 5" }) {
			assertTrue(call, sdkLogged(call));
		}
		event("pause");
		event("resume");
	}

	@Test
	public void pictureResultsCropAndTellLua() {
		Uri image = Uri.parse("content://media/1");
		// An OK result for 802 with a picture URI must start a crop of that URI under request 803.
		activity.onActivityResult(802, Activity.RESULT_OK, new Intent().setData(image));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(803, started.requestCode);
		Intent crop = started.intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(image, crop.getData());
		activity.onActivityResult(801, Activity.RESULT_OK, null);
		// An OK result for 801 carries no data, so the crop starts on a file whose path ends in
		// tmp.jpg.
		assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getData().getPath().endsWith("/tmp.jpg"));
		activity.onActivityResult(801, Activity.RESULT_CANCELED, null);
		// A cancelled 801 starts no crop.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		activity.onActivityResult(803, Activity.RESULT_OK, null);
		// An OK 803 sends Lua "picture|" plus the crop file's path.
		assertTrue(lua().contains("lua 7: picture|") && lua().contains("/crop.jpg"));
	}

	@Test
	public void statisticsCarryTheSameDeviceIdAndSurviveNoServer() throws Exception {
		String device = event("create").get("deviceId");
		// Both events carry the one id kept in preferences.
		assertEquals(device, event("resume").get("deviceId"));
		tracking.stop();
		Statistics.StatisticsExit();
		// Polls up to about 10 s for the log that the background post writes after the server has
		// stopped.
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag(Statistics.TAG).isEmpty(); i++) Thread.sleep(50);
		assertTrue(ShadowLog.getLogsForTag(Statistics.TAG).get(0).msg.contains("failed"));
	}
}
