/*
 * A lazily created singleton wraps a GoogleApiClient for Plus and Games sign-in, and reports each
 * step to native code through pandoramaze.sendToNative. googleApiClientInit must run first: it
 * stores the activity and builds the client, and connecting then leads to onConnected or
 * onConnectionFailed. A failure that has a resolution starts an activity for result, and a missing
 * consent does the same. The host activity must forward those results to onActivityResult.
 * mResolvingError blocks further resolutions until a result arrives, and runGetTokenTask fetches
 * an OAuth token in the background and keeps it in tokenStr.
 */
package com.lantenor.pandora;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class GooglePlayServices
  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{  
  private static final String TAG = GooglePlayServices.class.getSimpleName();
  /**
   * Request codes for activity results, matched in onActivityResult.
   */
  public static final int RC_SIGN_IN = 9001;
  public static final int RC_RESOLVE_ERROR = 1002;
  public static final int RC_AUTH = 1003;
  public static final int RC_SAVE_SNAPSHOT = 9004;
  public static final int RC_LOAD_SNAPSHOT = 9005; 
  
  /**
   * Created on the first getInstance call and shared afterwards.
   */
  private static GooglePlayServices instance = null;
  public GoogleApiClient mGoogleApiClient = null;
  private Activity mActivity = null;
  /**
   * Set once the client is built, after which googleApiClientInit never builds it again.
   */
  private boolean GoogleInitFlag = false;
  /**
   * True while a resolution or consent activity is pending, and onConnectionFailed ignores
   * failures while it is set. After an unresolvable failure it also stays true until
   * setResolvingError(false) or a handled activity result clears it.
   */
  private boolean mResolvingError = false;
  /**
   * Last OAuth token, set by the token task or by the RC_AUTH result, and null until one arrives.
   */
  private String tokenStr = null;
  private String mailStr = "it is null string ";
  /**
   * Account read in onConnected; it stays null before the first connection.
   */
  private GoogleSignInAccount mAccount = null;
  
  public boolean googleLoginFlag = false;

  public String getTokenStr()
  {
    // Callers get an empty string rather than null before any token arrives.
    return this.tokenStr == null ? "" : this.tokenStr;
  }
  
  public String getMailStr()
  {
    String emailStr = "";
    if(mAccount == null)
    	emailStr = "";
    else{
    	try{
    		emailStr = mAccount.getEmail();
    	}catch(Exception e){
    		// If getEmail throws, the exception text is returned in place of an address.
    		emailStr = e.toString();
    	}
    }
    return emailStr;
  }
  
  public boolean getGoogleLoginFlag( ){return this.googleLoginFlag;}

  public static GooglePlayServices getInstance()
  {
    if (instance == null) {
      instance = new GooglePlayServices();
    }
    return instance;
  }

  public void setResolvingError(boolean c) {
    this.mResolvingError = c;
  }

  public GoogleApiClient getGoogleApiClient() {
    return this.mGoogleApiClient;
  }

  /**
   * False until googleApiClientInit has stored an activity, whatever the device state.
   */
  public boolean isGooglePlayServicesAvailable() {
    return (this.mActivity != null) && (
      GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.mActivity) == ConnectionResult.SUCCESS);
  }

  /**
   * After one successful build, later calls only swap the activity and report success again. The
   * client is built only when Play Services reports SUCCESS.
   */
  public void googleApiClientInit(Activity aActivity)
  {
	// This message is sent on every call, even when the activity is null.
	pandoramaze.sendToNative("googleApiClientInit", "googleApiClientInit", "");	  
    if (aActivity == null)
    	pandoramaze.sendToNative("googleApiClientInit", "googleApiClientInit activity == null", "");	  
    else
    {
      // The activity is replaced even when already initialised, so later resolutions and token
      // requests use the newest one.
      this.mActivity = aActivity;
      if (this.GoogleInitFlag) {
    	  pandoramaze.sendToNative("google_init", "初始化成功", "");	  
      }
      else if (isGooglePlayServicesAvailable())
      {
    	pandoramaze.getMetaStringValue(this.mActivity, "web_server_id");  
        	    				
        // This object is registered for both the connection callbacks and the failure callback, so
        // connect() drives onConnected or onConnectionFailed below.
        this.mGoogleApiClient = new GoogleApiClient.Builder(this.mActivity)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .addApi(Plus.API)
          .addApi(Games.API)
          .addScope(Games.SCOPE_GAMES)
          .build();
        this.GoogleInitFlag = true;
        pandoramaze.sendToNative("google_init", "mGoogleApiClient初始化成功", "");	  
      }
      else {
    	  // Failures go in the third argument and successes in the second, as elsewhere in this
    	  // class.
    	  pandoramaze.sendToNative("google_init", "", "初始化失败");	  	  
      }
    }
  }

  public void googleApiClientConnect()
  {
    if (this.mGoogleApiClient != null)
      this.mGoogleApiClient.connect();
  }

  public void googleApiClientLogout()
  {
    // If init never built a client, this does nothing and sends no message.
    if (this.mGoogleApiClient != null) {
      // Signs out of Games first, then disconnects and clears the login flag.
      Games.signOut(this.mGoogleApiClient);
      this.mGoogleApiClient.disconnect();
      this.googleLoginFlag = false;
      pandoramaze.sendToNative("google_logout", "登出成功", "");	  
    }
  }

  public void googleApiClientReconnect()
  {
    if (this.mGoogleApiClient != null) {
      // The reconnect result arrives later through the same callbacks, so this message does not
      // mean the switch succeeded.
      this.mGoogleApiClient.reconnect();
      pandoramaze.sendToNative("google_reconnect", "切換帳號", "");
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult result)
  {
    Log.d(TAG, "onConnectionFailed() called, result: " + result);
    if (this.mResolvingError)
    {
      Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
    }
    else if (result.hasResolution())
      try {
        // The flag is set before the resolution starts, so a second failure arriving meanwhile is
        // ignored.
        this.mResolvingError = true;
        // The resolution's result comes back to onActivityResult under RC_SIGN_IN.
        result.startResolutionForResult(this.mActivity, RC_SIGN_IN);
      }
      catch (IntentSender.SendIntentException e)
      {
        // If the intent can't be sent, it retries the connection directly and mResolvingError
        // stays true.
        googleApiClientConnect();
        Log.d(TAG, "onConnectionFailed() result.hasResolution() try error");
      }
    else
    {
    	// With no resolution, it reports failure and sets the flag, so later failures are ignored
    	// until it is cleared.
    	pandoramaze.sendToNative("google_login", "", "登录失败");
      this.mResolvingError = true;
    }
  }

  @Override
  public void onConnected(Bundle bundle)
  {
    Log.d(TAG, "onConnected()");
    if (!this.googleLoginFlag) {
      this.googleLoginFlag = true;
    }
    // This may be null if no account is signed in.
    this.mAccount = GoogleSignIn.getLastSignedInAccount(this.mActivity);
    // Each successful connection starts a new token fetch.
    runGetTokenTask();
    pandoramaze.sendToNative("onConnected", "登录成功222", "");
  }

  @Override
  public void onConnectionSuspended(int i) {
    // This only logs and does not start a reconnect.
    Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // These early returns leave mResolvingError unchanged.
    if (!isGooglePlayServicesAvailable()) return; if (getGoogleApiClient() == null) {
      return;
    }
    Bundle extras = null;

    // The extras are only logged and read for the RC_AUTH token.
    if (data != null) {
      extras = data.getExtras();
      if (extras != null) {
        Log.d(TAG, "onActivityResult extras == " + extras.toString());
      }
    }

    // RC_RESOLVE_ERROR: after a successful resolution, connect unless a connection is already in
    // progress or up.
    if (requestCode == RC_RESOLVE_ERROR)
    {
      this.mResolvingError = false;

      if (resultCode == Activity.RESULT_OK)
      {
        // It only connects when idle; if already connecting or connected, nothing more is done
        // here.
        if ((!this.mGoogleApiClient.isConnecting()) && (!this.mGoogleApiClient.isConnected()))
        {
          googleApiClientConnect();
        }
        pandoramaze.sendToNative("google_login", "登录重新连接", "");

      }

    }
    else if (requestCode == RC_SIGN_IN)
    {
      this.mResolvingError = false;
      if (resultCode == Activity.RESULT_OK)
      {
        pandoramaze.sendToNative("onConnected", "登录成功222", "");
        // When idle, connecting leads to onConnected, which fetches the token; otherwise the token
        // is fetched at once.
        if ((!this.mGoogleApiClient.isConnecting()) && (!this.mGoogleApiClient.isConnected()))
        {
          googleApiClientConnect();
        }
        else
        {
          runGetTokenTask();
        }
      }

    }
    else if (requestCode == RC_AUTH)
    {
      // RC_AUTH is the consent screen started by runGetTokenTask; the token arrives in
      // the "authtoken" extra.
      this.mResolvingError = false;
      String authToken = null;
      if (extras != null) {
        authToken = extras.getString("authtoken");
      }
      // With no token extra, nothing is stored or reported.
      if (authToken != null)
      {
    	pandoramaze.sendToNative("google_login", "登录成功: " + authToken, "");
        this.tokenStr = authToken;
      }
    }
  }

  /**
   * doInBackground runs on a worker thread, and onPostExecute runs on the main thread, where the
   * token is stored.
   */
  public void runGetTokenTask()
  {
    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
    {
      @Override
      protected String doInBackground(Void... params)
      {
    	pandoramaze.sendToNative("doInBackground", "", "doInBackground");    	  
    	String emailAddress = null;
        // The scope asks for the profile and email.
        String scope = "oauth2:profile email";
        String token = null;
        try {
          // It gets the account name from Plus, then a token for that account.
          emailAddress = Plus.AccountApi.getAccountName(GooglePlayServices.this.mGoogleApiClient);
          token = GoogleAuthUtil.getToken(GooglePlayServices.this.mActivity, emailAddress, scope);
        }
        catch (UserRecoverableAuthException e)
        {
          // User consent is required. Show the consent intent under RC_AUTH and block other
          // resolutions until its result arrives. token stays null, so onPostExecute does nothing.
          GooglePlayServices.this.mResolvingError = true;
          GooglePlayServices.this.mActivity.startActivityForResult(e.getIntent(), RC_AUTH);
          pandoramaze.sendToNative("google_login", "", "授权失败");
        }
        catch (Exception e) {
          // Any other failure reports a login error and returns a null token.
          e.printStackTrace();
          pandoramaze.sendToNative("google_login", "", "登录失败");
        }
        return token;
      }

      @Override
      protected void onPostExecute(String token)
      {
        // A null token means the failure was already reported from doInBackground.
        if (token != null)
        {
          pandoramaze.sendToNative("google_login", "登录成功: " + token, "");
          GooglePlayServices.this.tokenStr = token;
        }
      }

    };
    task.execute();
  }
}
