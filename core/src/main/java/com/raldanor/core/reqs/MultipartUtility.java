/*
 * Builds a multipart/form-data POST on one HttpURLConnection. The constructor sets up the request,
 * and writer() opens the body on the first part, after which headers can no longer change. Text
 * parts go through the PrintWriter, while file bytes go straight to the OutputStream beneath it.
 * The writer and the stream share that stream, so each is flushed before the other writes.
 */
package com.raldanor.core.reqs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one multipart/form-data POST: header fields, form fields and files are added in order,
 * and finish() sends the request and returns the response lines.
 */
public class MultipartUtility {
	private static final String LINE = "\r\n";
	/**
	 * Each part opens with "--" plus this boundary, and finish() ends the body with "--" boundary
	 * "--".
	 */
	private final String boundary = "===" + System.currentTimeMillis() + "===";
	private final HttpURLConnection connection;
	private final String charset;
	private OutputStream output;
	private PrintWriter writer;

	public MultipartUtility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		connection = (HttpURLConnection) new URL(requestURL).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	/** Opens the request body, which sends the headers: on the first form field or file. */
	private PrintWriter writer() throws IOException {
		if (writer == null) {
			output = connection.getOutputStream();
			// Autoflush acts only on println, printf and format, so the part methods flush by hand
			// after append.
			writer = new PrintWriter(new OutputStreamWriter(output, charset), true);
		}
		return writer;
	}

	/**
	 * Header fields must be added before the first form field or file, while the request is
	 * still open.
	 */
	public void addHeaderField(String name, String value) {
		connection.setRequestProperty(name, value);
	}

	public void addFormField(String name, String value) throws IOException {
		writer().append("--" + boundary).append(LINE);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE);
		writer.append("Content-Type: text/plain; charset=" + charset).append(LINE);
		writer.append(LINE).append(value).append(LINE);
		writer.flush();
	}

	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		writer().append("--" + boundary).append(LINE);
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"").append(LINE);
		writer.append("Content-Type: application/octet-stream").append(LINE);
		// This flush puts the part headers and blank line into the stream before the raw bytes;
		// without it they would land after the file content.
		writer.append(LINE).flush();
		// The whole file is read into memory at once.
		output.write(Files.readAllBytes(uploadFile.toPath()));
		output.flush();
		writer.append(LINE).flush();
	}

	public List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();
		// Going through writer() lets finish() with no parts still open the body and send only the
		// closing boundary.
		writer().append("--" + boundary + "--").append(LINE);
		writer.close();
		int status = connection.getResponseCode();
		// Any status but 200 throws, including other 2xx codes.
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("Server returned non-OK status: " + status);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
			String line;
			while ((line = reader.readLine()) != null) {
				response.add(line);
			}
		}
		connection.disconnect();
		return response;
	}
}
