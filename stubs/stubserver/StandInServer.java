package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here. It serves, from the data files of its
 * folder (stubs/server): gk_config from config.json, get_sayings from sayings.txt (one saying a
 * line) filtered by min_length and max_length, and keeps what dlog receives. Anything else is 404.
 */
public class StandInServer implements HttpHandler {
	private final File dataDir;
	private final List<Map<String, String>> dlogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private HttpServer server;

	public StandInServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server")).start(80);
	}

	public synchronized void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v1.1/", this);
		server.start();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	/** The form fields of each dlog upload received, in order. */
	public List<Map<String, String>> dlogs() {
		return dlogs;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String action = query.get("action");
		String body = null;
		if (path.equals("/api/v1.1/countdown") && "gk_config".equals(action)) {
			body = read("config.json");
		} else if (path.equals("/api/v1.1/countdown") && "get_sayings".equals(action)) {
			body = sayings(Integer.parseInt(query.get("min_length")), Integer.parseInt(query.get("max_length")));
		} else if (path.equals("/api/v1.1/dlog") && "ud_send".equals(action) && "POST".equals(exchange.getRequestMethod())) {
			dlogs.add(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			body = "{\"code\":0}";
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String sayings(int minLength, int maxLength) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String saying : read("sayings.txt").split("\n")) {
			if (!saying.isEmpty() && saying.length() >= minLength && saying.length() <= maxLength) {
				json.append(json.length() > 1 ? "," : "").append('"')
						.append(saying.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			}
		}
		return json.append(']').toString();
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (form != null) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
