// Stand-in for Google Analytics' ecommerce product action: the fields it adds to a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
	private final Map<String, String> fields = new HashMap<String, String>();

	public ProductAction(String action) {
		fields.put("&pa", action);
	}

	public ProductAction setTransactionId(String id) {
		fields.put("&ti", id);
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		fields.put("&tr", Double.toString(revenue));
		return this;
	}

	public ProductAction setProductActionList(String list) {
		fields.put("&pal", list);
		return this;
	}

	public ProductAction setTransactionTax(double tax) {
		fields.put("&tt", Double.toString(tax));
		return this;
	}

	public ProductAction setTransactionShipping(double shipping) {
		fields.put("&ts", Double.toString(shipping));
		return this;
	}

	/**
	 * Exposes the hit fields directly; Google Analytics' public ProductAction has no such
	 * accessor.
	 */
	public Map<String, String> fields() {
		return fields;
	}
}
