/*
 * Tests Google sign-in through the bridge using Robolectric's account manager. Before each test, a
 * Play Services package is installed, both permissions are granted, and async tasks are set to run
 * inline. startAndLogin checks permissions first, then sends google_login and runs the main queue.
 * The tests cover a stored token, a missing permission, no account (sign-in request 9001), a
 * resolved connection error (1002), consent for a missing token (1003), logout and reconnect, init
 * without Play Services, and the advertising id.
 */
package com.lantenor.pandora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SignInTest extends GameTestBase {
	static final String SCOPE = "oauth2:profile email";
	Account player = new Account("player@example.com", "com.google");

	@Before
	public void playServicesAndPermissions() {
		// Runs AsyncTask work on the calling thread, so token fetches finish inside the call that
		// starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		shadowOf(app).grantPermissions(permission.GET_ACCOUNTS, permission.WRITE_EXTERNAL_STORAGE);
	}

	private void addPlayer(String token) {
		shadowOf(AccountManager.get(app)).addAccount(player);
		// Passing null leaves the account with no token for SCOPE, which is the case where the
		// game asks for consent.
		if (token != null) AccountManager.get(app).setAuthToken(player, SCOPE, token);
	}

	private pandoramaze startAndLogin() {
		pandoramaze game = start();
		// Runs the permission check before login. Login is refused until both permissions are
		// held, as loginWaitsForPermissions shows.
		pandoramaze.getProjectInfo("check_permission", "");
		pandoramaze.setProjectInfo("google_login", "");
		idle();
		return game;
	}

	@Test
	public void loginGivesTokenAndMail() {
		addPlayer("tok-123");
		startAndLogin();
		assertEquals("true", pandoramaze.getProjectInfo("isGoogleLogin", ""));
		assertEquals("tok-123", pandoramaze.getProjectInfo("getGoogleToken", ""));
		assertEquals("player@example.com", pandoramaze.getProjectInfo("getGoogleMail", ""));
		assertTrue(heard().contains("google_login|登录成功: tok-123|"));
	}

	@Test
	public void loginWaitsForPermissions() {
		addPlayer("tok-123");
		shadowOf(app).denyPermissions(permission.WRITE_EXTERNAL_STORAGE);
		startAndLogin();
		assertEquals("false", pandoramaze.getProjectInfo("isGoogleLogin", ""));
	}

	@Test
	public void withNoAccountSignInIsAskedThenConnects() {
		pandoramaze game = startAndLogin();
		// With no account, the game asks for sign-in with request code 9001. Once an account
		// exists, answering that request with RESULT_OK connects.
		assertEquals(9001, shadowOf(game).getLastIntentSenderRequest().requestCode);
		assertEquals("false", pandoramaze.getProjectInfo("isGoogleLogin", ""));
		addPlayer("tok-9");
		game.onActivityResult(9001, Activity.RESULT_OK, null);
		idle();
		assertEquals("true", pandoramaze.getProjectInfo("isGoogleLogin", ""));
		assertEquals("tok-9", pandoramaze.getProjectInfo("getGoogleToken", ""));
	}

	@Test
	public void aCancelledSignInIsNotReportedAsALogin() {
		pandoramaze game = startAndLogin();
		// A cancelled 9001 result must not send the connected message.
		game.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertFalse(heard().contains("onConnected|登录成功222|"));
		assertEquals("false", pandoramaze.getProjectInfo("isGoogleLogin", ""));
	}

	@Test
	public void theAdvertisingIdNeedsPlayServices() {
		start();
		String id = pandoramaze.getAdvertisingId();
		// The id is 36 characters, the UUID form, and stays the same across calls. With the Play
		// Services package removed, it is empty.
		assertEquals(36, id.length());
		assertEquals(id, pandoramaze.getAdvertisingId());
		shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
		assertEquals("", pandoramaze.getAdvertisingId());
	}

	@Test
	public void aResolvedErrorConnects() {
		pandoramaze game = startAndLogin();
		addPlayer("tok-5");
		// Request code 1002 with RESULT_OK reconnects and reports the reconnection to native.
		game.onActivityResult(1002, Activity.RESULT_OK, null);
		assertTrue(heard().contains("google_login|登录重新连接|"));
		assertEquals("true", pandoramaze.getProjectInfo("isGoogleLogin", ""));
	}

	@Test
	public void withNoTokenConsentIsAskedAndItsTokenTaken() {
		addPlayer(null);
		pandoramaze game = startAndLogin();
		assertEquals(1003, shadowOf(game).getNextStartedActivityForResult().requestCode);
		assertTrue(heard().contains("google_login||授权失败"));
		// The consent result carries the token in the authtoken extra, and that becomes the game's
		// token.
		game.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("authtoken", "tok-consent"));
		assertEquals("tok-consent", pandoramaze.getProjectInfo("getGoogleToken", ""));
	}

	@Test
	public void logoutClearsTheLoginAndReconnectSignsInAgain() {
		addPlayer("tok-123");
		startAndLogin();
		pandoramaze.setProjectInfo("google_logout", "");
		assertTrue(heard().contains("google_logout|登出成功|"));
		assertEquals("false", pandoramaze.getProjectInfo("isGoogleLogin", ""));
		// Reconnect signs in again with the account that is still present.
		pandoramaze.setProjectInfo("google_reconnect", "");
		idle();
		assertEquals("true", pandoramaze.getProjectInfo("isGoogleLogin", ""));
	}

	@Test
	public void withoutPlayServicesInitFails() {
		// Removing the package before start makes google_init report a failure.
		shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
		start();
		pandoramaze.setProjectInfo("google_init", "");
		assertTrue(heard().contains("google_init||初始化失败"));
		assertEquals("false", pandoramaze.getProjectInfo("isGoogleLogin", ""));
	}
}
