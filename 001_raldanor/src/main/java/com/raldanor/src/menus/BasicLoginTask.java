package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Login;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Signs in with the username and password typed in the login menu.
 */
final class BasicLoginTask implements Runnable {

	private LoginMenu menu;

	/**
	 * Marks the login as running at once, so the status watcher started next waits for it.
	 */
	BasicLoginTask(LoginMenu menu) {
		this.menu = menu;
		Login.loggingIn = true;
		Login.loginFailed = false;
	}

	@Override
	public final void run() {
		try {
			Login.loginStatus = "Logging in";
			JSONObject answer = (JSONObject) new JSONParser().parse(Login.post("https://portal.example/account/login/gen1/login.php",
					"USERNAME", menu.username.GetValue(), "PASSWORD", menu.password.GetValue()));
			if ("ok".equals(answer.get("status"))) {
				Login.session(answer);
				Account.getUserData();
			} else {
				Login.loginFailed = true;
				Login.loginStatus = (String) answer.get("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Login.loginFailed = true;
			Login.loginStatus = e.toString();
		}
		Login.loggingIn = false;
	}
}
