// Stand-in for the StartApp SDK's StartAppAd: the popup ad is a short "Ad" Toast.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.widget.Toast;

public class StartAppAd {
    private StartAppAd() {
    }

    public static boolean showAd(Context context) {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        return true;
    }
}
