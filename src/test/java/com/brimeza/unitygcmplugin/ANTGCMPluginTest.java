/*
 * Runs ANTGCMPlugin under Robolectric and checks what reaches Unity by reading back the "Unity"
 * log tag that the UnityPlayer stub writes. Before each test, launch resets the plugin's static
 * state, sets the listener to Game.OnGCM and starts the activity. Each test then drives GCM
 * through UnityExample's gcm helper, which broadcasts an intent and runs the service it starts.
 * The test then compares the logged messages, sorted and joined into one string. The cases are a
 * pushed message, registration and its reuse, the built-in test sender, and error and
 * unregistration intents.
 */
package com.brimeza.unitygcmplugin;

import static com.brimeza.unitygcmplugin.UnityExample.REGISTRATION;
import static com.brimeza.unitygcmplugin.UnityExample.gcm;
import static com.brimeza.unitygcmplugin.UnityExample.started;
import static org.junit.Assert.*;

import android.content.Intent;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ANTGCMPluginTest {

	@Before
	public void launch() {
		// The static id outlives each test, so it is cleared here and every test starts with no
		// registration.
		ANTGCMPlugin.regId = "";
		ANTGCMPlugin.setListener("Game", "OnGCM");
		Robolectric.buildActivity(ANTGCMPlugin.class).setup();
	}

	private static String unity() {
		// Sorting removes any dependence on log order, so a test compares one fixed string.
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).sorted().collect(Collectors.toList()).toString();
	}

	private static void assertUnityGot(String pair1, String pair2) {
		String either = unity();
		// The two key=value pairs are joined by a semicolon, and either order passes because the
		// test does not fix the order of the extras; on failure the message shows the logged list.
		assertTrue(either, either.equals("[Game.OnGCM: " + pair1 + ";" + pair2 + "]") || either.equals("[Game.OnGCM: " + pair2 + ";" + pair1 + "]"));
	}

	@Test
	public void pushReachesListener() {
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("a", "1").putExtra("b", "2"));
		assertUnityGot("a=1", "b=2");
	}

	@Test
	public void registrationReachesUnityOnce() {
		ANTGCMPlugin.registerDeviceWithGCM("sender-1");
		// started() pops the next started service intent, which here is the REGISTER request built
		// by the GCMRegistrar stub.
		Intent register = started();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("sender-1", register.getStringExtra("sender"));
		gcm(new Intent(REGISTRATION).putExtra("registration_id", "id-1"));
		// The spaces around GCMRegistered are part of the expected message.
		assertUnityGot("type= GCMRegistered ", "message=id-1");
		assertEquals("id-1", ANTGCMPlugin.getRegID());
		ANTGCMPlugin.registerDeviceWithGCM("sender-1");
		// Once an id is stored, a second registration must start no service.
		assertNull(started());
	}

	@Test
	public void testreceiverSendsEachPair() {
		ANTGCMPlugin.testreceiver();
		// Each pair arrives as its own message, and after sorting "test2" comes before "test"
		// because '2' sorts before ':'.
		assertEquals("[Game.OnGCM: test2:test2?, Game.OnGCM: test:test?]", unity());
	}

	@Test
	public void errorsAndUnregistrationSendNothing() {
		gcm(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// gcm has already consumed the service intent, so a null here means no REGISTER retry was
		// started and onRecoverableError did not return true.
		assertNull(started());
		gcm(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		gcm(new Intent(REGISTRATION).putExtra("unregistered", "com.brimeza.unitygcmplugin"));
		// Neither a plain error nor unregistration may send anything to Unity.
		assertEquals("[]", unity());
	}
}
