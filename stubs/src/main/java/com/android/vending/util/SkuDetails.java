// Stand-in for a store product's details, read from its JSON.
package com.android.vending.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the price is read from the JSON; the helper's own class also reads the SKU, title and
 * description.
 */
public class SkuDetails {
	private final String itemType;
	private final String json;
	private final String price;

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		this.itemType = itemType;
		this.json = jsonSkuDetails;
		this.price = new JSONObject(jsonSkuDetails).optString("price");
	}

	public String getJson() {
		return json;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails(" + itemType + "):" + json;
	}
}
