// Replaces Google's GCM client library: speaks GCM's intents.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public final class GCMRegistrar {

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs SDK 8");
		}
	}

	public static void checkManifest(Context context) {
		for (String action : new String[] {"com.google.android.c2dm.intent.RECEIVE", "com.google.android.c2dm.intent.REGISTRATION"}) {
			// Checks only for receivers, while Google's library also checks permissions.
			if (context.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(context.getPackageName()), 0).isEmpty()) {
				throw new IllegalStateException("No receiver for " + action);
			}
		}
	}

	public static void register(Context context, String senderId) {
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf")
				.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
				.putExtra("sender", senderId));
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}
}
