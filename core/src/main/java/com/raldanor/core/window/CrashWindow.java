package com.raldanor.core.window;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the crash log to the user in a dialog that scrolls, and returns when it is dismissed.
 */
public class CrashWindow {
	public CrashWindow(String log) {
		try {
			JTextArea text = new JTextArea(log, 25, 80);
			text.setEditable(false);
			JOptionPane.showMessageDialog(null, new JScrollPane(text), "The application crashed", JOptionPane.ERROR_MESSAGE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
