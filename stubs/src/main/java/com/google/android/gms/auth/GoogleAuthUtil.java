// Stand-in for Google Play services' token fetch: gives the token that the device's AccountManager
// holds for the account and scope, or asks for consent when it holds none.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

public class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	public static String getToken(Context context, String accountName, String scope) throws UserRecoverableAuthException {
		String token = AccountManager.get(context).peekAuthToken(new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
		if (token == null) {
			Intent consent = new Intent("com.google.android.gms.auth.CONSENT")
					.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName)
					.putExtra(AccountManager.KEY_AUTH_TOKEN_LABEL, scope);
			throw new UserRecoverableAuthException("NeedPermission", consent);
		}
		return token;
	}
}
