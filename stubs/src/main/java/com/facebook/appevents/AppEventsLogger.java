// Stand-in for Facebook app events: logs what it would send, under tag AppEvents.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {
	private static final String TAG = "AppEvents";
	private final Context context;

	private AppEventsLogger(Context context) {
		this.context = context;
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context) {
		Log.i(TAG, "deactivateApp " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	/**
	 * A null parameters bundle throws here, while the SDK accepts null.
	 */
	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		TreeMap<String, Object> fields = new TreeMap<String, Object>();
		for (String key : parameters.keySet()) fields.put(key, parameters.get(key));
		Log.i(TAG, "logEvent " + context.getPackageName() + " " + eventName + " " + valueToSum + " " + fields);
	}
}
