/*
 * Robolectric tests of PhotoViewActivity's pager and feature buttons. open(index) seeds the rose
 * album, keeps its photo list in the photos field and opens the activity at that photo's path.
 * click and copied then run the main looper and the background work the buttons start. The tests
 * cover favourites read back per page, full screen and finish, and inert buttons on an empty
 * album. They also cover the progress dialog closing after a failed download, the wallpaper
 * chooser, and saving and sharing, whose results arrive only after a delay.
 */
package com.talrozo.blackpink.wallpaper.view.show;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.view.fullscreen.FullscreenPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewActivityTest extends AppTestCase {
    /**
     * Filled by open; its indexes match pager positions, as the first test's currentItem check
     * shows.
     */
    private List<Photo> photos;

    private PhotoViewActivity open(int index) {
        addPhotos("rose", 3, "2020-01-01");
        photos = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getAlbumPhotoList("rose");
        return Robolectric.buildActivity(PhotoViewActivity.class, new Intent()
                .putExtra("album", new Album("rose", "https://img.example/564x/jisoo-1.png"))
                .putExtra("click_signature", photos.get(index).getPath())).setup().get();
    }

    private static void click(View button) {
        button.performClick();
        // idle runs tasks already due without moving the clock, so timed steps stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the copy exists, then finishes the pending background work before any checks.
     */
    private static void copied(File file) throws Exception {
        idleUntil(file::exists);
        finishBackgroundWork();
    }

    private static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void opensAtTheTappedPhotoTogglesItsFavouriteAndGoesFullScreen() {
        PhotoViewActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        assertEquals(1, pager.getCurrentItem());
        View favourite = activity.findViewById(R.id.btn_feature_favourite);
        DBHelper db = DBHelper.getInstance(activity);
        String thumbnail = photos.get(1).getThumbnail();
        click(favourite);
        // isFavourite gives 1 for a favourite and 0 otherwise, keyed by the thumbnail.
        assertEquals(1, db.isFavourite(thumbnail));
        assertTrue(favourite.isSelected());
        // A task such as an album update may hold the shared database meanwhile.
        SQLiteDatabase shared = ((SQLiteOpenHelper) ReflectionHelpers.getField(db, "dbHelper")).getReadableDatabase();
        click(favourite);
        // Querying through the held handle after the toggle shows it is still open and usable.
        shared.rawQuery("SELECT * FROM rose", null).close();
        assertEquals(0, db.isFavourite(thumbnail));
        assertFalse(favourite.isSelected());
        click(favourite);
        pager.setCurrentItem(2);
        // The selected state is reloaded for each page: page 2 is not a favourite, and page 1 is
        // again after the third click.
        assertFalse(favourite.isSelected());
        pager.setCurrentItem(1);
        assertTrue(favourite.isSelected());
        pager.setCurrentItem(2);
        click(activity.findViewById(R.id.btn_feature_full_screen));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rose", ((Album) next.getParcelableExtra("album")).getName());
        // Full screen passes the page shown at the time, 2, and the activity finishes.
        assertEquals(photos.get(2).getPath(), next.getStringExtra("click_signature"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsDoNothingOnAnEmptyAlbumAndAFailedDownloadClosesTheDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).createTable("jennie");
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, new Intent()
                .putExtra("album", new Album("jennie", "https://img.example/564x/jennie-1.png"))).setup().get();
        for (int id : new int[]{R.id.btn_feature_favourite, R.id.btn_feature_wallpaper, R.id.btn_feature_save, R.id.btn_feature_share}) {
            click(activity.findViewById(id));
        }
        // With no photo, none of the four buttons opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        DBHelper.getInstance(activity).insertToAlbum("jennie", new Photo()
                .setThumbnail("https://img.example/564x/gone.png").setPath("https://img.example/1200x/gone.png"));
        activity = Robolectric.buildActivity(PhotoViewActivity.class, new Intent()
                .putExtra("album", new Album("jennie", "https://img.example/564x/jennie-1.png"))).setup().get();
        for (int id : new int[]{R.id.btn_feature_save, R.id.btn_feature_share}) {
            // performClick is used rather than click, so nothing queued runs before the dialog is
            // checked.
            activity.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            idleUntil(() -> !dialog.isShowing());
        }
    }

    @Test
    public void setAsWallpaperOffersATemporaryCopyToAttachData() throws Exception {
        PhotoViewActivity activity = open(0);
        click(activity.findViewById(R.id.btn_feature_wallpaper));
        copied(new File(activity.getFilesDir(), "photo_temp.jpg"));
        // The chooser is started for a result and wraps ATTACH_DATA on a content URI under the
        // app's own authority, not a file path.
        Intent attach = chosen(shadowOf(activity).getNextStartedActivityForResult().intent, Intent.ACTION_ATTACH_DATA);
        assertEquals("content", attach.getData().getScheme());
        assertEquals("com.talrozo.blackpink.wallpaper", attach.getData().getAuthority());
    }

    @Test
    public void saveAsksForStorageThenCopiesToPicturesAndShareSendsTheCopy() throws Exception {
        // Emptying and deleting the Pictures folder first means the wait below can only be met by
        // this save.
        File dir = new File("/sdcard/Pictures/BLACKPINK-Wallpaper");
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        dir.delete();
        PhotoViewActivity activity = open(0);
        click(activity.findViewById(R.id.btn_feature_save));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric records the permission request as a started activity; consuming it here
        // keeps it from being taken for the share chooser later.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request, so the result is delivered by hand after
        // granting.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> dir.list() != null && dir.list().length > 0);
        finishBackgroundWork();
        // The saved file is announced with a media-scanner broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        String saved = activity.getString(R.string.save_success);
        // The success toast is not shown when the copy finishes but within the next second, and it
        // starts with save_success.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));

        click(activity.findViewById(R.id.btn_feature_share));
        copied(new File(activity.getFilesDir(), "photo_temp.jpg"));
        // Share likewise starts nothing right after the copy; the chooser with ACTION_SEND and the
        // file as EXTRA_STREAM comes after the 1 s delay.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent send = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND);
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }
}
