/*
 * Checks that the game's analytics calls reach the logged tag streams: Google Analytics hits under
 * GAv4, events under FA, Tenjin transactions and AppEvents, and a Firebase push that becomes a
 * notification. Most tests start the game, call the static setProjectInfo or send methods with a
 * "///"-separated or JSON payload, and then read the newest logged hit. All log reading goes
 * through GameTestBase's helpers over Robolectric's ShadowLog.
 */
package com.lantenor.pandora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class AnalyticsTest extends GameTestBase {

	/** The last GA hit, once the game's handler has run. */
	private static String lastHit() {
		idle();
		List<String> hits = logs("GAv4");
		// If no GAv4 hit was logged, size() - 1 is -1 and get throws IndexOutOfBoundsException.
		return hits.get(hits.size() - 1);
	}

	@Test
	public void aVerifiedPurchaseIsAnEcommerceHitAndEvent() {
		start();
		// The payload is product, currency, price and order id, split on commas. The asserts show
		// that the FA event takes the order id as transaction_id, while the GA hit uses the
		// product as ti.
		pandoramaze.setProjectInfo("google_pay_verify", "gem_100,USD,0.99,order1");
		String hit = lastHit();
		assertTrue(hit.contains("&cd=transaction finished") && hit.contains("&cu=USD") && hit.contains("&pa=purchase")
				&& hit.contains("&pr1id=gem_100") && hit.contains("&ti=gem_100") && hit.contains("&sc=start"));
		assertTrue(logs("FA").stream().anyMatch(e -> e.startsWith("logEvent ecommerce_purchase {currency=USD, transaction_id=order1, value=0.99")));
		assertTrue(logs("FA").stream().anyMatch(e -> e.startsWith("logEvent ecommerce {CURRENCY=USD, PRICE=0.99")));
	}

	@Test
	public void gaEventsLeaveOutWhatIsNone() {
		start();
		// Four fields split on "///": category, action, label and value. The literal NONE leaves
		// label and value out of the hit.
		pandoramaze.setProjectInfo("google_analytics", "Shop///open///NONE///NONE");
		String hit = lastHit();
		assertTrue(hit.contains("&ea=open, &ec=Shop") && !hit.contains("&el=") && !hit.contains("&ev="));
		pandoramaze.setProjectInfo("google_analytics", "Shop///buy///gem///5");
		assertTrue(lastHit().contains("&ea=buy, &ec=Shop, &el=gem, &ev=5"));
		// The direct three-argument call gives a hit with no &ev at all.
		pandoramaze.sendGAEvent("Maze", "solved", "level3");
		assertTrue(lastHit().contains("&ea=solved, &ec=Maze, &el=level3"));
	}

	@Test
	public void gaScreensCarryDimensionsAndMetrics() {
		start();
		// The screen name is followed by dimensions 1 to 4 in order. The assert expects cd4=Play
		// store even though the fifth field is NONE.
		pandoramaze.setProjectInfo("send_GA_screenName", "Menu///3///S1///Paid///NONE");
		assertTrue(lastHit().contains("&cd=Menu, &cd1=3, &cd2=S1, &cd3=Paid, &cd4=Play store"));
		// In the JSON form, dimensionSize and metricSize count the indexed pairs. Dimension index
		// 5 with vip becomes &cd5=vip, and metric index 2 with 3.5 becomes &cm2=3.5.
		pandoramaze.setProjectInfo("send_GA_screenView", "{\"screenName\":\"Shop\",\"dimensionSize\":1,\"dimensionIndex1\":5,"
				+ "\"dimensionValue1\":\"vip\",\"metricSize\":1,\"metricIndex1\":2,\"metricValue1\":3.5}");
		String hit = lastHit();
		assertTrue(hit.contains("&cd=Shop") && hit.contains("&cd5=vip") && hit.contains("&cm2=3.5"));
		// Malformed JSON does not throw into the test. It is reported to native with a non-empty
		// error part.
		pandoramaze.setProjectInfo("send_GA_screenView", "{not json");
		assertTrue(heard().stream().anyMatch(m -> m.startsWith("sendGAscreenView error||")));
	}

	@Test
	public void attributionFollowsResumeAndPause() {
		ActivityController<pandoramaze> game = launch(launchIntent());
		game.pause().resume();
		// Launch resumes once and the test resumes again, yet the purchase transaction must be
		// counted exactly once.
		assertEquals(1, logs("Tenjin").stream().filter(m -> m.equals("transaction Purchase App USD 1 0.99")).count());
		assertTrue(logs("AppEvents").containsAll(List.of("activateApp com.lantenor.pandora", "deactivateApp com.lantenor.pandora")));
		// The price and order id become an add-to-cart AppEvents event in USD.
		pandoramaze.sendBuyProduct(1.99, "order-7");
		assertTrue(logs("AppEvents").contains("logEvent com.lantenor.pandora fb_mobile_add_to_cart 1.99 "
				+ "{fb_content_id=order-7, fb_content_type=product, fb_currency=USD}"));
	}

	private MyFirebaseMessagingService service;

	private Notification push(Intent message) {
		// Builds the service with the message as its start Intent and runs onStartCommand. The
		// field keeps the instance so that sendNotification2 can be called later.
		service = Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1).get();
		return shown();
	}

	private Notification shown() {
		// Reads notification id 0. The asserts expect each push and sendNotification2 to post
		// under that id, so this always sees the latest one.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void aPushMessageBecomesANotificationThatOpensTheGame() {
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-1");
		Notification shown = push(new Intent(message).putExtra("body", "Your energy is full"));
		assertEquals("Pandoramaze", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your energy is full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());
		assertEquals(pandoramaze.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// A message without a body still posts a notification, but with no text.
		assertNull(push(message).extras.getCharSequence(Notification.EXTRA_TEXT));
		service.sendNotification2("test");
		assertEquals("Pandoramaze_test", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
