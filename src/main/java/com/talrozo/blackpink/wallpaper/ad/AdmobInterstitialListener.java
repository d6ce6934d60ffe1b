/*
 * Callback Admob uses to let the caller continue once an interstitial is closed or skipped.
 */
package com.talrozo.blackpink.wallpaper.ad;

public interface AdmobInterstitialListener {
    public void onAdClosed();
}
