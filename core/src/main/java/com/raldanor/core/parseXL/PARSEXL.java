/*
 * Runs an external jar in a child JVM to turn a spreadsheet into JSON or JSON into a spreadsheet,
 * passing data through a numbered temp file under Options.appData. Both ImportFile and SaveFile
 * first call installed() to find the jar, and stop with a banner if it is not found. Progress is
 * published through the static status string, and the showWindow flag picks the window property
 * given to the child. An import stores its result in importJSON, while a save writes the caller's
 * JSON for the child to read. All of this state is static, so every caller shares it.
 */
package com.raldanor.core.parseXL;

import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PARSEXL {

	/**
	 * Absolute path of the jar found by installed(), used as the -jar argument in both child
	 * launches.
	 */
	public static String parseXLjar = "";
	/**
	 * Checks three places in order under Options.container: the appFolder under apps.PARSEXL in
	 * portal/library.json, then portal/app/PARSEXL/, then assets/. Any exception in the first
	 * step, such as a missing file, key or jar, is swallowed so the other two are tried. If none
	 * has the jar, Core.ui is set to 10 and false is returned.
	 */
	public static boolean installed() {
		status = "Checking Installation";
		try {
			String jsonLibrary = Fs.ReadText(new File(Options.container + "portal/library.json"));
			JSONParser parser = new JSONParser();
			JSONObject libraryDat = (JSONObject) parser.parse(jsonLibrary);
			JSONObject apps = (JSONObject) libraryDat.get("apps");
			JSONObject parseXLApp = (JSONObject) apps.get("PARSEXL");
			String appLocation = parseXLApp.get("appFolder").toString();
			
			if(appLocation == null || appLocation.equals(""))
				throw new Exception("PARSEXL not installed via Portal");
			
			// Adds a separator so a folder like "apps/x" becomes "apps/x/" before the jar name is
			// joined on.
			if(!appLocation.endsWith("/") && !appLocation.endsWith("\\"))
				appLocation = appLocation + "/";
			
			if(!new File(appLocation+"PARSEXL.jar").exists())
				throw new Exception("Could not find PARSEXL.jar");
			
			parseXLjar = new File(appLocation+"PARSEXL.jar").getAbsolutePath();
			Analytics.Warn("Found installed PARSEXL in Lumonality Launcher");
			return true;
		} catch (Exception e) {
		}
		if(new File(Options.container + "portal/app/PARSEXL/PARSEXL.jar").exists()) {
			parseXLjar = new File(Options.container + "portal/app/PARSEXL/PARSEXL.jar").getAbsolutePath();
			return true;
		}
		if(new File(Options.container + "assets/PARSEXL.jar").exists()) {
			parseXLjar = new File(Options.container + "assets/PARSEXL.jar").getAbsolutePath();
			return true;
		}
		Core.ui = 10;
		return false;
	}
	
	/**
	 * Last step reached by installed, ImportFile or SaveFile; after a finished run it reads
	 * "Cleaning up" whether the run succeeded or failed.
	 */
	public static String status = "";
	/**
	 * Replaced only when an import succeeds, so after a failed import it still holds the earlier
	 * result.
	 */
	public static JSONObject importJSON;
	
	private static boolean showWindow = false;
	public static void ShowWindow() {
		showWindow = true;
	}
	public static void HideWindow() {
		showWindow = false;
	}
	public static void ToggleWindow() {
		showWindow = !showWindow;
	}
	public static boolean WindowVisible() {
		return showWindow;
	}
	
	public static void ImportFile(File excelFile) throws IOException, ParseException {
		 
		if(!installed()) {
			System.out.println("parseXL is not installed");
			Core.banner("parseXL is not installed");
			return;
		}
		status = "Creating temp file";
		// Tries 0_load.json, 1_load.json and so on until a name is free; if 0 and 1 exist, the
		// temp file is 2_load.json. loc is joined directly, so appData must end in a separator.
		int i = 0; // create a new file
		String loc = Options.appData;
		while(new File(loc+i+"_load.json").exists())
		i++;
		File saveToFile = new File(loc+i+"_load.json");
		saveToFile.createNewFile();
		
		status = "Launching ParseXL";
		
	    String extra = "-Dextra";
	    // -XstartOnFirstThread is a mac option, passed on mac only. Other platforms get -Dextra
	    // instead.
	    if(Core.Platform().equals("mac"))
	    	extra = "-XstartOnFirstThread";
	    
	    String windowSetting = "-Dwin";
	    if(!showWindow)
	    	windowSetting = "-DnoWindow=true";
	    
		ProcessBuilder pb = new ProcessBuilder(Options.javaCommand, extra, "-DreadFile="+excelFile.getAbsolutePath(), "-DsaveLoc="+saveToFile.getAbsolutePath(), windowSetting, "-jar", parseXLjar);
		// The child's stderr goes straight to this process, and its stdout is piped and read to
		// the end below.
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		Process p = pb.start();
		
		status = "Listening to ParseXL";
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder builder = new StringBuilder();
		String line = null;
		// Reads until the child closes stdout, so the call blocks for the whole conversion.
		while ( (line = reader.readLine()) != null) {
			builder.append(line);
			builder.append(System.getProperty("line.separator"));
		}
		String result = builder.toString();
		reader.close();
		
		// Success depends only on this marker in the child's output, not on its exit code.
		if(result.contains("SAVED:")) {
			status = "Reading returned data";
			String fileContent = "";
			BufferedReader br = new BufferedReader(new FileReader(saveToFile));
			String st;
			while ((st = br.readLine()) != null)
			    fileContent += st;
			br.close();
			
			status = "Parsing JSON";
			JSONParser parse = new JSONParser();
			importJSON = (JSONObject) parse.parse(fileContent);
			
			System.out.println("Imported " + excelFile.getAbsolutePath());
		} else {
			status = "Fail";
			System.out.println("Failed to read Excel File");
			Core.banner("Failed to read Excel File");
		}
		
		status = "Cleaning up";
		
		// Deletes the temp file after a success or a failure reported by the child.
		Fs.ForceRemove(saveToFile);
	}
	
	/**
	 * Writes json to the first free N_write.json, passes it to the child as -DloadFile and treats
	 * output holding EXCELEXPORTDONE as success; on failure the child's whole stdout is printed to
	 * stderr.
	 */
	public static void SaveFile(String json) throws IOException {
		 
		if(!installed()) {
			System.out.println("parseXL is not installed");
			Core.banner("parseXL is not installed");
			return;
		}
		status = "Creating temp file";
		int i = 0; // create a new file
		String loc = Options.appData;
		while(new File(loc+i+"_write.json").exists())
		i++;
		File saveLocation = new File(loc+i+"_write.json");
		FileWriter saveFile = new FileWriter(saveLocation);
		saveFile.write(json);
		saveFile.close();
		
		status = "Launching ParseXL";
		
	    String extra = "-Dextra";
	    if(Core.Platform().equals("mac"))
	    	extra = "-XstartOnFirstThread";
	    
	    String windowSetting = "-Dwin";
	    if(!showWindow)
	    	windowSetting = "-DnoWindow=true";
	    
		// Unlike the import, only one file path is passed to the child.
		ProcessBuilder pb = new ProcessBuilder(Options.javaCommand, extra, "-DloadFile="+saveLocation.getAbsolutePath(), windowSetting, "-jar", parseXLjar);
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		Process p = pb.start();
		
		status = "Listening to ParseXL";
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder builder = new StringBuilder();
		String line = null;
		while ( (line = reader.readLine()) != null) {
			builder.append(line);
			builder.append(System.getProperty("line.separator"));
		}
		String result = builder.toString();
		reader.close();
		
		if(result.contains("EXCELEXPORTDONE")) {
			System.out.println("SUCCESS");
			status = "SUCCESS";
		} else {
			status = "Fail";
			System.err.println(result);
			System.out.println("Failed to Write Excel File");
			Core.banner("Failed to Write Excel File");
		}
		
		status = "Cleaning up";
		
		Fs.ForceRemove(saveLocation);
	}
	
}
