/*
 * Robolectric tests of PhotoListActivity. The first seeds 30 photos dated today and checks that
 * the list starts with 20. Scrolling to the end must show the load-more spinner until a 2 s idle
 * and grow the list to 30, and a second scroll adds nothing. The test also checks that photos
 * dated today show the new label and that tapping a photo opens PhotoViewActivity at it. The
 * second opens an empty album and checks that the list is filled once background work finishes.
 */
package com.talrozo.blackpink.wallpaper.view.photolist;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.view.show.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PhotoListActivityTest extends AppTestCase {
    private static PhotoListActivity open(String album) {
        return Robolectric.buildActivity(PhotoListActivity.class,
                new Intent().putExtra("album", new Album(album, "https://img.example/564x/jisoo-1.png"))).setup().get();
    }

    /**
     * Scrolling 100000 px goes past any content so the last row is reached; the spinner must show
     * at once and be hidden after 2 s of main-looper time.
     */
    private static int scrollToEnd(RecyclerView list) {
        View spinner = list.getRootView().findViewById(R.id.load_more_progress);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, spinner.getVisibility());
        return list.getAdapter().getItemCount();
    }

    private static int label(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.tv_label_new).getVisibility();
    }

    @Test
    public void pagesTwentyAtATimeMarksNewPhotosAndOpensTheTappedOne() {
        addPhotos("rose", 30, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        PhotoListActivity activity = open("rose");
        assertEquals("rose", ((TextView) activity.findViewById(R.id.tv_album_name)).getText().toString().trim());
        RecyclerView list = activity.findViewById(R.id.lv_photo);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, label(list));
        assertEquals(30, scrollToEnd(list));
        // With 30 photos the list holds 20 at first, 30 after one more page, and still 30 since
        // nothing is left.
        assertEquals(30, scrollToEnd(list));
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rose", ((Album) next.getParcelableExtra("album")).getName());
        // The row's adapter position, not 0, picks the expected photo, because after scrolling the
        // first child is no longer item 0.
        assertEquals(DBHelper.getInstance(RuntimeEnvironment.getApplication()).getAlbumPhotoList("rose")
                .get(list.getChildAdapterPosition(list.getChildAt(0))).getPath(), next.getStringExtra("click_signature"));
    }

    @Test
    public void anEmptyAlbumShowsThePhotosOfTheNetworkRefresh() throws Exception {
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).createTable("jennie");
        PhotoListActivity activity = open("jennie");
        RecyclerView list = activity.findViewById(R.id.lv_photo);
        // load_init shows while the refresh started for the empty album is still running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_init).getVisibility());
        finishBackgroundWork();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.load_init).getVisibility());
        assertEquals(View.GONE, label(list));
    }
}
