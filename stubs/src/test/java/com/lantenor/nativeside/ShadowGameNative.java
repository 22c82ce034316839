// Stand-in for the game's native (C++) library: receives what pandoramaze.nativeObserverHandle
// sends and logs it as func|data|error under tag "native". Registered in robolectric.properties.
package com.lantenor.nativeside;

import android.util.Log;

import com.lantenor.pandora.pandoramaze;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(pandoramaze.class)
public class ShadowGameNative extends ShadowActivity {

	@Implementation
	protected static void nativeObserverHandle(String aFuncName, String aNum, String aError) {
		Log.i("native", aFuncName + "|" + aNum + "|" + aError);
	}
}
