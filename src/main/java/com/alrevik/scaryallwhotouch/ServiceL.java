/*
 * Keeps a screen-on receiver registered for exactly the service's lifetime: onCreate registers it
 * and onDestroy removes it, so only screen-on broadcasts in between start ActiveScreenLocker.
 */
package com.alrevik.scaryallwhotouch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the scare is switched on: each time the screen is turned on it opens
 * ActiveScreenLocker.
 */
public class ServiceL extends Service {

	// ACTION_SCREEN_ON only reaches a receiver registered in code.
	BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent locker = new Intent(context, ActiveScreenLocker.class);
			// startActivity below is the service's own, and an activity started from outside an
			// activity needs FLAG_ACTIVITY_NEW_TASK or the call throws.
			locker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(locker);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOnReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
