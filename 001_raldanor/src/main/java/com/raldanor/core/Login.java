/*
 * Runs the browser sign-in and holds the launcher's sign-in state in static fields that other
 * threads read. startLogin gets a new id and key from the account server and, if openInWeb is set,
 * opens the sign-in page for them in the browser. It then polls once a second until the status is
 * no longer "waiting". On "ok" it stores the session through session and loads the user data
 * through Account; otherwise it sets loginFailed with the server's message. post is the HTTP
 * helper for every request here, and loggingIn stays true for the whole run, so a watcher can wait
 * on it.
 */
package com.raldanor.core;

import com.raldanor.core.tools.Web;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The sign-in state of the launcher, and the browser sign-in: a fresh key is opened in the
 * browser and asked after until it is signed in or refused.
 */
public class Login {

	/**
	 * Text for the user; after a failure it holds the server's message or the exception's text.
	 */
	public static String loginStatus = "";
	public static boolean loginFailed = false;
	public static boolean loggingIn = false;
	public static boolean openInWeb = false;
	public static String key = "";
	public static String id = "";

	public static void startLogin() {
		loggingIn = true;
		try {
			JSONObject newKey = (JSONObject) new JSONParser().parse(post("https://portal.example/account/login/gen1/newkey.php"));
			id = (String) newKey.get("id");
			key = (String) newKey.get("key");
			loginStatus = "Waiting for the login in your browser";
			if (openInWeb) {
				Web.open("https://portal.example/account/login/?id=" + id + "&key=" + key, true);
			}
			JSONObject answer = (JSONObject) new JSONParser().parse(post("https://portal.example/account/login/gen1/checkkey.php", "ID", id, "KEY", key));
			// Any status other than "waiting" ends the loop, so a refusal ends it too; a missing
			// status makes equals throw, and the catch below marks the login failed.
			while (answer.get("status").equals("waiting")) {
				Thread.sleep(1000);
				answer = (JSONObject) new JSONParser().parse(post("https://portal.example/account/login/gen1/checkkey.php", "ID", id, "KEY", key));
			}
			if (answer.get("status").equals("ok")) {
				session(answer);
				Account.getUserData();
			} else {
				loginFailed = true;
				loginStatus = (String) answer.get("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginFailed = true;
			loginStatus = e.toString();
		}
		// Reached after success, refusal and exceptions alike, because the catch does not rethrow.
		loggingIn = false;
	}

	/**
	 * Puts the session of a sign-in answer in the account's first three slots.
	 */
	public static void session(JSONObject answer) {
		Account.accountDetails[0] = (String) answer.get("sessionid");
		Account.accountDetails[1] = (String) answer.get("sessionkey");
		Account.accountDetails[2] = (String) answer.get("token");
	}

	/**
	 * Posts the form (name, value, name, value…) and returns the first line of the answer.
	 */
	public static String post(String address, String... form) throws Exception {
		StringJoiner body = new StringJoiner("&");
		// Reads the form in name/value pairs; the i + 1 test drops a trailing name with no value,
		// so three items post only the first pair.
		for (int i = 0; i + 1 < form.length; i += 2) {
			body.add(URLEncoder.encode(form[i], "UTF-8") + "=" + URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The body length is known beforehand; an empty form sends zero bytes.
		conn.setFixedLengthStreamingMode(out.length);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream os = conn.getOutputStream()) {
			os.write(out);
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
			String line = in.readLine();
			// Only the first line of the answer is read; an empty answer comes back as "" rather
			// than null.
			return line == null ? "" : line;
		}
	}
}
