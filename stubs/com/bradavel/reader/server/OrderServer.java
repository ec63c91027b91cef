// Stand-in for the app's order server, on loopback: orders in memory; a test marks one paid itself.
package com.bradavel.reader.server;

import android.net.Uri;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;

public class OrderServer {
	public final List<String[]> orders = new ArrayList<>();// uid, fee, paid; out_trade_no counts from 1
	public final HttpServer server;

	public OrderServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			Uri form = Uri.parse("?" + new String(exchange.getRequestBody().readAllBytes()));
			String no = form.getQueryParameter("out_trade_no"), answer;
			if (no == null) {
				orders.add(new String[] {form.getQueryParameter("uid"), form.getQueryParameter("fee"), "false"});
				answer = String.format("{\"out_trade_no\":\"%d\",\"prepayid\":\"wx%1$d\"}", orders.size());
			} else {
				String[] order = orders.get(Integer.parseInt(no) - 1);
				answer = String.format("{\"paid\":%s,\"money\":\"%d\"}", order[2], orders.stream()
						.filter(o -> o[0].equals(order[0]) && o[2].equals("true")).mapToInt(o -> Integer.parseInt(o[1])).sum());
			}
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		});
		server.start();
	}
}
