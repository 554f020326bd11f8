/*
 * One news item as Gson fills it from JSON: title, publish time as a plain string, publisher, and
 * HTML content, read through getters only.
 */
package com.quanoren.info;

import java.io.Serializable;

public class Homeinfo implements Serializable {
	private String title; //标题
	private String journalismTime; //"2016-05-20 10:30:00" 发布时间
	private String journalismPublisher; //发布者
	private String content; //HTML 内容

	public String getTitle() {
		return title;
	}
	public String getJournalismTime() {
		return journalismTime;
	}
	public String getJournalismPublisher() {
		return journalismPublisher;
	}
	public String getContent() {
		return content;
	}
}
