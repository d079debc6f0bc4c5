/*
 * Downloads and launches the Studio Portal installer for the current platform on a worker thread,
 * then sets portal.Timer. The value is 1 after a launch on Windows or macOS and 5 on any other
 * platform, where nothing is downloaded. Failures print a trace and show a banner.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.tools.Download;
import com.raldanor.core.Options;

import java.io.File;

final class PortalInstaller implements Runnable {
	
	private Portal portal;
	
	PortalInstaller(Portal portal){
		this.portal = portal;
	}

	@Override
	public final void run() {
		try{
		    if(Core.Platform().equals("windows")){
		    	new Download("https://content.studio.example/files/portal/install/Studio%20Portal%20Installer.exe", Options.cache + "portalInstall.exe");
		    	// Polls once a second until the file exists at the target path, then waits one
		    	// more second before launching. The loop has no time limit.
		    	while(new File(Options.cache + "portalInstall.exe").exists() == false){
		    		Thread.sleep(1000);
		    	}
		    	Thread.sleep(1000);
		    	// The absolute path is quoted so Start-Process receives it as one argument even
		    	// though the name contains spaces.
		    	ProcessBuilder pb = new ProcessBuilder("cmd", "/c", "powershell.exe", "Start-Process", "\"" + new File(Options.cache + "portalInstall.exe").getAbsolutePath() + "\"");
		    	pb.directory(new File(Options.cache));
		    	pb.start();
		    	portal.Timer = 1;
		    }else{
		    	if(Core.Platform().equals("mac")){
		    		new Download("https://content.studio.example/files/portal/install/Studio%20Portal-1.0.pkg", Options.cache + "portalInstall.pkg");
		    		while(new File(Options.cache + "portalInstall.pkg").exists() == false){
		    			Thread.sleep(1000);
		    		}
		    		Thread.sleep(1000);
		    		// The bare file name resolves because the working directory is set to
		    		// Options.cache on the next line.
		    		ProcessBuilder pb = new ProcessBuilder("open", "portalInstall.pkg");
		    		pb.directory(new File(Options.cache));
		    		pb.start();
		    		portal.Timer = 1;
		    	}else{
		    		portal.Timer = 5;
		    	}
		    }
		}catch(Exception e){
			e.printStackTrace();
			Core.banner("Failed to install Studio Portal");
		}
	}

}
