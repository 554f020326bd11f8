/*
 * Gson target for the registration reply: a return code string plus the registered user's details.
 */
package com.quanoren.info;

import java.io.Serializable;

public class UserInfoCode implements Serializable {
	private String return_code; //"SUCCESS" 或 "FAIL"
	private UserInfo data; //注册的用户

	public String getReturn_code() {
		return return_code;
	}
	public UserInfo getData() {
		return data;
	}
}
