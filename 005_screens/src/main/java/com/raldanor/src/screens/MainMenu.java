/*
 * Draws the start screen: a button to the cloud listing (screen 50), a name field with a Create
 * File button, and the files already in the local calendars folder, each with Open and delete
 * buttons. Every path that picks a file goes through Data.setFileName and, only when that accepts
 * the name, switches to screen 20. Wake clears UI.showUpload, which the calendar screen's Wake
 * sets again.
 */
package com.raldanor.src.screens;

import com.raldanor.core.Core;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;
import com.raldanor.src.UI;

import java.io.File;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class MainMenu extends Menu {

	
	/**
	 * Kept as a field, like nameField, so it persists between frames; the other buttons are
	 * rebuilt on every Render call.
	 */
	Button openCalendar = new Button();
	
	public boolean loadedData = false;
	public String response = "";
		
	@Override
	public void Wake() {
		UI.showUpload = false;
	}
	
	InputField nameField = new InputField();
	
	
	@Override
	public void Render() {
		Button cloudStorage = new Button();
		cloudStorage.Set("Open Cloud", -(Options.widthOfScreen/2) + (Options.scl * 5), -(Options.heightOfScreen/2) + (Options.scl/2), Options.scl*10, Options.scl);
		cloudStorage.Render();
		if (cloudStorage.IsClicked()) Engine.app.ui.index = 50;
		
		RenderObjects.setColor(0);
		
		RenderObjects.setColor(0);
		// Moves the origin to the horizontal center at heightOfScreen minus 7*scl; the title,
		// field and button below are placed relative to it.
		Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen - (Options.scl * 7));
		Text.render("Lesson Planner", (Options.widthOfScreen/2) - (Options.scl * 13), Options.scl * 3, Options.scl, 100, Text.left);
		
		nameField.Set((Options.widthOfScreen/2) - (Options.scl * 11), Options.scl / 2, Options.scl * 20, Options.scl);
		openCalendar.Set("Create File", Options.widthOfScreen/2 - (Options.scl * 5), -(Options.scl / 2), Options.scl * 8, Options.scl);
		openCalendar.FontSize(Options.scl/1.2f);
		
		nameField.Render();
		openCalendar.Render();

		if (openCalendar.IsClicked()) {
			// On success the field is cleared so the next visit starts empty; a rejected name
			// stays in the field and only a banner is shown.
			if (Data.setFileName(nameField.GetValue())) {
				nameField.ResetValue();
				Engine.app.ui.index = 20;
			}
			else Core.banner("Please use only letters and numbers in file names");
		}

		Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen / 2);
		float fileListX = -(Options.widthOfScreen/2) + Options.scl;
		float fileListY = Options.heightOfScreen/2 - (Options.scl * 3);
		Text.render("Local Files", fileListX, fileListY, Options.scl, 100, Text.left);
		fileListY -= Options.scl * 2;
		
		File directory = new File(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/calendars/");
		// Creating the folder first gives listFiles a directory to read on a first run. If
		// anything throws while the list is drawn, the catch below quietly ends the remaining rows
		// for this frame.
		directory.mkdirs();
		
		try {
			for (File file : directory.listFiles()) {
				if (file.isFile()) {
					Text.render(file.getName(), fileListX + (Options.scl * 7), fileListY, Options.scl, 100, Text.left);
					
					Button open = new Button();
					open.Set("Open", fileListX + (Options.scl * 4), fileListY - (Options.scl / 2), Options.scl * 4, Options.scl);
					open.Render();
					if (open.IsClicked()) {
						// If no .cal file exists under the shortened name, for example because the
						// listed file has another extension, Data.save is called before switching
						// screens.
						if (Data.setFileName(file.getName().substring(0, file.getName().length()-4))) {
							if (!new File(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/calendars/" + Data.fileName + ".cal").exists()) {
								Data.save();
							}
							Engine.app.ui.index = 20;
						}
					}
					Button delete = new Button();
					delete.Set("X", fileListX + (Options.scl), fileListY - (Options.scl / 2), Options.scl, Options.scl);
					delete.Render();
					// Deletion waits for OK in a modal box; the row disappears when the folder is
					// listed again on the next frame.
					if (delete.IsClicked()) {
						if (TinyFileDialogs.tinyfd_messageBox("Delete",
								"Are you sure you want to delete " + file.getName(),
								"okcancel", "info", true)) {
							Fs.ForceRemove(new File(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/calendars/" + file.getName()));
						}
					}
					
					
					// Each row steps down by one scale unit plus ten.
					fileListY -= Options.scl + 10;
				}
			}
		}
		catch (Exception e) {}
	}

	@Override
	public void Leave() {
	}
}
