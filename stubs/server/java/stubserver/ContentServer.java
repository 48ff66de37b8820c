package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the mini-test content server, context /mt/:
 * GET /mt/list the test list, /mt/contents/ID one test's detail, /mt/img/NAME an image.
 * Answers come from data/mt/list.json, data/mt/contents/ID.json and data/mt/img/NAME.png;
 * anything else, or a file that is not there, is 404.
 */
public final class ContentServer implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/mt/".length());
		File file = null;
		String type = null;
		if (!"GET".equals(exchange.getRequestMethod())) {
			file = null;
		} else if (path.equals("list")) {
			file = StubServers.dataFile("mt/list.json");
			type = "application/json";
		} else if (path.matches("contents/[0-9]+")) {
			file = StubServers.dataFile("mt/" + path + ".json");
			type = "application/json";
		} else if (path.matches("img/[A-Za-z0-9_]+")) {
			file = StubServers.dataFile("mt/" + path + ".png");
			type = "image/png";
		}
		if (file == null || !file.isFile()) {
			StubServers.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (type.equals("application/json")) {
			body = asciiJson(new String(body, StandardCharsets.UTF_8));
		}
		StubServers.send(exchange, 200, type, body);
	}

	/**
	 * Writes every character outside ASCII as a \\uXXXX escape, so the answer reads the same
	 * whatever charset the client decodes it with. Outside strings valid JSON has only ASCII,
	 * so escaping the whole text is safe.
	 */
	static byte[] asciiJson(String json) {
		StringBuilder out = new StringBuilder(json.length());
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (c < 0x80) {
				out.append(c);
			} else {
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
