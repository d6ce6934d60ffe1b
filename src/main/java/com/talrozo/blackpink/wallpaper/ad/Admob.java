/*
 * Decides whether to load and show AdMob banner and interstitial ads from the ad platform and
 * ad_time values kept in shared preferences. One instance, built on the application Context,
 * creates a single InterstitialAd and wraps it in the static AdmobInterstitial record. A listener
 * on that ad reloads it after each close and retries a failed load once. initAdmob starts the SDK
 * and the first load. When the platform is admob, showInterstitial either shows a loaded ad, with
 * the caller's listener called on close, or calls that listener at once.
 */
package com.talrozo.blackpink.wallpaper.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

public class Admob {
    public final String TAG = getClass().getSimpleName();
    private final String DEVICE_TEST_ID = "";
    private static Admob instance;
    private Context mContext;
    /**
     * Static so the constructor's ad listener and showInterstitial share one retry flag and last
     * show time.
     */
    public static AdmobInterstitial admobInterstitialAd;
    private boolean mIsVIP = false;
    /**
     * Counts calls to canShowInterstitial; only even counts may show, so at most every second due
     * request shows an ad.
     */
    private int mShow = 0;
    /**
     * Listener of the latest request that passed the platform and ad_time checks; the ad's
     * onAdClosed calls it.
     */
    private AdmobInterstitialListener adCloseListener;

    private Admob(Context context) {
        mContext = context;
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Starts the next load right after a close so a later request can find an ad
                // ready.
                loadInterstitial(admobInterstitialAd);
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Retries a failed load once; the flag is cleared when an ad is shown, so each
                // show allows one new retry.
                if (!admobInterstitialAd.isReloaded()) {
                    admobInterstitialAd.setReloaded(true);
                    loadInterstitial(admobInterstitialAd);
                }
            }
        });
        admobInterstitialAd = new AdmobInterstitial().setAd(interstitialAd).setShow(true);
    }

    public static Admob getInstance(Context context) {
        // The application Context is kept for the life of the process, so no Activity is held.
        if (instance == null) {
            instance = new Admob(context.getApplicationContext());
        }
        return instance;
    }

    public void initAdmob() {
        if (SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.ADMOB)) {
            MobileAds.initialize(mContext, mContext.getString(R.string.admob_app));
            loadInterstitial(admobInterstitialAd);
        }
    }

    public void showBanner(AdView bannerAd, AdListener adClosedListener) {

        if (SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.ADMOB)) {
            if (!mIsVIP) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_TEST_ID).build();
                bannerAd.loadAd(adRequest);
            }
        }
    }

    /**
     * When the ad platform is admob, shows the interstitial if allowed;
     * otherwise adCloseListener is notified at once.
     */
    public void showInterstitial(AdmobInterstitialListener adCloseListener) {
        LogDebug.i(TAG, "showInterstitial " + this.mContext.getClass().getSimpleName());
        if (SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.ADMOB)) {
            // With the -1 default for a missing PREF_AD_TIME, or any other negative value,
            // interstitials are off; 0 means no wait between shows.
            boolean isShow = !(SharedPreferenceUtil.getInstance(mContext).getLong(Constants.PREF_AD_TIME, -1) < 0);

            if (mIsVIP || !isShow) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            } else {
                this.adCloseListener = adCloseListener;
                if (Admob.admobInterstitialAd.isShow()) {
                    LogDebug.i(TAG, "showInterstitial isShow");
                    long currentTime = getCurrentTime();
                    // ad_time is in seconds, as in StartAppAds; getLimitTime turns it into
                    // milliseconds.
                    if (currentTime - Admob.admobInterstitialAd.getLastTimeShow() >= getLimitTime()) {
                        // The counter in canShowInterstitial advances on every due request,
                        // whether or not an ad is loaded.
                        if (canShowInterstitial(Admob.admobInterstitialAd)) {
                            Admob.admobInterstitialAd.setReloaded(false);
                            Admob.admobInterstitialAd.getAd().show();
                            Admob.admobInterstitialAd.setLastTimeShow(currentTime);
                        } else {
                            // With no loaded ad or on an odd turn, a load is started and the
                            // caller continues at once.
                            loadInterstitial(Admob.admobInterstitialAd);
                            if (adCloseListener != null) {
                                adCloseListener.onAdClosed();
                            }
                        }
                    } else {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                } else {
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                    }
                }
            }
        }
    }

    /**
     * Example: the first call makes mShow 1 and returns false, the second makes it 2 and returns
     * true if the ad is loaded; a turn lost because no ad was loaded is not given back.
     */
    private boolean canShowInterstitial(AdmobInterstitial admobInterstitialAd) {
        mShow++;
        boolean canShow = false;
        if (admobInterstitialAd.getAd() != null)
            if (admobInterstitialAd.getAd().isLoaded() && mShow % 2 == 0) {
                canShow = true;
            }
        LogDebug.i(TAG, "canShow: " + mShow + " " + canShow);

        return canShow;
    }

    private void loadInterstitial(AdmobInterstitial admobInterstitialAd) {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_TEST_ID).build();
        admobInterstitialAd.getAd().loadAd(adRequest);
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private long getLimitTime() {
        return SharedPreferenceUtil.getInstance(this.mContext).getLong(Constants.PREF_AD_TIME, -1) * 1000;
    }
}
