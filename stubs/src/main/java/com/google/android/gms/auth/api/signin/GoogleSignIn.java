// Stand-in for Google sign-in's record of the signed-in account, kept in the device's preferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

public class GoogleSignIn {

	/** The account that a client last connected with, null before or after sign-out. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		String email = prefs(context).getString("email", null);
		return email == null ? null : new GoogleSignInAccount(email);
	}

	/** Called by the client stand-ins on connect (an account name) and sign-out (null). */
	public static void setLastSignedInAccount(Context context, String email) {
		prefs(context).edit().putString("email", email).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
	}
}
