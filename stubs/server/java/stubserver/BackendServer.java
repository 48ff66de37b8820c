/*
 * Keeps one in-memory record map per application key and class path and answers each request in
 * the JSON shapes above; handle is synchronized, so the shared store and the id generator serve
 * one request at a time.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Stand-in for the mobile backend, context /backend/. Records live in memory as long as the
 * process, per application key (header X-Application-Key) and class path: "installations",
 * "users", "roles", "push", "files" or "classes/NAME".
 * <ul>
 * <li>POST /backend/CLASS creates a record: 201 {"objectId","createDate"}. An installation whose
 * deviceToken another installation already has is refused: 409 {"code":"E409001"}.</li>
 * <li>GET /backend/CLASS?where={"key":value,...} finds the records equal in every key: 200 {"results":[...]}.</li>
 * <li>PUT /backend/CLASS/OBJECTID updates the given keys (null removes one): 200 {"updateDate"};
 * 404 E404001 for an unknown id, 409 E409001 for a taken deviceToken.</li>
 * </ul>
 * Other errors: 400 E400001 (body or where not a JSON object), 405 E405001 (other methods).
 * JSON is read and written with Gson.
 */
public final class BackendServer implements HttpHandler {

	private final Map<String, Map<String, Map<String, Object>>> store = new HashMap<String, Map<String, Map<String, Object>>>();
	private static final Gson GSON = new Gson();
	private final SecureRandom random = new SecureRandom();

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring("/backend/".length()).split("/");
		// Under classes the id is the third segment, e.g. classes/Score/abc gives class
		// classes/Score and id abc, while installations/abc gives id abc.
		int idIndex = path[0].equals("classes") ? 2 : 1;
		String className = idIndex == 2 && path.length > 1 ? "classes/" + path[1] : path[0];
		String objectId = path.length > idIndex ? path[idIndex] : null;
		// Without the header the key begins with "null", so all such requests share one store.
		String storeKey = exchange.getRequestHeaders().getFirst("X-Application-Key") + " " + className;
		Map<String, Map<String, Object>> records = store.get(storeKey);
		if (records == null) {
			records = new LinkedHashMap<String, Map<String, Object>>();
			store.put(storeKey, records);
		}
		String method = exchange.getRequestMethod();
		try {
			if (method.equals("POST") && objectId == null) {
				Map<String, Object> record = body(exchange);
				if (tokenTaken(className, records, record, null)) {
					error(exchange, 409, "E409001", "deviceToken is duplication.");
					return;
				}
				String now = now();
				objectId = newId();
				record.put("objectId", objectId);
				record.put("createDate", now);
				record.put("updateDate", now);
				records.put(objectId, record);
				Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("objectId", objectId);
				answer.put("createDate", now);
				json(exchange, 201, answer);
			} else if (method.equals("GET") && objectId == null) {
				Map<String, Object> where = object(GSON.fromJson(whereOf(exchange.getRequestURI().getRawQuery()), Object.class));
				List<Object> results = new ArrayList<Object>();
				for (Map<String, Object> record : records.values()) {
					boolean match = true;
					for (Map.Entry<String, Object> condition : where.entrySet()) {
						// Both sides were parsed by Gson, so numbers compare as doubles; an empty
						// where matches every record.
						match &= record.containsKey(condition.getKey())
								&& Objects.equals(condition.getValue(), record.get(condition.getKey()));
					}
					if (match) {
						results.add(record);
					}
				}
				Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("results", results);
				json(exchange, 200, answer);
			} else if (method.equals("PUT") && objectId != null) {
				Map<String, Object> record = records.get(objectId);
				if (record == null) {
					error(exchange, 404, "E404001", "No data available.");
					return;
				}
				Map<String, Object> changes = body(exchange);
				if (tokenTaken(className, records, changes, objectId)) {
					error(exchange, 409, "E409001", "deviceToken is duplication.");
					return;
				}
				for (Map.Entry<String, Object> change : changes.entrySet()) {
					if (change.getValue() == null) {
						record.remove(change.getKey());
					} else if (!change.getKey().equals("objectId") && !change.getKey().equals("createDate")) {
						record.put(change.getKey(), change.getValue());
					}
				}
				String now = now();
				record.put("updateDate", now);
				Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("updateDate", now);
				json(exchange, 200, answer);
			} else {
				error(exchange, 405, "E405001", "Method not allowed.");
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException | JsonParseException e) {
			error(exchange, 400, "E400001", "JSON is invalid.");
		}
	}

	/** True when an installation other than objectId already has the record's deviceToken. */
	private static boolean tokenTaken(String className, Map<String, Map<String, Object>> records, Map<String, Object> record, String objectId) {
		Object token = record.get("deviceToken");
		if (!className.equals("installations") || token == null) {
			return false;
		}
		for (Map<String, Object> other : records.values()) {
			// On POST objectId is null, so any installation holding the token counts.
			if (token.equals(other.get("deviceToken")) && !other.get("objectId").equals(objectId)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> body(HttpExchange exchange) throws IOException {
		return object(GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Object.class));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> object(Object value) {
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException("not an object");
		}
		return (Map<String, Object>) value;
	}

	private static String whereOf(String query) {
		if (query != null) {
			for (String parameter : query.split("&")) {
				if (parameter.startsWith("where=")) {
					return URLDecoder.decode(parameter.substring("where=".length()), StandardCharsets.UTF_8);
				}
			}
		}
		return "{}";
	}

	private String newId() {
		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			id.append(letters.charAt(random.nextInt(letters.length())));
		}
		return id.toString();
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static void json(HttpExchange exchange, int status, Map<String, Object> answer) throws IOException {
		StubServers.send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", code);
		answer.put("error", message);
		json(exchange, status, answer);
	}
}
