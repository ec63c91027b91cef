/*
 * Holds the payment server's order endpoints, built from the static serverUrl when an instance is
 * created, so every getAppConfig call picks up the current serverUrl.
 */
package com.bradavel.reader;

public class AppConfigProvider {

	public static String serverUrl = "http://localhost:8089/";

	public final String alipayOrderUrl = serverUrl + "alipay/order";
	public final String wxOrderUrl = serverUrl + "wx/order";
	public final String orderQueryUrl = serverUrl + "order/query";

	public static AppConfigProvider getAppConfig() {
		return new AppConfigProvider();
	}
}
