/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that logs each request (method, path, body length), keeps them for inspection,
 * answers a POST (or DELETE) with an empty JSON object and a GET of a file with 404.
 * Run alone: java backend.BackendServer [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BackendServer {

	/** One request as it reached the server. */
	public static class Request {
		public final String method;
		public final String path;
		public final String body;
		public final Map<String, List<String>> headers;

		Request(String method, String path, String body, Map<String, List<String>> headers) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.headers = headers;
		}

		@Override
		public String toString() {
			return method + " " + path + " (" + body.length() + " bytes)";
		}
	}

	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	/** A server on 127.0.0.1 at port (0 for any free port). */
	public BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The requests received so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body,
				exchange.getRequestHeaders());
		synchronized (this) {
			requests.add(request);
		}
		System.out.println("backend: " + request);
		if ("GET".equals(request.method)) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("backend stand-in on 127.0.0.1:" + server.getPort());
	}
}
