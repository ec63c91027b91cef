// xUtils 2 stand-in (not served here): a real form POST off the main thread, answered on the main looper.
package com.lidroid.xutils;

import android.os.*;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.*;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.net.*;

public class HttpUtils {
	/**
	 * Ignores method and always posts; xUtils sends the given method and returns an HttpHandler.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				URLConnection connection = new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.getOutputStream().write(params.body.build().getEncodedQuery().getBytes());
				String result = new String(connection.getInputStream().readAllBytes(), "UTF-8");
				main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
			} catch (Exception e) {
				main.post(() -> callBack.onFailure(new HttpException(), e.toString()));
			}
		}).start();
	}
}
