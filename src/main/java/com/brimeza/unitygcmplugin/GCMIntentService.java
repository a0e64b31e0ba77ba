/*
 * Handles the GCM callbacks from the helper library and relays registrations and messages back to
 * the app as broadcasts. Each broadcast has action GCMREGISTERED, is limited to this package and
 * holds a bundle under the "message" extra. Errors and unregistering are logged.
 */
package com.brimeza.unitygcmplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public static String TAG = "unityGCM";
	protected GCMIntentService(String senderId) {
		super(senderId);
	}

	public GCMIntentService() {
		super("IntentService");
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("onError", errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d("onRecoverableError",errorId);
		// Returning false tells the base service not to retry after this error.
		return false;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("c2dm", "gcm message" + intent.getExtras().getString("message"));
		Intent intent1 = new Intent();
		// The whole extras bundle of the push is nested under "message", which onNotice in the
		// activity unpacks.
		intent1.putExtra("message", intent.getExtras());
		Log.i("GCM", "GCM Message has been recieved");
		intent1.setAction("GCMREGISTERED");
		intent1.setPackage(context.getPackageName());
		sendBroadcast(intent1);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("onRegistered",registrationId);
		Intent intent = new Intent();
		
		Bundle b = new Bundle();
		
		// Marks this bundle as a registration, since pushed messages are broadcast with the same
		// action; the value keeps its surrounding spaces.
		b.putString("type"," GCMRegistered ");
		b.putString("message", registrationId);
		
		intent.putExtra("message", b);
		Log.i("GCM", "GCM IS REGISTERED:"+registrationId);
		intent.setAction("GCMREGISTERED");
		intent.setPackage(context.getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("onUnregistered",registrationId);
	}
}
