/*
 * Talks to a cloud file service for the session held by Nautilus. Each of the three operations
 * checks Nautilus.LoggedIn first, then sends the application reference, session ID and session key
 * with its request: upload as a multipart form, download and listing as URL-encoded POST forms.
 * Download streams the response into a temporary file under Options.downloads, adding to the byte
 * counters in Download as it reads, and then moves that file to the requested path. Upload and
 * List return the server's text, and both return an error message when logged out, while Download
 * then does nothing.
 */
package com.raldanor.core.nautilus;

import com.raldanor.core.Options;
import com.raldanor.core.reqs.MultipartUtility;
import com.raldanor.core.tools.Download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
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

public class Cloud {
	/**
	 * Returns either the not-logged-in message or the server's reply; failures of the multipart
	 * request are not caught and reach the caller as exceptions.
	 */
	public static String Upload(String fileLocation) throws MalformedURLException, IOException {
		if (!Nautilus.LoggedIn()) {
			return("[CLOUD] User is not logged in");
		} else {
			System.out.println("[CLOUD] Uploading a file");
			File uploadFile = new File(fileLocation);
			String charset = "UTF-8";
	        String requestURL = "https://cloud-api.example/api/cloud/upload/";
	        
	        MultipartUtility multipart = new MultipartUtility(requestURL, charset);
       
	        multipart.addHeaderField("User-Agent", "CoreClient_" + Options.applicationID);
	        multipart.addHeaderField("Test-Header", "Header-Value");
	           
	        multipart.addFormField("applicationReference", Nautilus.ApplicationReference());
	        multipart.addFormField("sessionID", Nautilus.SessionID());
	        multipart.addFormField("sessionKey", Nautilus.SessionKey());

	        multipart.addFilePart("data", uploadFile);

	        String response = "";
	        // The reply lines are joined with no separator, so the lines "a" and "b" become "ab".
	        for (String line : multipart.finish()) {
	        	response += line;
	        }
	        System.out.println("[CLOUD] Upload Result: " + response);
			return(response);
		}
	}
	
	/**
	 * When logged out this returns at once without output or error, so the caller cannot tell a
	 * skipped download from a finished one.
	 */
	public static void Download(String fileName, String toLocation) throws MalformedURLException, IOException {
		if (Nautilus.LoggedIn()) {
		    System.out.println("[CLOUD] Downloading " + fileName);
			URL url = new URL("https://cloud-api.example/api/cloud/read/");
			URLConnection con = url.openConnection();
			HttpURLConnection http = (HttpURLConnection)con;
			http.setRequestMethod("POST");
			http.setDoOutput(true);

			// A HashMap has no fixed order, so the form fields may be sent in any order; each key
			// and value is URL-encoded separately before joining with "&".
			Map<String,String> arguments = new HashMap<>();
			arguments.put("applicationReference", Nautilus.ApplicationReference());
			arguments.put("sessionID", Nautilus.SessionID());
			arguments.put("sessionKey", Nautilus.SessionKey());
			arguments.put("filename", fileName);
			StringJoiner sj = new StringJoiner("&");
			for(Map.Entry<String,String> entry : arguments.entrySet())
			    sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
			byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);

			// Fixed-length streaming needs the exact size of the encoded body, so it is taken from
			// the UTF-8 bytes, and it has to be set before connect.
			http.setFixedLengthStreamingMode(out.length);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			http.connect();
			try(OutputStream os = http.getOutputStream()) {
			    os.write(out);
			}
			// Pick a random temporary file name in the downloads folder that is not taken yet
			String downloadDestination;
			// Options.downloads is concatenated directly, so it must end with a path separator;
			// for example a random value of 0.4217 gives 421700 and the name CLOUD421700.
			String downloadRandom = String.valueOf((int)Math.round(Math.random() * 1000000));
			downloadDestination= Options.downloads + "CLOUD" + downloadRandom;
			while(new File(downloadDestination).exists()) {
				downloadRandom = String.valueOf((int)Math.round(Math.random() * 1000000));
				downloadDestination= Options.downloads + "CLOUD" + downloadRandom;
			}
			File f = new File(downloadDestination);
			f.createNewFile();
			try (BufferedInputStream in = new BufferedInputStream(http.getInputStream());
					FileOutputStream fileOutputStream = new FileOutputStream(downloadDestination)) {
				// getContentLength is -1 when the server sends no length, and that -1 is then
				// added to both required counters as it is.
				float totalBytesOfFile = http.getContentLength();
				Download.requiredBytes += totalBytesOfFile;
				Download._requiredBytes += totalBytesOfFile;
				byte dataBuffer[] = new byte[2048];
				int bytesRead;
				// Both total counters grow per chunk of up to 2048 bytes, so they approach the
				// required counters as the body arrives.
				while ((bytesRead = in.read(dataBuffer, 0, dataBuffer.length)) != -1) {
					fileOutputStream.write(dataBuffer, 0, bytesRead);
					Download.totalBytes += bytesRead;
					Download._totalBytes += bytesRead;
				}
			}
			System.out.println("[CLOUD] Trying to move " + downloadDestination + " to " + toLocation);
        	try {
        	    Path fileToMovePath = Paths.get(downloadDestination); 
        	    Path targetPath = Paths.get(toLocation); 
        	    // REPLACE_EXISTING overwrites the target. If the move fails, the error is printed
        	    // and passed on to the caller, and the temporary file stays in downloads.
        	    Files.move(fileToMovePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
        	    System.out.println("[CLOUD] Moved " + downloadDestination + " to " + toLocation);
        	} catch (IOException e1) {
        	    System.out.print("[CLOUD] ERROR");
        	    e1.printStackTrace();
        	    throw e1;
        	}
		}
	}
	
	/**
	 * Lists the session's files in dir: "*" followed by " f:<name>" for each file. Anything else
	 * is an error text, also when logged out or when the request fails.
	 */
	public static String List(String dir) {
		if (!Nautilus.LoggedIn()) {
			return("[CLOUD] User is not logged in");
		}
		try {
			HttpURLConnection http = (HttpURLConnection)new URL("https://cloud-api.example/api/cloud/list/").openConnection();
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Each value is encoded on its own; a null dir makes URLEncoder.encode throw a
			// NullPointerException, which the catch below turns into the error text.
			String form = "applicationReference=" + URLEncoder.encode(Nautilus.ApplicationReference(), "UTF-8")
					+ "&sessionID=" + URLEncoder.encode(Nautilus.SessionID(), "UTF-8")
					+ "&sessionKey=" + URLEncoder.encode(Nautilus.SessionKey(), "UTF-8")
					+ "&dir=" + URLEncoder.encode(dir, "UTF-8");
			try(OutputStream os = http.getOutputStream()) {
			    os.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// A refusal comes with an error status, its text in the error stream.
			InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
			// Trimming removes surrounding whitespace such as a trailing newline, so it does not
			// end up in the last file name.
			return(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		} catch (Exception e) {
			// Every failure, including an unreachable host or a bad status without an error
			// stream, becomes text naming the exception class, for example "Could not list docs:
			// java.net.UnknownHostException: ...".
			return("[CLOUD] Could not list " + dir + ": " + e);
		}
	}
}
