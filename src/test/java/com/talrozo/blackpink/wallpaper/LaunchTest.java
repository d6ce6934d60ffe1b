/*
 * Checks where SplashActivity sends each kind of launch. A launcher start copies the database at
 * once and opens MainActivity only after a delay. A url extra opens WebviewActivity at once, and
 * an album extra opens that album's list, or MainActivity when the album's table holds no photos,
 * without waiting.
 */
package com.talrozo.blackpink.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.view.main.MainActivity;
import com.talrozo.blackpink.wallpaper.view.photolist.PhotoListActivity;
import com.talrozo.blackpink.wallpaper.view.splash.SplashActivity;
import com.talrozo.blackpink.wallpaper.view.webview.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {
    @Test
    public void launcherCopiesTheDatabaseAndOpensMainAfterTheSplash() {
        Activity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The database file already exists when setup() returns, before any delay has run.
        assertTrue(new File(Constants.DB_PATH, Constants.DB_NAME).exists());
        // Nothing has started at 1400 ms, and MainActivity has started by 1500 ms, so the splash
        // delay lies in between; moving it past either bound breaks this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationExtrasOpenTheirScreenAtOnce() {
        // No clock time is run here, so the next activity must already be started when setup()
        // returns.
        Activity splash = launch(new Intent().putExtra("url", "https://config.example/news.html"));
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        WebView page = (WebView) Robolectric.buildActivity(WebviewActivity.class, web).setup().get().findViewById(R.id.webview);
        assertEquals("https://config.example/news.html", shadowOf(page).getLastLoadedUrl());

        // One stored photo makes the album non-empty, so the splash opens its list and passes it
        // on as a parcelable Album.
        addPhotos("jisoo", 1, "2019-01-01");
        Intent album = shadowOf(launch(new Intent().putExtra("album", "jisoo"))).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("jisoo", album.<Album>getParcelableExtra("album").getName());

        // A table with no rows counts as empty and falls back to MainActivity.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).createTable("rose");
        Intent empty = shadowOf(launch(new Intent().putExtra("album", "rose"))).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), empty.getComponent().getClassName());
    }

    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }
}
