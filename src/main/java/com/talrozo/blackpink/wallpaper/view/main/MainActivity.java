/*
 * Runs a full-screen start screen that shows a logo, ad banners, a navigation drawer and a
 * searchable list of albums read from the database. Drawer buttons forward to MenuUtil and then
 * close the drawer. Picking an album starts PhotoListActivity with that album as an intent extra.
 * The search box feeds the adapter's filter. The back key first closes an open drawer and
 * otherwise may show a rating dialog before the activity finishes. The view fields are filled by
 * ButterKnife.bind in onCreate and are null before it.
 */
package com.talrozo.blackpink.wallpaper.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.ad.Admob;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.util.fanpage.Fanpage;
import com.talrozo.blackpink.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.blackpink.wallpaper.util.menu.MenuUtil;
import com.talrozo.blackpink.wallpaper.util.moreapp.MoreAppUtil;
import com.talrozo.blackpink.wallpaper.view.photolist.PhotoListActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.logo)
    ImageView imgLogo;

    @BindView(R.id.lv_album)
    RecyclerView mLvAlbum;

    /**
     * Each drawer action calls MenuUtil first and then closes all drawers.
     */
    @OnClick(R.id.btn_nav_more_app)
    public void OnNavMoreAppClick() {
        MenuUtil.getInstance(this).moreApp();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_rate)
    public void OnNavRateClick() {
        MenuUtil.getInstance(this).rate();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_share)
    public void OnNavShareClick() {
        MenuUtil.getInstance(this).share();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_info)
    public void OnNavInfoClick() {
        MenuUtil.getInstance(this).about(this);
        mDrawerLayout.closeDrawers();
    }


    @OnClick(R.id.btn_nav_disclaimer)
    public void OnNavDisclaimerClick() {
        MenuUtil.getInstance(this).disclaimer(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_fb)
    public void OnNavFbClick() {
        MenuUtil.getInstance(this).fb(this);
        mDrawerLayout.closeDrawers();
    }

    /**
     * Unlike the other handlers, this checks for a null layout and closes only the start-side
     * drawer.
     */
    @OnClick(R.id.btn_close)
    public void OnNavCloseClick() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
        }
    }

    private AlbumAdapter mAdapter;
    private Context mContext;

    private SearchView mSearchView;
    /**
     * Holds the latest search text. The delayed filter task reads it when the task runs, not when
     * the task was posted.
     */
    private String mQueryString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Sets FLAG_FULLSCREEN on this window, hiding the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // This must follow setContentView because it looks up the annotated views in the inflated
        // layout. Every later step that uses imgLogo, mToolbar, mDrawerLayout or mLvAlbum needs
        // those views.
        ButterKnife.bind(this);

        Glide.with(this).load(R.drawable.logo).into(imgLogo);

        Admob.getInstance(this).showBanner(findViewById(R.id.admob_banner), new AdListener());
        // The "ad_platform" preference picks the network: the AdMob banner loads only for admob,
        // and the StartApp banner shows only for startapp.
        if (SharedPreferenceUtil.getInstance(this).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.STARTAPP)) {
            ((Banner) findViewById(R.id.startapp_banner)).showBanner();
        } else {
            ((Banner) findViewById(R.id.startapp_banner)).hideBanner();
        }

        StartAppAds.getInstance(this).showPopup();


        Fanpage currentFanpage = FanpageUtil.getInstance(this).getCurrentFanpage();

        // The fb drawer button is visible only for a non-null, enabled fanpage. The more-app
        // button below follows the same pattern, and GONE removes a hidden entry's space.
        if (currentFanpage != null && currentFanpage.isEnable()) {
            findViewById(R.id.btn_nav_fb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_nav_fb).setVisibility(View.GONE);
        }
        boolean isHaveMoreApp = MoreAppUtil.getInstance(this).isHaveMoreApp();
        LogDebug.i(TAG, "isHaveMoreApp-: " + isHaveMoreApp);
        if (isHaveMoreApp) {
            findViewById(R.id.btn_nav_more_app).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_nav_more_app).setVisibility(View.GONE);
        }

        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order
        // keeps the call non-null.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // This is set after syncState, which installs the toggle's own indicator, so this custom
        // icon is the one set last.
        mToolbar.setNavigationIcon(R.drawable.ic_hamburger);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mLvAlbum.setLayoutManager(layoutManager);
        // Albums are read from the database once here. The same list object goes to the adapter,
        // and its order is the row order.
        ArrayList<Album> albums = DBHelper.getInstance(this).getAllAlbum();
        for (Album album : albums) {
            LogDebug.i(TAG, "album_list: " + album.getName());
        }

        mAdapter = new AlbumAdapter(this, albums, new AlbumAdapter.Listener() {
            @Override
            public void OnItemClick(Album album) {
                Intent intent = new Intent(mContext, PhotoListActivity.class);
                intent.putExtra(Constants.INTENT_EXTRA_ALBUM, album);
                startActivity(intent);
            }
        });
        mLvAlbum.setAdapter(mAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search view exists only once the menu is inflated. Its listeners rely on mAdapter
        // having been built in onCreate.
        mSearchView = (SearchView) item.getActionView();
        // Tapping the search view moves focus into it.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.requestFocus();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters at once. Returning false leaves the SearchView's default
                // submit handling in place.
                mAdapter.getFilter().filter(query);
                Log.i("Corvin", "onQueryTextSubmit: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change stores the text and schedules a filter 400 ms later on a new Handler
                // tied to the main thread's looper.
                mQueryString = newText;
                final Handler handler = new Handler();
                handler.removeCallbacksAndMessages(null);
                // The task filters by whatever mQueryString holds when it runs, so a run that
                // fires after further typing uses the newer text.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.getFilter().filter(mQueryString);
                    }
                }, 400); // millisecond

                Log.i("Corvin", "onQueryTextChange: " + newText);
                return false;
            }
        });
        return true;
    }


    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it.
        if (mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
        } else {
            // True means the rating prompt must never be shown again; any rating or "never" choice
            // sets it.
            boolean isNeverShowRateApp = SharedPreferenceUtil.getInstance(mContext).getBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, false);
            if (!isNeverShowRateApp) {
                // PREF_FIRST_TIME starts false. The first qualifying back press sets it to true
                // and exits without a dialog, so the rating dialog appears from a later back press
                // on.
                boolean isFirstTime = SharedPreferenceUtil.getInstance(mContext).getBoolean(Constants.PREF_FIRST_TIME, false);
                if (isFirstTime) {
                    // In this branch the activity stays open while the dialog is built and shown.
                    // finish is called here only from the not-now listener.
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.email));
                    fiveStarsDialog
                            .setRateText(getResources().getString(R.string.rate_dialog_content))
                            .setTitle(getResources().getString(R.string.rate_dialog_title))
                            .setForceMode(true)
                            .setStarColor(Color.parseColor("#FFD600"))
                            .setReviewListener(new ReviewListener() {
                                @Override
                                public void onReview(int rating) {
                                    LogDebug.i(TAG, "onReview");
                                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, true);
                                }
                            })
                            .setNegativeReviewListener(new NegativeReviewListener() {
                                @Override
                                public void onNegativeReview(int rating) {
                                    LogDebug.i(TAG, "onNegativeReview");
                                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, true);
                                }
                            })
                            .setNeverRateAppListener(new NeverRateAppListener() {
                                @Override
                                public void OnNeverRateApp() {
                                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, true);
                                    LogDebug.i(TAG, "setNeverRateAppListener");
                                }
                            })
                            .setNotNowListener(new NotNowListener() {
                                @Override
                                public void OnNotNowReview() {
                                    // Choosing not now closes the activity without setting the
                                    // never-show flag, so the dialog can appear again on a later
                                    // back press.
                                    finish();
                                }
                            })
                            .setUpperBound(4)
                            .showAfter(0);
                } else {
                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_FIRST_TIME, true);
                    finish();
                }
            } else {
                // Once rating prompts are turned off, back simply finishes the activity.
                finish();
            }
        }
    }
}
