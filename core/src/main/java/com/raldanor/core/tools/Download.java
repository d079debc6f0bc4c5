package com.raldanor.core.tools;

import com.raldanor.core.Options;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

/**
 * Each instance runs its whole download inside the constructor, so isDone is already true once the
 * constructor returns. The static fields add up totals across all instances.
 */
public class Download {

	/**
	 * Resets the static download stats.
	 */
	public static synchronized void resetStats() {
		// Only the plain counters are cleared. The underscore-prefixed counters and progress keep
		// their values.
		filesDownloaded = 0;
		filesToDownload = 0;
		totalBytes = 0;
		requiredBytes = 0;
	}

	public static boolean inProgress = true; // Check if a download is in progress.

	public static int filesDownloaded = 0;
	public static int filesToDownload = 0;

	public static float totalBytes = 0;
	public static float requiredBytes = 0;

	public static int _DownloadedFiles = 0;
	public static int _RequiredDownload = 0;

	public static float _totalBytes = 0;
	public static float _requiredBytes = 0;

	public static float progress = 0;

	public float fileSize = 0;
	public float downloadedSize = 0;

	boolean done = false; // Check if a file was downloaded

	/**
	 * Create a new download request.
	 * 
	 * @param fileURL  The File's URL
	 * @param location The resulting file location/path.
	 */
	public Download(String fileURL, String location) {
		Download.inProgress = true;
		// Downloads run on many threads at once; a lost count would leave inProgress true for good.
		synchronized (Download.class) {
			Download.filesToDownload++;
			Download._RequiredDownload++;
		}

		if (!new File(Options.downloads).exists()) {
			new File(Options.downloads).mkdirs();
		}

		try {
			boolean stopLoop = false;
			int _downloadID = 0;

			// Reserve a free temporary download file
			while (!stopLoop) {
				// IDs range from 0 to 10,000,000. createNewFile claims the name, so later
				// downloads pick a different one.
				_downloadID = (int) Math.round(Math.random() * 10000000);
				File downloadFile = new File(Options.downloads + _downloadID + ".download");
				if (!downloadFile.exists()) {
					downloadFile.createNewFile();
					stopLoop = true;
				}
			}

			// Parent directories come from splitting on "/" only. For example, "a/b/c.txt" gives
			// dirs = "a/b/".
			String[] parts = location.split("/");
			String dirs = "";

			for (int i = 0; i < parts.length - 1; ++i) {
				dirs += parts[i] + "/";
			}

			new File(dirs).mkdirs();

			if (fileURL.startsWith("https://") || fileURL.startsWith("http://")) {
				URL url = new URL(fileURL);
				URLConnection con = url.openConnection();
				HttpURLConnection http = (HttpURLConnection) con;
				http.setRequestMethod("GET");
				http.setDoOutput(true);
				http.connect();

				try (BufferedInputStream bufferedInputStream = new BufferedInputStream(http.getInputStream());
						FileOutputStream fileOutputStream = new FileOutputStream(Options.downloads + _downloadID + ".download")) {

					// getContentLength is -1 when the server sends no length, and that -1 is added to
					// the totals as it is.
					float fileSize = http.getContentLength();

					Download.requiredBytes += fileSize;
					Download._requiredBytes += fileSize;
					this.fileSize = fileSize;

					byte dataBuffer[] = new byte[2048];
					int bytesRead;

					while ((bytesRead = bufferedInputStream.read(dataBuffer, 0, dataBuffer.length)) != -1) {
						fileOutputStream.write(dataBuffer, 0, bytesRead);
						Download.totalBytes += bytesRead;
						Download._totalBytes += bytesRead;
						downloadedSize += bytesRead;
					}
				}
			}

			if (fileURL.startsWith("base64:")) {
				// A base64 entry counts as 5,000,000 in the plain byte totals and 1 in the
				// underscore totals, whatever its decoded size.
				Download.requiredBytes += 5000000;
				Download._requiredBytes += 1;

				{
					File downloadFile = new File(Options.downloads + _downloadID + ".download");
					byte[] btDataFile = Base64.getDecoder().decode(fileURL.substring("base64:".length()));
					FileOutputStream osf = new FileOutputStream(downloadFile);
					osf.write(btDataFile);
					osf.flush();
					osf.close();
				}
				Download.totalBytes += 5000000;
				Download._totalBytes += 1;
			}
			Thread.sleep(1000);
			System.out.println("Preparing to move " + Options.downloads + _downloadID + ".download" + " to " + location);
			File downloadloc = new File(Options.downloads + _downloadID + ".download");

			// If the temp file is gone, a new Download retries the whole request. That nested call
			// already incremented the counters, so this one takes its own increment back.
			if (!downloadloc.exists()) {
				new Download(fileURL, location);
				synchronized (Download.class) {
					Download.filesToDownload--;
					Download._RequiredDownload--;
				}
				return;
			}

			// The target is removed only now that the new file is here, so the move below starts
			// with no file at location. A failed move is printed and not tried again.
			Fs.ForceRemove(new File(location));
			if (!new File(location).exists()) {
				System.out.println("Trying to move " + Options.downloads + _downloadID + ".download" + " to " + location);
				try {
					Path fileToMovePath = Paths.get(downloadloc.getPath());
					Path targetPath = Paths.get(location);
					Files.move(fileToMovePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
					System.out.println("Moved " + Options.downloads + _downloadID + ".download" + " to " + location);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			synchronized (Download.class) {
				Download.filesDownloaded++;
				Download._DownloadedFiles++;
			}
		} catch (Exception e) {
			// Failures still count as downloaded, so filesDownloaded can still reach
			// filesToDownload.
			synchronized (Download.class) {
				Download.filesDownloaded++;
				Download._DownloadedFiles++;
			}
			e.printStackTrace();
		}
		done = true;
	}

	/**
	 * @return If the download was marked as finished.
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * @return The total size of the downloaded file.
	 */
	public float TotalSize() {
		return fileSize;
	}

	/**
	 * @return The downloaded size of the file.
	 */
	public float DownloadedSize() {
		return downloadedSize;
	}

	/**
	 * @return The download's progress (downloadSize / totalSize).
	 */
	public float Progress() {
		// If fileSize is 0 (base64 or not yet known), this gives NaN or Infinity. If it is -1, the
		// result is negative.
		return downloadedSize / fileSize;
	}

}
