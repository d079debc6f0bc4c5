/*
 * Runnable that downloads an image from a URL into the texture cache, queues the cached file for
 * loading, then writes a .texMeta file beside it holding the current time in milliseconds.
 */
package com.raldanor.core.reqs;

import com.raldanor.core.Texture;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.Fs;

import java.io.File;

public class URLTextureThread implements Runnable {
	
	String path = "";
	String id = "";
	boolean filter = false;
	
	public URLTextureThread(String _path, String _id, boolean _filter) {
		this.path = _path;
		this.id   = _id;
		this.filter = _filter;
	}

	@Override
	public void run() {
		String fileLoc = Texture.textureCache;
		// Id logo gives textureCache followed by com.raldanor.core.URLDOWNLOAD.logo.png.
		fileLoc += "com.raldanor.core.URLDOWNLOAD." + id + ".png";
		new Download(path,fileLoc);
		Texture.AddToLoadList(id, fileLoc, true, filter);
		Fs.WriteText(new File(fileLoc+".texMeta"), ""+System.currentTimeMillis());
	}

}
