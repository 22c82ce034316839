// Stand-in for the Play Store's billing service: holds the products its caller adds and answers
// getSkuDetails for the asked SKUs of the asked type. Bound for the billing BIND intent by whoever
// plays the device (tests, Launch).
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private final List<JSONObject> products = new ArrayList<JSONObject>();

	public PlayStoreBillingService addProduct(String sku, String type, String price, String currency) throws JSONException {
		products.add(new JSONObject().put("productId", sku).put("type", type).put("price", price)
				.put("price_currency_code", currency));
		return this;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		List<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> details = new ArrayList<String>();
		for (JSONObject p : products) {
			if (type.equals(p.optString("type")) && asked.contains(p.optString("productId"))) {
				details.add(p.toString());
			}
		}
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putStringArrayList("DETAILS_LIST", details);
		return response;
	}
}
