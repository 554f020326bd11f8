/*
 * Holds one album record as plain mutable strings, one getter and setter per field, with no
 * validation, defaults or derived values. Field names keep the snake_case form of the example keys
 * in the trailing comments. It implements Serializable, and since every field is a String the
 * whole record serializes with it.
 */
package com.quanoren.info;

import java.io.Serializable;

public class SpecialInfo implements Serializable {


	private String special_id; //":"123456",     //专辑id
	private String special_image; //":"www.xx.com/xx.jpg",     //专辑图片
	private String special_name; //":"浙江大学",     //专辑名称
	/**
	 * Kept as text, like the example "1000". Callers must parse it before comparing or adding, and
	 * must handle null or non-numeric values themselves.
	 */
	private String play_count; //":"1000",     //别人看过
	/**
	 * Holds display text, not a boolean flag, so test it against the expected string rather than
	 * true or false.
	 */
	private String user_collection; //":"已收藏",   //用户是否收藏
	private String grade_name; //":"补习站",   //年级
	private String subject_name; //":"补习站",   //科目
	/**
	 * Separate from special_id. The two are set independently, and nothing here links or checks
	 * them.
	 */
	private String id;
	private String collection_time;
	private String type;
	
	public String getSpecial_id() {
		return special_id;
	}
	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}
	public String getSpecial_image() {
		return special_image;
	}
	public void setSpecial_image(String special_image) {
		this.special_image = special_image;
	}
	public String getSpecial_name() {
		return special_name;
	}
	public void setSpecial_name(String special_name) {
		this.special_name = special_name;
	}
	public String getPlay_count() {
		return play_count;
	}
	public void setPlay_count(String play_count) {
		this.play_count = play_count;
	}
	public String getUser_collection() {
		return user_collection;
	}
	public void setUser_collection(String user_collection) {
		this.user_collection = user_collection;
	}
	public String getGrade_name() {
		return grade_name;
	}
	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}
	public String getSubject_name() {
		return subject_name;
	}
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCollection_time() {
		return collection_time;
	}
	public void setCollection_time(String collection_time) {
		this.collection_time = collection_time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
