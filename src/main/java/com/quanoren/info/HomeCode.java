/*
 * Gson target for the news list reply; its data field holds the news items.
 */
package com.quanoren.info;

import java.io.Serializable;
import java.util.List;

public class HomeCode implements Serializable {
	private List<Homeinfo> data; //新闻动态列表

	public List<Homeinfo> getData() {
		return data;
	}
}
