/*
 * Static bridge from Lua scripts to MainActivity. Each entry point posts its work to the UI thread
 * through MainActivity.s_instance, so onCreate must have run before any call. Results flow back
 * through _callback, which posts to the GL thread and invokes the Lua function handle stored by
 * setCallback.
 */
package com.priviro.slg.android.cor.yx7477;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class QuickSDKPlugin {
	public static final String TAG = "quickSDK";
	/**
	 * Lua function handle; only a positive value counts as a registered handler.
	 */
	private static int s_callback = 0;

	/**
	 * Releases any positive previous handle before storing the new one; passing 0 leaves no
	 * handler, after which _callback drops messages.
	 */
	public static void setCallback(int callback) {
		if (s_callback > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_callback);
		}
		s_callback = callback;
	}

	/**
	 * Messages sent while no handler is set are dropped, not queued.
	 */
	public static void _callback(final String message) {
		if (s_callback > 0) {
			MainActivity.s_instance.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					// setCallback may have cleared the handler since this was posted
					if (s_callback > 0) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								s_callback, message);
					}
				}
			});
		}
	}
	
	
	public static void initsdk(){
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MainActivity.s_instance.initQuickSDK();
			}
		});
	}

	public static void login() {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MainActivity.s_instance.quickSDKlogin();
			}
		});
	}
	

	public static void reboot() {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MainActivity.s_instance.quickSDKLogout();
			}
		});
	}

	public static void quickSDKExit() {
		
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MainActivity.s_instance.quickSDKExit();
			}
		});
	}

	
	public static void pay(final float mon,final String goodsName,final String ServerID,final int exchange,final String outTradeNo,final String serverName,
			final String roleName,final String roleID,final String roleLevel,final String vipLevel,final String guildName,final String platform) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 // Widens the script's float amount to double, which keeps the float's exact
				 // value, so 0.1f becomes 0.10000000149011612.
				 double money= mon;
				Log.e(TAG, "==pay: "+money+ goodsName+ ServerID+ outTradeNo+ exchange+ serverName+
						roleName+ roleID+ roleLevel+vipLevel+guildName+ platform);
				MainActivity.s_instance.quickSDKPay(money, goodsName, ServerID, exchange, outTradeNo, serverName, roleName, roleID, roleLevel, vipLevel, guildName, platform);
			}
		});
	}
	
	
	public static void setPlayerLevel(final String ServerID,final String serverName, 
			final String roleName, final String roleID, 
			final String roleLevel,final String vipLevel,
			final String params,final boolean isMake){
		
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.s_instance.quickSDKUserInfo(ServerID, serverName, roleName, roleID, roleLevel, vipLevel, params, isMake);
			}
		});
	}
}
