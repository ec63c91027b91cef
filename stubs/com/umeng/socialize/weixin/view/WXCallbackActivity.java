// Umeng WeChat sign-in stand-in (not rebuilt): the screen closes at once.
package com.umeng.socialize.weixin.view;

public class WXCallbackActivity extends android.app.Activity {
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
