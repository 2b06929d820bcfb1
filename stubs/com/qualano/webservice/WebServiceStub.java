// Stand-in for the web service behind string web_manager_url: webservice/user.php, feedback.php, update.php.
package com.qualano.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebServiceStub {
	// Accepted user.php queries (user_email, user_location, user_time), decoded.
	public static final List<Map<String, String>> users = new CopyOnWriteArrayList<Map<String, String>>();
	// Accepted feedback.php queries (content, email), decoded.
	public static final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<Map<String, String>>();
	// What update.php offers; the app puts web_manager_url before apk_path.
	public static String updateVersion = System.getProperty("webservice.update.version", "1");
	public static String updateApkPath = System.getProperty("webservice.update.apk_path", "download/app.apk");
	static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
	}

	public static void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/webservice/user.php", exchange -> {
			Map<String, String> query = query(exchange);
			answer(exchange, "<status><stat>" + record(users, "user.php", query, query.get("user_email")) + "</stat></status>");
		});
		server.createContext("/webservice/feedback.php", exchange -> {
			Map<String, String> query = query(exchange);
			answer(exchange, "<status><stat>" + record(feedbacks, "feedback.php", query, query.get("content")) + "</stat></status>");
		});
		server.createContext("/webservice/update.php", exchange -> answer(exchange,
				"<update><version>" + updateVersion + "</version><apk_path>" + updateApkPath + "</apk_path></update>"));
		server.start();
		System.out.println("WebServiceStub on http://127.0.0.1:" + port + "/");
	}

	public static void stop() {
		server.stop(0);
	}

	// The query's values are percent-encoded GBK.
	static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					query.put(kv[0], URLDecoder.decode(kv[1], "GBK"));
				}
			}
		}
		return query;
	}

	static boolean record(List<Map<String, String>> records, String page, Map<String, String> query, String required) {
		boolean ok = required != null && required.length() > 0;
		if (ok) {
			records.add(query);
			System.out.println(page + " " + query);
		}
		return ok;
	}

	// The callers look for status / update below the document element, so the answer is wrapped in one.
	static void answer(HttpExchange exchange, String xml) throws IOException {
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + xml + "</response>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
