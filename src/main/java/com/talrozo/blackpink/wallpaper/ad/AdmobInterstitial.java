/*
 * Mutable record for one interstitial ad plus the state Admob paces it with: whether showing is
 * enabled, whether a failed load was already retried, and the last show time in milliseconds,
 * starting at 0. Setters return this so Admob can build it in one chained expression.
 */
package com.talrozo.blackpink.wallpaper.ad;

import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial {
    private InterstitialAd ad;
    private boolean isShow = true;
    private boolean isReloaded = false;
    private long lastTimeShow = 0;

    public AdmobInterstitial() {

    }

    public boolean isShow() {
        return isShow;
    }

    public AdmobInterstitial setShow(boolean show) {
        isShow = show;
        return this;
    }

    public boolean isReloaded() {
        return isReloaded;
    }

    public AdmobInterstitial setReloaded(boolean reloaded) {
        isReloaded = reloaded;
        return this;
    }

    public long getLastTimeShow() {
        return lastTimeShow;
    }

    public AdmobInterstitial setLastTimeShow(long lastTimeShow) {
        this.lastTimeShow = lastTimeShow;
        return this;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public AdmobInterstitial setAd(InterstitialAd ad) {
        this.ad = ad;
        return this;
    }
}
