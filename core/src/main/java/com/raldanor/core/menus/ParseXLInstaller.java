/*
 * Shows a prompt to install the ParseXL library. While no download is running, it draws an
 * explanation and two buttons. "Download ParseXL" starts a `ThreadManager` thread that constructs
 * a `Download` into the assets folder and then sets `Core.ui` to 0. "Download Later" just sets
 * `Core.ui` to 0. While that thread is alive, `Render` draws a smaller box with a progress bar
 * read from `Download.progress`, then returns early.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.ThreadManager;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.ui.Button;
import com.raldanor.core.window.Mouse;

/** Default ParseXL Installer if one is not present on the users system.
 */
public class ParseXLInstaller extends Menu {

	/**
	 * Assigned on the worker thread.
	 */
	public static Download download = null;
	/**
	 * -1 means no download has been started since the last `Wake`.
	 */
	int downloadThread = -1;
	
	@Override
	public void Wake() {
		//Reset the download thread and clear mouse events
		downloadThread = -1;
		// Clears mouse state on entry so pressed buttons or a pending click from before the menu
		// opened are not read by this menu.
		Mouse.mouseLeftIsDown = 0;
		Mouse.mouseRightIsDown = 0;
		Mouse.clicked = false;
	}

	@Override
	public void Render() {
		boolean isDownloading = false;
		// `IsAlive` is only queried once a thread id exists. When the thread ends, `isDownloading`
		// turns false again.
		if(downloadThread != -1) if(ThreadManager.IsAlive(downloadThread)) {
			isDownloading = true;
		}
		
		//The main background, (White regardless of if a tint is added / changed).
		RenderObjects.setColor(255);
		RenderObjects.drawRect(0, 0, Options.canvasWidth, Options.canvasHeight, 0);
		//Dim the background with a tint.
		RenderObjects.setColor(0,0,0,100);
		RenderObjects.drawRect(0, 0, Options.canvasWidth, Options.canvasHeight, 0);
		
		//Calculate dimensions of the view
		float scl = Options.DefaultScale();
		// The box is scaled from `scl` and clamped to the canvas: with `scl` 20 it is 360 by 500,
		// or 500 by 200 while downloading.
		float boxWidth = Tools.clampVar(scl * 18, 0, Options.canvasWidth);
		float boxHeight = Tools.clampVar(scl * 25, 0, Options.canvasHeight);
		if(isDownloading) { 
			boxWidth = Tools.clampVar(scl * 25, 0, Options.canvasWidth);
			boxHeight = Tools.clampVar(scl * 10, 0, Options.canvasHeight);
		}
		
		//Dark rounded box behind the text
		RenderObjects.setColor(0,0,0);
		RenderObjects.drawRoundedRect(0,0,0, boxWidth, boxHeight, scl, 3);

		// Moves the origin to one `scl` below the box's top edge. Each row then goes down by
		// lowering `yIndex` by the height of what it drew.
		Options.translate(0,boxHeight / 2f - scl);
		float yIndex = 0;
		
		Text text = new Text("ParseXL");
		text.SetSpaceWidth(0.6f);
		text.SetLineSpacing(1.2f);
		text.MaxWidth(boxWidth - scl);
		text.FontSize(scl * 2);
		text.Color(255);
		text.Align(1, 0);
		text.Render(0, yIndex);
		yIndex -= text.Height();
		
		if(isDownloading) {
			text.SetText("is downloading");
			text.FontSize(scl);
			text.Render(0, yIndex);
			yIndex -= text.Height() + scl;
			// Leaves a gap of three `scl` before the progress bar.
			yIndex -= scl * 3;
			RenderObjects.setColor(100);
			RenderObjects.drawRect(0, yIndex, boxWidth - (scl * 2), scl, 0);
			float percentageComplete = Download.progress;
			RenderObjects.setColor(255);
			// The fill bar is left-aligned inside the track by centring it at `-w/2 + w*p/2` with
			// width `w*p`. With w = 460 and p = 0.5, it is centred at -115 with width 230,
			// spanning -230 to 0.
			RenderObjects.drawRect(-(boxWidth - (scl * 2)) / 2f + (((boxWidth - (scl * 2)) * percentageComplete) / 2), yIndex, (boxWidth - (scl * 2)) * percentageComplete, scl, 0);
			Engine.blockButtons = true;
			Engine.blockInput = true;
			Engine.blockInputField = true;
			Engine.blockMouse = true;
			// Returns early so no buttons are drawn while downloading; the block flags are set
			// just before.
			return;
		}else {
			text.SetText("is not installed");
			text.FontSize(scl);
			text.Render(0, yIndex);
			yIndex -= text.Height() + scl;
		}
		
		text.SetText("\t\tParseXL is responsible for reading and writing Excel Documents.  If this is not installed the application is not able to perform these actions.  Luckily, you may install ParseXL from within this application.");
		text.FontSize(scl);
		text.Render(0, yIndex);
		yIndex -= text.Height() + (scl * 2);
		
		Button button = new Button();
		button.Set("Download ParseXL", 0, yIndex, boxWidth - (scl * 2), scl * 1.5f);
		button.Render();
		
		// The worker constructs the `Download` and then closes the UI itself, so the menu stays
		// open on the progress view while the thread runs.
		if(button.IsClicked()) {
			//Download PARSEXL.jar to assets folder
			downloadThread = ThreadManager.Create("ParseXL Install", new Thread(new Runnable() {
				@Override
				public void run() {
					download = new Download("https://downloads.example/libraries/PARSEXL.jar", Options.container + "assets/PARSEXL.jar");
					Core.ui = 0; //Close UI
				}
			}));
			ThreadManager.Start(downloadThread);
		}
		
		// Moves down two `scl` so the second button does not overlap the first.
		yIndex -= scl * 2;
		button = new Button();
		button.Set("Download Later", 0, yIndex, boxWidth - (scl * 2), scl * 1.5f);
		button.Render();
		
		if(button.IsClicked()) {
			Core.ui = 0; //Close UI
		}
		yIndex -= scl * 2;
		
		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}

	@Override
	public void Leave() { }

}
