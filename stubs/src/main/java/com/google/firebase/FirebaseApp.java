// Stand-in for Firebase's default app: holds the options it was initialized with.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
	private static FirebaseApp instance = null;

	private FirebaseApp() {
	}

	public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
		Log.i("FirebaseApp", "initializeApp " + options);
		instance = new FirebaseApp();
		return instance;
	}

	public static FirebaseApp getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
		}
		return instance;
	}
}
