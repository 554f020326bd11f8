/*
 * Thin wrappers that pass the tag and message straight to Android's error and verbose log levels.
 */
package com.quanoren.commonality;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
