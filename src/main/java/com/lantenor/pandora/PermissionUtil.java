/*
 * Checks and requests the accounts and external-storage permissions at runtime on API 23 and
 * above, and caches the combined result in isAllPermission. Below 23, both count as granted from
 * install.
 */
package com.lantenor.pandora;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class PermissionUtil {

    private static final String TAG = "PERMISSION_UTIL";
    public static boolean isAllPermission = false;
    private static final String[] PERMISSIONS = {android.Manifest.permission.GET_ACCOUNTS,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only the first permission's result is logged, and nothing is stored.
     */
    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.d(TAG, "The request code is :: " + requestCode);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }


    /**
     * Returns true when both permissions are already held. Otherwise it requests both under
     * request code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean isStoragePermissionGranted(Activity a) {
        boolean isAppExternalStorageModify = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checkNeedPermission(a)) {
                a.requestPermissions(PERMISSIONS, 1);
                isAppExternalStorageModify = false;
            }
            } else { //permission is automatically granted on sdk<23 upon installation
            // Called only to set isAllPermission to true.
            checkNeedPermission(a);
        }
        return isAppExternalStorageModify;
    }

    public static boolean checkNeedPermission(Activity a) {
        if (Build.VERSION.SDK_INT >= 23) {
          // Both permissions must be granted; if either is missing, the cached result is false.
          if (a.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED &&
              a.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              isAllPermission = true;
          }else{
              isAllPermission = false;
          }
        }else {
          isAllPermission = true;
        }
        return isAllPermission;
    }
   
}
