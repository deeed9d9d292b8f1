package com.galveria.thecall.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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

	static class Post {
		final int id;
		final String subject, content;
		final List<String> comments = new ArrayList<String>();

		Post(int id, String subject, String content) {
			this.id = id;
			this.subject = subject;
			this.content = content;
		}
	}

	final List<Post> posts = new ArrayList<Post>();
	private final Set<String> sessions = new HashSet<String>();
	private final HttpServer server;

	/** Starts the board on a free loopback port and points the JVM's http proxy at it. */
	public Board() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/** Adds a post as a user's write would, and gives its wr_id. */
	public synchronized int post(String subject, String content) {
		posts.add(new Post(posts.size() + 1, subject, content));
		return posts.size();
	}

	public synchronized Post find(int id) {
		return id >= 1 && id <= posts.size() ? posts.get(id - 1) : null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		byte[] raw = ex.getRequestBody().readAllBytes();
		Map<String, String> form = form(new String(raw, StandardCharsets.UTF_8));
		switch (path) {
		case "/bbs/board.php": {
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.add(session);
			ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; path=/");
			if (query.containsKey("wr_id")) {
				send(ex, 200, comments(query.get("wr_id")));
			} else {
				send(ex, 200, list(query.getOrDefault("stx", "")));
			}
			return;
		}
		case "/bbs/write_update.php":
		case "/bbs/write_comment_update.php": {
			if (!"POST".equals(ex.getRequestMethod()) || !sessions.contains(session(ex))
					|| form.getOrDefault("wr_name", "").isEmpty() || form.getOrDefault("wr_password", "").isEmpty()) {
				send(ex, 403, "<html><body>권한이 없습니다.</body></html>");
				return;
			}
			if (path.equals("/bbs/write_update.php")) {
				post(form.getOrDefault("wr_subject", ""), form.getOrDefault("wr_content", ""));
			} else {
				Post post = "c".equals(form.get("w")) ? find(number(form.get("wr_id"))) : null;
				if (post == null) {
					send(ex, 404, "<html><body>글이 없습니다.</body></html>");
					return;
				}
				post.comments.add(form.getOrDefault("wr_content", ""));
			}
			send(ex, 200, "<html><body>등록되었습니다.</body></html>");
			return;
		}
		case "/android/version.html":
		case "/android/Spam.db": {
			File db = new File(System.getProperty("board.files", "."), "Spam.db");
			if (!db.isFile()) {
				send(ex, 404, "<html><body>없음</body></html>");
			} else if (path.endsWith(".html")) {
				send(ex, 200, "<html><body><p class=\"p1\">" + new SimpleDateFormat("yyyyMMdd").format(new Date(db.lastModified()))
						+ "@" + db.length() + "</p></body></html>");
			} else {
				byte[] body = Files.readAllBytes(db.toPath());
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
			return;
		}
		default:
			send(ex, 404, "<html><body>없음</body></html>");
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

	private static String session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("PHPSESSID=")) {
					return part.trim().substring("PHPSESSID=".length());
				}
			}
		}
		return null;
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

	private static void send(HttpExchange ex, int status, String html) throws IOException {
		byte[] body = html.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
