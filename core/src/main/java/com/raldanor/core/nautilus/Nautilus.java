package com.raldanor.core.nautilus;

import com.raldanor.core.Options;

import java.util.Map;

/**
 * The account session of this run. It is the one the launcher hands to the apps it starts, as
 * -Dsessionid, -Dsessionkey and -Dsessiontoken.
 */
public class Nautilus {
	/** "" when the app does not use Nautilus. */
	public static String applicationID = "";
	/** The signed-in account's data; null until an account is known. */
	public static Map<String, Object> accountData = null;

	public static boolean LoggedIn() {
		return !SessionID().equals("") && !SessionKey().equals("");
	}

	public static String SessionID() {
		return System.getProperty("sessionid", "");
	}

	public static String SessionKey() {
		return System.getProperty("sessionkey", "");
	}

	/**
	 * The application the cloud keeps files for: the Nautilus id when one is set, else the app's
	 * own id.
	 */
	public static String ApplicationReference() {
		return applicationID.equals("") ? Options.applicationID : applicationID;
	}
}
