/*
 * Registered user as returned by the server; only the account name has a getter.
 */
package com.quanoren.info;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String user_id; //用户id
	private String user_account; //账号

	public String getUser_account() {
		return user_account;
	}
}
