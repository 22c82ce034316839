// Stand-in for Google Analytics' logger settings: the stand-in tracker logs every hit, whatever the level.
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}

	public static class LogLevel {
		public static final int VERBOSE = 0;
	}
}
