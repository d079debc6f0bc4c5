package com.raldanor.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in for the maker's app store: the app catalogue of stubs/data/apps.json (one JSON object
 * per app, as json.php answers it), the store's lists of stubs/data/store.json, each app's web
 * page, and each app's main jar. The requirements JSON of an app is the file
 * stubs/data/www/libs/reqs/&lt;id&gt;.json; its main jar holds the class its "mainClass" names,
 * taken from this stand-in's own classes.
 */
final class Catalogue {

	/** GET /apps/json.php?id= : the app's catalogue entry as one JSON line. */
	static void app(HttpExchange ex) throws Exception {
		JSONObject app = find(StubServer.field(StubServer.fields(ex), "id"));
		if (app == null)
			StubServer.reply(ex, 404, "Error: no such app");
		else
			StubServer.reply(ex, 200, "application/json", app.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** GET /apps/?id= : the app's page in the browser. */
	static void page(HttpExchange ex) throws Exception {
		JSONObject app = find(StubServer.field(StubServer.fields(ex), "id"));
		if (app == null) {
			StubServer.reply(ex, 404, "Error: no such app");
			return;
		}
		String html = StubServer.html(StubServer.escape(app.get("name")), "<p>" + StubServer.escape(app.get("description")) + "</p>");
		StubServer.reply(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** GET /store/list/&lt;name&gt;.json : the entries of the apps on that list, as a JSON array. */
	@SuppressWarnings("unchecked")
	static void list(HttpExchange ex, String file) throws Exception {
		JSONArray ids = (JSONArray) ((JSONObject) StubServer.json(StubServer.DATA.resolve("store.json"))).get(file.replaceAll("\\.json$", ""));
		if (ids == null) {
			StubServer.reply(ex, 404, "Error: no such list");
			return;
		}
		JSONArray apps = new JSONArray();
		for (Object id : ids)
			apps.add(find((String) id));
		StubServer.reply(ex, 200, "application/json", apps.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** GET /files/apps/&lt;id&gt;/main.jar : a runnable jar of the app's main class. */
	static void mainJar(HttpExchange ex, String id) throws Exception {
		Path reqs = StubServer.DATA.resolve("www/libs/reqs").resolve(id + ".json");
		if (!Files.exists(reqs)) {
			StubServer.reply(ex, 404, "Error: no such app");
			return;
		}
		String mainClass = (String) ((JSONObject) StubServer.json(reqs)).get("mainClass");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		String entry = mainClass.replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(jar, manifest); InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(entry)) {
			out.putNextEntry(new JarEntry(entry));
			in.transferTo(out);
		}
		StubServer.reply(ex, 200, "application/java-archive", jar.toByteArray());
	}

	private static JSONObject find(String id) throws Exception {
		for (Object o : (JSONArray) StubServer.json(StubServer.DATA.resolve("apps.json")))
			if (id.equals(((JSONObject) o).get("id")))
				return (JSONObject) o;
		return null;
	}
}
