package com.dorvevo.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's servers (market and social): one local HTTP server on 127.0.0.1 with an
 * ephemeral port. GET or POST /service/api2.php is answered by the first registered Api that
 * knows the request's qt; any other /service/path by the first Api that has bytes for it. A server
 * written as an HttpHandler (the social one) can share the host through share().
 */
public class StubHost {

	/** One replacement server's answers. */
	public interface Api {
		/** The XML reply to this qt, or null when the qt is not this server's. */
		String answer(int qt, Map<String, String> query, String body, HttpExchange exchange);

		/** The bytes of a file path under /service (e.g. "/image/app1.png"), or null. */
		byte[] file(String path);
	}

	private final HttpServer server;
	private final List<Api> apis = new ArrayList<Api>();
	private final Map<IntPredicate, HttpHandler> shared = new HashMap<IntPredicate, HttpHandler>();

	public StubHost() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/service/", this::handle);
		server.start();
	}

	public void add(Api api) {
		apis.add(api);
	}

	/** Hands the api requests whose qt matches, and the given paths, to another server's handler. */
	public void share(HttpHandler handler, IntPredicate qts, String... paths) {
		shared.put(qts, handler);
		for (String path : paths) {
			server.createContext(path, handler);
		}
	}

	/** "http://127.0.0.1:port", the value for ContextConfig.setServerBase. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/service".length());
			byte[] reply = null;
			String type = "application/octet-stream";
			if (path.equals("/api2.php")) {
				Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
				for (Map.Entry<IntPredicate, HttpHandler> e : shared.entrySet()) {
					if (e.getKey().test(Integer.parseInt(query.get("qt")))) {
						e.getValue().handle(ex);
						return;
					}
				}
				String body = new String(readAll(ex.getRequestBody()), "UTF-8");
				int qt = Integer.parseInt(query.get("qt"));
				for (int i = 0; i < apis.size() && reply == null; i++) {
					String xml = apis.get(i).answer(qt, query, body, ex);
					reply = xml == null ? null : xml.getBytes("UTF-8");
				}
				type = "text/xml; charset=utf-8";
			} else {
				for (int i = 0; i < apis.size() && reply == null; i++) {
					reply = apis.get(i).file(path);
				}
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
			if (accept != null && accept.contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream gz = new GZIPOutputStream(zipped);
				gz.write(reply);
				gz.close();
				reply = zipped.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			ex.sendResponseHeaders(200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		} finally {
			ex.close();
		}
	}

	static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int len; (len = in.read(buf)) != -1;) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}
}
