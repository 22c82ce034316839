// Stand-in for Firebase Analytics: logs each event it would send, under tag FA.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		TreeMap<String, Object> fields = new TreeMap<String, Object>();
		for (String key : params.keySet()) fields.put(key, params.get(key));
		Log.i("FA", "logEvent " + name + " " + fields);
	}
}
