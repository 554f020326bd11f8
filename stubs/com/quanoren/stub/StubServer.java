/*
 * Stand-in for jhapp's back end, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's posts the way the back end does.
 *   validationAccount  {"result": true} when the account is free, false when it is registered
 *   register           stores the account and its password hash in memory; SUCCESS with the user, or FAIL
 *   newStrends         page page_num of page_size items of stubs/news.jsonl (one news item a line)
 * validationAccount and register first check ciphertext (3DES of the other params, as the app makes it);
 * on a mismatch they answer HTTP 401; so does every post while refusing is set.
 * By hand, from the project's root:  java stubs/com/quanoren/stub/StubServer.java 18080
 */
package com.quanoren.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	/** the 3DES key and IV that the app signs its params with */
	public volatile String key = "THREEDES_KEY_PLACEHOLDER";
	private static final String IV = "12345678";
	/** set by a test: the back end rejects every post, as it does an app it won't serve */
	public volatile boolean refusing;

	private final Map<String, String> accounts = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();
	private final List<String> news;
	private final HttpServer http;

	public StubServer(int port) throws IOException {
		news = Files.readAllLines(Paths.get("stubs", "news.jsonl"), UTF_8).stream()
				.filter(line -> !line.isBlank()).collect(Collectors.toList());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		handle("validationAccount", true, p -> "{\"result\":" + !accounts.containsKey(p.get("user_account")) + "}");
		handle("register", true, p -> {
			String account = p.get("user_account");
			if (accounts.putIfAbsent(account, p.get("user_password")) != null) {
				return "{\"return_code\":\"FAIL\"}";
			}
			return "{\"return_code\":\"SUCCESS\",\"data\":{\"user_id\":\"" + ids.incrementAndGet()
					+ "\",\"user_account\":" + quote(account) + "}}";
		});
		handle("newStrends", false, p -> {
			int size = Integer.parseInt(p.get("page_size"));
			int from = Math.min((Integer.parseInt(p.get("page_num")) - 1) * size, news.size());
			return "{\"return_code\":\"SUCCESS\",\"data\":["
					+ String.join(",", news.subList(from, Math.min(from + size, news.size()))) + "]}";
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(String name, boolean signed, Function<Map<String, String>, String> work) {
		http.createContext("/" + name, exchange -> {
			Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			boolean refused = refusing || signed && !signedRight(params);
			byte[] body = (refused ? "{\"error\":\"ciphertext\"}" : work.apply(params)).getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(refused ? 401 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new TreeMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return params;
	}

	/** ciphertext must decrypt to the other params, keys sorted, as key=value joined by & */
	private boolean signedRight(Map<String, String> params) {
		Map<String, String> rest = new TreeMap<>(params);
		String ciphertext = rest.remove("ciphertext");
		if (ciphertext == null) {
			return false;
		}
		StringJoiner plain = new StringJoiner("&");
		rest.forEach((k, v) -> plain.add(k + "=" + v));
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "DESede"),
					new IvParameterSpec(IV.getBytes(UTF_8)));
			return plain.toString().equals(new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext)), UTF_8));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		new StubServer(Integer.parseInt(args[0]));
		System.out.println("jhapp back end stand-in on 127.0.0.1:" + args[0]);
	}
}
