// WeChat SDK stand-in.
package com.tencent.mm.sdk.openapi;

public class WXAPIFactory {
	/**
	 * appId is ignored, unlike in the WeChat SDK.
	 */
	public static IWXAPI createWXAPI(android.content.Context context, String appId) {
		IWXAPI api = new IWXAPI();
		api.context = context;
		return api;
	}
}
