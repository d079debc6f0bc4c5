/*
 * Runs on its own thread to gather launch data for the application whose id is in
 * App.applicationID. It records ownership on the App instance, then makes two GET requests in
 * order. The first stores the raw response text in App.serverResponse. The second reads a
 * requirements JSON and reduces it to the path of the file to run, left in App.mainFile. Each
 * request first resets the static App.loaded flag to false.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

final class AppLoader implements Runnable {
	
	/**
	 * The App instance whose owns field gets the ownership result; all other results go to App's
	 * static fields.
	 */
	private App app;
	
	AppLoader(App app){
		this.app = app;
	}
	
	@Override
	public final void run() {
		
		try{
			App.loaded = false;
			app.owns = Account.ownsApp(App.applicationID);
			URL url = new URL("https://studio.example/apps/json.php?id=" + App.applicationID);
			URLConnection con = url.openConnection();
			HttpURLConnection http = (HttpURLConnection)con;
			http.setRequestMethod("GET"); 
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			http.connect();
			    
			BufferedReader buffer = new BufferedReader(new InputStreamReader(http.getInputStream()));
			// Lines are joined with no separator because readLine drops line endings. On any
			// failure the catch replaces this text with the exception's description.
			App.serverResponse = "";
			String data = "";
			while ((data = buffer.readLine()) != null) {
				System.out.println(data);
				App.serverResponse += data;
				}
			buffer.close();
		}catch(Exception e){
			App.serverResponse = e.toString();
		}
		
		try{
			App.loaded = false;
			URL url = new URL("https://studio-pages.example/libs/reqs/" + App.applicationID + ".json");
			URLConnection con = url.openConnection();
			HttpURLConnection http = (HttpURLConnection)con;
			http.setRequestMethod("GET"); 
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			http.connect();
			    
			BufferedReader buffer = new BufferedReader(new InputStreamReader(http.getInputStream()));
			App.mainFile = "";
			String data = "";
			while ((data = buffer.readLine()) != null) {
				App.mainFile += data;
				}
			buffer.close();
			JSONParser parser = new JSONParser();
			JSONObject requirements = (JSONObject)parser.parse(App.mainFile);
			
			// A platform object with a file key wins: platform windows with file game gives
			// container/game.exe, mac appends .app, and other platforms keep the bare name.
			// Without it, the all object's execFile is used, else main.jar.
			if(((JSONObject)requirements.get(Core.Platform())).get("file") != null){
				App.mainFile = "";
				String fileName = (String) ((JSONObject)requirements.get(Core.Platform())).get("file");
				if(Core.Platform().equals("windows")){
					fileName += ".exe";
				}
				if(Core.Platform().equals("mac")){
					fileName += ".app";
				}
				App.mainFile += "container/" + fileName;
			}else{
				// If the platform or all object is absent, the chained get throws, and
				// App.mainFile keeps the fetched JSON text.
				if(((JSONObject)requirements.get("all")).get("execFile") != null){
					App.mainFile = (String) ((JSONObject)requirements.get("all")).get("execFile");
				}else{
					App.mainFile = "main.jar";
				}
			}
			System.out.println(App.mainFile);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}

}
