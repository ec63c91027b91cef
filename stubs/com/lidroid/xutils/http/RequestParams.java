// xUtils 2 stand-in: a URL-encoded form body.
package com.lidroid.xutils.http;

public class RequestParams {
	public final android.net.Uri.Builder body = new android.net.Uri.Builder();

	public void addBodyParameter(String name, String value) {
		body.appendQueryParameter(name, value);
	}
}
