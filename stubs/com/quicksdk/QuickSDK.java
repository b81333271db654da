// Stand-in for the QuickSDK channel SDK (sign-in and billing, not rebuilt): keeps the game's notifiers
// and answers them on the main looper after the call returns, as the channel's own screens would.
package com.quicksdk;

import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
	private static final QuickSDK instance = new QuickSDK();
	private boolean isLandScape, showExitDialog;
	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	public static QuickSDK getInstance() { return instance; }

	static void answer(Runnable notify) {
		new Handler(Looper.getMainLooper()).post(notify);
	}

	public void setIsLandScape(boolean isLandScape) { this.isLandScape = isLandScape; }

	/** False: the channel has no exit dialog of its own, unless a test sets it. */
	public boolean isShowExitDialog() { return showExitDialog; }

	public void setShowExitDialog(boolean showExitDialog) { this.showExitDialog = showExitDialog; }

	public QuickSDK setInitNotifier(InitNotifier n) { initNotifier = n; return this; }

	public QuickSDK setLoginNotifier(LoginNotifier n) { loginNotifier = n; return this; }

	public QuickSDK setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; return this; }

	public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; return this; }

	public QuickSDK setPayNotifier(PayNotifier n) { payNotifier = n; return this; }

	public QuickSDK setExitNotifier(ExitNotifier n) { exitNotifier = n; return this; }

	public InitNotifier getInitNotifier() { return initNotifier; }

	public LoginNotifier getLoginNotifier() { return loginNotifier; }

	public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }

	public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }

	public PayNotifier getPayNotifier() { return payNotifier; }

	public ExitNotifier getExitNotifier() { return exitNotifier; }
}
