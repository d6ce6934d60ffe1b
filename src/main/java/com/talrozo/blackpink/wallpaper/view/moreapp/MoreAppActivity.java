/*
 * Full-screen screen listing other apps the user can install. onCreate sets the layout, binds the
 * views and requests a banner and an interstitial ad. It shows the second banner only when the
 * saved ad platform equals STARTAPP and hides it otherwise. It then fills a vertical RecyclerView
 * through MoreAppAdapter with the list returned by MoreAppUtil. The back button ends the activity.
 */
package com.talrozo.blackpink.wallpaper.view.moreapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.ad.Admob;
import com.talrozo.blackpink.wallpaper.ad.AdmobInterstitialListener;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.util.moreapp.AppNativeAds;
import com.talrozo.blackpink.wallpaper.util.moreapp.MoreAppUtil;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {

    private Context mContext;
    @BindView(R.id.lv_more_app)
    RecyclerView lvMoreApp;
    @BindView(R.id.progress)
    RelativeLayout progressBar;
    private MoreAppAdapter mMoreAppAdapter;

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the adapter below receives this activity as its context for strings, image
        // loading and starting the store intent.
        mContext = this;
        /////////////start: hide status bar////////////
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /////////////end: hide status bar////////////
        setContentView(R.layout.activity_more_app);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout; lvMoreApp and progressBar stay null until this runs.
        ButterKnife.bind(this);
        /////////////start: init admob connection //////////////
        Admob.getInstance(this).showBanner(findViewById(R.id.admob_banner), new AdListener());
        // The close callback is empty, so the screen carries on the same whether or not an
        // interstitial is shown and closed.
        Admob.getInstance(this).showInterstitial(new AdmobInterstitialListener() {
            @Override
            public void onAdClosed() {
                // Do Nothing
            }
        });
        /////////////end: init admob connection ////////////////
        /////////////start: startapp ads////////////////
        if (SharedPreferenceUtil.getInstance(this).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.STARTAPP)) {
            ((Banner) findViewById(R.id.startapp_banner)).showBanner();
        } else {
            ((Banner) findViewById(R.id.startapp_banner)).hideBanner();
        }
        // The popup is requested whatever the platform preference checked just above.
        StartAppAds.getInstance(this).showPopup();
        /////////////end: startapp ads////////////////
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list is read once here and handed to a single adapter; nothing later in this
        // activity reloads it, so an empty list leaves the screen with no rows.
        lvMoreApp.setLayoutManager(layoutManager);
        ArrayList<AppNativeAds> listAppNativeAds = MoreAppUtil.getInstance(this).getMoreAppList();
        mMoreAppAdapter = new MoreAppAdapter(mContext, listAppNativeAds);
        lvMoreApp.setAdapter(mMoreAppAdapter);
    }
}
