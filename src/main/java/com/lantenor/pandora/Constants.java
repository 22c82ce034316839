/*
 * Holds the app key, the redirect address and the permission scope string as shared interface
 * constants.
 */
package com.lantenor.pandora;

public interface Constants {
	/** Key. Constant key of App */
	public static final String APP_KEY = "YOUR_APP_KEY";
	/** 授权回调页地址（授权页面跳转地址) */
	public static final String REDIRECT_URL = "http://baidu.com";
	/**
	 * The scopes are joined with commas and no spaces into one string.
	 */
	public static final String SCOPE = "email," + "direct_messages_read,"
			+ "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
}
