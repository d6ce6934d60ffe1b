/*
 * Runs PinterestUpdateDataTask on one album table at a time, and checks what it stores in DBHelper
 * and how often its callback runs. Each photo's path is its thumbnail url with 564x swapped for
 * 1200x.
 */
package com.talrozo.blackpink.wallpaper.core.network;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Photo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PinterestUpdateDataTaskTest extends AppTestCase {
    private final AtomicInteger updates = new AtomicInteger();

    private void update(String album) throws Exception {
        new PinterestUpdateDataTask(RuntimeEnvironment.getApplication(), album, updates::incrementAndGet).execute();
        finishBackgroundWork();
    }

    private static DBHelper db() {
        return DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pagesUntilTheFirstMissingPageAndStoresEachPinOnce() throws Exception {
        db().createTable("Jisoo");
        update("Jisoo");
        update("Jisoo");
        // The callback runs once per run, and the second run adds no copies, so the five pins stay
        // stored once each.
        assertEquals(2, updates.get());
        ArrayList<Photo> photos = db().getAlbumPhotoList("Jisoo");
        assertEquals(5, photos.size());
        for (Photo photo : photos) {
            assertTrue(photo.getThumbnail().startsWith("https://img.example/564x/jisoo-"));
            assertEquals(photo.getThumbnail().replace("564x", "1200x"), photo.getPath());
        }
    }

    @Test
    public void resumesAfterTheStoredPagesAndDatesAnUndatedPin() throws Exception {
        // With 50 photos already stored, one run adds 2, giving 52.
        addPhotos("jisoo", 50, "2020-01-01");
        update("jisoo");
        assertEquals(52, db().countPhotosInAlbum("jisoo"));

        db().createTable("black-pink");
        update("black-pink");
        ArrayList<Photo> photos = db().getAlbumPhotoList("black-pink");
        assertEquals(2, photos.size());
        // The pin with no date of its own is stored as 2019-01-01; it comes second in the list.
        assertEquals("2019-01-01", photos.get(1).getCreated());
    }
}
