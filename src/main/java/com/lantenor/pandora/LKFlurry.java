/*
 * Static event helpers write events and their comma-separated key=value parameters to the Android
 * log, and keep the text of any caught exception in mErrorString. StartSession only stores the
 * context, and EndSession does nothing.
 */
package com.lantenor.pandora;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LKFlurry {

  public static final String KEY = "YOUR_FLURRY_API_KEY";
  public static String mErrorString = "";
  static Context mContext = null;
  
  public static void StartSession(Context aContext) {
    try {
    	mContext = aContext;
    } catch (Exception e) {
      mErrorString = e.toString();
      Log.e("flurry StartSession", "Exception:"+mErrorString);
    }
  }
  public static void EndSession(Context aContext) {
  }
  
  /**
   * Example: "a=1,b=2,c,d=" gives {a=1, b=2}; "c" and "d=" are dropped because splitting on "="
   * does not give exactly two parts. "a=b=c" is dropped the same way. Null or empty input gives
   * null, and for a duplicate key the later value wins.
   */
  public static Map<String, String> parseParam(String aParam){
	  Map<String, String> params = null;
	  if(aParam != null && !aParam.equals("")) {	  
		  String[] pairs = aParam.split(",");
		  if(pairs != null && pairs.length>0){
			  params = new HashMap<String, String>();
			  for(int i=0;i<pairs.length;i++) {
				if(pairs[i]!=null && !pairs[i].equals("")) {  
					String[] temps = pairs[i].split("=");
					if(temps!=null && temps.length==2) {
						params.put(temps[0], temps[1]);
					}
				 }
			  }
		  }
	  }
	  return params;
  }
  
  public static void onEvent(String aEventId, String aParam ) {
	  Log.e("flurry onEvent", "onEvent("+aEventId+","+aParam+")");
	  try {
  		Map<String, String> params = parseParam(aParam);
  		// A null or empty map logs only the event id.
  		if(params!=null && params.size()>0) {
  			Log.e("flurry onEvent", aEventId + "params="+params.toString());
  		} else {
  			Log.e("flurry onEvent", aEventId);
  		}
	  } catch (Exception e){  
		mErrorString = e.toString();
	    Log.e("flurry onEvent", "Exception:"+mErrorString);
	  }
	  return;
  }
  
  /**
   * This works like onEvent without the first log line of the call.
   */
  public static void onEndEvent(String aEventId, String aParam) {
	  try {
	    Map<String, String> params = parseParam(aParam);
	    if(params!=null && params.size()>0) {
		  Log.e("flurry onEndEvent", aEventId + "params="+params.toString());
	    } else {
	     Log.e("flurry onEndEvent", aEventId);
	    }
	  } catch (Exception e){
	    mErrorString = e.toString();
		Log.e("flurry onEndEvent", "Exception:"+mErrorString);
	  }
	  return;
  }
  
  public static void setGameVersion(String aVersion) {
    try{
    	Log.e("flurry setGameVersion", "version:"+aVersion);
	} catch (Exception e) {
		mErrorString = e.toString();
		Log.e("flurry setGameVersion", "Exception:"+mErrorString);
	}
    return;
  }  
}
