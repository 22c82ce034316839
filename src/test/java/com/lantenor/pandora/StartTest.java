/*
 * Checks what happens when Android starts the game. The GL view shows, lifecycle callbacks are
 * reported to native, the orientation is sensor landscape, and the first GA hit carries the
 * tracking id. It also checks the open count and the agreement flag kept in the "Preference"
 * shared preferences, the once-only Activation event, screen and network broadcasts, and a deep
 * link handed over as intentData.
 */
package com.lantenor.pandora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class StartTest extends GameTestBase {

	@Test
	public void startShowsTheGlViewAndTellsTheGame() {
		pandoramaze game = start();
		assertTrue(game.mGLView.isShown());
		assertTrue(heard().containsAll(Arrays.asList("hideSystemUI|ok|", "onStart|ok|", "onResume|ok|",
				"onWindowFocusChanged|focuse|")));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		assertTrue(logs("GAv4").get(0).contains("&tid=YOUR_GA_TRACKING_ID"));
	}

	@Test
	public void eachStartCountsAndTheAgreementIsKept() {
		start();
		// The count read after a start is the number of earlier starts: 0 after the first, 1 after
		// the second. By then the stored value is already 2.
		assertEquals(0, pandoramaze.getOpenTimes());
		assertFalse(pandoramaze.getIsAgreeRule());
		pandoramaze.setAgreeRule();
		start();
		assertEquals(1, pandoramaze.getOpenTimes());
		assertTrue(pandoramaze.getIsAgreeRule());
		assertEquals(2, app.getSharedPreferences("Preference", Context.MODE_PRIVATE).getInt("open_times", 0));
	}

	@Test
	public void onlyTheFirstStartEverIsAnActivation() {
		start();
		start();
		// Two starts in one test still give a single Activation in GA and in FA, so the
		// first-start mark lasts across starts.
		assertEquals(1, logs("GAv4").stream().filter(h -> h.contains("&ea=Activation, &ec=Base")).count());
		assertEquals(1, logs("FA").stream().filter(e -> e.equals("logEvent Activation {Category=Base}")).count());
	}

	@Test
	public void lifecycleAndSystemEventsReachTheGame() {
		ActivityController<pandoramaze> game = launch(launchIntent());
		// Each controller step calls the matching callback. The expected messages put "lost" and
		// "off" in the error part.
		game.windowFocusChanged(false).pause().stop().restart().newIntent(new Intent()).resume();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		game.pause().stop().destroy();
		assertTrue(heard().containsAll(Arrays.asList("onWindowFocusChanged||lost", "onPause|OK|", "onStop|ok|",
				"onRestart|ok|", "onNewIntent|ok|", "screen_status||off", "screen_status|on|", "network_status|connect network|", "onDestroy|OK|")));
	}

	@Test
	public void aDeepLinkIsGivenToTheGame() {
		launch(launchIntent().setData(Uri.parse("pandoramaze://invite?from=7")));
		assertEquals("pandoramaze://invite?from=7", pandoramaze.getProjectInfo("intentData", ""));
	}
}
