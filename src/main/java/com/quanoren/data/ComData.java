package com.quanoren.data;

/**
 * 接口地址
 */
public class ComData {
	// 后台服务地址：本机的 stubs 服务
	public static final String HOMEURL = "http://127.0.0.1:18080/";

	/**
	 * 接口名，拼接在 HOMEURL 之后
	 */
	public enum POST_TYPE {
		register, // 注册
		validationAccount, // 验证账号是否注册
		newStrends, // 新闻动态列表
		newContent // 新闻详情
	}
}
