// Stand-in for a Firebase Cloud Messaging message read from a Bundle: "from" is the sender,
// keys starting "gcm.notification." are the notification part, the other string values the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private static final String NOTIFICATION_PREFIX = "gcm.notification.";
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getFrom() {
		return bundle.getString("from");
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.equals("from") && !key.startsWith(NOTIFICATION_PREFIX)) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	public Notification getNotification() {
		String body = bundle.getString(NOTIFICATION_PREFIX + "body");
		return body == null ? null : new Notification(body);
	}

	public static class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
