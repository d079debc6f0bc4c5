package com.raldanor.stubs;

import static com.raldanor.stubs.StubServer.field;

import com.raldanor.stubs.StubServer.Part;
import com.sun.net.httpserver.HttpExchange;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.simple.JSONObject;

/**
 * Stand-in for the Nautilus cloud (https://cloud-api.example/api/cloud/) and the application log
 * upload (https://brightvale.example/nautilus/trident/application/log/). Cloud files are kept per
 * user and application under stubs.data/cloud/&lt;username&gt;/&lt;application reference&gt;/,
 * uploaded logs under stubs.data/logs/&lt;application id&gt;/.
 */
final class Cloud {

	/** Multipart applicationReference, sessionID, sessionKey and the file part data. */
	static void upload(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		Path folder = folder(ex, f);
		Part data = f.get("data");
		if (folder == null)
			return;
		if (data == null || data.filename() == null) {
			StubServer.reply(ex, 400, "Error: no file part data");
			return;
		}
		Path file = folder.resolve(StubServer.name(data.filename()));
		Files.createDirectories(folder);
		Files.write(file, data.data());
		StubServer.reply(ex, 200, "Stored " + file.getFileName() + " (" + data.data().length + " bytes)");
	}

	/** Form applicationReference, sessionID, sessionKey, filename: the file's bytes. */
	static void read(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		Path folder = folder(ex, f);
		if (folder != null)
			StubServer.file(ex, folder, field(f, "filename").replaceFirst("^/+", ""));
	}

	/** Form applicationReference, sessionID, sessionKey, dir: "*" then " f:&lt;name&gt;" for each file. */
	static void list(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		Path folder = folder(ex, f);
		if (folder == null)
			return;
		Path dir = folder.resolve(field(f, "dir").replaceFirst("^/+", "")).normalize();
		String entries = "";
		if (dir.startsWith(folder) && Files.isDirectory(dir))
			try (Stream<Path> files = Files.list(dir)) {
				entries = files.filter(Files::isRegularFile).map(p -> " f:" + p.getFileName()).sorted().collect(Collectors.joining());
			}
		StubServer.reply(ex, 200, "*" + entries);
	}

	/** Multipart applicationID, applicationVersion, accountID, coreVersion, debugMode and the log file part data. */
	static void log(HttpExchange ex) throws Exception {
		Map<String, Part> f = StubServer.fields(ex);
		Part data = f.get("data");
		String app = StubServer.name(field(f, "applicationID"));
		if (data == null) {
			StubServer.reply(ex, 400, "Error: no file part data");
			return;
		}
		Path folder = StubServer.STATE.resolve("logs").resolve(app);
		Path file = folder.resolve(StubServer.name(System.currentTimeMillis() + "-" + field(f, "accountID") + "-" + data.filename()));
		Files.createDirectories(folder);
		Files.write(file, data.data());
		StubServer.reply(ex, 200, "Stored log " + file.getFileName() + " of " + app + " " + field(f, "applicationVersion") + " (" + data.data().length + " bytes)");
	}

	/** The session user's folder for the application; null, after refusing the request, for an unknown session. */
	private static Path folder(HttpExchange ex, Map<String, Part> f) throws Exception {
		JSONObject session = Accounts.session(field(f, "sessionID"), field(f, "sessionKey"), null);
		if (session == null) {
			StubServer.reply(ex, 403, "Error: session not found");
			return null;
		}
		return StubServer.STATE.resolve("cloud").resolve((String) session.get("username")).resolve(StubServer.name(field(f, "applicationReference")));
	}
}
