/*
 * Loads a bitmap font described in JSON, from a URL cached on disk, a packaged resource or a local
 * file, and all three routes end in importData. That parse registers the font's texture under the
 * id font_<name>_texture, stores overall width and height, builds one Char per character and
 * tracks the tallest glyph. The getters then expose the texture id, the per-character metrics and
 * the sizes.
 */
package com.raldanor.core.struc;

import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.Texture;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.Fs;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Font {
	
	String name = "";
	String texture = "";
	
	boolean bold = false;
	boolean filter = true;
	
	float  width = 0;
	float height = 0;
	
	/**
	 * Tallest glyph height seen across the glyphs parsed since the last reset in importData.
	 */
	float largestChar = 0;
	
	/**
	 * Keyed by the first char of each JSON key; if two keys share a first char, whichever is
	 * visited later wins.
	 */
	HashMap<Character,Char> characters = new HashMap<Character,Char>();
	
	public Font(String name) {
		this.name = name;
		// An empty name becomes FONT plus a rounded random number up to 1000000, e.g. 0.4567891
		// gives FONT456789.
		if(this.name.equals("")) {
			this.name = "FONT" + Math.round(Math.random()*1000000);
		}
		Analytics.Log("Created font container named: " + name);
	}
	
	public void importURL(String URL) {
		Analytics.Log("Importing Font Via URL " + URL);
		// Downloads only when no cached file exists under the constructor's name, so a different
		// URL for the same name reuses the old file.
		if(!new File(Options.cache + "font_" + name).exists()) {
			new Download(URL,Options.cache + "font_" + name);
		}
		// importData then replaces name with the JSON's name, but this cache path was built before
		// that.
		importData(Fs.ReadText(new File(Options.cache + "font_" + name)));
	}
	
	public void importLocal(String ioLocation) {
		Analytics.Log("Importing Font Via Package " + ioLocation);
		// Reading errors are printed and logged, and the font is left unchanged.
		try {
			importData(Fs.getResourceFileAsString(ioLocation));
		} catch(Exception e) {
			e.printStackTrace();
			Analytics.Error(e.toString());
		}
	}
	
	public void importFile(String fileLocation) {
		Analytics.Log("Importing Font Via Local File " + fileLocation);
		// A missing file is skipped with nothing logged.
		if(new File(fileLocation).exists()) {
			importData(Fs.ReadText(new File(fileLocation)));
		}
	}
	
	void importData(String result) {
		// Resets the metrics so a failed parse keeps no old values; glyphs from earlier imports
		// stay in the map.
		largestChar = 0;
		width = 0;
		height = 0;

		try {
			JSONParser parser = new JSONParser();
			JSONObject json = null;
			json = (JSONObject) parser.parse(result);
			name = (String)json.get("name");
			// antialias is optional; when absent, filter keeps its current value, true by default,
			// and any value but the text true in any case turns it off.
			if(json.get("antialias") != null)
				filter = Boolean.parseBoolean(String.valueOf(json.get("antialias")));
			// Both branches store the same texture id; only how the image is obtained differs.
			if(json.get("texture").toString().startsWith("http")) {
				Texture.urlToMap("font_"+name+"_texture", (String)json.get("texture"),filter);
				texture = "font_"+name+"_texture";
			} else {
				// Outside the jar when it starts with / or has a colon in its first two
				// characters, e.g. C:/fonts/a.png; a path shorter than two characters throws and
				// ends the import in the catch below.
				boolean outside = json.get("texture").toString().startsWith("/") || json.get("texture").toString().substring(0, 2).contains(":");
				Texture.AddToLoadList("font_"+name+"_texture", json.get("texture").toString(), outside, filter);
				texture = "font_"+name+"_texture";
			}
			// Numbers or numeric strings both work, since each value goes through String.valueOf
			// before parsing.
			width = Float.parseFloat(String.valueOf(json.get("width")));
			height = Float.parseFloat(String.valueOf(json.get("height")));
			JSONObject characters = (JSONObject)json.get("characters");
			Set keys = characters.keySet();
			Iterator iterator = keys.iterator(); 
			while(iterator.hasNext()) {
				String key = (String)iterator.next();
				JSONObject charDat = (JSONObject)characters.get(key);
				// All seven fields must parse as integers; a value like 3.5 throws and stops the
				// import, with glyphs already stored kept.
				Char charObject = new Char(key.toCharArray()[0],
					Integer.parseInt(String.valueOf(charDat.get("x"))),
					Integer.parseInt(String.valueOf(charDat.get("y"))),
					Integer.parseInt(String.valueOf(charDat.get("width"))),
					Integer.parseInt(String.valueOf(charDat.get("height"))),
					Integer.parseInt(String.valueOf(charDat.get("originX"))),
					Integer.parseInt(String.valueOf(charDat.get("originY"))),
					Integer.parseInt(String.valueOf(charDat.get("advance"))));
				// For glyph heights 12, 18 and 15 this leaves 18.
				if(Integer.parseInt(String.valueOf(charDat.get("height"))) > largestChar) largestChar = Integer.parseInt(String.valueOf(charDat.get("height")));
				this.characters.put(key.toCharArray()[0], charObject);
			}
		} catch(Exception e) {
			Core.banner("Failed to import font: " + e.toString());
			Analytics.Error("Failed to import font");
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds one glyph's integer metrics exactly as read from the JSON.
	 */
	public class Char {
		char  character;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		int originX = 0;
		int originY = 0;
		int advance = 0;
		
		public Char(char character,int x,int y,int w,int h,int ox, int oy, int ad) {
			this.character = character;
			this.x = x;
			this.y = y;
			this.width = w;
			this.height = h;
			this.originX = ox;
			this.originY = oy;
			this.advance = ad;
		}
		
		public int x() {return this.x;}
		public int y() {return this.y;}
		public int width() {return this.width;}
		public int height() {return this.height;}
		public int originX() {return this.originX;}
		public int originY() {return this.originY;}
		public int advance() {return this.advance;}
		
	}
	
	/**
	 * Returns the registered texture id, not a path, and stays empty until an import reaches that
	 * step.
	 */
	public String Texture() {
		return this.texture;
	}
	
	/**
	 * Returns null for a character with no entry.
	 */
	public Char getChar(char c) {
		return this.characters.get(c);
	}
	
	public float Width() {
		return this.width;
	}
	
	public float Height() {
		return this.height;
	}
	
	public float LargestCharHeight() {
		return  this.largestChar;
	}
	
}
