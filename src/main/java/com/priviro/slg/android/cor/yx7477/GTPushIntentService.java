/*
 * Logs each intent delivered to this IntentService at debug level; onHandleIntent runs on the
 * service's worker thread, one intent at a time.
 */
package com.priviro.slg.android.cor.yx7477;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * The push engine hands its messages here.
 */
public class GTPushIntentService extends IntentService {
	public GTPushIntentService() {
		super("GTPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d("GTPushIntentService", "push: " + intent);
	}
}
