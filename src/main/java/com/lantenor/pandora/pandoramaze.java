/*
 * Hosts the Cocos2d-x game activity and connects the native game to Android services: in-app
 * billing, Google Analytics, Firebase and Facebook events, Tenjin attribution, a popup WebView,
 * the clipboard, device queries and immersive system UI. Static entry points such as
 * setProjectInfo, getProjectInfo, doOpenWebView and openUrl store their arguments on the shared
 * static mInstance and post a Message code to mHandler, whose switch runs the matching instance
 * method on the main thread. Results and status go back through sendToNative to the native
 * nativeObserverHandle as a name, a data string and an error string. onCreate has to run first: it
 * sets mInstance, binds the billing service, starts IabHelper setup, builds the trackers and loads
 * the launch counter, and several static methods read those fields.
 */
package com.lantenor.pandora;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;
import com.android.vending.util.SkuDetails;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclass below, which keeps an implicit
 * reference to this activity for as long as messages are queued.
 */
@SuppressLint("HandlerLeak")
public class pandoramaze extends Cocos2dxActivity implements View.OnClickListener {
	
	//-----------------------------------------------------------------------
    private static int HAMI_LOGIN_REQUEST=1;
    private static int HAMI_PURCHASE_REQUEST=2;
    private static int HAMI_REMOTE_LICENSE_CHECK=3;
    
	//-----------------------------------------------------------------------
	private FrameLayout 				m_webLayout = null;
	private WebView       				m_webView = null;
    public Bundle RequestParams=null;
    public static pandoramaze mInstance=null;
    public String InternetData=null;
    public static String Internet_Data="";
    public static boolean PAID=false;
    static String productID="";
    public String mRequestIds=null;
    public final String FB_APP_ID="YOUR_FACEBOOK_APP_ID";
    
    
    /**
     * Each ID_ value is a Message.what code posted to mHandler by the static entry points;
     * mHandler's switch handles only some of them, and a posted code without a case is dropped
     * silently.
     */
    public static final int ID_FACEBOOK_LOGIN=1000001;
    public static final int ID_FACEBOOK_SENDREQUEST=1000002;
    public static final int ID_FACEBOOK_GETREQUEST_DATA=1000003;
    public static final int ID_FACEBOOK_NOTIFICATIONS=1000004;
    public static final int ID_FACEBOOK_DELETEREQUEST=1000005;
    public static final int ID_FACEBOOK_INSTALLFRIENDS=1000006;
    public static final int ID_OPEN_WEBVIEW=1000010;  
    public static final int ID_CLOSE_WEBVIEW=1000011;
    public static final int ID_OPEN_URL = 1000012;
    public static final int ID_INIT_GOOGLEPLAY=1000021;
    public static final int ID_PURCHASE_GOOGLEPLAY=1000022;
    public static final int ID_SET_CLIPBOARD=1000023;
    public static final int ID_GET_CLIPBOARD=1000024;
    public static final int ID_INIT_PUSH=1000025;
    
    public static final int ID_GOOGLE_INIT=1000060;
    public static final int ID_GOOGLE_LOGIN=1000061;
    public static final int ID_GOOGLE_LOGOUT=1000062;
    public static final int ID_GOOGLE_PAY=1000063;
    public static final int ID_GOOGLE_ANALYTICS=1000064;
    public static final int ID_GA_SCREEN_NAME=1000065;
    public static final int ID_GA_SCREEN_VIEW=1000066;
    public static final int ID_GOOGLE_PAY_VERIFY=1000067;
    public static final int ID_GOOGLE_RECONNECT=1000068;
    public static final int ID_HIDE_SYSTEM_UI = 1000070;

    public static final int ID_HAMI_AMDURL=1000031;
    public static final int ID_HAMI_UPDATE=1000032;
    public static final int ID_HAMI_LOGIN=1000033;
    public static final int ID_HAMI_CHECK_LICENSE=1000034;
    public static final int ID_HAMI_REQUEST_PRODUCTIDS=1000035;
    public static final int ID_HAMI_PURCHASE=1000036;
    public static final int ID_HAMI_RESTORE=1000037;
    public static final int ID_HAMI_ADVIEW=1000038;
    public static final int ID_HAMI_REMOVE_LICENSE=1000039;
    
    public static final int ID_XIAOMI_PUSH_USERID=1000041;

    public static final byte HAMI_ACTION_AMDURL=1;
    public static final byte HAMI_ACTION_UPDATE=2;
    public static final byte HAMI_ACTION_LOGIN=3;

    static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 987;
    static final String PAY = "pay :";
    
	//-----------------------------------------------------------------------
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
    /**
     * Bundle keys of the billing service's getSkuDetails call: the request carries the sku list
     * under ITEM_ID_LIST, and the reply returns one JSON string per product under DETAILS_LIST.
     */
    public static final String GET_SKU_DETAILS_ITEM_TYPE_LIST = "ITEM_TYPE_LIST";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    
    /**
     * Set by onBuyItem to the sku of the purchase being started, before the helper and connection
     * checks run.
     */
    public String mProductId=null;
    public int mProductRequestCode=0;
    public String mProductPayload=null;

    public String mInitHelperError=null;
    /**
     * Sku list built by setProjectInfo("add_sku", ...); it is created on first use and never holds
     * the same sku twice.
     */
    ArrayList<String> mSkus=null;
    
    
    
    
    /**
     * Static so the static listeners can reach it; onDestroy disposes it and sets it to null, and
     * every listener checks for null first so late callbacks after destroy do nothing.
     */
    public static IabHelper mHelper;
    public static GooglePlayServices mGooglePlayServices = null;
    /**
     * Receives the outcome of both launchPurchaseFlow and launchSubscriptionPurchaseFlow started
     * in onBuyItem, after onActivityResult has handed the result to mHelper.
     */
    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener= new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(PAY, "Purchase finished: " + result + ", purchase: " + purchase);
            sendToNative("google_pay_tip","支付开始","");
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            // A failed or cancelled purchase sends google_pay with empty data and the result text
            // as the error, and nothing is consumed.
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                sendToNative("google_pay","","支付失败"+result);
                return;
            }
            else 
            {
            	// On success the purchase's string form goes to native first, then the purchase is
            	// consumed so the same sku can be bought again; subscriptions reach this consume
            	// call as well.
            	String google_pay = purchase.toString();
            sendToNative("google_pay",google_pay,"");
            	Log.d(TAG, "Purchase successful.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    /*
    * 消耗购买
    * consume（think of consumable products as depleted the moment of purchase）
    */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Completes the consume started either after a purchase or by the inventory scan at
        // startup; only success is reported to native, and failures are only logged through
        // complain.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                sendToNative("google_pay_consumer","消耗成功","");
            }
            else {
                complain("Error while consuming: " + result);

            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * IABconnectFlag is reset in onCreate and becomes true only inside the setup callback after a
     * successful IabHelper setup; onBuyItem refuses to start a purchase until then.
     */
    public static int mNotificationId = 0;
    public static boolean IABconnectFlag=false;
    
    static final String STR_PAYLOAD="YOUR_DEVELOPER_PAYLOAD";

  //-----------------------------------------------------------------------
     static final String SKU_GOLD = "com.gameislive.herosway.5000coins";    

     static final String TENJIN_API_KEY = "YOUR_TENJIN_API_KEY";

    static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
      static final String CHARTBOOST_APPSIGN = "YOUR_CHARTBOOST_APP_SIGNATURE";

    //-----------------------------------------------------------------------
    
    public IInAppBillingService mService;
    public IInAppBillingService billingservice;
    
	public Cocos2dxGLSurfaceView mGLView;
	/**
	 * Registered in onCreate for connectivity changes and for screen on/off; each event is
	 * forwarded to native as network_status or screen_status, with the state in the data slot when
	 * positive and in the error slot when negative.
	 */
	public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				try {
					ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// The device counts as offline only when both the mobile and the Wi-Fi entries
					// are missing or not connected; one connected network is enough to report
					// connect network.
					if ((mobNetInfo==null || !mobNetInfo.isConnected()) && (wifiNetInfo==null || !wifiNetInfo.isConnected())) {
						nativeObserverHandle("network_status", "", "unconnect");
					} else {
						nativeObserverHandle("network_status", "connect network", "");
					}
				} catch (Exception e) {
					nativeObserverHandle("network_status", "", "exception" + e.toString());
				}
			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				nativeObserverHandle("screen_status", "", "off");
			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				nativeObserverHandle("screen_status", "on", "");
			}
		}
	};
	
	private FirebaseAnalytics mFirebaseAnalytics;
	private Tracker mTracker;

	/**
	 * Passed to both purchase flows so IabHelper.handleActivityResult can recognise the returning
	 * purchase activity in onActivityResult.
	 */
	static final int RC_REQUEST = 10001; // arbitrary request code for purchase
	private static final String TAG = pandoramaze.class.getSimpleName();
	
	//-----------------------------------------------------------------------------------------------------
	/**
	 * 访问次数标记
	 */
	static final String OPEN_TIMES = "open_times";
	/**
	 * 是否同意用户协定的标记
	 */
	static final String AGREE_RULE = "agree_rule";
	/**
	 * 访问次数
	 */
	public static int mOpenTimes = 0;
	/**
	 * 是否同意用户协定
	 */
	public static boolean mIsAgreeRule = false;

	/**
	 * Returns [currency code, price] for one in-app sku read from the bound billing service, or
	 * null when mService has not connected yet; each step is echoed to native for tracing.
	 */
	public ArrayList<String> getCurrencyAndPrice(String sku)
			throws RemoteException, JSONException {
		ArrayList<String> params = null;
		if (mService == null) {
			sendToNative("mService ", "", " is null......");
		} else {
			params = new ArrayList<String>();

			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(sku);
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);

			// The first argument is the billing API version 3, and "inapp" limits the query to
			// one-time products, so a subscription sku returns no details here.
			Bundle skuDetails = mService.getSkuDetails(3,
					mInstance.getPackageName(), "inapp", querySkus);

			ArrayList<String> responseList = skuDetails
					.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
			if (responseList == null || responseList.size() <= 0) {
				sendToNative("currency param: ",
						"responseList==null||responseList.size()<=0", "");

			} else {
				sendToNative("currency param: ", "responseList"
						+ responseList.toString(), "");
				// The loop skips null entries and stops at the first non-null reply, so only that
				// product's price_currency_code and price are added; optString turns missing keys
				// into empty strings.
				int i = 0;
				while (i < responseList.size()) {
					String thisResponse = responseList.get(i);
					if (thisResponse == null) {
						sendToNative("currency param: ", "thisResponse==null",
								"");
						i++;
					} else {
						sendToNative("currency param: ", "currency param: ddddddd"
								+ thisResponse, "");
						JSONObject o = new JSONObject(thisResponse);
						String currency = o.optString("price_currency_code");
						String price = o.optString("price");
						params.add(currency);
						params.add(price);

						break;
					}
				}
				sendToNative("product params :", "product params :"
						+ params.get(0) + "  " + params.get(1), "");
			}
		}

		return params;
	}
	
    /**
     * Looks up the currency code of an in-app sku by matching productId in each returned detail,
     * returning null when the service is not bound and also when no detail matches.
     */
    public String getCurrency(String sku) throws RemoteException,JSONException{
        if(mService!=null){
        String currency=null;
    	ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);

        Bundle skuDetails = mService.getSkuDetails(3, mInstance.getPackageName(), "inapp", querySkus);

        ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        // Each reply is wrapped in SkuDetails and parsed back to JSON so the productId check
        // matches the requested sku exactly rather than trusting the order of the list.
        for (String thisResponse : responseList) {
        	SkuDetails d = new SkuDetails("inapp",thisResponse);
        	JSONObject o = new JSONObject(d.getJson());
        	if (sku.equals(o.optString("productId"))) {
        	        currency = o.optString("price_currency_code");
                    return currency;
        	}
        }
        return currency;
        }
        return null;
    } 
    
    /**
     * Example: "$1.99" loses its leading "$" to become "1.99", which parses to 1.99; in an English
     * default locale "$1,299.00" becomes 1299.0 because the grouping comma is accepted.
     */
    public double getPrice(String str){
    	// the store writes the price in the device's locale, its currency sign before or after the number
    	String tmp=str.replaceFirst("^\\D+", "");
    	// Parsing with a ParsePosition stops at the first character that does not fit, so a
    	// currency sign after the number is ignored instead of causing an exception.
    	return NumberFormat.getNumberInstance().parse(tmp, new ParsePosition(0)).doubleValue();
    }
    
    /**
     * Returns the numeric price of an in-app sku, using getPrice on the store's formatted price
     * string; it returns 0.0 when the service is not bound or no returned detail has a matching
     * productId.
     */
    public double skuPrice(String sku) throws RemoteException,JSONException{
        if(mService!=null){
        double price=0.0;
    	ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);

        Bundle skuDetails = mService.getSkuDetails(3, mInstance.getPackageName(), "inapp", querySkus);

        ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        for (String thisResponse : responseList) {
        	SkuDetails d = new SkuDetails("inapp",thisResponse);
        	sendToNative("price param: ","",d.toString());
        	JSONObject o = new JSONObject(d.getJson());
        	if (sku.equals(o.optString("productId"))) {
                    price=getPrice(d.getPrice());
                    return price;
        	}
        }
        return price;
        }else{
        	sendToNative("mService skuprice","", " is null......");
        }
        return 0.0;
    } 
    
    /**
     * Asks the billing service for subscription ("subs") details of one sku; false is returned
     * when the service is not bound or the RESPONSE_CODE is non-zero.
     */
    public boolean isSub(String sku) throws RemoteException,JSONException{
    	boolean subscription=false;
        if(mService!=null){      
    	ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);

        Bundle skuDetails = mService.getSkuDetails(3, mInstance.getPackageName(), "subs", querySkus);

        int response     = skuDetails.getInt("RESPONSE_CODE");

        Log.d(TAG, "Sub Response Code is :: "+response );

        // A response code of 0 means the query succeeded; an empty reply list still falls through
        // to return true.
        if(response==0){
        ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        // true only if every returned item is a subscription
        for (String thisResponse : responseList) {
        	JSONObject o = new JSONObject(thisResponse);
                Log.d(TAG, "Json :: "+thisResponse );
        	if (!"subs".equals(o.optString("type"))) {
                    return false;
        	}
        }
        return true;
        }
        }
        return subscription;
    }

    /**
     * Expects "id,currency,price,orderId", e.g. "gem100,USD,0.99,GPA.1" sends a Google Analytics
     * purchase hit of 0.99 USD and two Firebase events with the same numbers; fewer than four
     * fields sends nothing.
     */
    public void onPayVerify(String aParams){
    	if(aParams!=null&&aParams.length()>=1){
    		String[] STRS=aParams.split(",");
    		if(STRS!=null&&STRS.length>=4){
    			String tId=STRS[0];
    			String currency=STRS[1];
    			// A non-numeric price throws NumberFormatException here, before any hit is sent;
    			// the ID_GOOGLE_PAY_VERIFY case in mHandler catches it and reports
    			// google_pay_verify.
    			float price=Float.parseFloat(STRS[2]);
    			String orderId=STRS[3];
    			Product product=new Product().setId(tId).setName(tId).setQuantity(1).setPrice(price);
    			ProductAction productAction=new ProductAction("purchase").setTransactionId(tId)
    					.setTransactionRevenue(price).setProductActionList("IAB(Android)").setTransactionTax(0.0)
    					.setTransactionShipping(0.0);
    			HitBuilders.ScreenViewBuilder builder=new HitBuilders.ScreenViewBuilder().setNewSession()
    					.addProduct(product).setProductAction(productAction);
    			// The screen name and the currency parameter are set on the shared tracker, so
    			// they also stay attached to later hits sent through it until changed again.
    			mInstance.mTracker.setScreenName("transaction finished");
    			mInstance.mTracker.set("&cu", currency);
    			mInstance.mTracker.send(builder.build());
    			Bundle bundle=new Bundle();
    			bundle.putDouble("value", price);
    			bundle.putString("currency", currency);
    			bundle.putString("transaction_id", orderId);
    			// The same purchase is logged twice under different event and key names, once with
    			// lower-case keys and once with upper-case keys.
    			mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
    			Bundle bundle1=new Bundle();
    			bundle1.putDouble("PRICE", price);
    			bundle1.putString("CURRENCY", currency);
    			bundle1.putString("TRANSACTION_ID", orderId);
    			mFirebaseAnalytics.logEvent("ecommerce", bundle1);
    		}
    	}
    }

    /**
     * Expects "sku,payload"; the sku and payload are echoed to native, and a purchase starts only
     * when mHelper exists and its setup has succeeded.
     */
    public void onBuyItem(String aParams){
    	if(aParams!=null&&aParams.length()>=1){
    		String[] STRS=aParams.split(",");
    		if(STRS!=null&&STRS.length>=2){
    			mProductId=STRS[0];
    			Log.d(TAG, "Launching purchase flow for item.");
    			sendToNative("google_pay_param",STRS[0]+"/"+STRS[1],"");
    			// mTracker is used on the next lines even when it was reported null; the
    			// surrounding try turns any exception from that into google_pay_error.
    			if(mHelper!=null&&IABconnectFlag&&aParams!=null){
    				if(mTracker==null){
    					sendToNative("mTracker is null",""," null .....");
    				}
    				sendToNative("google_pay_param","物品开始支付","");
    				try{
    					mTracker.setScreenName("transaction start");
    					mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    					// Any sku containing the letters "sub", e.g. "vip_sub_month", starts the
    					// subscription flow; every other sku uses the in-app flow, and both hand
    					// the payload string to the helper.
    					if(STRS[0].indexOf("sub")!=-1){
    						Log.d(TAG, "Testing this is subs");
    						mHelper.launchSubscriptionPurchaseFlow(mInstance,STRS[0],RC_REQUEST,mPurchaseFinishedListener,STRS[1]);
    					}else{
    						Log.d(TAG, "Testing this is inapp");
    						mHelper.launchPurchaseFlow(mInstance,STRS[0],RC_REQUEST,mPurchaseFinishedListener,STRS[1]);
    					}
    				}catch(Exception e){
    					sendToNative("google_pay_error","",e.toString());
    				}
    			}else{
    				// Shown when the helper is missing or setup has not finished yet, for example
    				// a tap on buy before the asynchronous setup callback has run.
    				Toast toast=Toast.makeText(mInstance,"购买需要网络和谷歌服务",Toast.LENGTH_LONG);
    				toast.setGravity(Gravity.CENTER,0,0);
    				toast.show();
    			}
    		}
    	}
    }
//-----------------------------------------------------------------------
    
    //-----------------------------------------------------------------------    
    private int webViewWidth=800;
    /**
     * Size in pixels of the popup web layout; doOpenWebView overwrites both values before each
     * open.
     */
    private int webViewHeight=640;
    /**
     * Shared by openWebView and openBrowseByUrl; doOpenWebView and openUrl set it, and
     * doCloseWebView clears it together with mHtml.
     */
    private String mUrl=null;
    private String mHtml=null;
  //-----------------------------------------------------------------------
    private static final String EXP_PATH = "/sdcard/Android/obb/";
    
    
    //-----------------------------------------------------------------------
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
    	  // Runs on the main thread, since this Handler is built with the looper of the thread
    	  // that creates the activity, so UI work posted from any caller thread happens here; each
    	  // case calls the matching method on mInstance.
    	  public void handleMessage(Message msg){
    	    int iId=msg.what;
    	    switch(iId){
    	          case ID_FACEBOOK_LOGIN:
    	        	  mInstance.onClickLogin();
    	           break;
    	          case ID_FACEBOOK_SENDREQUEST:
    	        	  mInstance.FBSendRequest();
    	           break;
    	          case ID_FACEBOOK_GETREQUEST_DATA:
    	        	  mInstance.getRequestData();
    	           break;
    	          case ID_FACEBOOK_NOTIFICATIONS:
    	        	  mInstance.getNotifications();
    	        	  break;
    	          case ID_FACEBOOK_INSTALLFRIENDS:
    	        	  mInstance.getInstallFriends();
    	        	  break;
    	          case ID_FACEBOOK_DELETEREQUEST:
    	        	  // The request ids travel in the message bundle rather than through
    	        	  // mRequestIds, and a message without a bundle passes null.
    	        	  if(msg.getData()==null)mInstance.deleteRequest(null);
    	        	  else mInstance.deleteRequest(msg.getData().getString("requestIds"));
    	        	  break;
    	          case ID_OPEN_WEBVIEW:
    	        	  mInstance.openWebView();
    	        	  break;
    	          case ID_CLOSE_WEBVIEW:
    	        	  mInstance.removeWebView();
    	        	  break;
    	          case ID_OPEN_URL:
    	        	  mInstance.openBrowseByUrl();
    	        	  break;
				case ID_HIDE_SYSTEM_UI:
					mInstance.hideSystemUI();
					break;
    	          case ID_PURCHASE_GOOGLEPLAY:
    	        	  mInstance.doPurchaseByGooglePlay();
    	        	  break;
    	          case ID_GET_CLIPBOARD:
    	        	  mInstance.getClipBoard();
    	        	  break;
    	          case ID_SET_CLIPBOARD:
    	        	  // The text comes from the bundle built by setProjectInfo("clip", text).
    	        	  mInstance.setClipBoard(msg.getData().getString("text"));
    	        	  break;
      	          case ID_XIAOMI_PUSH_USERID:
      	          {
      	        	String uid=msg.getData().getString("xiaomi_push_userId");
      	        	if(mInstance!=null && uid!=null && uid.length()<=1){}
      	          }
    	        	  break;
    	          case ID_GOOGLE_INIT:
      	        	if(mInstance!=null){
      	        	   mInstance.googleApiClientInit();
      	        	}
    	        	  break;
    	          case ID_GOOGLE_LOGIN:
        	        	if(mInstance!=null){
        	        	  mInstance.googleApiClientConnect();
        	        	}
    	        	  break;

    	          case ID_GOOGLE_LOGOUT:
	        	        	if(mInstance!=null){
	        	        	  mInstance.googleApiClientLogout();
	        	        	}
	    	        	  break;
    	          // The google pay, verify and analytics cases catch every exception and report it
    	          // to native, so a malformed parameter string cannot crash the main thread;
    	          // strings of one character or less are ignored.
    	          case ID_GOOGLE_PAY:
    	        	  try{
    	        	   String params=msg.getData().getString("params");
    	        	   if(mInstance!=null && params!=null && params.length()>1)
    	        	   mInstance.googlePay(params);
    	        	  }catch(Exception e){
    	        		  sendToNative("google_pay", "", "\ufffd\ufffd\ufffd\u6d60\ufffd\u6fb6\u8fab\u89e6:"+e.toString());
    	        	  }
    	        	  break;
    	          case ID_GOOGLE_PAY_VERIFY:
    	        	  try{
	        	        String params=msg.getData().getString("params");	
	        	        if(mInstance!=null && params!=null && params.length()>1)
	        	        mInstance.onPayVerify(params);	
    	        	  }catch(Exception e){
    	        		  sendToNative("google_pay_verify","","google pay verify:"+e.toString());
    	        	  }
    	        	  break;
    	          case ID_GOOGLE_ANALYTICS:
    	        	  try{
    	        	        String params= msg.getData().getString("params");	
    			        if(mInstance!=null && params!=null && params.length()>1)
    			        mInstance.googleAnalytics(params);	
        	        	  }catch(Exception e){
        	        		  sendToNative("google_analytics","","出错:"+e.toString());
        	        	  }
    			      break;  
    	          case ID_GA_SCREEN_NAME:
    	        	  try{
  	        	        String params= msg.getData().getString("params");	
  			        if(mInstance!=null && params!=null && params.length()>1)
  			        mInstance.sendGAscreenName(params);	
      	        	  }catch(Exception e){
      	        		  sendToNative("google_analytics","","出错:"+e.toString());
      	        	  }
  			      break; 
    	          case ID_GA_SCREEN_VIEW:
    	        	  try{
  	        	        String params= msg.getData().getString("params");	
  			        if(mInstance!=null && params!=null && params.length()>1)
  			        mInstance.sendGAscreenView(params);	
      	        	  }catch(Exception e){
      	        		  sendToNative("google_analytics","","出错:"+e.toString());
      	        	  }
  			      break; 
    	          case ID_GOOGLE_RECONNECT:
    	        	  if(mInstance!=null){
    	        		 mInstance.googleApiClientReconnect(); 
    	        	  }
    	        	  break;
    	    }    	    
    	  }
    };
    
    
    /**
     * Delegates to the GooglePlayServices singleton from onCreate; if getInstance failed there the
     * field is null and this call does nothing.
     */
    public void googleApiClientInit(){
    	try{
    		if(mGooglePlayServices!=null){
	     mGooglePlayServices.googleApiClientInit(mInstance);
    		}
   	}catch(Exception e){
		sendToNative("googleApiClientInit", "", "exception:"+e.toString());
	}
   }

    public void googleApiClientConnectBegin(){
    	try{
    		if(mGooglePlayServices!=null){
	     mGooglePlayServices.googleApiClientConnect();
    		}
   	}catch(Exception e){
		sendToNative("googleApiClientLogin", "", "exception:"+e.toString());		
	}
   }
    
    
    /**
     * Reached through the ID_GOOGLE_LOGIN message, which setProjectInfo posts only when
     * PermissionUtil reports all permissions granted.
     */
    public void googleApiClientConnect(){

      googleApiClientConnectBegin();
    }

    /**
     * Builds and shows a two-button dialog; Cancel has no listener and only dismisses it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
          new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
   }

   @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtil sees the results first and then checks again for any permission still
        // needed before the framework's own handling runs.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mInstance != null){
            PermissionUtil.checkNeedPermission(mInstance);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

   public void googleApiClientLogout(){
	   try{
		   if(mGooglePlayServices!=null){
      mGooglePlayServices.googleApiClientLogout();
		   
		   }
	}catch(Exception e){
		sendToNative("googleApiClientLogout", "", "exception:"+e.toString());
	}
   }
   
    public void googleApiClientReconnect(){
 	   try{
 		   if(mGooglePlayServices!=null){
 			   mGooglePlayServices.googleApiClientReconnect();
 		   }
 	}catch(Exception e){
 		sendToNative("googleApiClientReconnect", "", "exception:"+e.toString());
 	}
    } 
   
    /**
     * Reports false whenever the GooglePlayServices singleton could not be created in onCreate.
     */
    public static boolean isGooglePlayServicesAvailable(){
    	return (mGooglePlayServices!=null)?mGooglePlayServices.isGooglePlayServicesAvailable():false; 
    }

	 public void googlePay(String aParams){
	      onBuyItem(aParams);
	  }

/**
 * Expects five fields split on "///": screen name, level, server, paid flag and channel, sent as
 * custom dimensions 1 to 4; fewer than five fields throws ArrayIndexOutOfBoundsException, which
 * the calling handler case reports.
 */
public void sendGAscreenName(String aParams){
	if(mTracker!=null){
		
	     String[] params=aParams.split("///");
	     String screenName=params[0];//"Project Info"
	     String Level=params[1];//"1"
	     String GameServer=params[2];//"Server"
	     String Paid=params[3];//"Paid"
	     String Channel=params[4];//"Channel"
	     // Example: "Shop///3///S1///yes///NONE" sends channel "Play store" instead of "NONE"; an
	     // empty channel is replaced the same way.
	     if(Channel.equals("NONE")||Channel.isEmpty()){
	    	Channel="Play store"; 
	     }
	     
	     mTracker.setScreenName(screenName);
		 mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1,Level).setCustomDimension(2,GameServer).setCustomDimension(3,Paid).setCustomDimension(4,Channel).build());
	}
}

/**
 * Reads a JSON object and sends one screen view with numbered custom dimensions and metrics;
 * nothing is sent when screenName is missing.
 */
public void sendGAscreenView(String aParams){
	if(mTracker!=null){
		int dimensionNumber=0;
		int metricNumber=0;
		String buf=null;
	    HitBuilders.ScreenViewBuilder builder =new HitBuilders.ScreenViewBuilder();
			  // Send a custom dimension associated with the screen
		try {
			JSONObject json=new JSONObject(aParams);
			if(json.has("screenName")){
				String screenName=json.getString("screenName");
			     mTracker.setScreenName(screenName);
			    if(json.has("dimensionSize"))dimensionNumber=json.getInt("dimensionSize");
			    if(json.has("metricSize"))metricNumber=json.getInt("metricSize");
			      // Example:
			      // {"screenName":"Shop","dimensionSize":1,"dimensionIndex1":3,"dimensionValue1":"gold"}
			      // sets custom dimension 3 to "gold"; a numbered pair with either key missing is
			      // skipped without error.
			      for(int i=1;i<=dimensionNumber;i++){
                   buf="dimensionIndex"+i;
                   if(json.has(buf)){
                	  int index=json.getInt(buf);
                	  buf=("dimensionValue"+i);
                     if(json.has(buf)){
                    	 String value=json.getString(buf);
                    	 builder.setCustomDimension(index,value);
                     }
                   }
			      }
			      // Metrics follow the same numbering as dimensions, with metricValue read as a
			      // double and narrowed to float.
			      for(int i=1;i<=metricNumber;i++){
	                   buf="metricIndex"+i;
	                   if(json.has(buf)){
	                	  int index=json.getInt(buf);
	                	  buf=("metricValue"+i);
	                     if(json.has(buf)){
	                    	 float num=(float)json.getDouble(buf);
	                    	 builder.setCustomMetric(index, num);
	                     }
	                   }
				      }
				  mTracker.send(builder.build());
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			sendToNative("sendGAscreenView error", "", e.toString());
		}
	}
}
/**
 * Expects "category///action///label///value" and sends one Google Analytics event; "NONE" in the
 * label or value slot leaves that field out.
 */
public void googleAnalytics(String aParams){
	String[] params=aParams.split("///");
    
    
     String category=params[0];//"Project Info"
     String action=params[1];//"server"
     String label=params[2];//"row"
     String value=params[3];//
     if(mTracker!=null){
      try{
       // Example: "Shop///Buy///NONE///5" takes the second branch and sends value 5 without a
       // label; a value that is not a base-10 long throws NumberFormatException, which the catch
       // reports to native.
       if(value.equals("NONE")&&label.equals("NONE")){
           mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
       }else if(label.equals("NONE")){
           mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setValue(Long.parseLong(value, 10)).build());
       }else{
    	   if(value.equals("NONE")){
               mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    	   }else{
	                mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(Long.parseLong(value, 10)).build());
    	   }
     }
      }catch(Exception e){
    	  sendToNative("google_analytics_func", "", "出错:"+e.toString());
      }
     }
}
	    //-----------------------------------------------------------------------
	    // Called when the activity is first created.
	    @Override
	    @SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {
	        // Keeps the display awake for as long as this window is visible.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        super.onCreate(savedInstanceState);
	        // mInstance must be set before getInternetData on the next lines, which reads
	        // pandoramaze.mInstance, and before anything posts to mHandler through it.
	        mInstance=this;
	        // Reset here and reloaded from preferences at the end of onCreate.
	        mOpenTimes = 0;

	        // getInternetData already stores the launch intent's data URI into Internet_Data, or
	        // null when there is none; the second call here only repeats that.
	        if(getInternetData()!=null)Internet_Data=getInternetData().toString();
	        
        /*MailChimp*/
        MailChimp.initMailChimp(this);


        // A failure to get or initialise GooglePlayServices leaves the field null, which every
        // later Google call checks, so the game still starts without those services.
        try {
	          mGooglePlayServices=GooglePlayServices.getInstance();
	          googleApiClientInit();	
        } catch (Exception e) {
        	mGooglePlayServices=null;
 	       Log.i( "google init error: ", e.toString() );	
            } 
	        
	
	// Bind the in-app billing service
	        
	    	 Intent serviceIntent =
	    	 new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    	 // Setting the package makes the intent explicit; bindService rejects implicit service
	    	 // intents from Android 5.0 on.
	    	 serviceIntent.setPackage("com.android.vending");
	    	
	    	 // Binding is asynchronous: mService stays null until onServiceConnected runs, so the
	    	 // sku detail methods check it and return early until then.
	    	 bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

	    
	    	//Set Full Screen
	    	
	    	
	        try{
	    		// API 19 and later get the full immersive flags from hideSystemUI; API 11 to 18
	    		// only dim the system bars with the low-profile flag.
	    		if(android.os.Build.VERSION.SDK_INT >= 19){
	    			
	    			hideSystemUI();
	    		}else if(android.os.Build.VERSION.SDK_INT >= 11){

	    			android.view.WindowManager.LayoutParams params=this.getWindow()
	    					.getAttributes();

	    			params.systemUiVisibility=View.SYSTEM_UI_FLAG_LOW_PROFILE;
	    			this.getWindow().setAttributes(params);
	    			
	    		}
	    	}catch(Exception e){
	    		Log.i( "hideSystemUI error: ", e.toString() );	    		
	    	}	    	
	    	
	    	//Set Full Screen
	    	
	    	//Support by FaceBook
	        try {
	            FacebookSdk.sdkInitialize(getApplicationContext());
	            AppEventsLogger.activateApp(mInstance);
	    	}catch(Exception e){
	    		Log.i( "FacebookSdk error: ", e.toString() );
	    	}

	        
	        //google play init
	        //-----------------------------------------------------------------------
	        {
	            // Cleared before setup starts so onBuyItem refuses purchases until the callback
	            // below reports success.
	            IABconnectFlag=false;
	        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	        
	        // Create the helper, passing it our context and the public key to verify signatures with
	        mHelper = new IabHelper(this, base64EncodedPublicKey);

	        // enable debug logging (for a production application, you should set this to false).
	        mHelper.enableDebugLogging(true);
	        
	        Log.i( "bulit: ", "bulit starting" );
	        // Start setup. This is asynchronous and the specified listener
	        // will be called once setup completes.
	        Log.d(TAG, "Starting setup.");
	        // Setup completes later on a callback; a failure is only logged through complain and
	        // leaves IABconnectFlag false.
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            public void onIabSetupFinished(IabResult result) {
	                Log.d(TAG, "Setup finished.");	
	                sendToNative("google_pay_init","支付初始化开始","");
	                if (!result.isSuccess()) {
	                    // Oh noes, there was a problem.
	                    complain("Problem setting up in-app billing: " + result);
	                    return;
	                }

	             // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
	                if (mHelper == null) return;
	                // Set only after a successful setup and a non-null helper, so purchases become
	                // possible from this point on.
	                IABconnectFlag=true;
	                Log.d(TAG, "Setup successful. Querying inventory.");	          
	                sendToNative("google_pay_init","支出初始化成功","");

	                // The inventory query consumes every owned sku that is still unconsumed, for
	                // example a purchase whose consume was interrupted before the last exit.
	                mHelper.queryInventoryAsync(mGotInventoryListener);
	            }
	        });
	        }
	        
	        // Configure an APP instance with the application's Google App ID, the project's API key,
	        // the Google Project ID, and the Firebase project's databaseURL.	        
	        String app_id = getPackageName();    
	        // Each value is read from manifest meta-data first and from a string resource of the
	        // same name second; the Firebase default app must be initialised before
	        // FirebaseAnalytics.getInstance is used below.
	        String api_key = getMetaStringValue(this,"api_key"); 
	        String database_url = getMetaStringValue(this,"database_url");
	        String google_app_id = getMetaStringValue(this,"google_app_id");
	        String storage_bucket = getMetaStringValue(this,"storage_bucket");
	        FirebaseOptions options = new FirebaseOptions.Builder().setApiKey(api_key).setApplicationId(app_id)
	                .setDatabaseUrl(database_url).setGcmSenderId(google_app_id).setStorageBucket(storage_bucket).build();
	        // Initialize the default app
	        FirebaseApp.initializeApp(this, options);	        
	        FirebaseApp.getInstance();
	        
	        
	        
	      mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	         
	        // With dry run off, hits are actually sent; the VERBOSE log level prints every hit to
	        // the device log.
	        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplication());
	        analytics.setDryRun(false);
	        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	        // The tracker settings come from the global_tracker XML resource; the app name and
	        // version set next are attached to every hit it sends.
	        mTracker = analytics.newTracker(R.xml.global_tracker);
	        
           	    mTracker.setAppName("Pandora Maze(Play Store)");
           	 mTracker.setAppVersion(getAppVersionName());


	       
	       //Analytics for install mark by shared preferences
			SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
           SharedPreferences.Editor editor = sp.edit();
			// FIRST_ACTIVATION defaults to true, so the Activation event fires once per install;
			// the flag is committed before the events are sent, so a crash during sending does not
			// repeat it.
			boolean activation = sp.getBoolean("FIRST_ACTIVATION", true);
			if (activation) {
				editor.putBoolean("FIRST_ACTIVATION", false);
				editor.commit();				
		        mTracker.send(new HitBuilders.EventBuilder().setCategory("Base").setAction("Activation").build());
		        Bundle params = new Bundle();
				  params.putString("Category", "Base");
			     mFirebaseAnalytics.logEvent("Activation", params);   
			}
	        // Landscape is locked but can flip between the two landscape directions with the
	        // sensor.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	        
	        //add receiver
	        try{
	            // The same receiver is registered twice, once for connectivity and once for screen
	            // on and off; each registration's failure is ignored so the other can still
	            // succeed.
	            IntentFilter intentFilter = new IntentFilter();
	            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	            registerReceiver(connectionReceiver, intentFilter);	
	        }catch(Exception e){
	        }
	        try{
		            IntentFilter intentFilter = new IntentFilter();
		            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		            registerReceiver(connectionReceiver, intentFilter);	
		    }catch(Exception e){
	        }
	        
	    	   SharedPreferences preference = getSharedPreferences("Preference", Context.MODE_PRIVATE);
	    	   // mOpenTimes keeps the count before this launch while the stored value is raised by
	    	   // one, e.g. first launch reads 0 and stores 1, second launch reads 1 and stores 2.
	    	   mOpenTimes = preference.getInt(OPEN_TIMES, 0);
	    		mIsAgreeRule = preference.getBoolean(AGREE_RULE, false);
	    		editor = preference.edit();
	    		editor.putInt(OPEN_TIMES, mOpenTimes+1);
	    		editor.putBoolean(AGREE_RULE, mIsAgreeRule);
	    		editor.commit();

	    }

	    /*
	    * get information check for auto brush
	    * using 10 product skus.
	    */
	    IabHelper.QueryInventoryFinishedListener mGotInventoryListener= new IabHelper.QueryInventoryFinishedListener() {
	        // Called once after setup; a failed query is only logged, and a disposed helper stops
	        // the scan.
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            Log.d(PAY, "Query inventory finished.");

	            // Have we been disposed of in the meantime? If so, quit.
	            if (mHelper == null) return;
	            // Is it a failure?
	            if (result.isFailure()) {
	                Log.d(PAY, "Failed to query inventory: ");
	                return;
	            }
	            else
	            {
	                Log.d(PAY, "Query inventory was successful.");

	                // Every owned sku is looked up again and consumed through
	                // mConsumeFinishedListener, so no product stays owned across launches.
	                List<String> productList = inventory.getAllOwnedSkus();
	                for(int i=0;i<productList.size();i++){
	                	Purchase goldPurchase = inventory.getPurchase(productList.get(i));
	                    // verifyDeveloperPayload returns true for every purchase, so here the only
	                    // filter is that the purchase object is present.
	                    if (goldPurchase != null && verifyDeveloperPayload(goldPurchase)) {
	                        mHelper.consumeAsync(inventory.getPurchase(productList.get(i)),
	                                mConsumeFinishedListener);
	                    }
	                }

	            }
	            Log.d(PAY, "Initial inventory query finished.");
	        }
	    };

	    /**
	     * Builds the flag set for hidden navigation and status bars with a stable layout; sticky
	     * immersive mode is added on API 19 and later, low profile before that, and the outcome is
	     * reported to native as hideSystemUI.
	     */
	    @SuppressLint("NewApi")
		private void hideSystemUI(){
    		//Set Full Screen
	    	if(mInstance!=null){
    		try{
    			 int uiFlags=0x0000;
    			 uiFlags|=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN;
    			 uiFlags|=View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    			 uiFlags|=View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    			 uiFlags|=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	    		if(android.os.Build.VERSION.SDK_INT>=19){
	    			 uiFlags|=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    		}else{	    			
	    			uiFlags|=View.SYSTEM_UI_FLAG_LOW_PROFILE;
	    		}
    			mInstance.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    			
    			 nativeObserverHandle("hideSystemUI","ok","");
    		}catch(Exception e){
    			nativeObserverHandle("hideSystemUI", "", "exception:"+e.toString());
    		}
	    	}
    	}

	    @SuppressLint("NewApi")
		private boolean isHideSystemUI(){
	    	// Reports hidden only when the decor view's flags equal exactly the set hideSystemUI
	    	// applies, so any extra or missing bit reads as not hidden; if reading fails the
	    	// default true is kept.
	    	boolean bHide=true;
	    	int uiFlags=0x0000;
    	   uiFlags|=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN;
  		 uiFlags|=View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
  		 uiFlags|=View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
  		 uiFlags|=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	    	try{
	    		if(android.os.Build.VERSION.SDK_INT>=19){
	    			uiFlags|=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    		}else{	    			
	    			uiFlags|=View.SYSTEM_UI_FLAG_LOW_PROFILE;
	    		}	    		
	     		if(mInstance.getWindow().getDecorView().getSystemUiVisibility()!=uiFlags)bHide=false;	    		
	    	}catch(Exception e){
	    	}
	    	return bHide;
	    }
	    
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus){
	    	// The immersive flags are reapplied each time the window regains focus, and the focus
	    	// change is reported to native either way.
	    	super.onWindowFocusChanged(hasFocus);
	    	if(hasFocus){
	      		nativeObserverHandle("onWindowFocusChanged","focuse","");
	    		hideSystemUI();
	    	}else{
	      		nativeObserverHandle("onWindowFocusChanged","","lost");
	    	}
	    }
	    

	    
	    /**
	     * Returns a manifest meta-data value as text, falling back to a string resource of the
	     * same name; returns null only when the package cannot be found.
	     */
	    public static String getMetaStringValue(Activity activity,String properName){
	        String manifestvalue=null;  
	         
	        ApplicationInfo ai=null;  

	        try 
	        {  
	            ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA); 
	        } catch(PackageManager.NameNotFoundException nnfe){
	            return manifestvalue;  
	        }  

	        if(ai!=null&&ai.metaData!=null){  
	            Object value = ai.metaData.get(properName);  
	            if(value!=null){   
	                manifestvalue = value.toString();  
	            }   
	        }  

	        //Value From String.xml  
	        if(manifestvalue==null){  
	            // If the name exists in neither place, getIdentifier returns 0 and getString
	            // throws Resources.NotFoundException, so each key must exist in one of the two.
	            manifestvalue = activity.getString(activity.getResources().getIdentifier(properName, "string", activity.getPackageName()));   
	        }    
	        return manifestvalue;  
	    }
	    

	    /**
	     * Keeps mService in step with the billing service binding: set when bound, cleared when
	     * the connection drops, which the sku detail methods test before each call.
	     */
	    ServiceConnection mServiceConn = new ServiceConnection() {
	        @Override
	        public void onServiceDisconnected(ComponentName name) {
	            mService = null;
	        }

	        @Override
	        public void onServiceConnected(ComponentName name,
	                IBinder service) {
	            mService = IInAppBillingService.Stub.asInterface(service);
	        }
	    };
	
	     /**
	      * Accepts every purchase, so every owned purchase reported by the inventory query is
	      * consumed.
	      */
	     public static boolean verifyDeveloperPayload(Purchase p) {
	    	return true;
	    }
	     /**
	      * Only writes the message to the error log; nothing is shown to the user or sent to
	      * native.
	      */
	     static void complain(String message) {
	    	Log.e(TAG, "**** Pay Error: " + message);
	    }
	     
	 	   @Override
	 	    public void onConfigurationChanged(Configuration newConfig) { 
	 	       super.onConfigurationChanged(newConfig);
	 	        Log.i("TAG", "I'm Android .0");
	 	    }

	 	   
	 	   /**
	 	    * Returns the Base64 text of a SHA-1 digest of the first signing certificate, logged as
	 	    * the hash key; Base64.DEFAULT adds a trailing newline, and any failure returns an
	 	    * empty string.
	 	    */
	 	   public String getSignatures() {
	 		    String digest = "";
	 		    try {
	 		        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
	 		                PackageManager.GET_SIGNATURES);

	 		        for(Signature signature : info.signatures){
	 		            MessageDigest md = MessageDigest.getInstance("SHA");
	 		            md.update(signature.toByteArray());
	 		            // The break after the first signature means further certificates are never
	 		            // hashed.
	 		            digest = new String(Base64.encode(md.digest(), Base64.DEFAULT));
	 		            Log.e("hash key", digest);
	 		            break;
	 		        }
	 		    } catch (PackageManager.NameNotFoundException e) {
	 		        Log.e("name not found", e.toString());
	 		    } catch (NoSuchAlgorithmException e) {
	 		        Log.e("no such an algorithm", e.toString());
	 		    } catch (Exception e) {
	 		        Log.e("exception", e.toString());
	 		    }

	 		    return digest;
	 		}
	 	   
	 	  /**
	 	   * Puts text on the clipboard through the legacy text clipboard API and reports either
	 	   * the text or the failure to native under setClipBoard.
	 	   */
	 	  public void setClipBoard(String aText){
	 		  Log.d("clipboard:","if(aName.equals(clip)&&mInstance!=null&&aParam!=null)");
	  	        try{
		 	  	       ClipboardManager clipboard=(ClipboardManager)mInstance.getSystemService(Context.CLIPBOARD_SERVICE);
		 	  	       if(clipboard!=null&&aText!=null){
		 	  	    	Log.d("clipboard:","clipboard = test");
		 	  	           clipboard.setText(aText); 
		 	  	    	  nativeObserverHandle("setClipBoard",aText,"");
		 	  	       }else{
		 	  	    	 nativeObserverHandle("setClipBoard","","clipboard = null");
		 	  	    	Log.d("clipboard:","clipboard = null");
		 	  	       }
	  	        }catch(Exception e){
	  	        	Log.d("clipboard Exception:",e.toString());
		 	  	    nativeObserverHandle("setClipBoard","",e.toString());	  	        	
	  	        }
	 	  }
	 	  
	 	   /**
	 	    * Sends the clipboard text to native under getClipBoard; an empty clipboard makes
	 	    * getText return null, so toString throws and the catch reports the exception text as
	 	    * the error.
	 	    */
	 	   public void getClipBoard(){
		 		  Log.d("clipboard:","if(aName.equals(clip)&&mInstance!=null&&aParam!=null)");
		  	        try{
			 	  	       ClipboardManager clipboard=(ClipboardManager)mInstance.getSystemService(Context.CLIPBOARD_SERVICE);
			 	  	       if(clipboard!=null){
			 	  	    	   Log.d("clipboard:","clipboard = test");			 	  	       
			 	  	    	  nativeObserverHandle("getClipBoard",clipboard.getText().toString(),"");
			 	  	       }else{
			 	  	    	 Log.d("clipboard:","clipboard = null");
			 	  	    	 nativeObserverHandle("getClipBoard","","clipboard = null");
			 	  	       }
		  	        }catch(Exception e){
		  	        	Log.d("clipboard Exception:",e.toString());
			 	  	    nativeObserverHandle("getClipBoard","",e.toString());	  	        	
		  	        }
		 	  }
	 	   
	 	  /**
	 	   * Dispatches on aName and returns a string to the caller; work that touches the UI is
	 	   * posted to mHandler instead of run here, and the return value is usually aParam, or ""
	 	   * for unmatched names.
	 	   */
	 	  public static String setProjectInfo(String aName,String aParam){
          	Log.d("setProjectInfo:", "aName ="+aName+"  aParam="+aParam);
          	nativeObserverHandle("setProjectInfo", "aName ="+aName+"  aParam="+aParam,"");
	    	   // Returns the sku when it is newly added and "" when it was already in the list,
	    	   // e.g. adding "gold" twice returns "gold" then "".
	    	   if(aName.equals("add_sku")&&aParam!=null&&mInstance!=null){
	    		   if(mInstance.mSkus==null){
	    			   mInstance.mSkus=new ArrayList<String>(); 
	    		   }
	    		   boolean bFound=false;
	    		   for(int i=0;i<mInstance.mSkus.size();i++){
	    			   if(mInstance.mSkus.get(i).equals(aParam)){
	    				   aParam="";
	    				   bFound=true;
	    				   break;
	    			   }
	    		   }
	    		   if(!bFound)mInstance.mSkus.add(aParam);
	    		   return aParam;
	    	   }
	    	   // The hideSystemUI name only posts the message and returns aParam unchanged; every
	    	   // other name goes through the else block.
	    	   if(aName.equals("hideSystemUI")&&mInstance!=null){
	    		   
	    			   Message msg = new Message();
	    			   msg.what = ID_HIDE_SYSTEM_UI;
	    			   mInstance.mHandler.sendMessage(msg);	    		   
	    	   }else{
	    	   // "clip" is tested apart from the chain below, so after posting the message it also
	    	   // reaches that chain's last else and the call returns "".
	    	   if(aName.equals("clip")&&mInstance!=null&&aParam!=null){
	    		   Message msg = new Message();
	    		   msg.what =ID_SET_CLIPBOARD;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("text", aParam);
	    		   msg.setData(iParams);
	    		   mInstance.mHandler.sendMessage(msg);	
	    	   }
               if(aName.equals("xiaomi_push_userId")&&aParam!=null){
	    		   Message msg = new Message();
	    		   msg.what =ID_XIAOMI_PUSH_USERID;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("xiaomi_push_userId", aParam);
	    		   msg.setData(iParams);
	    		   mInstance.mHandler.sendMessage(msg);	    		   
	    	   }else if(aName.equals("google_init")){
	    		   Message msg = new Message();
	    		   msg.what =ID_GOOGLE_INIT;
	    		   mInstance.mHandler.sendMessage(msg);	   
	    	   }else if(aName.equals("google_login")){
	    		   // When PermissionUtil reports missing permissions no login is posted and the
	    		   // call returns null.
	    		   if(!PermissionUtil.isAllPermission){
	    			   aParam = null;
				   }else{
					   Message msg = new Message();
					   msg.what =ID_GOOGLE_LOGIN;
					   mInstance.mHandler.sendMessage(msg);
				   }
	    	   }else if(aName.equals("google_logout")){
	    		   Message msg = new Message();
	    		   msg.what =ID_GOOGLE_LOGOUT;
	    		   mInstance.mHandler.sendMessage(msg);	 	   
	    	   }else if(aName.equals("google_reconnect")){
	    		   Message msg = new Message();
	    		   msg.what =ID_GOOGLE_RECONNECT;
	    		   mInstance.mHandler.sendMessage(msg);
	    	   }else if(aName.equals("google_pay")&&aParam!=null){
	    		   Message msg = new Message();
	    		   msg.what =ID_GOOGLE_PAY;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("params", aParam);
	    		   msg.setData(iParams);	    		   
	    		   mInstance.mHandler.sendMessage(msg);	  	    		   
	    	   }else if(aName.equals("google_pay_verify")&&aParam!=null){
	    		   Message msg = new Message();
	    		   msg.what =ID_GOOGLE_PAY_VERIFY;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("params", aParam);
	    		   msg.setData(iParams);	    		   
	    		   mInstance.mHandler.sendMessage(msg);	  	    		   
	    	   }else if(aName.equals("google_analytics")&&aParam!=null){
	    		   Message msg = new Message();
	    		   msg.what =ID_GOOGLE_ANALYTICS;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("params", aParam);
	    		   msg.setData(iParams);	    		   
	    		   mInstance.mHandler.sendMessage(msg);	
	    	   }else if(aName.equals("send_GA_screenName")&&aParam!=null){
	    		   Log.d("send_GA_screenName","  params: "+aParam);
	    		   Message msg = new Message();
	    		   msg.what =ID_GA_SCREEN_NAME;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("params", aParam);
	    		   msg.setData(iParams);	    		   
	    		   mInstance.mHandler.sendMessage(msg);	   
	    	   }else if(aName.equals("send_GA_screenView")&&aParam!=null){
	    		   Log.d("send_GA_screenView","  params: "+aParam);
	    		   Message msg = new Message();
	    		   msg.what =ID_GA_SCREEN_VIEW;
	    		   Bundle iParams=new Bundle();
	    		   iParams.putString("params", aParam);
	    		   msg.setData(iParams);	    		   
	    		   mInstance.mHandler.sendMessage(msg);	  	    		   
	    	   }else if(aName.equals("chartboost_show")&&aParam!=null){
	    		   nativeObserverHandle("pandoramaze.showInterstitial(aParam)", "aName ="+aName+"  aParam="+aParam,"");
	    		   pandoramaze.showInterstitial(aParam);	    		   
	    	   }else if(aName.equals("chartboost_moreapps")&&aParam!=null){
	    		   pandoramaze.showMoreApps(aParam);	    		   
	    	   }else if(aName.equals("unzip_obb")&&aParam!=null){
	    	           try{
	    	        	 	File zipfile=new File(aParam);
	    	                       if(zipfile.isDirectory()){
	    	                    	     String zipfilename=getExpFilePath();
								sendToNative("unzip_obb",zipfilename+"to"+aParam,"");
								ZipHelper.unzip(zipfilename, zipfile);
	    	                       }else{	    	                    	
								sendToNative("unzip_obb","","error dir ="+aParam);
	    	                       }
               		}catch(Exception e){
               		    sendToNative("unzip_obb","","exception"+e.toString());
               		}
	    	   }else if(aName.equals("unzip_file")&&aParam!=null){
	    		   // Expects "zipPath,targetDir" with exactly two fields; results are reported
	    		   // under the unzip_obb name as well.
	    		   String[] STRS=aParam.split(",");
	    	   	     if(STRS.length==2){
                         try{
	    	               File zipfile=new File(STRS[1]);	    	        	 	
	    	               if(zipfile.isDirectory()){	    	               
	    	            	     String xzipfilename=STRS[0];
								sendToNative("unzip_obb",xzipfilename,"");
								ZipHelper.unzip(xzipfilename, zipfile);
	    	               }else{	    	            	
								sendToNative("unzip_obb","","error dir ="+aParam);
	    	               }

                   		}catch(Exception e){
                   		    sendToNative("unzip_obb","","exception"+e.toString());
                   		}
	    	   	     }
	    	   }else if(aName.equals("onesignal_sendtag")&&aParam!=null){
	    			// Both this name and any unrecognised name return an empty string.
	    			aParam="";
	    	   }else{
	    		   aParam="";
	    	   }
	    	   }
	    	   return aParam;
	    }
	    
	    /**
	     * Builds the main expansion file path from the package name and version code, e.g. package
	     * com.lantenor.pandora at version code 12 gives
	     * /sdcard/Android/obb/com.lantenor.pandora/main.12.com.lantenor.pandora.obb; returns "" if
	     * the package lookup fails.
	     */
	    public static String getExpFilePath(){
	    	PackageInfo packageInfo;
	    	try {
	    		packageInfo = mInstance.getPackageManager().getPackageInfo(
	    				mInstance.getPackageName(), 0);
	    	} catch (PackageManager.NameNotFoundException e) {				
	    		Log.e("packageInfo exception:", e.toString());
	    		return "";
	    	}
	    	Log.e("packageInfo :", packageInfo.toString());
	    	String packageName = mInstance.getPackageName();
	    	String expFile = EXP_PATH + packageName + File.separator
	    			+ "main." + packageInfo.versionCode + "."
					+ packageName + ".obb";
	    	return expFile;
	    }
	    

	    
	    /**
	     * Answers a named query with a string, returning "" for a null or empty name, an unknown
	     * name, or before onCreate has set mInstance.
	     */
	    public static String getProjectInfo(String aName,String aParam){
	    	String data="";
	    	  Log.d("getProjectInfo:", "aName=="+aName+"param="+aParam);
	    	if(aName==null||aName.equals("")||mInstance==null)return "";	    	
	    	if(aName.equals("signatures")){
	    		data=mInstance.getSignatures();	    		
	    	}else if(aName.equals("OS_VERSION")){
	    		data=android.os.Build.VERSION.RELEASE;
	    	}else if(aName.equals("purchaseData")&&mHelper!=null){
	    		data=mHelper.getPurchaseData();
	    	}else if(aName.equals("dataSignature")&&mHelper!=null){
	    		data=mHelper.getDataSignature();
	    	}else if(aName.equals("hideSystemUI")&&mInstance!=null){
	    		// Returns the text "true" or "false" from isHideSystemUI, which compares the
	    		// current flags with the full set hideSystemUI applies.
	    		data=(mInstance.isHideSystemUI())?("true"):("false");
	    	}else if(aName.equals("intentData")){
	    		data=Internet_Data;
	    	}else if(aName.equals("AbsolutePath")&&mInstance!=null){
	    		Log.d("getProjectInfo:", mInstance.getFilesDir().getAbsolutePath());
	    		data=mInstance.getFilesDir().getAbsolutePath();	    		
	    	}else if(aName.equals("handset")){
	    		data=android.os.Build.MODEL;	    		
	    	}else if(aName.equals("obb_path")){
	    		data=getExpFilePath(); 
	    	}else if(aName.equals("clip")&&mInstance!=null){
	  	        try{
	  	        ClipboardManager clipboard=(ClipboardManager)mInstance.getSystemService(Context.CLIPBOARD_SERVICE);			 	  	  
		  	       if(clipboard.hasText()){
		  	        CharSequence text =clipboard.getText();
		  	        if(text==null){
		  	        	data="";
		  	        }else{
		  	        data=text.toString();
		  	        }
		  	       }else{
		  	    	   data="";
		  	       }
	  	        }catch(Exception e){
	  	        	Log.d("clip:", "execption "+e.toString());
	  	        	data="";
	  	        }
	  	        
	    	}else if(aName.equals("netWorkStatus")){
	    		// Converts the getNetWorkInfo code to text, e.g. "1" when only Wi-Fi is up.
	    		data=""+mInstance.getNetWorkInfo();
	    	}else if(aName.equals("IMEI")){
	    		data=mInstance.getIMei();
	    	}else if(aName.equals("SYS_version")){
	    		data=mInstance.getSystemVersion();
	    	}else if(aName.equals("packageName")){
	    		data=mInstance.getPackageName();
	    	}else if(aName.equals("MacAddress")){
	    		data=mInstance.getLocalMacAddress();    		
	    	}else if(aName.equals("screen_status")){
	    		data=mInstance.getScreenStatus();
	    	}else if(aName.equals("isGoogleLogin")){
	    		data="false";
	    		try{
	    		  // Any exception from the service keeps the "false" set just above.
	    		  data=(mGooglePlayServices!=null&&mGooglePlayServices.getGoogleLoginFlag())?("true"):("false");
	    		}catch(Exception e){
	    			
	    		}
	    	}else if(aName.equals("getGoogleToken")){
	    		data="";
	    		try{
	    		  if(mGooglePlayServices!=null)data=mGooglePlayServices.getTokenStr();
	    		}catch(Exception e){
	    			
	    		}
	    	}else if(aName.equals("getGoogleMail")){
	    		data =(mGooglePlayServices!=null&&mGooglePlayServices.mGoogleApiClient!=null)?mGooglePlayServices.getMailStr():"";
	    	}else if(aName.equals("GoogleGender")){
	    		data =MailChimp.googlePlusGender!=null?MailChimp.googlePlusGender:"";
	    	}else if(aName.equals("check_permission")){
	    		// The two permission queries return the text "true" or "false" from
	    		// PermissionUtil.
	    		data = PermissionUtil.checkNeedPermission(mInstance)?"true":"false";
	    	}else if(aName.equals("request_permission")){
	    		data = PermissionUtil.isStoragePermissionGranted(mInstance)?"true":"false";
			}else{
			   data="";
	    	}
	        return data;
	    }

	    
	    /**
	     * Returns "on", "off", or "error=" followed by the exception text, based on
	     * PowerManager.isScreenOn.
	     */
	    public String getScreenStatus(){
	    	String data="";
	    	try{
	            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
	            boolean isScreenOn = pm.isScreenOn();
	            if (isScreenOn == true)
	            {
	            	data="on";
	            }
	            else
	            {
	            	data="off";
	            }
	    	}catch(Exception e){
	    	     data="error="+e.toString();	    		
	    	}
	    	return data;
	    }
	    /**
	     * Returns the telephony device id, or "" when the service is missing, the id is null or
	     * the call throws, for example for lack of permission.
	     */
	    public String getIMei(){
	 	   String deviceId="";
	 	   try{	    		 
	    	TelephonyManager tm=(TelephonyManager)mInstance.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm!=null)deviceId = tm.getDeviceId();
	 	   }catch(Exception e){	    		   
	 	   }
 	       if(deviceId==null)deviceId="";
 	       return deviceId;
	    }
	    
	    public String getSystemVersion(){
	    	String VERSION="";
	    	try{
	    		VERSION=android.os.Build.VERSION.RELEASE;
	    	}catch(Exception e){
	    		
	    	}
	    	return VERSION;
	    }
	    
	/**
	 * Returns the package's versionName, or "" when the lookup fails.
	 */
	public static String getVersionName() {
		String clvers = "";
		try {
			PackageManager pkgManager = mInstance.getPackageManager();
			PackageInfo pkgInfo = pkgManager.getPackageInfo(mInstance.getPackageName(), 0);
			clvers = pkgInfo.versionName;
		} catch (Exception e) {

		}

		return clvers;
	}
	    
	    /**
	     * Reads the Wi-Fi MAC address from the current connection info; nothing here catches a
	     * failure or replaces a null result.
	     */
	    public String getLocalMacAddress() {
		    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = wifi.getConnectionInfo();
	        return info.getMacAddress();
		}

	    /**
		 * 获取网络类型
		 * @return 移动网络为2,wifi为1,没有连接为0,出错为-1
		 */
		public int getNetWorkInfo(){
			int netType=-1;
			try{
			ConnectivityManager conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			// Mobile is tested first, so a device connected by both mobile and Wi-Fi reports 2; a
			// missing network entry throws and yields -1.
			if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING){
				netType =2;
			}
			else if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
				netType = 1;
			}
			else{
				netType = 0;
			}
			}catch(Exception ex){
				netType = -1;
			}
			return netType;
		}	
	//-----------------------------------------------------------------------------------------------------	    
	    @Override
	    public void onStart(){
	    	// Each start logs an OnStart event to Firebase and begins an LKFlurry session; any
	    	// failure is reported to native as onStart instead of propagating.
	    	super.onStart();
	    	
	    	try{

		 		Bundle params = new Bundle();
				  params.putString("Category", "Base");
			     mFirebaseAnalytics.logEvent("OnStart", params);   
	    		
	    	LKFlurry.StartSession(this);
	    		nativeObserverHandle("onStart","ok","");
	    	}catch(Exception e){
	    		nativeObserverHandle("onStart","","error:"+e.toString());
	    	}
	    } 
	    
	    @Override
	    public void onStop(){
	        super.onStop();
	    	try{
		        LKFlurry.EndSession(this);
	    		nativeObserverHandle("onStop","ok","");
	    	}catch(Exception e){
	    		nativeObserverHandle("onStop","","error:"+e.toString());
	    	}
	    	
	    } 
	    
	    @Override
	    public void onRestart(){
	        super.onRestart();
	    	try{
	    		nativeObserverHandle("onRestart","ok","");
	    	}catch(Exception e){
	    		nativeObserverHandle("onRestart","","error:"+e.toString());
	    	}
	    } 

	    @Override
	    public void onNewIntent(Intent intent){
	    	super.onNewIntent(intent);   
	    	try{
	   		nativeObserverHandle("onNewIntent","ok","");
	    	}catch(Exception e){
	    		nativeObserverHandle("onNewIntent","","error:"+e.toString());
	    	}
	    }
	     
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			    	  Log.i("onActivityResult","requestCode:"+requestCode);
			    	  Log.i("onActivityResult","resultCode:"+resultCode);				
						if(data!=null){
                            Log.i("onActivityResult","data action:"+data.getAction());
						}else{
							Log.i("onActivityResult","data = null");
						}

                        // The billing helper gets first look at the result; only results it does
                        // not claim reach the superclass, and GooglePlayServices is then given
                        // every result regardless.
                        if(mHelper==null || (!mHelper.handleActivityResult(requestCode, resultCode, data))) {
                            super.onActivityResult(requestCode, resultCode, data);
                        }
                        
						try{
					    	  if(mGooglePlayServices!=null)mGooglePlayServices.onActivityResult(requestCode, resultCode, data);
				    	}catch(Exception e){
				    		sendToNative("onActivityResult","","exception "+e.toString());
				    	}
	    	
	    }
	     
	     @Override
         protected void onSaveInstanceState(Bundle outState){
         	 super.onSaveInstanceState(outState);	        
	     }	     
	     
	     /**
	      * The Facebook entry points post a message so the work runs on the main thread;
	      * onClickLogin and the other targets have empty bodies here, so the posts have no effect
	      * beyond the handler call.
	      */
	     public static void doFaceBookLogin()
	     {
	    	 if(mInstance!=null){
                 Message msg = new Message();
                 msg.what =ID_FACEBOOK_LOGIN;
                 mInstance.mHandler.sendMessage(msg);	
	    	 }
	     }
	     
	     public static void doFaceBookSendGetRequestData(String aRequestIds)
	     {	    	 
	    	 if(mInstance!=null){
	    		 // The ids are stored on the instance before posting, since the message carries no
	    		 // bundle.
	    		 mInstance.mRequestIds=aRequestIds;
	             Message msg = new Message();
	             msg.what =ID_FACEBOOK_GETREQUEST_DATA;
	             mInstance.mHandler.sendMessage(msg);		    		 
	    	 }
	     }
	     
	     /**
	      * Stub Facebook methods: login state reads false and the access token null.
	      */
	     public void  onClickLogin(){}
	     public boolean  isUserLoginFaceBook(){ return false;}
	     public String   getUserAccessToken(){return null;}
	     public  static void  doFaceBookLogout(){
	    	 if(mInstance!=null)mInstance.onClickLogout();
	     }
	     public static boolean isLoginFaceBook()
	     {
	    	 return (mInstance!=null)?mInstance.isUserLoginFaceBook():false;
	     }
	     
	     public static String getFaceBookAccessToken(){
	    	 return (mInstance==null)?null:mInstance.getUserAccessToken();
	     }

	      private void onClickLogout(){}
	     
	     
	      /**
	       * Single path from Java to the native observer; all status reporting in this class goes
	       * through it or directly through nativeObserverHandle.
	       */
	      public static void sendToNative(String aFuncName,String aData,String aError){
	    	nativeObserverHandle(aFuncName,aData,aError);
	      }
	     
	     public void FBSendRequest(){}
	     /**
	      * Stores message and data in RequestParams and keeps the request id only when it is
	      * longer than two characters, otherwise mRequestIds becomes null.
	      */
	     public static  void sendRequestDialog(String aRequestId,String aMessage,String aData){
	    	 
	    	 mInstance.RequestParams = new Bundle();
	    	 mInstance.RequestParams.putString("message",aMessage);
	    	 mInstance.RequestParams.putString("data",aData);
	    	 if(aRequestId!=null&&aRequestId.length()>2)mInstance.mRequestIds=aRequestId;else mInstance.mRequestIds=null;	         
             Message msg = new Message();
             msg.what =ID_FACEBOOK_SENDREQUEST;
             mInstance.mHandler.sendMessage(msg);	         

	     }
	     
	     /**
	      * Reads the data URI of the intent that started the activity, stores its text or null in
	      * Internet_Data and returns it; mInstance must already be set.
	      */
	     public static String getInternetData(){
	    	  Log.i( "FaceBook", "checkRequest" );
	    		Uri intentUri=pandoramaze.mInstance.getIntent().getData();
	    		if(intentUri!=null){
	    			Log.i( "FaceBook", "intentUri ="+intentUri );
	    			Internet_Data=intentUri.toString();
	    		}else{
	    			Internet_Data=null;
	    		}
	    		return Internet_Data;
	     }
	     
	     public void getRequestData(){}

	     public static void getFaceBookNotifications(){
             Message msg = new Message();
             msg.what =ID_FACEBOOK_NOTIFICATIONS;
             mInstance.mHandler.sendMessage(msg);	         
	     }
	     
	     public void getNotifications(){}

	     
	     public static void doGetInstallFriends(){
             Message msg = new Message();
             msg.what =ID_FACEBOOK_INSTALLFRIENDS;
             mInstance.mHandler.sendMessage(msg);	         
	     }
	     
	     public void getInstallFriends(){}
	     
	     public static void doDeleteRequest(String aRequestId){	
	    	 // Same length rule as sendRequestDialog, but the raw id also goes into the message
	    	 // bundle, where the handler reads it.
	    	 if(aRequestId!=null&&aRequestId.length()>2)mInstance.mRequestIds=aRequestId;else mInstance.mRequestIds=null;
	    	 Bundle iParams=new Bundle();
	    	 iParams.putString("requestIds",aRequestId);
             Message msg = new Message();
             msg.what =ID_FACEBOOK_DELETEREQUEST;
             msg.setData(iParams);
             mInstance.mHandler.sendMessage(msg);	         
	     }
	     
	     public static void FBCloseAndClearToken() {}
	     
	     public void deleteRequest(String ids){}
	     
	    //---------------------------------------------------------------------------------------------------------------------------------------
		@Override
		protected void onResume() {
			   // Each resume begins an LKFlurry session and activates Facebook app events, with
			   // failures reported to native as onResume.
			   super.onResume();
	    	   try{
	    		   LKFlurry.StartSession(this);
	      		   Log.d( "pandoramaze", "onResume" );
	    		   sendToNative( "onResume", "ok", "");          
	               AppEventsLogger.activateApp(this);	               
	    	   }catch(Exception e){
	    		   sendToNative( "onResume", "", ""+e.toString());
	    	   }

            // Tenjin attribution
            if (mInstance!=null) {
				// Tenjin connects on every resume; the deeplink callback reports a 0.99 USD
				// "Purchase App" transaction only when the SDK says this is the first session.
				TenjinSDK instance = TenjinSDK.getInstance(mInstance, TENJIN_API_KEY);
				instance.connect();
				instance.getDeeplink(new com.tenjin.android.Callback() {
					@Override
					public void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data) {
						if (isFirstSession) {
							double price = 0.99;

							sendTenjinBuyProduct(price, "Purchase App");
						}
					}
				});
			}
	     }
	     
	     @Override
	     protected void onPause() {
		    super.onPause();
	    	   try{
	    		   LKFlurry.EndSession(this);
	      		   Log.d( "pandoramaze", "onPause" );
	    		   sendToNative( "onPause", "OK", "");
	    		   AppEventsLogger.deactivateApp(this);
	    		   
	    	   }catch(Exception e){
	    		   sendToNative( "onPause", "", ""+e.toString());
	    	   }
	        }
	     
	    @Override
	    public void onDestroy() {
		   // The receiver is unregistered and the billing service unbound inside one try, so a
		   // failure in the first step skips the second and is reported to native.
		   super.onDestroy();
	    	   try{
	    		   sendToNative( "onDestroy", "OK", "");
	    		   if(connectionReceiver!=null)unregisterReceiver(connectionReceiver);
	    		   unbindService(mServiceConn);
	    	   }catch(Exception e){
	    		   sendToNative( "onDestroy", "", ""+e.toString());
	    	   }
	    
	    	   //google play purchase 
	    	   //-----------------------------------------------------------------------

	    	   if (mHelper != null) mHelper.dispose();
	    	   // Clearing the static helper makes every billing listener return early and blocks
	    	   // new purchases in onBuyItem.
	    	   mHelper=null;

	    	   //-----------------------------------------------------------------------
	    	}
		    
	//-----------------------------------------------------------------------
		    
	    @Override
	    public void onBackPressed(){
	    	// Back closes an open web layout and still runs the default back handling afterwards,
	    	// which finishes the activity.
	    	if(m_webLayout!=null){
	    		removeWebView();
	    	}
	    	super.onBackPressed();
	    }
	    
	    /**
	     * Billing stubs: querySkusDetail and doPurchase always return false, and the setup and
	     * purchase methods do nothing.
	     */
	    public static boolean querySkusDetail(String ids){
	    	return false;
	    }
	    
    public void startSetupGooglePlay(){
    }
    

    public static void initGooglePlay(){
    }
    
    public static boolean doPurchase(String sku,int RequestCode,String payload){
	    return false;
    }
    //-----------------------------------------------------------------------
    
    
	public void doPurchaseByGooglePlay() { 
  }
//----------------------------------------------------------------------------------------------------------------------------------------------    
    private void openWebView(){
    	// Opens only when no WebView exists and a URL or HTML string is set; the frame layout is
    	// created once and later opens only resize and recentre it.
    	if(m_webView==null&&(mUrl!=null||mHtml!=null)){
    	if(m_webLayout==null){
    		m_webLayout=new FrameLayout(this);
    		FrameLayout.LayoutParams lytp=new FrameLayout.LayoutParams(webViewWidth,webViewHeight);
    		lytp.gravity=Gravity.CENTER;
    		addContentView(m_webLayout, lytp);
    	}else{
    		FrameLayout.LayoutParams lytp=new FrameLayout.LayoutParams(webViewWidth,webViewHeight);
    		lytp.gravity=Gravity.CENTER;
    		m_webLayout.setLayoutParams(lytp);
    	}
    		// The WebView is created and filled on the UI thread; a URL takes precedence over HTML
    		// when both are set.
    		runOnUiThread(new Runnable() {
    			public void run() {         
                    m_webView=new WebView(mInstance);
                    m_webView.clearCache(true);
                    m_webView.getSettings().setJavaScriptEnabled(true);
                    m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    m_webView.setBackgroundColor(0x00000001);                
                    if(mUrl!=null){
                        m_webView.loadUrl(mUrl);
                    }else if(mHtml!=null){
                    	m_webView.loadData(mHtml,"text/html","UTF-8");
                    }
                    
                    m_webView.requestFocus();
                    m_webView.setWebViewClient(new WebViewClient() {
                           // Returning true keeps all navigation inside this view: links are
                           // loaded here, and any URL containing "tel:" is dropped without
                           // loading.
                           public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                  if( url.indexOf("tel:") < 0){ 
                                     view.loadUrl(url);
                                  }
                                  return true;
                           }
                    });
                    m_webLayout.addView(m_webView);
    	 }});
    	}
    }
   
    /**
     * Removes and destroys the WebView on the UI thread, clears the reference so openWebView can
     * build a new one, and returns focus to the GL view.
     */
    public void removeWebView(){
    	if(m_webView!=null){
             runOnUiThread(new Runnable() {
 	        	@Override 
 	        	public void run() {
    		m_webLayout.removeView(m_webView);
    		m_webView.destroy();
    		m_webView=null;
   		mInstance.bringGlViewToFront();
           }});
    	}
    }
    

    @Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
    	Log.d("onKeyDown","onKeyDown["+keyCoder+"]");
  	  // While a WebView is open, back steps through its history and closes it at the first page;
  	  // any other key closes it and is then passed on to the default handling.
  	  if(m_webView!=null){
			   if(keyCoder==KeyEvent.KEYCODE_BACK){
				   if(m_webView.canGoBack()){
					   m_webView.goBack();
				   }else{
					   sendToNative("onKeyDown removeWebView","....... click","");
					   removeWebView();
				   }
				   return true;
			   }
			   removeWebView();				   
  	  }
    	Log.d("onKeyDown","super onKeyDown["+keyCoder+"]");
    	return super.onKeyDown(keyCoder, event);
	}
    
//---------------------------------------------------------------------------------------------------------------------------------------
    
	public static void doOpenWebView(String aUrl,String aHtml,int aWidth,int aHeight){
		// Stores the content and size on the instance and posts ID_OPEN_WEBVIEW; openWebView reads
		// these fields later on the main thread.
		if(mInstance!=null){
    		
	       	mInstance.mUrl=aUrl;
        	mInstance.mHtml=aHtml;
        	
        	// Strings of four characters or fewer count as absent, e.g. "abcd" becomes null while
        	// "http:" is kept.
        	if(mInstance.mUrl!=null&&mInstance.mUrl.length()<=4)mInstance.mUrl=null;
        	if(mInstance.mHtml!=null&&mInstance.mHtml.length()<=4)mInstance.mHtml=null;
        	mInstance.webViewWidth= aWidth;
        	mInstance.webViewHeight= aHeight;
    		Message msg = new Message();
    		msg.what =pandoramaze.ID_OPEN_WEBVIEW;
    		mInstance.mHandler.sendMessage(msg);    	
		}
		
	}
	
	/**
	 * Clears the content before posting, so a queued open that runs after this finds no URL or
	 * HTML and builds nothing.
	 */
	public static void doCloseWebView(){
		if(mInstance!=null){    		
        	mInstance.mUrl=null;
        	mInstance.mHtml=null;
    		Message msg = new Message();
    		msg.what =pandoramaze.ID_CLOSE_WEBVIEW;
    		mInstance.mHandler.sendMessage(msg);    	
		}
	}	
//----------------------------------------------------------------------------------------------------------------------------------------------
	
	  public void openBrowseByUrl(){
	    	// Opens mUrl in whatever app handles ACTION_VIEW; a parse or launch failure is only
	    	// logged.
	    	if(mUrl==null){
	    		Log.d("openBrowseByUrl","mUrl == null");
	    		return;
	    	}
	    	try{
	            Intent i = new Intent();
	            i.setAction(Intent.ACTION_VIEW);	            
	            Uri content_url = Uri.parse(mUrl);                       
	            i.setData(content_url);
	            startActivity(i);
	    	}catch(Exception e){
	    		Log.d("openBrowseByUrl",e.toString());
	    	}
	    }

	    /**
	     * Shares mUrl with the web view, so a later doOpenWebView with an empty URL does not reuse
	     * it only because doOpenWebView overwrites the field.
	     */
	    public static void openUrl(String aUrl){
	    	if(mInstance!=null){    		
	        	mInstance.mUrl=aUrl;
	    		Message msg = new Message();
	    		msg.what =pandoramaze.ID_OPEN_URL;
	    		mInstance.mHandler.sendMessage(msg);    	
			}
	    }


	    /**
	     * Returns the package versionName or "" when it is empty or the lookup fails; onCreate
	     * sets it as the tracker's app version.
	     */
	    public static String getAppVersionName(){
	        String versionName = "";
	        try {  
	            // ---get the package info---  
	            PackageManager pm = mInstance.getPackageManager();  
	            PackageInfo pi = pm.getPackageInfo(mInstance.getPackageName(), 0);  
	            versionName = pi.versionName;  
	            if (versionName == null || versionName.length() <= 0) {  
	                return "";  
	            }  
	        } catch (Exception e) {  
	            Log.e("VersionInfo", "Exception", e);  
	        }  
	        return versionName; 
	    }
		
		/**
		 * Only logs the title and message; the delay argument is not used and nothing is
		 * scheduled.
		 */
		public static void createNotification(String aTitle,String aMsg,int aSecond){
		        if(mInstance!=null){
		           Log.e("createNotification",aTitle+"("+aMsg+")");
		        }
		}
		
		public static void cancelNotification() {
		}
		
		    @Override
		    public Cocos2dxGLSurfaceView onCreateView() {
		        // Requests 5-6-5 bit RGB colour with no alpha, a 16-bit depth buffer and an 8-bit
		        // stencil buffer for the game surface.
		        mGLView = new Cocos2dxGLSurfaceView(this);
		        mGLView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		        return mGLView;
		    }

		    /**
		     * Reports game_exit, finishes the activity and then ends the whole process, so later
		     * lifecycle callbacks may not get to run.
		     */
		    public void doGameExit(){
			    	sendToNative("game_exit","ok","");
		            mInstance.finish();
		            System.exit(0);
		    }

			@Override
			public void onClick(View v) {
				
			}

			/**
			 * Called after the WebView is removed so key events reach the game surface again.
			 */
			public void bringGlViewToFront(){				
		    	if(mGLView!=null){
		    		mGLView.setFocusable(true); 
		    	    mGLView.requestFocus();
		    	}
			}
	/**
	 * Sends one event with category, action and label through the shared tracker of mInstance.
	 */
	public static void sendGAEvent(String category,String action,String label){
				if(mInstance!=null){	
                   mInstance.mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
				}
		}

	    public static void showInterstitial(String location){
		}
	    
	    public static void showMoreApps(String location) {
		}
	    
	    /**
	     * Returns a fixed value for the single listed sku and 0 for every other sku.
	     */
	    private static Integer getHKPrice(String SKU)
	    {
	    	if("pandora_gem_pack_100".equals(SKU)){
	    		return 38;
	    	}
	    	return 0;
	    }
	    
		/**
		 * Logs the purchase amount to Facebook app events as fb_mobile_add_to_cart in USD, with
		 * the order id as the content id.
		 */
		public static void sendBuyProduct(double price,String orderId){
                Bundle parameters=new Bundle();
                parameters.putString("fb_currency", "USD");
                parameters.putString("fb_content_type", "product");
                parameters.putString("fb_content_id", orderId);
                AppEventsLogger.newLogger(mInstance).logEvent("fb_mobile_add_to_cart", price, parameters);
		}

	    public static void sendTenjinBuyProduct(double price,String productID){
	        if(mInstance != null){
				// Records one unit of the product at the given price in USD with the Tenjin
				// instance for this API key.
				TenjinSDK instance = TenjinSDK.getInstance(mInstance, TENJIN_API_KEY);
				instance.transaction(productID, "USD", 1, price);
			}
        }
	    
	    
	    /**
	     * AdvertisingIdClient blocks and throws when called on the main thread; that and any other
	     * failure are caught and return an empty string.
	     */
	    public static String getAdvertisingId(){
	    	AdvertisingIdClient.Info adInfo = null;
	    	try {
	    		adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
		   return adInfo==null?"":adInfo.getId();
	    }

	/**
	* 获取运行次数
	*
	* @return int mOpenTimes 运行次数
	*/
	public static int getOpenTimes() {
		// Count of earlier launches as read in onCreate, before this launch's increment was
		// stored.
		return mOpenTimes;
    }
	
	/**
	* 是否同意用户协定
	*
	* @return boolean mIsAgreeRule 同意用户协定
	*/
	public static boolean getIsAgreeRule() {
		return mIsAgreeRule;
    }

	/**
	* 设置同意用户协定
	*
	*/
	public static void setAgreeRule() {
		// Sets the static flag and persists it in the same "Preference" file that onCreate reads;
		// before onCreate has run, neither happens.
		if (mInstance != null) {
			SharedPreferences preference = mInstance.getSharedPreferences("Preference", Context.MODE_PRIVATE);
			mIsAgreeRule = true;
			SharedPreferences.Editor editor = preference.edit();
			editor.putBoolean(AGREE_RULE, true);
			editor.commit();
		}
	}

		/**
		 * Implemented in the native game library; every status report in this class ends here.
		 */
		private static native void nativeObserverHandle(String aFuncName,String aNum,String aError);
}
