package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Login;

/**
 * Waits for a username and password login, then enters the launcher or brings the form back with
 * the reason.
 */
final class LoginStatusWatcher implements Runnable {

	private LoginMenu menu;

	LoginStatusWatcher(LoginMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		while (Login.loggingIn) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (Login.loginFailed || Account.accountDetails[6] == null) {
			String reason = Login.loginStatus;
			menu.Wake();
			Login.loginStatus = reason;
		} else {
			AccountLoader.enter();
		}
	}
}
