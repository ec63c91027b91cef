// xUtils 2 stand-in.
package com.lidroid.xutils.http;

/**
 * Takes only the result, unlike the xUtils class, whose constructor also takes the HTTP response
 * and a cache flag.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
