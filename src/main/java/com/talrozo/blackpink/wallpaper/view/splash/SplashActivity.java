/*
 * Launch screen that starts the app's services and then routes to the next screen. onCreate goes
 * fullscreen, initialises the two ad helpers and the database, starts FetchPreConfig, and then
 * reads the launching intent. A URL extra opens WebviewActivity. An album-name extra opens
 * PhotoListActivity for the matching album, or MainActivity when none is found. Otherwise
 * MainActivity opens after a 1.5 second delay. Every route calls finish, so Back does not return
 * to the splash.
 */
package com.talrozo.blackpink.wallpaper.view.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.ad.Admob;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.config.FetchPreConfig;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.view.main.MainActivity;
import com.talrozo.blackpink.wallpaper.view.photolist.PhotoListActivity;
import com.talrozo.blackpink.wallpaper.view.webview.WebviewActivity;

public class SplashActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        Admob.getInstance(this).initAdmob();
        StartAppAds.getInstance(this).initStartAppAds();

        // This runs before the album lookup below, which uses the same DBHelper instance.
        DBHelper.getInstance(this).initDatabase();

        new FetchPreConfig(this).execute();

        Intent intent = getIntent();

        // The URL extra is checked first, so an intent carrying both extras opens the web view.
        if (intent.hasExtra(Constants.INTENT_EXTRA_URL)) {

            String url = intent.getStringExtra(Constants.INTENT_EXTRA_URL);

            LogDebug.i(TAG, "openUrl: " + url);

            Intent openWebviewIntent = new Intent(this, WebviewActivity.class);
            openWebviewIntent.putExtra(Constants.INTENT_EXTRA_URL, url);
            startActivity(openWebviewIntent);
            finish();

        } else if (intent.hasExtra(Constants.INTENT_EXTRA_ALBUM)) {

            String albumName = intent.getStringExtra(Constants.INTENT_EXTRA_ALBUM);

            LogDebug.i(TAG, "albumName: " + albumName);

            Album album = null;

            // Any exception from the lookup is logged and leaves album null, which falls through
            // to opening MainActivity.
            try {
                album = DBHelper.getInstance(this).getAlbumByName(albumName);
            } catch (Exception e) {
                LogDebug.e(TAG, e.getMessage());
            }

            if (album != null) {

                Intent openAlbumIntent = new Intent(this, PhotoListActivity.class);
                openAlbumIntent.setAction("com.open.album");
                openAlbumIntent.putExtra(Constants.INTENT_EXTRA_ALBUM, album);
                startActivity(openAlbumIntent);
                finish();
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

        } else {

            // The delay applies only to a plain launch; the two routes driven by extras leave at
            // once. The Handler posts to the looper of the thread it is created on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1500L);
        }
    }
}
