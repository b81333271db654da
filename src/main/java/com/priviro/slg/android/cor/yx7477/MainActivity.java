/*
 * Hosts the Cocos2d-x game and connects it to a channel SDK for login, role reporting, payment and
 * exit, along with analytics and push services. onCreate stores the instance in s_instance, starts
 * analytics, registers SDK notifiers, starts SDK init and sets up push. QuickSDKPlugin calls the
 * quickSDK* methods on the UI thread. Their results arrive later through the notifiers, which pass
 * them to the script layer via QuickSDKPlugin._callback. Only the init notifier sets isActive,
 * which gates login, and the static Money field carries the last payment amount from quickSDKPay
 * to the pay-success notifier.
 */
package com.priviro.slg.android.cor.yx7477;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {
	/**
	 * Static handle to the running activity, assigned in onCreate and used by QuickSDKPlugin to
	 * reach it; it stays null until onCreate runs.
	 */
	public static MainActivity s_instance = null;
	public static final String TAG = "MainActivity";
	/**
	 * Amount of the most recent quickSDKPay call as text, read by the pay-success notifier; a
	 * second payment started before the first succeeds overwrites it.
	 */
	public static String Money = "";
	/**
	 * False until the SDK init notifier reports success; quickSDKlogin waits on this flag before
	 * logging in.
	 */
	boolean isActive = false;
	String[] permissions = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.CAMERA,
			android.Manifest.permission.ACCESS_FINE_LOCATION };
	String[] permissionNotices = { "Allows applications to write SDCard.",
			"Allows applications to read SDCard.",
			"Allows access to the list of accounts in the Accounts Service.",
			"Required to be able to access the camera device.",
			"Allows an application to access fine (e.g., GPS) location" };
	boolean isLandscape = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before SDK and push setup, so any QuickSDKPlugin call that arrives after this point
		// finds the activity.
		s_instance = this;
		UMGameAgent.init(this);
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this
				.getApplicationContext(), "YOUR_UMENG_APPKEY",
				"Oasis", MobclickAgent.EScenarioType.E_UM_GAME, false));
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		// Registers the notifiers and starts SDK init; isActive only becomes true later, when init
		// reports success.
		initQuickSDK();
		initGT();
		Statistics.StatisticsOnCreate();
	}

	/**
	 * Notifiers are registered before init is called, so the init-success callback that sets
	 * isActive is already in place. Script can also reach this method through
	 * QuickSDKPlugin.initsdk, which repeats both the registration and the init.
	 */
	public void initQuickSDK() {
		QuickSDK.getInstance().setIsLandScape(isLandscape);
		initQkNotifiers();
		Sdk.getInstance().init(this,
				"YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		Sdk.getInstance().onCreate(this);
	}

	/**
	 * 创建角色
	 * 
	 */
	public void setUserInfo(final String ServerID,					final String serverName, 
			final String roleName, 
			final String roleID, 
			final String roleLevel,
			final String vipLevel,
			final String params,
			final boolean isMake) {

		// params must hold at least two '|'-separated pieces: 'Dragons|12345' gives party
		// 'Dragons' and create time '12345'. Both 'Dragons' and 'Dragons|' leave one element,
		// because split drops trailing empty strings, so temp[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] temp = params.split("\\|");
		String PartyName = temp[0];
		String createTime = temp[1];
		
		// Only the server, role, level, VIP, party name and create time come from the caller;
		// balance, party id, gender, power, profession and the remaining fields are fixed
		// literals.
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(ServerID);//设置角色所在服务器编号
		roleInfo.setServerName(serverName);//设置角色所在服务器名字
		roleInfo.setGameRoleName(roleName);//设置角色名称
		roleInfo.setGameRoleID(roleID);//设置角色ID
		roleInfo.setGameUserLevel(roleLevel);//设置角色等级
		roleInfo.setVipLevel(vipLevel);//设置vip等级
		roleInfo.setGameBalance("5000");//设置用户游戏币余额
		roleInfo.setGameUserLevel(roleLevel);
        roleInfo.setPartyName(PartyName);//设置所在帮派
        roleInfo.setRoleCreateTime(createTime);//设置角色创建时间
        roleInfo.setPartyId("1100");//设置帮派id
        roleInfo.setGameRoleGender("男");//设置角色性别
        roleInfo.setGameRolePower("38");//设置角色战力
        roleInfo.setPartyRoleId("11");//设置角色在帮派中的id
        roleInfo.setPartyRoleName("帮主");//设置角色在帮派中的名称
        roleInfo.setProfessionId("38");//设置角色职业id
        roleInfo.setProfession("法师");//设置角色职业名称
        roleInfo.setFriendlist("无");//设置好友关系列表

        // Reports the role to the SDK with isMake passed through unchanged; the statistics call
        // after it receives only the server ID, server name and role name.
        User.getInstance().setGameRoleInfo(this, roleInfo, isMake);
		Statistics.StatisticsSetLevel(ServerID, serverName, roleName);
	}

	/**
	 * 登录
	 */
	protected void quickSDKlogin() {
		// Until init succeeds, a timer checks every 1000 ms after a 500 ms delay. The login call
		// is posted to the UI thread because the timer runs on its own thread, which then ends.
		if (isActive) {
			User.getInstance().login(this);
		} else {
			// SDK尚未初始化完成时，定时检查，完成后再登录
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isActive) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								User.getInstance().login(MainActivity.this);
							}
						});
						timer.cancel();
					}
				}
			}, 500, 1000);
		}
	}
	
	// 创建角色
	protected void quickSDKUserInfo(final String ServerID,final String serverName,
			final String roleName,final String roleID,final String roleLevel,
			final String vipLevel,final String params,final boolean isMake) {
		// Plain forwarding entry used by QuickSDKPlugin.setPlayerLevel, so the same rules on
		// params apply.
		setUserInfo(ServerID, serverName, roleName, roleID, roleLevel, vipLevel, params, isMake);
	}
		
	//注销登录
	protected void quickSDKLogout() {
		User.getInstance().logout(this);
	}

	/**
	 * 支付
	 */
	protected void quickSDKPay(final double money, final String goodsName,
			final String ServerID,final int exchange,final String outTradeNo,final String serverName,
			final String roleName,final String roleID,final String roleLevel,
			final String vipLevel,final String guildName,final String platform) {
		
		// Payment role info carries only the caller's identity fields plus a fixed balance, with
		// guildName used as the party name.
		GameRoleInfo roleInfo=new GameRoleInfo();
		roleInfo.setServerID(ServerID);//设置角色所在服务器编号
		roleInfo.setServerName(serverName);//设置角色所在服务器名字
		roleInfo.setGameRoleName(roleName);//设置角色名称
		roleInfo.setGameRoleID(roleID);    //角色ID
		roleInfo.setGameUserLevel(roleLevel);//设置角色等级
		roleInfo.setVipLevel(vipLevel);//设置vip等级
		roleInfo.setGameBalance("5000");//设置用户游戏币余额
		roleInfo.setPartyName(guildName);//设置所在帮派
		
	  
        // The order ID is a random UUID with its hyphens removed, giving 32 hex characters that
        // are new on each call. The game's outTradeNo is not used as the order ID; it is sent as
        // both the goods ID and the extras instead.
        OrderInfo orderInfo = new OrderInfo();
		//设置CP订单号
		orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
		orderInfo.setGoodsName(goodsName);//设置商品名称
		orderInfo.setCount(exchange); //设置购买数量
		orderInfo.setAmount(money);
		orderInfo.setGoodsID(outTradeNo);
		orderInfo.setExtrasParams(outTradeNo); //设置扩展数据

        //调用支付接口
		Payment.getInstance().pay(this, orderInfo, roleInfo);
		// Recorded after pay is requested. money arrives from QuickSDKPlugin.pay as a float
		// widened to double, so 6.0f gives '6.0' while 0.1f gives '0.10000000149011612'.
		Money = money+"";
	}

	/**
	 * 退出
	 */
	protected void quickSDKExit() {
		// SDK提供退出游戏处理时,直接调用SDK退出接口
		if (QuickSDK.getInstance().isShowExitDialog()) {
			// Used when the SDK shows its own exit dialog: exit is requested at once, and the real
			// shutdown happens in the exit notifier.
			Statistics.StatisticsExit();
			Sdk.getInstance().exit(MainActivity.this);
		} else {
			// Otherwise a local confirm dialog asks first; Cancel has no listener and only
			// dismisses it, while OK follows the same statistics-then-exit order as above.
			new AlertDialog.Builder(this).setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Statistics.StatisticsExit();
							Sdk.getInstance().exit(MainActivity.this);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * 初始化QkNotifiers
	 */
	private void initQkNotifiers() {
		// Each notifier runs when the SDK reports back; those that inform the script do so through
		// QuickSDKPlugin._callback, which forwards to the registered Lua function on the GL
		// thread.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "quick==初始化成功");
				// Unblocks quickSDKlogin, covering both its direct path and its polling timer.
				isActive = true;
			}

			@Override
			public void onFailed(String message, String trace) {
				// Init failure only logs, so isActive stays false and a pending login timer keeps
				// polling.
				Log.d(TAG, "quick==初始化失败" + message);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.d(TAG, "quick==登陆成功\n\r" + "UserID:  "
							+ Extend.getInstance().getChannelType() + "_"
							+ userInfo.getUID() + "\n\r" + "UserName:  "
							+ userInfo.getUserName());
					// Message format is 'login|<channel>_<uid>|<token>'; for example, channel 9,
					// uid 'abc' and token 't' give 'login|9_abc|t'.
					QuickSDKPlugin._callback("login|"+Extend.getInstance().getChannelType() + "_" + userInfo.getUID() + "|" + userInfo.getToken());
					Statistics.StatisticsLogin(Extend.getInstance().getChannelType() + "_" + userInfo.getUID(), userInfo.getUserName());
				}
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "quick==取消登录");
				// A cancelled or failed login reopens the login UI at once, so the prompt keeps
				// returning until a login succeeds.
				User.getInstance().login(MainActivity.this);

			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d(TAG, "quick==登录失败" + message);
				User.getInstance().login(MainActivity.this);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "quick==注销成功");
				// Tells the script to restart, using the plain message 'reboot'.
				QuickSDKPlugin._callback("reboot");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d(TAG, "quick==注销失败" + message);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.d(TAG, "quick==切换账号成功\n\r" + "UserID:  "
							+ Extend.getInstance().getChannelType() + "_"
							+ userInfo.getUID() + "\n\r" + "UserName:  "
							+ userInfo.getUserName());
					// A switched account is reported with the same 'login|...' message as a fresh
					// login, so the script handles both the same way.
					QuickSDKPlugin._callback("login|"+Extend.getInstance().getChannelType() + "_" + userInfo.getUID() + "|" + userInfo.getToken());
					Statistics.StatisticsLogin(Extend.getInstance().getChannelType() + "_" + userInfo.getUID(), userInfo.getUserName());
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d(TAG, "quick==切换账号失败" + message);
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "quick==取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				Log.d(TAG, "quick==支付成功，" + "sdkOrderID:" + sdkOrderID
						+ ",cpOrderID:" + cpOrderID);
				// The script receives the fixed message 'pay|1|success' with no order IDs; the
				// statistics report uses cpOrderID and the shared Money string.
				QuickSDKPlugin._callback("pay|1|success");
				Statistics.StatisticsPay(cpOrderID, Money);
			}

			@Override
			public void onCancel(String cpOrderID) {
				// Cancel and failure only log, so the script gets no message for either.
				Log.d(TAG, "quick==支付取消，" + "cpOrderID:" + cpOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				Log.d(TAG, "quick==支付失败:" + "pay failed,cpOrderID:"
						+ cpOrderID + ",message:" + message);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Finishes the activity and then kills this process, so nothing keeps running
				// after the SDK's exit.
				MainActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d(TAG, "quick==退出失败：" + message);
			}
		});
	}
	
	
	
	
	/**
	 * Push init needs the storage-write and phone-state permissions. If phone-state is missing, or
	 * storage-write is missing on API 23 and later, permissions are requested and init moves to
	 * onRequestPermissionsResult; otherwise push is initialised here. The intent service is
	 * registered on both paths.
	 */
	public void initGT(){
        PackageManager pkgManager = getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneStatePermission =
                pkgManager.checkPermission(android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneStatePermission) {
            requestPermission();
        } else {
        	//个推初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);   
        }

        // 注册自定义 intentservice
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTPushIntentService.class);
	}

	/**
	 * Initialises push regardless of the request code or grant results, so any answer to the
	 * permission prompt triggers it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 个推初始化, once the user has answered requestPermission
		PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
	}
	
    /**
     * Uses request code 0, which onRequestPermissionsResult does not inspect.
     */
    private void requestPermission(){
        //申请存储写入和读取电话状态权限
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE}, 0);
    }
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Each lifecycle callback from here down calls super first and then forwards to the SDK;
	 * onResume and onPause also notify the analytics agents and Statistics.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		UMGameAgent.onResume(this);
		Sdk.getInstance().onResume(this);
		Statistics.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		UMGameAgent.onPause(this);
		Sdk.getInstance().onPause(this);
		Statistics.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
		Statistics.onDestroy();
		// Ends the process after the SDK and Statistics teardown, so those calls must stay before
		// this line.
		System.exit(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK sees every activity result first; only RESULT_OK results then reach the picture
		// handling below.
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 801 crops tmp.jpg from the external storage root, 802 crops the URI carried by the
			// returned intent, and 803 calls onPictureSaved; any other code is ignored.
			case 801:
				GameHelper.cropPicture(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "tmp.jpg")));
				break;

			case 802:
				GameHelper.cropPicture(data.getData());
				break;

			case 803:
				GameHelper.onPictureSaved();
				break;
			}
		}
	}
}
