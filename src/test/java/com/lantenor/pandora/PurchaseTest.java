/*
 * Drives in-app purchases through IabHelper, whose store pays only after setStorePaid(true);
 * GameTestBase resets that flag after each test. buy() sends google_pay with sku,payload, takes
 * the activity the helper started for a result and answers it with RESULT_OK. Price queries need a
 * billing service bound for the BIND intent; without one, the game reports that mService is null.
 */
package com.lantenor.pandora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingService;
import com.android.vending.util.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class PurchaseTest extends GameTestBase {

	private ShadowActivity.IntentForResult buy(pandoramaze game, String params) {
		pandoramaze.setProjectInfo("google_pay", params);
		idle();
		ShadowActivity.IntentForResult store = shadowOf(game).getNextStartedActivityForResult();
		// An empty Intent with RESULT_OK. The helper ignores the Intent, so paid or unpaid depends
		// only on setStorePaid.
		game.onActivityResult(store.requestCode, Activity.RESULT_OK, new Intent());
		return store;
	}

	@Test
	public void theStoreAnswersUnpaid() {
		pandoramaze game = start();
		assertEquals(pandoramaze.RC_REQUEST, buy(game, "gem_100,payload-1").requestCode);
		assertTrue(heard().stream().anyMatch(m -> m.startsWith("google_pay||支付失败")));
		assertEquals("", pandoramaze.getProjectInfo("purchaseData", ""));
	}

	@Test
	public void aPaidPurchaseIsReportedAndConsumed() {
		IabHelper.setStorePaid(true);
		pandoramaze game = start();
		// The first buy is an in-app item. The paid purchase is then consumed, and success is
		// reported to native.
		assertEquals("inapp", buy(game, "gem_100,payload-1").intent.getStringExtra("ITEM_TYPE"));
		String data = pandoramaze.getProjectInfo("purchaseData", "");
		assertTrue(data.contains("\"productId\":\"gem_100\"") && data.contains("\"developerPayload\":\"payload-1\""));
		assertFalse(pandoramaze.getProjectInfo("dataSignature", "").isEmpty());
		assertTrue(heard().containsAll(Arrays.asList("google_pay|PurchaseInfo(type:inapp):" + data + "|",
				"google_pay_consumer|消耗成功|")));
		// The game launches sub_monthly as a subs purchase, as the ITEM_TYPE extra shows.
		assertEquals("subs", buy(game, "sub_monthly,payload-2").intent.getStringExtra("ITEM_TYPE"));
	}

	@Test
	public void anOwnedPurchaseIsConsumedAtStart() {
		IabHelper.setStorePaid(true);
		// An earlier helper buys gem_100 and leaves it owned in the static store. The game's
		// start-up inventory query then finds it and consumes it.
		IabHelper earlier = new IabHelper(app, "key");
		earlier.launchPurchaseFlow(Robolectric.buildActivity(Activity.class).setup().get(), "gem_100", 7, (r, p) -> {}, "p");
		earlier.handleActivityResult(7, Activity.RESULT_OK, null);
		start();
		assertTrue(heard().contains("google_pay_consumer|消耗成功|"));
	}

	@Test
	public void pricesComeFromTheBoundStore() throws Exception {
		PlayStoreBillingService store = new PlayStoreBillingService().addProduct("gem_100", "inapp", "$0.99", "USD")
				.addProduct("sub_monthly", "subs", "$4.99", "USD").addProduct("gem_eur", "inapp", "€1.99", "EUR");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), store);
		pandoramaze game = start();
		idle();
		// Prices come back as the store formats them. skuPrice turns them into numbers, so "€1.99"
		// gives 1.99.
		assertEquals(Arrays.asList("USD", "$0.99"), game.getCurrencyAndPrice("gem_100"));
		assertEquals("USD", game.getCurrency("gem_100"));
		assertEquals(0.99, game.skuPrice("gem_100"), 1e-9);
		assertEquals(1.99, game.skuPrice("gem_eur"), 1e-9);
		assertTrue(game.isSub("sub_monthly"));
	}

	@Test
	public void withNoStoreBoundTheGameHearsItIsNull() throws Exception {
		pandoramaze game = start();
		// With no service bound, the price lookup gives null and native hears the mService
		// message.
		assertNull(game.getCurrencyAndPrice("gem_100"));
		assertTrue(heard().contains("mService || is null......"));
	}
}
