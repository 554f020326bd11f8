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

		SharedPreferences preferences = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, Object> entry : maps.entrySet()) {
			String key = entry.getKey();
			Object val = entry.getValue();
			if (val instanceof Boolean) {
				Boolean bol = (Boolean) val;
				editor.putBoolean(key, bol);
			} else if (val instanceof Integer) {
				Integer intVal = (Integer) val;
				editor.putInt(key, intVal);
			} else if (val instanceof Float) {
				Float f = (Float) val;
				editor.putFloat(key, f);
			} else if (val instanceof Long) {
				Long l = (Long) val;
				editor.putLong(key, l);
			} else if (val instanceof String) {
				String str = (String) val;
				editor.putString(key, str);
			}
		}
		return editor.commit();
	}

	/**
	 * 获得SharedPreferences中的消息，返回Map类型
	 * @param filename
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getMsg(String filename, Context context) {
		Map<String, ?> maps = null;
		SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_APPEND);
		maps = preferences.getAll();
		return maps;
	}

	/**
	 * 清空SharedPreferences消息
	 * @param filename
	 * @param context
	 */
	public static void cleanMsg(String filename, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_APPEND);
		preferences.edit().clear().commit();
	}
}
