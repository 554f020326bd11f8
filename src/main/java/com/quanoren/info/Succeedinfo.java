/*
 * One news detail entry as Gson fills it: title, publisher and HTML content, read through getters
 * without setters.
 */
package com.quanoren.info;

import java.io.Serializable;

public class Succeedinfo implements Serializable {
	private String title; //标题
	private String journalismPublisher; //发布者
	private String content; //HTML 内容

	public String getTitle() {
		return title;
	}
	public String getJournalismPublisher() {
		return journalismPublisher;
	}
	public String getContent() {
		return content;
	}
}
