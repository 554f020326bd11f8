/*
 * Wraps Android SharedPreferences files, each chosen by a file name. One method writes a map of
 * values in one commit, one returns every entry in a file, and one erases a file's entries. The
 * writes share a single Editor, so the caller gets one success flag for the whole batch.
 */
package com.quanoren.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 利用SharedPreferences工具类方法
 * 
 *
 */
public class UtilSharedPreferences {
	
	/**
	 * SharedPreferences工具类 存储数据，返回是否成功  boolean
	 * @param filename
	 * @param maps
	 * @param context
	 * @return
	 */
	public static boolean saveMsg(String filename, Map<String,Object> maps, Context context) {

		// MODE_PRIVATE keeps the file to this app. The other two methods open the same file by
		// name, so they see what is written here.
		SharedPreferences preferences = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Each value goes to the typed put method that matches its boxed class. A value of any
		// other type, including null, matches no branch and is not stored. For example, Float 1.5f
		// is saved but Double 1.5 is dropped.
		for (Map.Entry<String, Object> entry : maps.entrySet()) {
			String key = entry.getKey();
			Object val = entry.getValue();
			if (val instanceof Boolean) {
				editor.putBoolean(key, (Boolean) val);
			} else if (val instanceof Integer) {
				editor.putInt(key, (Integer) val);
			} else if (val instanceof Float) {
				editor.putFloat(key, (Float) val);
			} else if (val instanceof Long) {
				editor.putLong(key, (Long) val);
			} else if (val instanceof String) {
				editor.putString(key, (String) val);
			}
		}
		// commit writes synchronously and returns false when the write fails, which lets callers
		// check the result.
		return editor.commit();
	}

	/**
	 * 获得SharedPreferences中的消息，返回Map类型
	 * @param filename
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getMsg(String filename, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_APPEND);
		// getAll returns every key in the file, whatever code wrote it.
		return preferences.getAll();
	}

	/**
	 * 清空SharedPreferences消息
	 * @param filename
	 * @param context
	 */
	public static void cleanMsg(String filename, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_APPEND);
		// clear removes all keys in the file, not only those written through this class.
		preferences.edit().clear().commit();
	}
}
