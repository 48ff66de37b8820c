/*
 * Issues random session keys, then on each mbget deals the ads of the TSV file in turn per session
 * and remembers which ad went to each idx, so a later click on that idx redirects to that ad's
 * landing page.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the icon-ad server, context /ad/:
 * GET /ad/getsess/g issues a session key (plain text);
 * /ad/MEDIA/mbget.cgi?size=..&ucd=KEY&idx=N[&idx=M..] answers one content element per idx
 * (idx, key, imgbase, path, text), taking the ads of data/ad/ads.tsv in turn;
 * /ad/MEDIA/click.cgi?idx=N&ucd=KEY answers 302 to the landing page of the ad last served under N;
 * /ad/MEDIA/jump.cgi?url=URL&ucd=KEY answers 302 to URL;
 * /ad/icon/NAME.png an icon image from data/ad; /ad/lp/KEY the landing page of an ad.
 * An unknown session key is 403, a missing or bad parameter 400, anything else 404.
 */
public final class IconAdServer implements HttpHandler {
	private static final String MEDIA = "[A-Za-z0-9_.\\-]{2,63}";

	/** Per session key: the ad key served under each idx, and the turn of the next ad. */
	private static final class Session {
		final Map<Integer, String> served = new ConcurrentHashMap<Integer, String>();
		int next;
	}

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/ad/".length());
		Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/ad/";
		if (!"GET".equals(exchange.getRequestMethod())) {
			text(exchange, 404, "not found");
		} else if (path.equals("getsess/g")) {
			// 8 random bytes give a 16-character lowercase hex key.
			byte[] bytes = new byte[8];
			random.nextBytes(bytes);
			StringBuilder key = new StringBuilder();
			for (byte b : bytes) {
				key.append(String.format("%02x", b & 0xff));
			}
			sessions.put(key.toString(), new Session());
			text(exchange, 200, key.toString());
		} else if (path.matches("icon/[A-Za-z0-9_]+\\.png") && StubServers.dataFile("ad/" + path.substring(5)).isFile()) {
			StubServers.send(exchange, 200, "image/png", Files.readAllBytes(StubServers.dataFile("ad/" + path.substring(5)).toPath()));
		} else if (path.startsWith("lp/") && findAd(path.substring(3)) != null) {
			String[] ad = findAd(path.substring(3));
			StubServers.send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
					+ escape(ad[2]) + "</title></head><body><h1>" + escape(ad[2]) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		} else if (path.matches(MEDIA + "/(mbget|click|jump)\\.cgi")) {
			Session session = query.containsKey("ucd") ? sessions.get(query.get("ucd").get(0)) : null;
			if (session == null) {
				text(exchange, 403, "unknown session");
			} else if (path.endsWith("/mbget.cgi")) {
				list(exchange, session, query, base);
			} else if (path.endsWith("/click.cgi")) {
				String key = query.containsKey("idx") && query.get("idx").get(0).matches("[0-9]{1,3}")
						? session.served.get(Integer.valueOf(query.get("idx").get(0))) : null;
				redirect(exchange, key == null ? null : base + "lp/" + key);
			} else {
				redirect(exchange, query.containsKey("url") ? query.get("url").get(0) : null);
			}
		} else {
			text(exchange, 404, "not found");
		}
	}

	/** One content element per requested idx, the ads taken in turn. */
	private void list(HttpExchange exchange, Session session, Map<String, List<String>> query, String base) throws IOException {
		List<String[]> ads = readAds();
		List<String> indices = query.get("idx");
		if (indices == null || ads.isEmpty()) {
			text(exchange, 400, "no idx");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contents>\n");
		xml.append("<imgbase href=\"").append(escape(base)).append("icon/\"/>\n");
		for (String idx : indices) {
			if (!idx.matches("[0-9]{1,3}")) {
				text(exchange, 400, "bad idx");
				return;
			}
			String[] ad;
			synchronized (session) {
				// next only grows and the modulo wraps it, e.g. with 3 ads the fourth idx gets the
				// first ad again.
				ad = ads.get(session.next++ % ads.size());
			}
			session.served.put(Integer.valueOf(idx), ad[0]);
			xml.append("<content idx=\"").append(idx).append("\" key=\"").append(escape(ad[0])).append("\">")
					.append("<path>").append(escape(ad[1])).append("</path>")
					.append("<text>").append(escape(ad[2])).append("</text></content>\n");
		}
		xml.append("</contents>\n");
		StubServers.send(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		if (location == null) {
			text(exchange, 400, "nothing to open");
			return;
		}
		exchange.getResponseHeaders().set("Location", location);
		StubServers.send(exchange, 302, null, new byte[0]);
	}

	/** The ads of data/ad/ads.tsv: key, icon file, title. */
	private static List<String[]> readAds() throws IOException {
		List<String[]> ads = new ArrayList<String[]>();
		File file = StubServers.dataFile("ad/ads.tsv");
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] ad = line.split("\t");
				if (!line.startsWith("#") && ad.length == 3) {
					ads.add(ad);
				}
			}
		}
		return ads;
	}

	private static String[] findAd(String key) throws IOException {
		for (String[] ad : readAds()) {
			if (ad[0].equals(key)) {
				return ad;
			}
		}
		return null;
	}

	private static Map<String, List<String>> parseQuery(String raw) throws IOException {
		Map<String, List<String>> query = new ConcurrentHashMap<String, List<String>>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
					query.computeIfAbsent(name, k -> new ArrayList<String>()).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void text(HttpExchange exchange, int status, String body) throws IOException {
		StubServers.send(exchange, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
