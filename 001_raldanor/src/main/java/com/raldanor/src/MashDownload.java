package com.raldanor.src;

import com.raldanor.core.tools.Download;

import java.io.File;

import org.json.simple.JSONArray;

/**
 * Downloads entry i of a list of file addresses into dir, under the address's file name; a file
 * already there is kept, so a retry fetches only what is missing.
 */
final class MashDownload implements Runnable {

	private String url;
	private String location;

	/**
	 * Marks a download in progress at once, so the caller's wait on Download.inProgress does not
	 * pass before this thread has started.
	 */
	MashDownload(int i, JSONArray list, String dir) {
		url = String.valueOf(list.get(i));
		location = dir + url.substring(url.lastIndexOf('/') + 1);
		Download.inProgress = true;
	}

	@Override
	public final void run() {
		if (!new File(location).exists()) {
			new Download(url, location);
		}
	}
}
