/*
 * Robolectric tests of MainActivity's album list, search, navigation drawer and back handling.
 * Small helpers build the activity and then idle the main looper 100 ms so posted work runs, read
 * the names of the attached album rows, and take started intents from the application. Settings
 * the activity reads are written before each main() call, since each check builds a fresh
 * activity. These include the fan-page and more-app JSON, the first_time flag and the SIM country.
 * The back tests follow the rating flow: a first exit sets first_time, and later exits show the
 * rating dialog until a rating is given.
 */
package com.talrozo.blackpink.wallpaper.view.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.view.moreapp.MoreAppActivity;
import com.talrozo.blackpink.wallpaper.view.photolist.PhotoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {
    private static SharedPreferenceUtil prefs() {
        return SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Started intents are read from the application rather than from one activity, so this works
     * for whichever MainActivity instance started them.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return a;
    }

    private static List<String> names(MainActivity a) {
        idle(100);
        RecyclerView list = a.findViewById(R.id.lv_album);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_album_name)).getText().toString());
        }
        return names;
    }

    private static void assertView(String uri) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Seeds jisoo with two photos, jennie with an empty table and black-pink with one photo.
     */
    private static MainActivity withAlbums() {
        addPhotos("jisoo", 2, "2019-01-01");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).createTable("jennie");
        addPhotos("black-pink", 1, "2019-01-01");
        return main();
    }

    @Test
    public void listsAlbumsWithPhotosAndOpensTheTappedOne() {
        MainActivity a = withAlbums();
        // The empty jennie album is left out, and names are shown with the hyphen as a space and
        // wrapped in dashes.
        assertEquals(Arrays.asList("-jisoo-", "-black pink-"), names(a));
        ((RecyclerView) a.findViewById(R.id.lv_album)).getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        // The extra keeps the stored name black-pink, not the shown one.
        assertEquals("black-pink", intent.<Album>getParcelableExtra("album").getName());
    }

    @Test
    public void searchFiltersByNameAfterTheDelay() throws Exception {
        MainActivity a = withAlbums();
        // Filtering runs on a worker thread; the shown list changes only when results are published.
        AlbumAdapter adapter = (AlbumAdapter) ((RecyclerView) a.findViewById(R.id.lv_album)).getAdapter();
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(adapter.getFilter(), "jisoo");
        // A count still at 2 shows that performFiltering alone leaves the adapter unchanged.
        assertEquals(2, adapter.getItemCount());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // BLACK P matching black-pink shows the match ignores case and compares against the name
        // with its hyphen as a space.
        search.setQuery("BLACK P", false);
        // Right after the query change the list is unchanged, because filtering waits for a delay.
        assertEquals(2, names(a).size());
        // Idling 400 ms passes that delay; idleUntil then waits for the worker's results to be
        // published.
        idle(400);
        idleUntil(() -> names(a).size() == 1);
        assertEquals(Arrays.asList("-black pink-"), names(a));
        search.setQuery("", false);
        idle(400);
        idleUntil(() -> names(a).size() == 2);
    }

    @Test
    public void drawerEntriesRunTheirActions() throws Exception {
        // The stub.sample property names a folder of sample JSON files, and fanpage.json's text is
        // stored as the fan-page setting; an empty moreapp list still makes the more-apps entry
        // visible.
        prefs().putString("fanpage_json", new String(Files.readAllBytes(Paths.get(System.getProperty("stub.sample"), "fanpage.json"))));
        prefs().putString("more_app", "{\"moreapp\":[]}");
        MainActivity a = main();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_nav_fb).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_nav_more_app).getVisibility());

        click(a, R.id.btn_nav_rate);
        assertView("market://details?id=com.talrozo.blackpink.wallpaper");
        click(a, R.id.btn_nav_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share goes through a chooser wrapping ACTION_SEND whose text is the Play store link
        // built from the package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + a.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        click(a, R.id.btn_nav_more_app);
        assertEquals(MoreAppActivity.class.getName(), next().getComponent().getClassName());
        click(a, R.id.btn_nav_fb);
        assertView("https://www.facebook.com/blackpinkofficial");
        click(a, R.id.btn_nav_info);
        assertDialog(a.getString(R.string.about_title));
        click(a, R.id.btn_nav_disclaimer);
        assertDialog(a.getString(R.string.disclaimer_title));

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once; closing animates, so settle
        // steps it to the end.
        drawer.openDrawer(Gravity.START, false);
        click(a, R.id.btn_close);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    // Robolectric does not draw, so the drawer's slide is stepped here as frames would do
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give one simulated second, and each computeScroll call advances the
        // drawer's settling slide.
        for (int i = 0; i < 50; i++) {
            idle(20);
            drawer.computeScroll();
        }
    }

    private static void assertDialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
    }

    @Test
    public void facebookAndMoreAppsShowOnlyWhenConfigured() {
        MainActivity a = main();
        assertEquals(View.GONE, a.findViewById(R.id.btn_nav_fb).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_nav_more_app).getVisibility());
        // The def entry is disabled and the vn entry is enabled; with no SIM country set, the
        // button stays hidden.
        prefs().putString("fanpage_json", "{\"fanpage\":[{\"link\":\"https://fb.example/def\",\"target\":[\"def\"],\"enable\":false},"
                + "{\"link\":\"https://fb.example/vn\",\"target\":[\"vn\"],\"enable\":true}]}");
        assertEquals(View.GONE, main().findViewById(R.id.btn_nav_fb).getVisibility());
        // The SIM country VN matches the lower-case vn target, so the match ignores case, and the
        // button then opens that entry's link.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("VN");
        a = main();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_nav_fb).getVisibility());
        click(a, R.id.btn_nav_fb);
        assertView("https://fb.example/vn");
    }

    @Test
    public void backClosesTheDrawerThenExitsTheFirstTime() {
        MainActivity a = main();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The first back only closes the open drawer; the activity does not finish.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(a.isFinishing());
        // On the first exit no rating dialog appears; the activity finishes and records
        // first_time.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(prefs().getBoolean("first_time", false));
    }

    @Test
    public void backAsksForRatingUntilRated() {
        prefs().putBoolean("first_time", true);
        MainActivity a = main();
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        // Not Now finishes the activity without setting never_show_rate_app.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(a.isFinishing());
        assertFalse(prefs().getBoolean("never_show_rate_app", false));

        a = main();
        a.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A rating of 5 is above the stub dialog's default upper bound of 4, so Ok takes the
        // positive branch; never_show_rate_app is then set and the activity stays open.
        ratingBar(dialog.getWindow().getDecorView()).setRating(5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(prefs().getBoolean("never_show_rate_app", false));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The later back finishes at once, and the latest dialog is still the same one, so no new
        // rating dialog was shown.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Depth-first search of the dialog's view tree for the first RatingBar, needed because the
     * stub dialog's RatingBar has no id; returns null if none is found.
     */
    private static RatingBar ratingBar(View v) {
        if (v instanceof RatingBar) {
            return (RatingBar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RatingBar r = ratingBar(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
