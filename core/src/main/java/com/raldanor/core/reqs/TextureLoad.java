/*
 * Plain record of one texture request, filled by its constructor: an id, a location, and flags for
 * outside-jar lookup, filtering and load state.
 */
package com.raldanor.core.reqs;

import java.util.ArrayList;

public class TextureLoad {
	
	/**
	 * Static, so shared by every instance.
	 */
	public static ArrayList<String> needDestroyed = new ArrayList<String>();
	public static ArrayList<String> needLoaded    = new ArrayList<String>();
	
	public String id = "";
	public String location = "";
	public boolean outsideJar = false;
	public boolean loaded = false;
	public boolean filter = false;

	public TextureLoad(String _id,String _location,boolean _outsideJar,boolean _filter) {
		this.id = _id;
		this.location = _location;
		this.outsideJar = _outsideJar;
		this.filter = _filter;
	}

}
