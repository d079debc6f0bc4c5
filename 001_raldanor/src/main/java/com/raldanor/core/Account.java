package com.raldanor.core;

import java.util.Arrays;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The signed-in account: 0 to 2 hold the session id, key and token; 6 the user name (null until
 * the user data is loaded), 7 the display name and 8 the picture URL.
 */
public class Account {

	public static String[] accountDetails = new String[9];

	/**
	 * Fills the user's names and picture for the session; a refused session marks the login
	 * failed.
	 */
	public static void getUserData() {
		JSONObject data = userData();
		if (data == null) {
			Login.loginFailed = true;
			return;
		}
		accountDetails[6] = (String) data.get("username");
		accountDetails[7] = (String) data.get("displayname");
		accountDetails[8] = (String) data.get("picture");
	}

	/**
	 * Asks the account server, so ownership is always the server's current answer.
	 */
	public static boolean ownsApp(String id) {
		JSONObject data = userData();
		return data != null && Arrays.asList(String.valueOf(data.get("ownedSoftware")).split("&")).contains(id);
	}

	private static JSONObject userData() {
		try {
			String answer = Login.post("https://portal.example/account/login/gen1/getuserdata.php", "SESSIONID", accountDetails[0], "SESSIONKEY", accountDetails[1], "TOKEN", accountDetails[2]);
			if (answer.startsWith("{")) {
				return (JSONObject) new JSONParser().parse(answer);
			}
			System.out.println(answer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
