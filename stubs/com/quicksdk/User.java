// Stand-in for the QuickSDK channel SDK's accounts: every login signs in a new guest account.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();
	private GameRoleInfo gameRoleInfo;

	public static User getInstance() { return instance; }

	public void login(Activity activity) {
		Log.d(Sdk.TAG, "login");
		// Each call signs in a fresh random guest at once, with no sign-in screen, unlike the
		// channel SDK's.
		String uid = UUID.randomUUID().toString().substring(0, 8);
		UserInfo guest = new UserInfo(uid, "guest" + uid, UUID.randomUUID().toString());
		QuickSDK.answer(() -> QuickSDK.getInstance().getLoginNotifier().onSuccess(guest));
	}

	public void logout(Activity activity) {
		QuickSDK.answer(() -> QuickSDK.getInstance().getLogoutNotifier().onSuccess());
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) { gameRoleInfo = roleInfo; }

	public GameRoleInfo getGameRoleInfo() { return gameRoleInfo; }
}
