// Stand-in for a Google Analytics tracker: logs each hit it would send, under tag GAv4, with its own fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	static final String TAG = "GAv4";
	private final Map<String, String> fields = new TreeMap<String, String>();
	private final boolean dryRun;

	Tracker(String trackingId, boolean dryRun) {
		fields.put("&tid", trackingId);
		this.dryRun = dryRun;
	}

	public void setAppName(String appName) {
		set("&an", appName);
	}

	public void setAppVersion(String appVersion) {
		set("&av", appVersion);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		Log.i(TAG, (dryRun ? "dry run, not sent: " : "hit ") + hit);
	}
}
