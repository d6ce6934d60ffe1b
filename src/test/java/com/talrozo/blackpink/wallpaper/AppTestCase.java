package com.talrozo.blackpink.wallpaper;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.talrozo.blackpink.wallpaper.ad.Admob;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.core.network.DataSourceManager;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.blackpink.wallpaper.util.menu.MenuUtil;
import com.talrozo.blackpink.wallpaper.util.moreapp.MoreAppUtil;
import com.talrozo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh install: the app's singletons keep the first Context they get, so
 * they are cleared, the device's database folder is emptied, and the stand-in server serves the
 * sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Each listed class must keep its singleton in a static field named "instance". A singleton
     * left off this list carries one test's Context into the next.
     */
    private static final Class<?>[] SINGLETONS = {DBHelper.class, SharedPreferenceUtil.class, Admob.class,
            StartAppAds.class, FanpageUtil.class, MoreAppUtil.class, MenuUtil.class, DataSourceManager.class};

    // AsyncTasks run one after another, as by default, and are counted until they end.
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final AtomicInteger runningTasks = new AtomicInteger();

    @Before
    public void freshInstall() throws Exception {
        // Counting before the task is queued means finishBackgroundWork never sees zero while a
        // task waits to start.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            runningTasks.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still lowers the count and the idle wait
                    // does not time out.
                    runningTasks.decrementAndGet();
                }
            });
        });
        for (Class<?> singleton : SINGLETONS) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // FileProvider keeps the first test's files folder; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File databases = new File(Constants.DB_PATH);
        // mkdirs gives the database copy a folder; delete removes the previous test's copy and
        // simply returns false when there is none.
        databases.mkdirs();
        new File(databases, Constants.DB_NAME).delete();
        // The stub.sample system property must be set; new File(null) throws NullPointerException.
        StubServer.serve(new File(System.getProperty("stub.sample")));
    }

    @After
    public void finishWork() throws Exception {
        // Work left running would reach the next test's fresh singletons with this test's Context.
        finishBackgroundWork();
        // Runs after background work ends, so no image load outlives the teardown.
        Glide.tearDown();
        // Every cursor the app opened has been closed again.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Only unclosed cursors fail the test; other CloseGuard reports pass, and a null
            // message reads as "null".
            assertFalse(open.getMessage(), String.valueOf(open.getMessage()).contains("AbstractCursor.close"));
        }
    }

    /** Stores count photos dated created in album; their images are the stand-in server's. */
    protected static void addPhotos(String album, int count, String created) {
        DBHelper dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        dbHelper.createTable(album);
        for (int i = 0; i < count; i++) {
            // The server ignores the query, so each photo has its own url and the same image.
            String thumbnail = "https://img.example/564x/jisoo-1.png?n=" + i;
            // The path is the thumbnail with 564x swapped for 1200x, the pattern stored pins
            // follow.
            dbHelper.insertToAlbum(album, new Photo().setThumbnail(thumbnail)
                    .setPath(thumbnail.replace("564x", "1200x")).setCreated(created));
        }
    }

    /** Lets every AsyncTask, and the tasks their results start, finish and post back. */
    protected static void finishBackgroundWork() throws Exception {
        // Both parts are needed: tasks ended, and the results they posted to the main looper
        // delivered.
        idleUntil(() -> runningTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper, letting background work post back, until the condition holds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds; the 20 ms sleeps let the background thread progress between
        // looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
