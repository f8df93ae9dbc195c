/*
 * Replacement for the app's server, on this machine. It serves from the data files beside it:
 *   POST /config    member_id          the member's config and menus, data/config-<member_id>.json
 *   GET  /uploadfiles/<name>           the images in uploadfiles/
 *   POST /login     account, password  checked against data/accounts.properties; gives a session id
 *   POST /viplogin  account, password  the same against data/vip-accounts.properties
 *   POST /session   sessionid          the member page of a known session; error 105 otherwise
 * Answers are {"error":0,"info":"","data":...}. Its port is the one in the app's settings file.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AppServer {
	static final String DIR = "stubs/server/";
	static final String SETTINGS = "src/main/assets/config.properties";
	private static HttpServer server;
	private static final Map<String, String> sessions = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		System.out.println("app server on port " + start());
	}

	/** Starts the server once, on the port of the app's settings file, and returns the port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			String host = load(SETTINGS).getProperty("servicehost");
			int port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", AppServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		return server.getAddress().getPort();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (path.startsWith("/uploadfiles/")) {
			File file = new File(DIR + path.substring(1));
			if (file.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.equals("/config")) {
			File file = new File(DIR + "data/config-" + params.get("member_id") + ".json");
			if (file.isFile()) {
				answer(exchange, 0, "", Files.readString(file.toPath()));
			} else {
				answer(exchange, 104, "没有此会员", "null");
			}
		} else if (path.equals("/login") || path.equals("/viplogin")) {
			Properties accounts = load(DIR + "data/" + (path.equals("/login") ? "" : "vip-") + "accounts.properties");
			String account = params.get("account");
			String password = account == null ? null : accounts.getProperty(account);
			if (password != null && password.equals(params.get("password"))) {
				String sessionId = UUID.randomUUID().toString();
				sessions.put(sessionId, account);
				answer(exchange, 0, "", "{\"flg\":true,\"msg\":\"登录成功\",\"sessionid\":\"" + sessionId + "\"}");
			} else {
				answer(exchange, 101, "账号或密码错误", "null");
			}
		} else if (path.equals("/session")) {
			// Nothing ever removes a session, so error 105, whose message also names a timeout,
			// comes here only for an id that was never issued.
			String account = sessions.get(String.valueOf(params.get("sessionid")));
			if (account == null) {
				answer(exchange, 105, "未登录或登录已超时", "null");
			} else {
				// This server does not serve the member page it points at: such a path falls
				// through to the final branch and gets a 404.
				String page = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/member-"
						+ URLEncoder.encode(account, StandardCharsets.UTF_8) + ".html";
				answer(exchange, 0, "", "{\"flg\":true,\"msg\":\"" + page + "\"}");
			}
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void answer(HttpExchange exchange, int error, String info, String data) throws IOException {
		String json = "{\"error\":" + error + ",\"info\":\"" + info + "\",\"data\":" + data + "}";
		send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Properties load(String path) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		return properties;
	}
}
