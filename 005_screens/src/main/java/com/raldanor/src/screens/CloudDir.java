/*
 * Lists the files at the root of cloud storage and lets the user pull one into the local
 * calendars. Wake fetches the listing once into data. Render parses it on every frame and draws
 * each file with an Open button. Choosing a file names it the current file, loads it from the
 * cloud and switches to screen 20; a listing without the leading "*" sends the user to screen 0
 * with that text as a banner.
 */
package com.raldanor.src.screens;

import com.raldanor.core.nautilus.Cloud;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;

import java.io.File;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class CloudDir extends Menu {
	
	String data = "";
	
	@Override
	public void Wake() {
		data = Cloud.List("/");
		System.out.println(data);
	}
	
	@Override
	public void Render() {
		// a listing starts with "*", anything else is an error message
		if (data.startsWith("*")) {
			// After the marker, entries are split on spaces, and only entries prefixed with "f:"
			// count as files; any other entry is skipped without using a row.
			String[] entries = data.substring(1).split(" ");
			
			float y = 0;
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].startsWith("f:")) {
					String file = entries[i].substring(2);
					Text.render(file, 0, y, Options.scl, 1000, Text.left);
					
					Button open = new Button();
					open.Set("Open", -(Options.scl * 4), y, Options.scl * 6, Options.scl);
					open.Render();
					if (open.IsClicked()) {
						boolean allow = true;
						// Pulling would overwrite a local file with the same name, so the user
						// must confirm in an OK/Cancel box first.
						File localFile = new File(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/calendars/" + file);
						if (localFile.exists()) {
							allow = TinyFileDialogs.tinyfd_messageBox("Override",
									"There is a file with the same name saved on your local machine, pulling " + file + " will replace all content on the locally saved file.",
									"okcancel", "info", true);
						}
						if (allow) {
							// Drops the last four characters, the length of ".cal", before the
							// name goes to Data.setFileName; a rejected name does nothing.
							if (Data.setFileName(file.substring(0, file.length()-4))) {
							Data.loadCloud();
							Engine.app.ui.index = 20;
							}
						}
					}
					
					y += Options.scl*1.2f;
				}
			}
		}
		else {
			Engine.app.ui.index = 0;
			Core.banner(data);
		}
	}

	@Override
	public void Leave() {
	}
}
