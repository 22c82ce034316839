/*
 * Static helpers collect profile and device details as strings. The screen size needs
 * initMailChimp to have stored an activity first.
 */
package com.lantenor.pandora;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class MailChimp {

	public static String googlePlusEmail = null;
	public static String googlePlusFName = null;
	public static String googlePlusLName = null;
	public static String googlePlusGender = null;
	private static Activity mActivity = null;
	
	public static void initMailChimp(Activity activity){
		mActivity = activity;
	}
	
	public static String getProfileEmail(){
		return googlePlusEmail==null ? "" : googlePlusEmail;
	}
	
	public static String getProfileName(){
		// This can return null, unlike getProfileEmail.
		return googlePlusFName;
	}
	
	/**
	 * Lowercases the text and passes its UTF-8 bytes to MD5.getMD5, so "A@B" and "a@b" give the
	 * same id. It returns an empty string if the encoding is rejected.
	 */
	public static String getMD5String(String plain){
		String id = "";
		try {
			id = MD5.getMD5(plain.toLowerCase().getBytes("utf8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return id;
	}
	
	public  static String getScreenSizeString(){
	    // It throws if initMailChimp has not stored an activity.
	    DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
	    int w_screen = dm.widthPixels;
	    int h_screen = dm.heightPixels;
	    // Example: 1080 by 1920 pixels gives "1080x1920".
	    return w_screen + "x" + h_screen;
	}

	public  static String getOSVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public  static String getLanguageString(){
	    Locale locale = Locale.getDefault(); 
	    return locale.toString();
	}	
	
	public  static String getAppVersionShortString(){
		return pandoramaze.getAppVersionName();
	 }
	
}
