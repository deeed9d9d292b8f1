// Stand-in, not part of the app: the spam board on the web.
package com.galveria.thecall.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the spam board on the web, which can't be reached from here: a small HTTP server on
 * a free loopback port that keeps its posts and comments in memory. The JVM's proxy settings point
 * the app's http URLs at it, whatever host they name. The spam database it serves for the update
 * comes from the folder that the system property board.files names.
 */
public class Board {

	public static class Post {
		public final int id;
		public final String subject, content;
		public final List<String> comments = new ArrayList<String>();

		Post(int id, String subject, String content) {
			this.id = id;
			this.subject = subject;
			this.content = content;
		}
	}

	public final List<Post> posts = new ArrayList<Post>();
	private final Set<String> sessions = new HashSet<String>();
	private final ServerSocket server;

	/** Starts the board on a free loopback port and points the JVM's http proxy at it. */
	public Board() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					handle(socket);
				} catch (IOException e) {
					// closed, or a client that went away
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getLocalPort());
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		try {
			server.close();
		} catch (IOException e) {
		}
	}

	/** Adds a post as a user's write would, and gives its wr_id. */
	public synchronized int post(String subject, String content) {
		posts.add(new Post(posts.size() + 1, subject, content));
		return posts.size();
	}

	public synchronized Post find(int id) {
		return id >= 1 && id <= posts.size() ? posts.get(id - 1) : null;
	}

	/** Reads one request (request line, headers, a Content-Length body) and answers it. */
	private synchronized void handle(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		String[] request = line(in).split(" ");
		String cookie = null;
		int length = 0;
		// Only a Content-Length header sizes the body here, so a chunked request body, which
		// HTTP/1.1 allows, is read as empty.
		for (String header = line(in); !header.isEmpty(); header = line(in)) {
			String name = header.substring(0, header.indexOf(':')).trim();
			String value = header.substring(header.indexOf(':') + 1).trim();
			if (name.equalsIgnoreCase("Content-Length")) {
				length = Integer.parseInt(value);
			} else if (name.equalsIgnoreCase("Cookie")) {
				cookie = value;
			}
		}
		byte[] raw = new byte[length];
		in.readFully(raw);
		URI uri = URI.create(request[1]);
		String path = uri.getPath();
		Map<String, String> query = form(uri.getRawQuery());
		Map<String, String> form = form(new String(raw, StandardCharsets.UTF_8));
		OutputStream out = socket.getOutputStream();
		switch (path) {
		case "/bbs/board.php": {
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.add(session);
			String setCookie = "Set-Cookie: PHPSESSID=" + session + "; path=/\r\n";
			if (query.containsKey("wr_id")) {
				send(out, 200, setCookie, comments(query.get("wr_id")));
			} else {
				send(out, 200, setCookie, list(query.getOrDefault("stx", "")));
			}
			return;
		}
		case "/bbs/write_update.php":
		case "/bbs/write_comment_update.php": {
			if (!"POST".equals(request[0]) || !sessions.contains(session(cookie))
					|| form.getOrDefault("wr_name", "").isEmpty() || form.getOrDefault("wr_password", "").isEmpty()) {
				send(out, 403, "", "<html><body>권한이 없습니다.</body></html>");
				return;
			}
			if (path.equals("/bbs/write_update.php")) {
				post(form.getOrDefault("wr_subject", ""), form.getOrDefault("wr_content", ""));
			} else {
				Post post = "c".equals(form.get("w")) ? find(number(form.get("wr_id"))) : null;
				if (post == null) {
					send(out, 404, "", "<html><body>글이 없습니다.</body></html>");
					return;
				}
				post.comments.add(form.getOrDefault("wr_content", ""));
			}
			send(out, 200, "", "<html><body>등록되었습니다.</body></html>");
			return;
		}
		case "/android/version.html":
		case "/android/Spam.db": {
			File db = new File(System.getProperty("board.files", "."), "Spam.db");
			if (!db.isFile()) {
				send(out, 404, "", "<html><body>없음</body></html>");
			} else if (path.endsWith(".html")) {
				send(out, 200, "", "<html><body><p class=\"p1\">" + new SimpleDateFormat("yyyyMMdd").format(new Date(db.lastModified()))
						+ "@" + db.length() + "</p></body></html>");
			} else {
				send(out, 200, "Content-Type: application/octet-stream\r\n", Files.readAllBytes(db.toPath()));
			}
			return;
		}
		default:
			send(out, 404, "", "<html><body>없음</body></html>");
		}
	}

	/** The search list: the posts whose subject holds stx, newest first, one row each. */
	private String list(String stx) {
		StringBuilder page = new StringBuilder("<html><body><table>\n");
		for (int i = posts.size() - 1; i >= 0; i--) {
			Post p = posts.get(i);
			if (!p.subject.contains(stx)) {
				continue;
			}
			page.append("<tr><td><a href='./board.php?bo_table=phone&wr_id=").append(p.id)
					.append("' style='font-weight:bold;text-decoration:underline;color:#099E01;'>").append(escape(p.subject))
					.append("</a> <span class='comment'>").append(p.comments.size()).append("</span></td><td>")
					.append(escape(p.content)).append("</td></tr>\n");
		}
		return page.append("</table></body></html>").toString();
	}

	/** A post's comments, each behind the board's comment marker. */
	private String comments(String wrId) {
		StringBuilder page = new StringBuilder("<html><body><table><tr><td>\n");
		Post post = find(number(wrId));
		if (post != null) {
			for (String comment : post.comments) {
				page.append("<!-- 코멘트 출력 --><div class='comment'>").append(escape(comment)).append("</div>\n");
			}
		}
		return page.append("</td></tr></table></body></html>").toString();
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String session(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("PHPSESSID=")) {
					return part.trim().substring("PHPSESSID=".length());
				}
			}
		}
		return null;
	}

	private static String line(DataInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(OutputStream out, int status, String headers, String html) throws IOException {
		send(out, status, headers + "Content-Type: text/html; charset=utf-8\r\n", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(OutputStream out, int status, String headers, byte[] body) throws IOException {
		// Every reply other than 200 carries the reason phrase Error, where HTTP uses Forbidden
		// for 403 and Not Found for 404. Every reply also sends Connection: close, and the accept
		// loop closes the socket after one request, so each connection carries only one exchange,
		// while HTTP/1.1 keeps connections open by default.
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n" + headers + "Content-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}
}
