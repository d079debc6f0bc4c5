package com.raldanor.stubs;

import static com.raldanor.stubs.StubServer.field;

import com.raldanor.stubs.StubServer.Part;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in for the maker's account service (https://portal.example/account/login/): signs the
 * users of stubs/data/users.json in with their password, directly or through the browser sign-in
 * page, gives each sign-in a session (id, key, token) kept under stubs.data/sessions/, and answers
 * a session's user data. A user owns no app unless a test wrote the app's id into
 * stubs.data/owned/&lt;username&gt;; this never writes that file.
 */
final class Accounts {
	private static final Path SESSIONS = StubServer.STATE.resolve("sessions");
	private static final Path KEYS = StubServer.STATE.resolve("keys");

	/** POST login.php, form USERNAME, PASSWORD. */
	static void login(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		JSONObject user = signIn(field(f, "USERNAME"), field(f, "PASSWORD"));
		JSONObject answer = user == null ? status("error", "Incorrect username or password") : newSession((String) user.get("username"));
		StubServer.reply(ex, 200, answer.toJSONString());
	}

	/** POST newkey.php: a sign-in request waiting for the user to answer it in the browser. */
	@SuppressWarnings("unchecked")
	static void newKey(HttpExchange ex) throws Exception {
		JSONObject key = new JSONObject();
		key.put("id", StubServer.random());
		key.put("key", StubServer.random());
		key.put("status", "waiting");
		write(KEYS.resolve((String) key.get("id")), key);
		key.remove("status");
		StubServer.reply(ex, 200, key.toJSONString());
	}

	/** POST checkkey.php, form ID, KEY: waiting, ok with the session it was signed in with, or refused. */
	@SuppressWarnings("unchecked")
	static void checkKey(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		JSONObject key = key(field(f, "ID"), field(f, "KEY"));
		JSONObject answer;
		if (key == null) {
			answer = status("refused", "Unknown sign-in request");
		} else if (key.get("status").equals("ok")) {
			answer = session((String) key.get("sessionid"), null, null);
			answer.remove("username");
			answer.put("status", "ok");
		} else {
			answer = status((String) key.get("status"), key.get("status").equals("refused") ? "The sign-in was refused" : null);
		}
		StubServer.reply(ex, 200, answer.toJSONString());
	}

	/** The browser sign-in page of a key: GET shows its form, POST signs the key in or refuses it. */
	@SuppressWarnings("unchecked")
	static void page(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		String id = field(f, "id");
		JSONObject key = key(id, field(f, "key"));
		String note = "";
		if (key != null && key.get("status").equals("waiting") && ex.getRequestMethod().equals("POST")) {
			JSONObject user = signIn(field(f, "USERNAME"), field(f, "PASSWORD"));
			if (field(f, "action").equals("refuse")) {
				key.put("status", "refused");
			} else if (user == null) {
				note = "<p>Incorrect username or password</p>";
			} else {
				key.put("status", "ok");
				key.put("sessionid", newSession((String) user.get("username")).get("sessionid"));
			}
			write(KEYS.resolve(id), key);
		}
		String body;
		if (key == null)
			body = "<p>This sign-in request is unknown.</p>";
		else if (key.get("status").equals("ok"))
			body = "<p>Signed in. You can go back to the launcher.</p>";
		else if (key.get("status").equals("refused"))
			body = "<p>This sign-in was refused.</p>";
		else
			body = note + "<form method=\"post\"><input type=\"hidden\" name=\"id\" value=\"" + StubServer.escape(id) + "\">"
					+ "<input type=\"hidden\" name=\"key\" value=\"" + StubServer.escape(key.get("key")) + "\">"
					+ "<p><input name=\"USERNAME\" placeholder=\"Username or Email\"></p>"
					+ "<p><input name=\"PASSWORD\" type=\"password\" placeholder=\"Password\"></p>"
					+ "<p><button>Sign in</button> <button name=\"action\" value=\"refuse\">This was not me</button></p></form>";
		StubServer.reply(ex, 200, "text/html; charset=UTF-8", StubServer.html("Sign in to the launcher", body).getBytes(StandardCharsets.UTF_8));
	}

	/** POST getuserdata.php, form SESSIONID, SESSIONKEY, TOKEN. */
	@SuppressWarnings("unchecked")
	static void userData(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		JSONObject session = session(field(f, "SESSIONID"), field(f, "SESSIONKEY"), field(f, "TOKEN"));
		if (session == null) {
			StubServer.reply(ex, 200, "Error: session not found");
			return;
		}
		JSONObject user = user((String) session.get("username"));
		JSONObject answer = new JSONObject();
		for (String name : new String[] { "accountID", "username", "displayname" })
			answer.put(name, user.get(name));
		answer.put("picture", "https://portal.example" + user.get("picture"));
		Path owned = StubServer.STATE.resolve("owned").resolve((String) user.get("username"));
		answer.put("ownedSoftware", !Files.exists(owned) ? "" : Files.readAllLines(owned).stream()
				.map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.joining("&")));
		StubServer.reply(ex, 200, answer.toJSONString());
	}

	/**
	 * The session of this id, when the key and token (each where given) are its own; null
	 * otherwise.
	 */
	static JSONObject session(String id, String key, String token) throws Exception {
		Path file = SESSIONS.resolve(id).normalize();
		if (id.isEmpty() || !file.getParent().equals(SESSIONS) || !Files.exists(file))
			return null;
		JSONObject session = (JSONObject) StubServer.json(file);
		if (key != null && !key.equals(session.get("sessionkey")) || token != null && !token.equals(session.get("token")))
			return null;
		return session;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject status(String status, String message) {
		JSONObject answer = new JSONObject();
		answer.put("status", status);
		if (message != null)
			answer.put("message", message);
		return answer;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject newSession(String username) throws Exception {
		JSONObject session = new JSONObject();
		session.put("sessionid", StubServer.random());
		session.put("sessionkey", StubServer.random());
		session.put("token", StubServer.random());
		session.put("username", username);
		write(SESSIONS.resolve((String) session.get("sessionid")), session);
		session.remove("username");
		session.put("status", "ok");
		return session;
	}

	/** The user of this username or email when the password is theirs; null otherwise. */
	private static JSONObject signIn(String name, String password) throws Exception {
		for (Object o : (JSONArray) StubServer.json(StubServer.DATA.resolve("users.json"))) {
			JSONObject user = (JSONObject) o;
			if ((name.equals(user.get("username")) || name.equalsIgnoreCase((String) user.get("email"))) && password.equals(user.get("password")))
				return user;
		}
		return null;
	}

	private static JSONObject user(String username) throws Exception {
		for (Object o : (JSONArray) StubServer.json(StubServer.DATA.resolve("users.json")))
			if (username.equals(((JSONObject) o).get("username")))
				return (JSONObject) o;
		return null;
	}

	private static JSONObject key(String id, String key) throws Exception {
		Path file = KEYS.resolve(id).normalize();
		if (id.isEmpty() || !file.getParent().equals(KEYS) || !Files.exists(file))
			return null;
		JSONObject k = (JSONObject) StubServer.json(file);
		return key.equals(k.get("key")) ? k : null;
	}

	private static void write(Path file, JSONObject o) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, o.toJSONString());
	}
}
