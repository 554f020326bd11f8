/*
 * Gson target for the account-check reply, holding a single boolean result.
 */
package com.quanoren.info;

import java.io.Serializable;

public class ResultCode implements Serializable {
	private boolean result; //账号未注册时为true

	public boolean getResult() {
		return result;
	}
}
