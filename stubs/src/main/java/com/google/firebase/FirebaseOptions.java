// Stand-in for Firebase's app options.
package com.google.firebase;

public final class FirebaseOptions {
	private final Builder builder;

	private FirebaseOptions(Builder builder) {
		this.builder = builder;
	}

	@Override
	public String toString() {
		return "FirebaseOptions{applicationId=" + builder.applicationId + ", apiKey=" + builder.apiKey
				+ ", databaseUrl=" + builder.databaseUrl + ", gcmSenderId=" + builder.gcmSenderId
				+ ", storageBucket=" + builder.storageBucket + "}";
	}

	public static final class Builder {
		private String apiKey, applicationId, databaseUrl, gcmSenderId, storageBucket;

		public Builder setApiKey(String apiKey) {
			this.apiKey = apiKey;
			return this;
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Builder setDatabaseUrl(String databaseUrl) {
			this.databaseUrl = databaseUrl;
			return this;
		}

		public Builder setGcmSenderId(String gcmSenderId) {
			this.gcmSenderId = gcmSenderId;
			return this;
		}

		public Builder setStorageBucket(String storageBucket) {
			this.storageBucket = storageBucket;
			return this;
		}

		/**
		 * No field is checked here; the library rejects an empty api key or application id.
		 */
		public FirebaseOptions build() {
			return new FirebaseOptions(this);
		}
	}
}
