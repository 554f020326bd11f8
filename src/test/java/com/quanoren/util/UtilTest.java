/*
 * Checks Util's parameter string and password hash without Android, so it runs under plain JUnit.
 */
package com.quanoren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class UtilTest {

	@Test
	public void signsParamsSortedAndHashesPasswordsAsMd5Hex() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_password", "p");
		params.put("page_num", "1");
		params.put("user_account", "a");
		// HashMap order is arbitrary, so an alphabetical result shows that exceInterParam sorts
		// the keys itself.
		assertEquals("page_num=1&user_account=a&user_password=p", Util.exceInterParam(params));
		// MD5("a") begins with a zero byte: the hex keeps it
		assertEquals("0cc175b9c0f1b6a831c399e269772661", Util.encryption("a"));
	}
}
