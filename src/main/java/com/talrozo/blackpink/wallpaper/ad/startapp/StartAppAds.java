/*
 * Shows StartApp popup ads when remote config names that platform, spacing calls by the stored
 * ad_time and showing at most every second due call. One shared instance keeps the popup toggle
 * and the previous call time for all callers.
 */
package com.talrozo.blackpink.wallpaper.ad.startapp;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

public class StartAppAds {
    private final String TAG = getClass().getSimpleName();
    private static StartAppAds instance;
    private Context mContext;
    private boolean mShow = false;

    /**
     * Updated on every showPopup call, shown or not, so the wait is measured between calls;
     * starting at 0 lets the first call pass.
     */
    private long previousTime = 0;

    private StartAppAds(Context context) {
        mContext = context;
    }

    public static StartAppAds getInstance(Context context) {
        if (instance == null) {
            instance = new StartAppAds(context);
        }
        // The latest caller's Context is kept, so popups never use a closed Activity.
        instance.mContext = context;
        return instance;
    }

    public void initStartAppAds() {
        if (SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.STARTAPP)) {
            // The cast requires the Context last passed to getInstance to be an Activity.
            StartAppSDK.init((Activity) mContext, mContext.getString(R.string.startapp_id));
        }
    }

    public void showPopup() {
        if (SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.STARTAPP)) {
            long currentTime = getCurrentTime();
            long timePassed = currentTime - previousTime;
            previousTime = currentTime;

            // canShowPopup runs only when the gap has passed; with ad_time 10 and calls 20 s
            // apart, ads show on the first, third and fifth calls.
            if (timePassed >= getLimitTime() && canShowPopup()) {
                StartAppAd.showAd(mContext);
            }
        }
    }

    /**
     * Flips mShow and returns the new value, giving true, false, true and so on.
     */
    private boolean canShowPopup() {
        if (!mShow) {
            mShow = true;
        } else {
            mShow = false;
        }
        return mShow;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private long getLimitTime() {
        return SharedPreferenceUtil.getInstance(this.mContext).getLong(Constants.PREF_AD_TIME, -1) * 1000;
    }
}
