package com.priviro.slg.android.cor.yx7477;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the Getui push engine; PushManager.initialize starts it.
 */
public class GTPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
