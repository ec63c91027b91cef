/*
 * Application that keeps itself in a static field and loads the ConfigReader flags at startup; the
 * static preference helpers read and write strings in the private "reader" file and need onCreate
 * to have run first.
 */
package com.bradavel.reader;

import android.app.Application;

import com.lidroid.a.ConfigReader;

public class MyApp extends Application {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private static MyApp app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		ConfigReader.init();
	}

	public static String getPreference(String key) {
		// A key never written returns an empty string.
		return app.getSharedPreferences("reader", MODE_PRIVATE).getString(key, "");
	}

	public static void setPreference(String key, String value) {
		// apply updates the in-memory value at once and writes to disk later, so a getPreference
		// right after sees the new value.
		app.getSharedPreferences("reader", MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
