package stubs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the platform's user-state web service, which can't be had here. It serves the calls
 * that WebService makes and keeps the states in memory, one per plugin name and user id:
 * PUT /userstate stores the state in the JSON body, POST /userstate/search answers the stored
 * states that match the body's plugin name and user id.
 */
public class PlatformWebService {

	/**
	 * Starts the server on this machine's loopback address; port 0 takes a free one.
	 */
	public static HttpServer start(int port) throws IOException {
		Map<String, JsonObject> states = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/userstate", exchange -> {
			JsonObject state = JsonParser.parseReader(
					new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			String key = state.get("pluginName") + "/" + state.get("userId");
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
			if (request.equals("PUT /userstate")) {
				states.put(key, state);
				exchange.sendResponseHeaders(204, -1);
			} else if (request.equals("POST /userstate/search")) {
				JsonArray found = new JsonArray();
				if (states.containsKey(key)) {
					found.add(states.get(key));
				}
				send(exchange, found.toString());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Platform web-service stand-in listening on http://localhost:"
				+ server.getAddress().getPort());
	}
}
