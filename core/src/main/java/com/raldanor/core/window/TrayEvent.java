/*
 * Base for action listeners that carry a label string; the Untitled default is always replaced by
 * the constructor's argument.
 */
package com.raldanor.core.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class TrayEvent implements ActionListener{


	String text = "Untitled";
	public TrayEvent(String text) {
		this.text = text;
	}
	
	@Override
	public abstract void actionPerformed(ActionEvent arg1);
}
