/*
 * Points the GCM library's broadcast receiver at GCMIntentService by returning that service's
 * class name.
 */
package com.brimeza.unitygcmplugin;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMMyBoadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		Log.v("GCM", "GETTING CLASS NAME!");
		// Must be updated if that service class moves or is renamed.
		return "com.brimeza.unitygcmplugin.GCMIntentService";
	}



}
