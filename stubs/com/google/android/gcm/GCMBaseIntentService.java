// Replaces Google's GCM client library: GCM's intents to callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private final String senderId;

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService");
		this.senderId = senderId;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String regId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (regId != null) {
			GCMRegistrar.prefs(this).edit().putString("regId", regId).apply();
			onRegistered(this, regId);
		} else if (intent.hasExtra("unregistered")) {
			regId = GCMRegistrar.getRegistrationId(this);
			GCMRegistrar.prefs(this).edit().remove("regId").apply();
			onUnregistered(this, regId);
		} else if (!"SERVICE_NOT_AVAILABLE".equals(error)) {
			onError(this, error);
		} else if (onRecoverableError(this, error)) {
			// Re-registers at once, whereas Google's library schedules this retry with backoff.
			GCMRegistrar.register(this, senderId);
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract boolean onRecoverableError(Context context, String errorId);

	protected abstract void onError(Context context, String errorId);
}
