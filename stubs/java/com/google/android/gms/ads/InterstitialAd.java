// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads when the device reports a
// connected network, and a shown ad is closed by the user at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The SDK's ERROR_CODE_NETWORK_ERROR. */
    private static final int NETWORK_ERROR = 2;

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The result is posted to the main looper, like the SDK's asynchronous load. */
    public void loadAd(AdRequest request) {
        // The ad unit ID is never checked here, unlike the SDK, which throws IllegalStateException
        // when loadAd runs before it is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasNetwork()) {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }

    @SuppressWarnings("deprecation") // NetworkInfo, as the SDK of that era used
    private boolean hasNetwork() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
