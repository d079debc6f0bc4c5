package com.raldanor.src.screens;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;
import com.raldanor.src.UI;

import java.util.Calendar;

/**
 * One month shown as a 7 x 6 grid of clickable day cells; month is zero-based as in Calendar.MONTH
 * (0 = January).
 */
public class Cal extends Menu {

	int month = 11;
	int year = 2021;
	
	@Override
	public void Wake() {
		Calendar cal = Calendar.getInstance();

		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		
		UI.showUpload = true;
		
		// With no file name set, the screen sends the user back to screen 0 instead of loading
		// data.
		if (Data.fileName.equals("")) {
			Core.banner("Please create a file first");
			Engine.app.ui.index = 0;
		} else Data.load();
	}

	@Override
	public void Render() {
		// Weekday of day 1, from 1 (Sunday) to 7 (Saturday), so day 1 goes in cell start-1; a
		// Wednesday start (4) puts day 1 in cell 3.
		int start = this.getFirstWeekdayOfMonth();
		int end = this.getLastDateOfMonth();

		float calx = (0);
		float caly = Options.scl*2;
		float calwidth = Options.widthOfScreen;
		float calheight = Options.heightOfScreen-(Options.scl*4);
 		
		// Columns run from -3 to 3 and rows from 2 down to -3, shifted up half a row, so the grid
		// is laid out around the screen center.
		int indexX = -3;
		int indexY = 2;

		int date = 0;

		// 7 x 6 grid, enough for a 31-day month starting on Saturday; numbering starts at the
		// cell of the month's first weekday
		for (int i = 0; i < 42; i++) {
			Button area = new InvisButton();
			
			if (i+1 == start) {
				date = 1;
			}
			
			float width = calwidth / 7;
			float height = calheight / 6;
			
			Options.setTranslate((Options.widthOfScreen/2) + (indexX * width) - calx, (Options.heightOfScreen/2) + (indexY * height) + (height/2) - caly);
			
			area.Set("", 0, 0, width, height);
			
			RenderObjects.setColor(0);
			RenderObjects.drawRect(0, 0, width, height, 0);
			
			if (date != 0) {
				
				// Keys use the zero-based month, so 5 March 2022 is looked up as "2/5/2022"; a
				// date with data is tinted.
				if (Data.dates.get(String.valueOf(month) + "/" + date + "/" + year) != null) {
					RenderObjects.setColor(200, 230, 230);
				}
				else RenderObjects.setColor(230);
			}
			else RenderObjects.setColor(255);
			
			// Drawn 5 smaller over the black rectangle, which leaves a border around each cell.
			RenderObjects.drawRect(0, 0, width - 5, height-5, 0);
			
			if (date != 0) {
				RenderObjects.setColor(0);
				Text.render(String.valueOf(date), 0, 0, 12, 100, Text.center);
				
				area.Render();
				if (area.IsClicked()) {
					OpenDate(date, month, year);
				}
			}
			
			indexX++;

			if (indexX > 3) {
				indexX = -3;
				indexY--;
			}

			if (date != 0) date++;

			// After the last day, numbering returns to 0 so the remaining cells stay blank and
			// can't be clicked.
			if (date > end) date = 0;
		}
		
		Options.setTranslate((Options.widthOfScreen/2), (Options.heightOfScreen/2));

		RenderObjects.setColor(0);
		Text.render("Month: " + this.getMonthName() + " - " + year, -(Options.widthOfScreen/2), (Options.heightOfScreen/2) - (Options.scl*2.5f), 12, 1000, Text.left);

		Button back = new Button();
		Button forward = new Button();
		forward.Set("Forward", (Options.widthOfScreen/2) - (Options.scl*4), (Options.heightOfScreen/2) - (Options.scl*2.5f), Options.scl*8, Options.scl);
		back.Set("Back", (Options.widthOfScreen/2) - (Options.scl*12), (Options.heightOfScreen/2) - (Options.scl*2.5f), Options.scl*8, Options.scl);
		
		back.Render();
		forward.Render();
		
		// The month changes after this frame is drawn, so the new month appears on the next frame.
		if (forward.IsClicked()) month++;
		if (back.IsClicked()) month--;

		// Going past December wraps to January of the next year; the check below wraps January
		// back to December of the previous year.
		if (month > 11) {
			year++;
			month = 0;
		}
		
		if (month < 0) {
			year--;
			month=11;
		}
		
	}

	@Override
	public void Leave() {
	}

	/**
	 * Passes the zero-based month on and switches to screen 21.
	 */
	public void OpenDate(int date, int month, int year) {
		ClassSelection.date = date;
		ClassSelection.month = month;
		ClassSelection.year = year;

		Engine.app.ui.index = 21;
	}

	private String getMonthName() {
		// Returned for any month outside 0..11.
		String monthString = "Wrong Format";
		switch (month) {
		case 0:
			monthString = "January";
			break;
		case 1:
			monthString = "February";
			break;
		case 2:
			monthString = "March";
			break;
		case 3:
			monthString = "April";
			break;
		case 4:
			monthString = "May";
			break;
		case 5:
			monthString = "June";
			break;
		case 6:
			monthString = "July";
			break;
		case 7:
			monthString = "August";
			break;
		case 8:
			monthString = "September";
			break;
		case 9:
			monthString = "October";
			break;
		case 10:
			monthString = "November";
			break;
		case 11:
			monthString = "December";
			break;
		}

		return monthString;
	}

	private int getFirstWeekdayOfMonth() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	private int getLastDateOfMonth() {
		Calendar cal = Calendar.getInstance();
		// start from the first so today's day can't roll the month over
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.YEAR, year);
		// Day count of the month, from 28 to 31.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.get(Calendar.DAY_OF_MONTH);
	}
}
