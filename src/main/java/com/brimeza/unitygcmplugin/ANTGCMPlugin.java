/*
 * Bridges GCM push registration and messages into a Unity game. Unity calls the static methods,
 * which use the activity saved in onCreate as their context. Registration results and pushed
 * messages arrive as broadcasts with action GCMREGISTERED. The onNotice receiver flattens each
 * carried bundle into one string and passes it to UnitySendMessage on the object and method named
 * in returnObject and returnMethod.
 */
package com.brimeza.unitygcmplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Set;

public class ANTGCMPlugin extends UnityPlayerActivity {

	/**
	 * Set in onCreate; the static methods read their Context from it, so they need the activity
	 * created first.
	 */
	public static ANTGCMPlugin instance;
	/**
	 * Empty until getRegID or a received broadcast stores the id, which registerDeviceWithGCM
	 * checks before asking GCM again.
	 */
	public static String regId = "";
	public static String returnObject = "Main Camera";
	public static String returnMethod = "GCMReceiver";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	
		//Filter for getting GCM Messages from the registration service
		IntentFilter filter = new IntentFilter();
		filter.addAction("GCMREGISTERED");
		
		//Register for broadcasts
		registerReceiver(onNotice, filter, getPackageName() + ".permission.C2D_MESSAGE", null);

	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		unregisterReceiver(onNotice);
		super.onDestroy();
	}
	
	//Sets the Unity object and method that receive the messages
	public static void setListener(String objToReturn, String methodToReturn)
	{
		returnObject = objToReturn;
		returnMethod = methodToReturn;
	}
	public static void registerDeviceWithGCM(String senderid)
	{
		Context context = instance.getApplicationContext();
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		
		// A cached id skips a new registration; the result of register arrives later through
		// onRegistered and the broadcast.
		if (regId.equals(""))
		{
			Log.v("c2dm", "Trying to register now");
			GCMRegistrar.register(context, senderid);
		} else {
			Log.v("c2dm", "Already registered-" + regId);
		}
	}
	
	public static String getRegID()
	{
		regId = GCMRegistrar.getRegistrationId(instance.getApplicationContext());
		return regId;
	}
	
	/**
	 * Sends each fixed test pair as "key:value" in its own Unity message, to check the listener
	 * wiring.
	 */
	public static void testreceiver()
	{
		
		Bundle bundle = new Bundle();
	    bundle.putString("test", "test?");
	    bundle.putString("test2", "test2?");
	    
	    
	    Set<String> keySet = bundle.keySet();
		Object[] keys = keySet.toArray();
	    for (int i = 0; i < keySet.size(); i++ )
	    {
	    	String submessage = keys[i]+":"+bundle.getString((String) keys[i]);
	    	UnityPlayer.UnitySendMessage(returnObject, returnMethod, submessage);
	    }
	}
	
	
	//Forwards the received bundle to Unity as "key=value;key=value"
	private BroadcastReceiver onNotice = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {

	    	Log.v("gcm","received the broadcast!");
	    	// Refreshes the cached id on every broadcast, whether it carries a message or a
	    	// registration.
	    	regId = GCMRegistrar.getRegistrationId(instance.getApplicationContext());
	    	
	    	Log.v("gcm","step 2");
	    	
	    	Bundle bundle = intent.getExtras().getBundle("message"); 
	    	
	    	Set<String> keySet = bundle.keySet();
			Object[] keys = keySet.toArray();
			String stringToSend = "";
	    	for (int i = 0; i < keySet.size(); i++ )
	    	{
	    		stringToSend = stringToSend + keys[i]+"="+bundle.getString((String) keys[i])+";";
	    	}
			// Drops the trailing separator: keys a and b with values 1 and 2 build "a=1;b=2;" and
			// send "a=1;b=2".
			stringToSend = stringToSend.substring(0,stringToSend.length()-1);
			UnityPlayer.UnitySendMessage(returnObject, returnMethod, stringToSend);
	    }
	  };
}
