/*
 * Holds one video record as mutable strings: its identity, a copy of its album's id, name and
 * image, flv and mp4 addresses, teaching details, and viewing and collection state. Every field
 * has a plain getter and setter with no checks. toString joins all twenty fields for logging.
 * Nothing ties the album fields to a SpecialInfo instance, so they can drift from the album's own
 * values.
 */
package com.quanoren.info;

import java.io.Serializable;

public class VideoInfo implements Serializable{
	private String video_id; //":"123456",     //视频id
	/**
	 * These three album fields repeat data from the album record, so a video can show its album
	 * without loading one. Setting them here never updates any SpecialInfo.
	 */
	private String special_id; //":"123456",     //专辑id
	private String special_name;
	private String special_image;
	/**
	 * The flv and mp4 addresses are set independently. Either may be null, and nothing here
	 * chooses one or falls back to the other.
	 */
	private String video_url_flv; //":"www.xx.com/xx.flv",     //视频flv地址
	private String video_url_mp4; //":"www.xx.com/xx.mp4",     //视频mp4地址
	private String video_image; //":"www.xx.com/xx.jpg",     //视频图片
	private String grade_name; //":"补习站",   //年级
	private String subject_name; //科目
	private String main_name; //讲师
	private String about;
	/**
	 * Text, and the example value is not a number. Don't assume it parses to a duration.
	 */
	private String mins; //":"大概",   //视频时长
	/**
	 * Numeric-looking text such as "1000". Parse it before arithmetic or sorting, or "900" will
	 * sort after "1000".
	 */
	private String play_count; //":"1000",     //别人看过
	private String create_time; //":",     //创建时间
	private String video_name; //视频名称
	/**
	 * The example is an empty string, so callers should treat empty and null alike when testing
	 * whether the video is collected.
	 */
	private String user_collection; //":"",     //用户是否收藏
	/**
	 * Stored as a string with no enforced format. Working out a watch duration with
	 * player_end_time means parsing both.
	 */
	private String player_time; //观看时间
	/**
	 * Not video_id. The same video can carry a different id in each record, so use video_id to
	 * identify the video.
	 */
	private String id;      //":"",     //视频收藏表id
	private String player_end_time; //":""观看结束时间
	private String player_type;
	public String getVideo_name() {
		return video_name;
	}
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getPlayer_type() {
		return player_type;
	}
	public void setPlayer_type(String player_type) {
		this.player_type = player_type;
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
	public String getMain_name() {
		return main_name;
	}
	public void setMain_name(String main_name) {
		this.main_name = main_name;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getMins() {
		return mins;
	}
	public void setMins(String mins) {
		this.mins = mins;
	}
	public String getPlay_count() {
		return play_count;
	}
	public void setPlay_count(String play_count) {
		this.play_count = play_count;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getPlayer_time() {
		return player_time;
	}
	public void setPlayer_time(String player_time) {
		this.player_time = player_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlayer_end_time() {
		return player_end_time;
	}
	public void setPlayer_end_time(String player_end_time) {
		this.player_end_time = player_end_time;
	}
	public String getSpecial_id() {
		return special_id;
	}
	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}
	public String getSpecial_name() {
		return special_name;
	}
	public void setSpecial_name(String special_name) {
		this.special_name = special_name;
	}
	public String getVideo_image() {
		return video_image;
	}
	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}
	public String getUser_collection() {
		return user_collection;
	}
	public void setUser_collection(String user_collection) {
		this.user_collection = user_collection;
	}
	public String getSpecial_image() {
		return special_image;
	}
	public void setSpecial_image(String special_image) {
		this.special_image = special_image;
	}
	
	public String getVideo_url_flv() {
		return video_url_flv;
	}
	public void setVideo_url_flv(String video_url_flv) {
		this.video_url_flv = video_url_flv;
	}
	public String getVideo_url_mp4() {
		return video_url_mp4;
	}
	public void setVideo_url_mp4(String video_url_mp4) {
		this.video_url_mp4 = video_url_mp4;
	}
	/**
	 * Concatenates every field in declaration order. A null field prints as "null", and both video
	 * addresses appear in full.
	 */
	@Override
	public String toString() {
		return "VideoInfo [video_id=" + video_id + ", special_id=" + special_id
				+ ", special_name=" + special_name + ", special_image="
				+ special_image + ", video_url_flv=" + video_url_flv
				+ ", video_url_mp4=" + video_url_mp4 + ", video_image="
				+ video_image + ", grade_name=" + grade_name
				+ ", subject_name=" + subject_name + ", main_name=" + main_name
				+ ", about=" + about + ", mins=" + mins + ", play_count="
				+ play_count + ", create_time=" + create_time + ", video_name="
				+ video_name + ", user_collection=" + user_collection
				+ ", player_time=" + player_time + ", id=" + id
				+ ", player_end_time=" + player_end_time + ", player_type="
				+ player_type + "]";
	}
    
    
}
