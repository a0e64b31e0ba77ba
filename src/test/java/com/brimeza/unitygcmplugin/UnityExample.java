/*
 * Holds the Robolectric helpers used by ANTGCMPluginTest and walks through one full session,
 * printing each step. gcm stands in for GCM: it broadcasts an intent addressed to the app, lets
 * the main looper deliver it so the receiver starts the service, then builds GCMIntentService from
 * that intent and runs it. started() removes the service intent it returns, so each call consumes
 * one, and it gives null once none remain.
 */
package com.brimeza.unitygcmplugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's and GCM's parts; "I/Unity" lines show what Unity gets. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	@Test
	public void play() {
		// Sends Robolectric's log, including the Unity lines, to the console.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ANTGCMPlugin.class).setup();
		ANTGCMPlugin.setListener("GameManager", "OnGCM");
		ANTGCMPlugin.registerDeviceWithGCM("123456789012");
		Intent register = started();
		System.out.println(register.getAction() + " from " + register.getStringExtra("sender"));
		gcm(new Intent(REGISTRATION).putExtra("registration_id", "APA91-example-id"));
		System.out.println("getRegID: " + ANTGCMPlugin.getRegID());
		// An id is stored by now; ANTGCMPluginTest expects this repeat to start no new REGISTER.
		ANTGCMPlugin.registerDeviceWithGCM("123456789012");
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Hello").putExtra("body", "World"));
		ANTGCMPlugin.testreceiver();
	}

	/** GCM's broadcast to the app, then the service it starts. */
	static void gcm(Intent broadcast) {
		String app = "com.brimeza.unitygcmplugin";
		// Setting the package and adding the package name as a category aim the broadcast at this
		// app's receiver.
		getApplication().sendBroadcast(broadcast.setPackage(app).addCategory(app));
		// Broadcasts are delivered on the main looper, so it must run before the receiver's
		// started service can be fetched.
		shadowOf(getMainLooper()).idle();
		// Consumes the intent the receiver started and handles it on this thread.
		Robolectric.buildIntentService(GCMIntentService.class, started()).create().handleIntent();
		// Runs anything the service posted to the main looper before the caller reads the log.
		shadowOf(getMainLooper()).idle();
	}

	/** The next service intent the app started. */
	static Intent started() {
		return shadowOf(getApplication()).getNextStartedService();
	}
}
