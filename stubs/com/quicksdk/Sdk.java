// Stand-in for the QuickSDK channel SDK's entry point: init and exit succeed, lifecycle calls are logged.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Init logs only the product code and ignores the key, and neither init nor exit checks that its
 * notifier was set before posting onSuccess.
 */
public class Sdk {
	private static final Sdk instance = new Sdk();
	static final String TAG = "QuickSDK";

	public static Sdk getInstance() { return instance; }

	public void init(Activity activity, String productCode, String productKey) {
		Log.d(TAG, "init " + productCode);
		QuickSDK.answer(() -> QuickSDK.getInstance().getInitNotifier().onSuccess());
	}

	public void exit(Activity activity) {
		Log.d(TAG, "exit");
		QuickSDK.answer(() -> QuickSDK.getInstance().getExitNotifier().onSuccess());
	}

	public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }

	public void onStart(Activity activity) { Log.d(TAG, "onStart"); }

	public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }

	public void onResume(Activity activity) { Log.d(TAG, "onResume"); }

	public void onPause(Activity activity) { Log.d(TAG, "onPause"); }

	public void onStop(Activity activity) { Log.d(TAG, "onStop"); }

	public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }

	public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode);
	}
}
