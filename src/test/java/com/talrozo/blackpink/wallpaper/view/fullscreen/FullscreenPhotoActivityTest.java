/*
 * Robolectric tests of FullscreenPhotoActivity. The first opens the activity at the middle of
 * three seeded photos by passing that photo's path as click_signature. It then toggles the feature
 * bar by tapping the shown photo and checks that the bar hides itself between 5.9 and 6 seconds
 * after it is shown again. It also checks that back starts PhotoViewActivity at the page then
 * shown and finishes. The second checks that the feature buttons of an empty album open no dialog,
 * and that a photo whose download fails shows a progress dialog that later closes.
 */
package com.talrozo.blackpink.wallpaper.view.fullscreen;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.view.show.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullscreenPhotoActivityTest extends AppTestCase {
    @Test
    public void opensAtThePhotoTapsToggleTheBarAndBackReturnsToTheShownPhoto() {
        addPhotos("rose", 3, "2020-01-01");
        List<Photo> photos = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getAlbumPhotoList("rose");
        FullscreenPhotoActivity activity = Robolectric.buildActivity(FullscreenPhotoActivity.class, new Intent()
                .putExtra("album", new Album("rose", "https://img.example/564x/jisoo-1.png"))
                .putExtra("click_signature", photos.get(1).getPath())).setup().get();
        ViewPager pager = activity.findViewById(R.id.fullscreen_content);
        // Page 1 follows from the click_signature being the path of photos.get(1).
        assertEquals(1, pager.getCurrentItem());
        View bar = activity.findViewById(R.id.feature_layout);
        // ViewPager keeps neighbouring pages as children too, laid side by side, so the page on
        // screen is the child whose left edge equals the pager's scroll offset.
        View photo = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) photo = pager.getChildAt(i).findViewById(R.id.photo);
        }
        photo.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The second tap showed the bar again; it is still visible at 5.9 s and gone at 6 s, so
        // the timed hide fires in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, bar.getVisibility());

        // Moving to page 2 first proves that back reports the page now shown, not the one the
        // activity opened at.
        pager.setCurrentItem(2);
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rose", ((Album) next.getParcelableExtra("album")).getName());
        assertEquals(photos.get(2).getPath(), next.getStringExtra("click_signature"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyAlbumsButtonsDoNothingAndBackStillReturns() throws Exception {
        // Granting storage up front means a permission prompt cannot be why no dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).createTable("jennie");
        Intent open = new Intent().putExtra("album", new Album("jennie", "https://img.example/564x/jennie-1.png"));
        FullscreenPhotoActivity activity = Robolectric.buildActivity(FullscreenPhotoActivity.class, open).setup().get();
        for (int id : new int[]{R.id.btn_feature_wallpaper, R.id.btn_feature_save, R.id.btn_feature_share}) {
            activity.findViewById(id).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("click_signature"));

        // A photo whose download fails closes the progress dialog again.
        DBHelper.getInstance(activity).insertToAlbum("jennie", new Photo()
                .setThumbnail("https://img.example/564x/gone.png").setPath("https://img.example/1200x/gone.png"));
        // A fresh activity is built so it reads the album after the insert.
        activity = Robolectric.buildActivity(FullscreenPhotoActivity.class, open).setup().get();
        for (int id : new int[]{R.id.btn_feature_save, R.id.btn_feature_share}) {
            activity.findViewById(id).performClick();
            // Each button's dialog is fetched and checked right after its own click, then the test
            // waits until that dialog is closed before pressing the next.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            idleUntil(() -> !dialog.isShowing());
        }
    }
}
