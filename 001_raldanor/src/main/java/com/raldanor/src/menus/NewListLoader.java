/*
 * Downloads the store's newest list on a worker thread, parses the joined response lines as a JSON
 * array and stores it in store.newest, then sets store.loaded to false. Failures are printed and
 * leave both fields as they were.
 */
package com.raldanor.src.menus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

final class NewListLoader implements Runnable{
	
	private Store store;
	
	NewListLoader(Store store){
		this.store = store;
	}

	@Override
	public final void run() {
		
		try{
		URL url = new URL("https://launcher.studio.example/store/list/new.json");
		URLConnection con = url.openConnection();
		HttpURLConnection http = (HttpURLConnection)con;
		http.setRequestMethod("GET"); 
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		http.connect();
		    
		BufferedReader buffer = new BufferedReader(new InputStreamReader(http.getInputStream()));
		String serverResponse = "";
		String data = "";
		while ((data = buffer.readLine()) != null) {
			serverResponse += data;
			}
		buffer.close();
		JSONParser parser = new JSONParser();
		// A response that is not a JSON array makes the cast throw, so store.newest is only
		// replaced by a parsed array.
		JSONArray array = (JSONArray)parser.parse(serverResponse);
		
		store.newest = array;
		store.loaded = false;
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
