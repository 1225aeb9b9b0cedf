/*
 * Holds the current user's token in one process-wide instance, reached only through getInstance.
 */
package com.alnevik.yobee.bean;

/**
 * 当前登录用户
 */
public class UserInfo {

	private static final UserInfo instance = new UserInfo();

	private String token;

	public static UserInfo getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
