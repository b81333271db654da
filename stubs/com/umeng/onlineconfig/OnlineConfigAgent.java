// Stand-in for Umeng's online parameters service, which can't be reached: logs the request.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() { return instance; }

	public void updateOnlineConfig(Context context) {
		Log.d("OnlineConfigAgent", "update asked for " + context.getPackageName());
	}
}
