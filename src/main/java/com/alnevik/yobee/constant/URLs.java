package com.alnevik.yobee.constant;

public class URLs {

	/** 优比车险 H5 首页，签名参数附在其后 */
	public static final String H5_WEB_URL = "http://m.mobile-site.example/";
}
