package com.lantenor.pandora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Plays the device: starts the game as Android does and reads what reaches the game and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Application app;

	@Before
	public void newDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field instance = GooglePlayServices.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void storeUnpaid() {
		IabHelper.setStorePaid(false);
	}

	protected Intent launchIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	protected ActivityController<pandoramaze> launch(Intent intent) {
		return Robolectric.buildActivity(pandoramaze.class, intent).create().start().resume().visible()
				.windowFocusChanged(true);
	}

	protected pandoramaze start() {
		return launch(launchIntent()).get();
	}

	/** Runs what the main thread has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages of one tag, oldest first. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/** What reached the game's native side, as func|data|error. */
	protected static List<String> heard() {
		idle();
		return logs("native");
	}
}
