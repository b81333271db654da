// Stand-in for the Getui push SDK (its service commands devices: not rebuilt): starts the push service it
// is given and keeps the class that messages would be handed to.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Class<?> intentService;

	public static PushManager getInstance() { return instance; }

	public void initialize(Context context, Class<?> service) {
		context.startService(new Intent(context, service));
	}

	public void registerPushIntentService(Context context, Class<?> service) { intentService = service; }
}
