/*
 * Builds the signed parameters of an Alipay app-pay order. buildOrderParamMap collects the fixed
 * request fields, buildOrderParam joins any map into key-sorted key=value pairs with URL-encoded
 * values, and getSign signs that same joined string, URL-decoded, with an RSA key and returns it
 * as a "sign=" pair.
 */
package com.bradavel.reader.alipay;

import android.net.Uri;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class AlipayOrderBuilder {

	public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String bizContent) {
		Map<String, String> params = new TreeMap<>();
		params.put("app_id", appId);
		params.put("biz_content", bizContent);
		params.put("charset", "utf-8");
		params.put("method", "alipay.trade.app.pay");
		params.put("sign_type", rsa2 ? "RSA2" : "RSA");
		// Formatted in the device's default time zone and locale.
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		params.put("version", "1.0");
		return params;
	}

	public static String buildOrderParam(Map<String, String> params) {
		String joined = "";
		// Copying into a TreeMap sorts by key whatever map is passed, so signer and verifier
		// always see the same order.
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
			joined += "&" + e.getKey() + "=" + Uri.encode(e.getValue());
		}
		// Drops the leading "&"; an empty map leaves joined empty, and substring(1) then throws.
		return joined.substring(1);
	}

	public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
		try {
			Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
			// privateKey must be Base64 of a PKCS#8 key; flag 0 is Base64.DEFAULT.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, 0))));
			// Signs the raw values, not the encoded ones: a biz_content of "b c" appears as
			// "b%20c" in the joined string but is signed as "b c".
			signature.update(Uri.decode(buildOrderParam(params)).getBytes("UTF-8"));
			return "sign=" + Uri.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
		} catch (Exception e) {
			// Any failure, such as a malformed key, yields a sign with an empty value instead of
			// an exception.
			return "sign=";
		}
	}
}
