/*
 * Exercises the bridge the native game calls through. The static getProjectInfo and setProjectInfo
 * take a name and a string and answer with a string, and many names also report back to native;
 * heard() reads these reports as func|data|error lines. The tests cover device and app info, the
 * clipboard, full screen, web views and the back key, URL opening, zip extraction through LKUnzip
 * and setProjectInfo, product registration, permissions, Flurry parameter parsing and the
 * MailChimp helpers. Two private helpers build zip files in the cache dir and search the view tree
 * for a WebView.
 */
package com.lantenor.pandora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BridgeTest extends GameTestBase {

	@Test
	public void deviceAndAppInfoComeFromTheDevice() {
		pandoramaze game = start();
		assertEquals("com.lantenor.pandora", pandoramaze.getProjectInfo("packageName", ""));
		assertEquals(Build.VERSION.RELEASE, pandoramaze.getProjectInfo("SYS_version", ""));
		assertEquals(Build.MODEL, pandoramaze.getProjectInfo("handset", ""));
		assertEquals(game.getFilesDir().getAbsolutePath(), pandoramaze.getProjectInfo("AbsolutePath", ""));
		assertEquals("/sdcard/Android/obb/com.lantenor.pandora/main.1.com.lantenor.pandora.obb",
				pandoramaze.getProjectInfo("obb_path", ""));
		assertEquals("on", pandoramaze.getProjectInfo("screen_status", ""));
		assertEquals("1.0", pandoramaze.getAppVersionName());
		// Unknown names and the empty name both answer the empty string, not null and not an
		// exception.
		assertEquals("", pandoramaze.getProjectInfo("no_such_name", ""));
		assertEquals("", pandoramaze.getProjectInfo("", ""));
	}

	@Test
	public void theClipboardRoundTrips() {
		start();
		pandoramaze.setProjectInfo("clip", "invite-42");
		// Setting the clip is echoed to native with func setClipBoard, the text as data and an
		// empty error part.
		assertTrue(heard().contains("setClipBoard|invite-42|"));
		assertEquals("invite-42", pandoramaze.getProjectInfo("clip", ""));
	}

	@Test
	public void fullScreenIsSetAndQueried() {
		pandoramaze game = start();
		// Clears the UI flags so the query starts at false. The set call takes effect on the main
		// thread, which is why idle() runs before the second query.
		game.getWindow().getDecorView().setSystemUiVisibility(0);
		assertEquals("false", pandoramaze.getProjectInfo("hideSystemUI", ""));
		pandoramaze.setProjectInfo("hideSystemUI", "");
		idle();
		assertEquals("true", pandoramaze.getProjectInfo("hideSystemUI", ""));
	}

	@Test
	public void aWebViewOpensAUrlAtItsSizeAndCloses() {
		pandoramaze game = start();
		pandoramaze.doOpenWebView("abcd", "<b>", 640, 480);
		idle();
		// The url "abcd" together with the html "<b>" must leave the view tree with no WebView at
		// all.
		assertNull(webView(game.getWindow().getDecorView()));
		pandoramaze.doOpenWebView("https://example.com/news", null, 640, 480);
		idle();
		WebView web = webView(game.getWindow().getDecorView());
		assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
		// The requested width and height are set on the WebView's parent container, not on the
		// WebView itself.
		ViewGroup.LayoutParams size = ((View) web.getParent()).getLayoutParams();
		assertEquals(640, size.width);
		assertEquals(480, size.height);
		// When the page has history, back navigates within it instead of closing the view, so
		// exactly one goBack is expected.
		shadowOf(web).setCanGoBack(true);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		pandoramaze.doCloseWebView();
		idle();
		assertNull(webView(game.getWindow().getDecorView()));
	}

	@Test
	public void aWebViewShowsHtmlAndTheBackKeyClosesIt() {
		pandoramaze game = start();
		pandoramaze.doOpenWebView(null, "<p>Welcome back</p>", 300, 200);
		idle();
		assertEquals("<p>Welcome back</p>", shadowOf(webView(game.getWindow().getDecorView())).getLastLoadData().data);
		// When there is no history, back closes the view, returns true and sends native the dotted
		// removeWebView message.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(heard().contains("onKeyDown removeWebView|....... click|"));
		assertNull(webView(game.getWindow().getDecorView()));
		pandoramaze.doOpenWebView(null, "<p>Welcome back</p>", 300, 200);
		idle();
		// onBackPressed also removes the view, but through the main queue, so idle() must run
		// before the check.
		game.onBackPressed();
		idle();
		assertNull(webView(game.getWindow().getDecorView()));
	}

	@Test
	public void openUrlStartsAView() {
		pandoramaze game = start();
		pandoramaze.openUrl("https://example.com/forum");
		idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/forum"), view.getData());
	}

	@Test
	public void unzipWritesTheNamedEntryAndReports() throws Exception {
		start();
		File zip = zip("level1.dat", "maze-1");
		File out = new File(app.getCacheDir(), "level1.out");
		// unzip returns the number of bytes written for the named entry; "maze-1" is 6 bytes.
		assertEquals(6, LKUnzip.unzip(zip.getPath(), "level1.dat", out.getPath()));
		assertEquals("maze-1", new String(Files.readAllBytes(out.toPath())));
		assertTrue(heard().contains("unzip|done =6|"));
		// An entry missing from the archive gives 0. A missing archive gives -1 and an error
		// report ending errorCode:0.
		assertEquals(0, LKUnzip.unzip(zip.getPath(), "absent.dat", out.getPath()));
		assertEquals(-1, LKUnzip.unzip(new File(app.getCacheDir(), "missing.zip").getPath(), "level1.dat", out.getPath()));
		assertTrue(heard().contains("unzip||errorCode:0"));
		File threaded = new File(app.getCacheDir(), "threaded.out");
		// unzipThread returns 1 at once and writes on another thread. The loop polls up to 100
		// times at 50 ms, about 5 seconds, until all 6 bytes are there.
		assertEquals(1, LKUnzip.unzipThread(zip.getPath(), "level1.dat", threaded.getPath()));
		for (int i = 0; i < 100 && threaded.length() < 6; i++) Thread.sleep(50);
		assertEquals(6, threaded.length());
	}

	@Test
	public void unzipFileExtractsEveryEntry() throws Exception {
		start();
		// The arguments are pairs of entry name and text. maps/deep/b.map checks that nested
		// parent folders get made.
		File zip = zip("maps/a.map", "A", "maps/deep/b.map", "BB");
		File dir = new File(app.getCacheDir(), "out");
		dir.mkdirs();
		// The payload is the zip path and the target dir joined by a comma. Every entry is written
		// under the dir along with its folders.
		pandoramaze.setProjectInfo("unzip_file", zip.getPath() + "," + dir.getPath());
		assertEquals("A", new String(Files.readAllBytes(new File(dir, "maps/a.map").toPath())));
		assertEquals("BB", new String(Files.readAllBytes(new File(dir, "maps/deep/b.map").toPath())));
		// A target that is a file rather than a directory is refused, and the report names both
		// paths under unzip_obb.
		pandoramaze.setProjectInfo("unzip_file", zip.getPath() + "," + zip.getPath());
		assertTrue(heard().contains("unzip_obb||error dir =" + zip.getPath() + "," + zip.getPath()));
		// unzip_obb takes only the target dir. The source is the expansion file path, and the
		// report joins the two paths with "to".
		pandoramaze.setProjectInfo("unzip_obb", dir.getPath());
		assertTrue(heard().contains("unzip_obb|" + pandoramaze.getExpFilePath() + "to" + dir.getPath() + "|"));
	}

	@Test
	public void aProductIsAddedOnce() {
		start();
		// add_sku answers the sku the first time and the empty string for a duplicate.
		assertEquals("gem_100", pandoramaze.setProjectInfo("add_sku", "gem_100"));
		assertEquals("", pandoramaze.setProjectInfo("add_sku", "gem_100"));
	}

	@Test
	public void permissionsNeedBothAndAreAskedTogether() {
		pandoramaze game = start();
		// check_permission needs both GET_ACCOUNTS and WRITE_EXTERNAL_STORAGE. request_permission
		// asks for both in a single request and still answers false.
		assertEquals("false", pandoramaze.getProjectInfo("check_permission", ""));
		assertEquals("false", pandoramaze.getProjectInfo("request_permission", ""));
		ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
		assertArrayEquals(new String[] {permission.GET_ACCOUNTS, permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
		shadowOf(app).grantPermissions(permission.GET_ACCOUNTS);
		assertEquals("false", pandoramaze.getProjectInfo("check_permission", ""));
		shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
		// A result with both granted (0 is PERMISSION_GRANTED) sets the shared static flag.
		game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
		assertTrue(PermissionUtil.isAllPermission);
	}

	@Test
	public void flurryParamsParseAsDocumented() {
		// Pairs are split on commas and then on '='. "a=", "b=c=d" and the empty pair are dropped,
		// and a repeated key keeps its last value, so level ends as 4.
		Map<String, String> params = LKFlurry.parseParam("level=3,mode=hard,a=,b=c=d,,level=4");
		assertEquals(Map.of("level", "4", "mode", "hard"), params);
		// Empty or null input gives null, not an empty map.
		assertNull(LKFlurry.parseParam(""));
		assertNull(LKFlurry.parseParam(null));
	}

	@Test
	public void mailChimpHelpersDescribeTheDevice() {
		pandoramaze game = start();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MailChimp.getMD5String("ABC"));
		DisplayMetrics dm = game.getResources().getDisplayMetrics();
		// The size string is the width and height in pixels from the display metrics, joined by
		// "x".
		assertEquals(dm.widthPixels + "x" + dm.heightPixels, MailChimp.getScreenSizeString());
		assertEquals("1.0", MailChimp.getAppVersionShortString());
	}

	@Test
	public void theXiaomiIdDoesNotGoToTheClipboard() {
		start();
		pandoramaze.setProjectInfo("xiaomi_push_userId", "mi-user-9");
		assertFalse(heard().stream().anyMatch(m -> m.startsWith("setClipBoard")));
	}

	/**
	 * The arguments alternate entry name and text, and each text is written with the platform's
	 * default charset.
	 */
	private File zip(String... namesAndTexts) throws Exception {
		File zip = File.createTempFile("pack", ".zip", app.getCacheDir());
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndTexts[i]));
				out.write(namesAndTexts[i + 1].getBytes());
			}
		}
		return zip;
	}

	/**
	 * Searches the view tree depth-first and returns the first WebView it finds, or null.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
