/*
 * Reports whether the device has an active network: checkConnection returns true exactly when
 * ConnectivityManager returns non-null active network info.
 */
package com.talrozo.blackpink.wallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

public class InternetConnectionUtil {
    public static boolean checkConnection(@NonNull Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null) {
            return true;
        } else {
            return false;
        }

    }
}
