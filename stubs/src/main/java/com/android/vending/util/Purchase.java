// Stand-in for a store purchase: its type and JSON (the helper keeps the signature).
package com.android.vending.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String itemType;
	private final String originalJson;
	private final String sku;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + originalJson;
	}
}
