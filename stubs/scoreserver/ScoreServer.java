// Stand-in for the game's score server, which cannot be had here (see README).
package scoreserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the game's score server, which cannot be had here. The app
 * reaches it through Java's proxy setting, so each request arrives with its full url; it answers by
 * path, whatever the host, from the state it keeps in memory. It is made with a port (0 for any
 * free one) and the newest version of each package, e.g. {@code "com.ralvivan.ttr=2:1.1"}.
 */
public class ScoreServer {

	/** the countries the app lets a player pick, in the order of its country_names array */
	static final List<String> COUNTRIES = Arrays.asList("Argentina", "Brazil", "Canada", "France",
			"Germany", "Italy", "Japan", "Spain", "United Kingdom", "United States");

	static class User {
		long id;
		String login;
		String country = "Unknown";
		String token;
	}

	static class Record {
		long id;
		long userId;
		long level;
		long time;
		long seed;
	}

	private final Map<String, Long> devices = new HashMap<>();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final List<Record> records = new ArrayList<>();
	private final Map<Long, byte[]> ghosts = new HashMap<>();
	private final Map<String, String> versions = new HashMap<>();
	private final Set<Long> paid = new HashSet<>();
	/** crash reports received, in order */
	public final List<String> crashReports = new ArrayList<>();
	private final ServerSocket server;

	public ScoreServer(int port, String... newest) throws IOException {
		for (String version : newest) {
			String[] parts = version.split("=", 2);
			versions.put(parts[0], parts[1].replace(":", "##"));
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "ScoreServer");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	/** marks a user as one who paid; only a test calls this */
	public synchronized void markPaid(long userId) {
		paid.add(userId);
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				handle(socket);
			} catch (IOException | RuntimeException e) {
				// a closed server, a dropped client or a malformed request: go on with the next one
			}
		}
	}

	/**
	 * One HTTP/1.1 exchange. Query values are URL-decoded, as a PHP server decodes them.
	 */
	private void handle(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String[] request = readLine(in).split(" ");
		int length = 0;
		String contentType = "";
		for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
			String name = header.substring(0, Math.max(header.indexOf(':'), 0)).trim().toLowerCase();
			String value = header.substring(header.indexOf(':') + 1).trim();
			if (name.equals("content-length")) {
				length = Integer.parseInt(value);
			} else if (name.equals("content-type")) {
				contentType = value;
			}
		}
		byte[] body = in.readNBytes(length);
		String target = request[1].replaceFirst("^https?://[^/]*", "");
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : null;
		System.out.println("[score server] " + request[0] + " " + target);
		byte[] answer;
		String status = "200 OK";
		synchronized (this) {
			if (path.startsWith("/ghosts/")) {
				answer = ghosts.get(parseId(path.substring(8, path.length() - 6)));
				if (answer == null) {
					status = "404 Not Found";
					answer = new byte[0];
				}
			} else {
				answer = answer(path.substring(path.lastIndexOf('/') + 1), parse(query), body, contentType)
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + answer.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(answer);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	private String answer(String page, Map<String, String> q, byte[] body, String contentType) {
		switch (page) {
		case "player2.php":
			return player(q.get("user_android"));
		case "records.php":
			return records(q.get("user_id"));
		case "name2.php":
			return name(q);
		case "password.php":
			return password(q);
		case "country.php":
			return country(q);
		case "upload2.php":
			return upload(q);
		case "ghost.php":
			return ghost(body, contentType);
		case "update.php":
			return versions.getOrDefault(q.get("package"), "error_1");
		case "crash.php":
			crashReports.add(q.toString());
			System.out.println("[score server] crash report " + q);
			return "success";
		default:
			return "error_0";
		}
	}

	private String player(String device) {
		Long id = devices.get(device);
		if (id == null) {
			User user = new User();
			user.id = users.size() + 1;
			user.login = "player" + user.id;
			user.token = md5Hex(md5Hex(device) + "tokenDFMXQ");
			users.put(user.id, user);
			devices.put(device, user.id);
			id = user.id;
			System.out.println("[score server] created player " + id + " (" + user.login + ")");
		}
		User user = users.get(id);
		StringBuilder answer = new StringBuilder(user.id + "##" + user.login + "##" + user.country.replace(" ", "_")
				+ "##" + user.token + "##" + (paid.contains(user.id) ? "p1" : "p0"));
		for (Record record : records) {
			if (record.userId == user.id) {
				answer.append("<br>").append(record.level).append("||").append(record.seed).append("||")
						.append(record.time).append("||").append(record.id);
			}
		}
		return answer.toString();
	}

	private String records(String userId) {
		Map<Long, String> entries = new TreeMap<>();
		for (Record record : records) {
			entries.put(record.level, standing(record.level, parseId(userId)));
		}
		return String.join("<br>", entries.values());
	}

	/** "L##rank##best##winnerId##winnerLogin##winnerCountry##recordId" for a level with records */
	private String standing(long level, long userId) {
		Map<Long, Record> bests = new LinkedHashMap<>();
		for (Record record : records) {
			Record best = bests.get(record.userId);
			if (record.level == level && (best == null || record.time < best.time)) {
				bests.put(record.userId, record);
			}
		}
		List<Record> ranking = new ArrayList<>(bests.values());
		ranking.sort((a, b) -> Long.compare(a.time, b.time));
		String rank = "-";
		for (int i = 0; i < ranking.size(); i++) {
			if (ranking.get(i).userId == userId) {
				rank = String.valueOf(i + 1);
			}
		}
		Record best = ranking.get(0);
		User winner = users.get(best.userId);
		return level + "##" + rank + "##" + best.time + "##" + winner.id + "##" + winner.login.replace(" ", "_")
				+ "##" + (COUNTRIES.indexOf(winner.country) + 1) + "##" + best.id;
	}

	/** the user when the token is theirs; errors as "error_2" (no user) or "error_3" (bad token) */
	private Object authenticate(Map<String, String> q) {
		User user = users.get(parseId(q.get("user_id")));
		if (user == null) {
			return "error_2";
		}
		return user.token.equals(q.get("user_token")) ? user : "error_3";
	}

	private String name(Map<String, String> q) {
		String login = q.get("user_login");
		if (login == null) {
			return "error_5";
		}
		if (login.isEmpty()) {
			return "error_1";
		}
		Object user = authenticate(q);
		if (user instanceof String) {
			return (String) user;
		}
		if (!login.matches("[A-Za-z0-9_-]+")) {
			return "error_4";
		}
		String spaced = login.replace("_", " ");
		for (User other : users.values()) {
			if (other != user && other.login.equalsIgnoreCase(spaced)) {
				return "error_5";
			}
		}
		((User) user).login = spaced;
		return "success";
	}

	private String password(Map<String, String> q) {
		String password = q.get("user_password");
		if (password == null || password.isEmpty()) {
			return "error_1";
		}
		Object user = authenticate(q);
		if (user instanceof String) {
			return (String) user;
		}
		((User) user).token = md5Hex(md5Hex(password) + "tokenDFMXQ");
		return "success##" + ((User) user).token;
	}

	private String country(Map<String, String> q) {
		String country = q.getOrDefault("user_country", "").replace("_", " ");
		if (!COUNTRIES.contains(country)) {
			return "error_1";
		}
		Object user = authenticate(q);
		if (user instanceof String) {
			return (String) user;
		}
		((User) user).country = country;
		return "success";
	}

	private String upload(Map<String, String> q) {
		User user = users.get(parseId(q.get("i")));
		if (user == null) {
			return "error_2";
		}
		Record record = new Record();
		record.id = records.size() + 1;
		record.userId = user.id;
		record.level = Long.parseLong(q.get("l"));
		record.time = Long.parseLong(q.get("s"));
		record.seed = Long.parseLong(q.get("b"));
		records.add(record);
		String standing = standing(record.level, user.id);
		return "success" + standing.substring(standing.indexOf("##"));
	}

	/** a multipart/form-data body with the parts record_id and uploadedfile */
	private String ghost(byte[] body, String contentType) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Long recordId = null;
		byte[] file = null;
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int start = part.indexOf("\r\n\r\n");
			if (start < 0) {
				continue;
			}
			String content = part.substring(start + 4, part.length() - 2);
			if (part.contains("name=\"record_id\"")) {
				recordId = Long.parseLong(content.trim());
			} else if (part.contains("name=\"uploadedfile\"")) {
				file = content.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		if (recordId == null || file == null) {
			return "error_1";
		}
		ghosts.put(recordId, file);
		return "success";
	}

	private static long parseId(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> values = new LinkedHashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
