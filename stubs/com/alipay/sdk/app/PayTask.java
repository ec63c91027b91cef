// Alipay stand-in (billing, not rebuilt): every payment is answered unpaid ("6001", cancelled).
package com.alipay.sdk.app;

public class PayTask {
	public PayTask(android.app.Activity activity) {
	}

	/**
	 * Ignores orderInfo; Alipay's payV2 blocks while the user pays.
	 */
	public java.util.Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		return java.util.Collections.singletonMap("resultStatus", "6001");
	}
}
