// Stand-in for Google Play Games: its API handle and scope, and sign-out.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static void signOut(GoogleApiClient client) {
		GoogleSignIn.setLastSignedInAccount(client.getContext(), null);
	}
}
