/*
 * Two static helpers: an MD5 hex digest of a string, and a key=value&key=value string built from a
 * map with its keys in sorted order.
 */
package com.quanoren.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 工具类
 */
public class Util {

	/**
	 * MD5 加密
	 * @return 32 位小写十六进制
	 */
	public static String encryption(String plainText) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each byte is masked to 0..255 and printed as two lowercase hex digits, so the
			// 16-byte digest yields 32 characters.
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 接口参数按键名排序，拼成 key=value&key=value
	 */
	public static String exceInterParam(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts the keys, so {b=2, a=1} gives a=1&b=2; values are appended
		// as they are.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			// The separator goes before every entry except the first, so an empty map gives an
			// empty string.
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}
}
