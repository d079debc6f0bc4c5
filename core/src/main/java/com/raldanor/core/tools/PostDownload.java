/*
 * Sends a form-encoded POST request and streams the response body into the file given at
 * construction, tracking byte counts for progress queries. The constructors store the URL, target
 * file and arguments, and call Start right away unless ManualStart is true, in which case the
 * caller must call Start later. Start blocks the calling thread until the body is saved and moved.
 * The body goes first to a randomly named "CLOUD" file under Options.downloads and then replaces
 * the target file.
 */
package com.raldanor.core.tools;

import com.raldanor.core.Options;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class PostDownload {
	private String downloadURL;
	private HashMap<String, String> args;
	private File file;
	private float requireBytes = 0;
	private float totalBytes = 0;
	private boolean done = false;

	/**
	 * With ManualStart true, nothing is sent until Start is called; until then the size getters
	 * return 0.
	 */
	public PostDownload(String downloadURL, File file, HashMap<String, String> args, boolean ManualStart) throws IOException {
		this.downloadURL = downloadURL;
		this.file = file;
		this.args = args;
		
		if (!ManualStart)
			Start();
	}

	public PostDownload(String downloadURL, File file, HashMap<String, String> args) throws IOException {
		this.downloadURL = downloadURL;
		this.file = file;
		this.args = args;
		Start();
	}
	
	public void Start() throws IOException {
		URL url = new URL(downloadURL);
		URLConnection con = url.openConnection();
		HttpURLConnection http = (HttpURLConnection) con;
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		
		// Encode the arguments as a form body
	    StringJoiner sj = new StringJoiner("&");
	    // Each key and value is URL-encoded as UTF-8 and the pairs are joined with "&"; an empty
	    // map gives an empty body.
	    for(Map.Entry<String,String> entry : args.entrySet())
	        sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
	    byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);

	    // Fixed-length streaming needs the exact byte count, so the body is fully built before the
	    // connection opens.
	    http.setFixedLengthStreamingMode(out.length);
	    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	    http.connect();
	    try(OutputStream os = http.getOutputStream()) {
	        os.write(out);
	    }

		// Picks numbers from 0 to 1000000 until "CLOUD" plus the number names no existing file.
		String fileID = String.valueOf((int) Math.round(Math.random() * 1000000));
		String tempLocation = Options.downloads + "CLOUD" + fileID;
		
		while (new File(tempLocation).exists()) {
			fileID = String.valueOf((int) Math.round(Math.random() * 1000000));
			tempLocation = Options.downloads + "CLOUD" + fileID;
		}

		File tempFile = new File(tempLocation);
		tempFile.createNewFile();

		try (BufferedInputStream bufferedInputStream = new BufferedInputStream(http.getInputStream());
				FileOutputStream fileOutputStream = new FileOutputStream(tempLocation)) {

			float fileSize = http.getContentLength();

			requireBytes += fileSize;

			byte dataBuffer[] = new byte[2048];
			int bytesRead;

			while ((bytesRead = bufferedInputStream.read(dataBuffer, 0, dataBuffer.length)) != -1) {
				fileOutputStream.write(dataBuffer, 0, bytesRead);
				totalBytes += bytesRead;
			}
		}

		Path fileToMovePath = Paths.get(tempLocation);
		Path targetPath = Paths.get(file.getAbsolutePath());

		// done is set only after this move, so any IOException here or earlier leaves IsDone false
		// and reaches the caller.
		Files.move(fileToMovePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
		
		done = true;
	}

	public float Progress() {
		// Before any bytes are counted this is 0/0, which in float gives NaN.
		return totalBytes / requireBytes;
	}

	public float TotalSize() {
		return requireBytes;
	}

	public float CurrentSize() {
		return totalBytes;
	}

	public boolean IsDone() {
		return done;
	}
}
