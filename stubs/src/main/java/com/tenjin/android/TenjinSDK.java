// Stand-in for Tenjin attribution: logs what it would send, under tag Tenjin. The first connect of
// an install, kept in the device's preferences, is its first session.
package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class TenjinSDK {
	private static final String TAG = "Tenjin";
	private final Context context;
	private final String apiKey;
	private boolean firstSession = false;

	private TenjinSDK(Context context, String apiKey) {
		this.context = context;
		this.apiKey = apiKey;
	}

	public static TenjinSDK getInstance(Context context, String apiKey) {
		return new TenjinSDK(context, apiKey);
	}

	public void connect() {
		SharedPreferences sp = context.getSharedPreferences("tenjin", Context.MODE_PRIVATE);
		firstSession = !sp.getBoolean("connected", false);
		sp.edit().putBoolean("connected", true).commit();
		Log.i(TAG, "connect " + apiKey + " firstSession=" + firstSession);
	}

	public void getDeeplink(Callback callback) {
		callback.onSuccess(false, firstSession, new HashMap<String, String>());
	}

	public void transaction(String productName, String currencyCode, int quantity, double unitPrice) {
		Log.i(TAG, "transaction " + productName + " " + currencyCode + " " + quantity + " " + unitPrice);
	}
}
