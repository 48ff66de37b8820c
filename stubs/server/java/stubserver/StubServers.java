package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in servers for this machine, one HTTP server on the loopback address:
 * /ad/ the icon-ad server, /backend/ the mobile backend (push installations),
 * /mt/ the mini-test content server, /web/ the pages the WebViews show.
 * Run by hand as the README says (test classes and the class path, e.g. Gson) [port]
 */
public final class StubServers {
	public static final int PORT = 18480;
	private static HttpServer server;

	private StubServers() {
	}

	/** Starts the servers once per process; later calls return the running one. */
	public static synchronized HttpServer start() throws IOException {
		return start(PORT);
	}

	public static synchronized HttpServer start(int port) throws IOException {
		if (server == null) {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext("/ad/", new IconAdServer());
			s.createContext("/backend/", new BackendServer());
			s.createContext("/mt/", new ContentServer());
			s.createContext("/web/", exchange -> {
				File page = dataFile("web/" + new File(exchange.getRequestURI().getPath()).getName());
				if (page.isFile()) {
					send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			});
			s.start();
			server = s;
		}
		return server;
	}

	/** A file under the data folder (stubs/server/data, or the folder the stub.data property names). */
	public static File dataFile(String name) {
		return new File(System.getProperty("stub.data", "stubs/server/data"), name);
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in servers on http://localhost:" + server.getAddress().getPort() + "/ (ad, backend, mt, web)");
	}
}
