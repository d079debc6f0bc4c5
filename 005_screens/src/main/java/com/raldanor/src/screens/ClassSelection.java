/*
 * Edits the plan of one day. Wake fills the text area from Data.dates under the day's key, or with
 * "" when the day has none. Render draws a title, the area and a Save button. Save stores the
 * text, or removes the key when the text is empty, writes the whole calendar file and returns to
 * the month view (20).
 */
package com.raldanor.src.screens;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.TextArea;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;

/**
 * One day's plan. date, month (from 0) and year are set by Cal.OpenDate before it opens.
 */
public class ClassSelection extends Menu {

	public static int date = 1;
	public static int month = 0;
	public static int year = 2021;

	TextArea plan = new TextArea();
	Button save = new Button();

	@Override
	public void Wake() {
		String saved = Data.dates.get(key());
		plan.SetValue(saved == null ? "" : saved);
	}

	@Override
	public void Render() {
		Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);
		RenderObjects.setColor(0);
		// The title adds 1 to month: month 4, date 10, year 2030 shows "Plan for 5/10/2030".
		Text.render("Plan for " + (month + 1) + "/" + date + "/" + year, -(Options.widthOfScreen/2) + Options.scl, (Options.heightOfScreen/2) - (Options.scl*4.5f), Options.scl, 1000, Text.left);

		plan.Set(0, 0, Options.widthOfScreen - (Options.scl*2), Options.heightOfScreen/2);
		plan.Render();

		save.Set("Save", 0, -(Options.heightOfScreen/4) - (Options.scl*1.5f), Options.scl*8, Options.scl);
		save.Render();
		// An empty plan clears the day, so it is no longer tinted.
		if (save.IsClicked()) {
			if (plan.GetValue().isEmpty()) Data.dates.remove(key());
			else Data.dates.put(key(), plan.GetValue());
			Data.save();
			Engine.app.ui.index = 20;
		}
	}

	@Override
	public void Leave() {
	}

	private String key() {
		// The key keeps the month from 0, so that same day is stored as "4/10/2030".
		return month + "/" + date + "/" + year;
	}
}
