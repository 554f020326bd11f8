/*
 * Stores the logged-in user as one Gson JSON string under the key "user" in the "login"
 * preferences file, reads it back into a UserInfo, and wipes that file. The whole object is saved
 * as a single string because the preferences helper stores only primitives and Strings. A save
 * replaces any earlier value. A read returns null when the file is empty or the key is missing.
 */
package com.quanoren.util;

import android.content.Context;

import com.google.gson.Gson;
import com.quanoren.info.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录状态session管理
 */
public class SessionManager {
	
	public static final String LOGIN_IDENTIFY = "login";
	public static final String LOGIN_USER_IDENTIFY = "user";
	
	/**
	 * 获取当前登录的用户信息
	 * @param ctx
	 * @return
	 */
	public static UserInfo getUserSession(Context ctx) {
		// Passing the same file name as saveUserSession and clearUserSession ties all three
		// methods to one store.
		Map<String, ?> map = UtilSharedPreferences.getMsg(LOGIN_IDENTIFY, ctx);
		if(null != map && ! map.isEmpty()) {
			Object ob = map.get(LOGIN_USER_IDENTIFY);
			if(null != ob) {
				return new Gson().fromJson(ob.toString(), UserInfo.class);
			}
		}
		return null;
	}
	
	/**
	 * 保存登录用户信息
	 * @param ctx
	 * @param user
	 */
	public static void saveUserSession(Context ctx, UserInfo user) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_USER_IDENTIFY, new Gson().toJson(user));
		UtilSharedPreferences.saveMsg(LOGIN_IDENTIFY, map, ctx);
	}
	
	/**
	 * 清除当前用户信息
	 * @param ctx
	 */
	public static void clearUserSession(Context ctx) {
		UtilSharedPreferences.cleanMsg(LOGIN_IDENTIFY, ctx);
	}
	
}
