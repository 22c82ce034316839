// Stand-in for Google Analytics' hit builders: each builds the hit's parameter map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
			hit.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("&ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class ScreenViewBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();
		private int products = 0;

		public ScreenViewBuilder() {
			hit.put("&t", "screenview");
		}

		public ScreenViewBuilder setNewSession() {
			hit.put("&sc", "start");
			return this;
		}

		public ScreenViewBuilder addProduct(Product product) {
			products++;
			for (Map.Entry<String, String> e : product.fields().entrySet()) {
				hit.put("&pr" + products + e.getKey(), e.getValue());
			}
			return this;
		}

		/**
		 * Merges the action's fields into the hit at once, so a second action keeps any keys the
		 * first set that it lacks; the library keeps only the last action.
		 */
		public ScreenViewBuilder setProductAction(ProductAction action) {
			hit.putAll(action.fields());
			return this;
		}

		public ScreenViewBuilder setCustomDimension(int index, String dimension) {
			hit.put("&cd" + index, dimension);
			return this;
		}

		public ScreenViewBuilder setCustomMetric(int index, float metric) {
			hit.put("&cm" + index, Float.toString(metric));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
