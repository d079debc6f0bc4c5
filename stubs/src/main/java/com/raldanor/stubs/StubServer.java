package com.raldanor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the maker's web services: one HTTPS server on 127.0.0.1:443 answering every
 * https://&lt;host&gt;.example address the programs use (stubs/hosts maps those hosts here, and
 * the programs trust its self-signed certificate). It signs users in ({@link Accounts}), is the
 * app store ({@link Catalogue}), keeps the Nautilus cloud and the uploaded logs ({@link Cloud}),
 * serves the PARSEXL tool and the shipped files under stubs/data/www/ as they are.
 * Shipped data lives in stubs/data/; what it writes lives in the folder named by the system
 * property stubs.data (default stubs/target/data/).
 */
public final class StubServer {
	/** The stubs/ folder: the one holding the hosts file the JVM is pointed at. */
	static final Path HOME = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).toAbsolutePath().normalize().getParent();
	static final Path DATA = HOME.resolve("data");
	static final Path STATE = Paths.get(System.getProperty("stubs.data", HOME.resolve("target/data").toString())).toAbsolutePath().normalize();
	/** Password of both the server's key store and the programs' trust store. */
	static final String PASSWORD = "changeit";
	private static HttpsServer server;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in listening on 127.0.0.1:443 (data " + DATA + ", state " + STATE + ")");
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM and returns when it listens. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			Path keys = HOME.resolve("target/stubs-keys.p12");
			makeKeys(keys, HOME.resolve("target/stubs-trust.p12"));
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keys.toFile())) {
				store.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, PASSWORD.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			https.createContext("/", StubServer::handle);
			// The server's dispatcher thread takes its daemon state from the thread that starts it.
			CountDownLatch started = new CountDownLatch(1);
			Thread starter = new Thread(() -> {
				https.start();
				started.countDown();
			});
			starter.setDaemon(true);
			starter.start();
			started.await();
			server = https;
		} catch (Exception e) {
			throw new IllegalStateException("The stand-in server could not start on 127.0.0.1:443: " + e, e);
		}
	}

	/** Makes the key store and the trust store with the JDK's keytool, naming every host in stubs/hosts. */
	private static void makeKeys(Path keys, Path trust) throws Exception {
		if (Files.exists(keys) && Files.exists(trust))
			return;
		Files.createDirectories(keys.getParent());
		Path dir = Files.createTempDirectory(keys.getParent(), "keys");
		String san = "SAN=dns:" + String.join(",dns:", hosts());
		keytool("-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=stand-in", "-ext", san, "-storetype", "PKCS12", "-keystore", dir.resolve("keys").toString());
		keytool("-exportcert", "-alias", "stubs", "-keystore", dir.resolve("keys").toString(), "-file", dir.resolve("cer").toString());
		keytool("-importcert", "-noprompt", "-alias", "stubs", "-file", dir.resolve("cer").toString(),
				"-storetype", "PKCS12", "-keystore", dir.resolve("trust").toString());
		Files.move(dir.resolve("trust"), trust, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		Files.move(dir.resolve("keys"), keys, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		Files.delete(dir.resolve("cer"));
		Files.delete(dir);
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
		command.addAll(Arrays.asList(args));
		command.addAll(List.of("-storepass", PASSWORD));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0)
			throw new IOException("keytool " + args[0] + ": " + out);
	}

	/** The host names of stubs/hosts. */
	static List<String> hosts() throws IOException {
		List<String> names = new ArrayList<>();
		for (String line : Files.readAllLines(HOME.resolve("hosts"))) {
			String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
			names.addAll(Arrays.asList(fields).subList(1, fields.length));
		}
		return names;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			switch (path) {
			case "/account/login/gen1/login.php" -> Accounts.login(ex);
			case "/account/login/gen1/newkey.php" -> Accounts.newKey(ex);
			case "/account/login/gen1/checkkey.php" -> Accounts.checkKey(ex);
			case "/account/login/gen1/getuserdata.php" -> Accounts.userData(ex);
			case "/account/login/" -> Accounts.page(ex);
			case "/apps/json.php" -> Catalogue.app(ex);
			case "/apps/" -> Catalogue.page(ex);
			case "/api/cloud/upload/" -> Cloud.upload(ex);
			case "/api/cloud/read/" -> Cloud.read(ex);
			case "/api/cloud/list/" -> Cloud.list(ex);
			case "/nautilus/trident/application/log/" -> Cloud.log(ex);
			case "/libraries/PARSEXL.jar" -> file(ex, HOME.resolve("target"), "PARSEXL.jar");
			default -> {
				if (path.startsWith("/store/list/"))
					Catalogue.list(ex, path.substring("/store/list/".length()));
				else if (path.matches("/files/apps/[^/]+/main\\.jar"))
					Catalogue.mainJar(ex, path.split("/")[3]);
				else
					file(ex, DATA.resolve("www"), path.substring(1));
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "Error: " + e);
		} finally {
			ex.close();
		}
	}

	/** Serves a file of a folder as it is (index.html for a folder); 404 when it is missing or outside the folder. */
	static void file(HttpExchange ex, Path folder, String name) throws IOException {
		Path f = folder.resolve(name).normalize();
		if (Files.isDirectory(f))
			f = f.resolve("index.html");
		if (!f.startsWith(folder) || !Files.isRegularFile(f)) {
			reply(ex, 404, "Error: not found");
			return;
		}
		name = f.getFileName().toString();
		String type = Map.of("png", "image/png", "json", "application/json", "txt", "text/plain; charset=UTF-8",
				"html", "text/html; charset=UTF-8", "jar", "application/java-archive")
				.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
		reply(ex, 200, type, Files.readAllBytes(f));
	}

	static void reply(HttpExchange ex, int status, String text) throws IOException {
		reply(ex, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	/** A field of a form or multipart request; filename is null for plain fields. */
	record Part(String filename, byte[] data) {
		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** The request's fields: its query, and its body as a url-encoded form or as multipart parts. */
	static Map<String, Part> fields(HttpExchange ex) throws IOException {
		Map<String, Part> fields = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=(.+)").matcher(type);
		if (boundary.find())
			multipart(fields, body, ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		else
			query = (query == null ? "" : query + "&") + new String(body, StandardCharsets.UTF_8);
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty())
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						new Part(null, URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8)));
		}
		return fields;
	}

	static String field(Map<String, Part> fields, String name) {
		Part p = fields.get(name);
		return p == null ? "" : p.text();
	}

	private static void multipart(Map<String, Part> fields, byte[] body, byte[] delimiter) {
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		int at = indexOf(b, delimiter, 0);
		while (at >= 0 && at + delimiter.length + 2 <= b.length && b[at + delimiter.length] != '-') {
			int head = at + delimiter.length + 2;
			int content = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
			int next = indexOf(b, delimiter, content);
			if (content < 4 || next < 0)
				break;
			String headers = new String(b, head, content - head, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find())
				fields.put(name.group(1), new Part(file.find() ? file.group(1) : null, Arrays.copyOfRange(b, content, next)));
			at = next;
		}
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		for (int i = from; i <= in.length - what.length; i++) {
			int j = 0;
			while (j < what.length && in[i + j] == what[j])
				j++;
			if (j == what.length)
				return i;
		}
		return -1;
	}

	static Object json(Path file) throws Exception {
		return new JSONParser().parse(Files.readString(file));
	}

	static String random() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder s = new StringBuilder();
		for (byte x : bytes)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	/** The text as one file name: no folder separators, no "." or "..". */
	static String name(String text) {
		return text.replaceAll("[/\\\\]", "_").replaceAll("^\\.\\.?$", "_");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
