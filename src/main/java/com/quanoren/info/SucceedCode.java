/*
 * Gson target for the news detail reply; data holds a list of detail entries.
 */
package com.quanoren.info;

import java.io.Serializable;
import java.util.List;

public class SucceedCode implements Serializable {
	private List<Succeedinfo> data; //新闻详情

	public List<Succeedinfo> getData() {
		return data;
	}
}
