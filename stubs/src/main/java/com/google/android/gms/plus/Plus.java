// Stand-in for Google+: its API handle and the connected account's name.
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {
	public static final Api API = new Api("Plus.API");

	public static final class AccountApi {
		/**
		 * Reads the name that GoogleSignIn stored and skips the GET_ACCOUNTS permission check that
		 * the real one makes.
		 */
		public static String getAccountName(GoogleApiClient client) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(client.getContext());
			if (!client.isConnected() || account == null) {
				throw new IllegalStateException("GoogleApiClient is not connected with an account");
			}
			return account.getEmail();
		}
	}
}
