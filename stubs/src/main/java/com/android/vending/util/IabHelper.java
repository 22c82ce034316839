// Stand-in for the in-app billing helper and the store behind it. The store answers unpaid: a
// purchase flow ends in failure with no Purchase, unless a test's own call to setStorePaid(true)
// made it pay. Paid purchases stay owned until consumed.
package com.android.vending.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";
	private static final String TAG = "IabHelper";

	private static boolean sStorePaid = false;
	private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

	private final Context mContext;
	private boolean mDebugLog = false;
	private int mRequestCode;
	private String mPurchasingItemType;
	private String mPurchasingSku;
	private String mPurchasingPayload;
	private OnIabPurchaseFinishedListener mPurchaseListener;
	private String mPurchaseData = "";
	private String mDataSignature = "";

	/**
	 * The public key is ignored; the real helper keeps it to verify each purchase's signature.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	/** For tests only: whether the store takes payment. */
	public static void setStorePaid(boolean paid) {
		sStorePaid = paid;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Succeeds at once without binding any billing service, whereas the real helper binds and can
	 * report failure.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("Setup for " + mContext.getPackageName());
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Answers synchronously on the calling thread, whereas the real helper queries on a background
	 * thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(sOwned.values()));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
	}

	private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Buy " + itemType + " " + sku);
		mRequestCode = requestCode;
		mPurchasingItemType = itemType;
		mPurchasingSku = sku;
		mPurchasingPayload = extraData;
		mPurchaseListener = listener;
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("ITEM_ID", sku).putExtra("ITEM_TYPE", itemType).putExtra("DEVELOPER_PAYLOAD", extraData);
		act.startActivityForResult(buy, requestCode);
	}

	/** Ends the pending purchase flow for its request code; false for any other code. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// The result Intent is ignored and payment comes from setStorePaid, whereas the real
		// helper parses the returned purchase data and checks its signature.
		if (!sStorePaid || resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Store answered unpaid for " + mPurchasingSku), null);
			return true;
		}
		try {
			JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
					.put("packageName", mContext.getPackageName()).put("productId", mPurchasingSku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", mPurchasingPayload).put("purchaseToken", UUID.randomUUID().toString());
			String purchaseData = json.toString();
			// A SHA-256 digest, not an RSA signature as the store sends.
			String signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes("UTF-8")), Base64.NO_WRAP);
			Purchase purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
			mPurchaseData = purchaseData;
			mDataSignature = signature;
			sOwned.put(mPurchasingSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.toString()), null);
		}
		return true;
	}

	/**
	 * Runs synchronously, unlike the real helper's background consume.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean owned = sOwned.remove(purchase.getSku()) != null;
		listener.onConsumeFinished(purchase, owned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
	}

	public String getPurchaseData() {
		return mPurchaseData;
	}

	public String getDataSignature() {
		return mDataSignature;
	}

	public void dispose() {
		mPurchaseListener = null;
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
}
