/*
 * Builds UpdateDataService, which posts its foreground notification titled photo_updating on
 * create. The test then calls onHandleIntent directly and waits for the background work it starts.
 */
package com.talrozo.blackpink.wallpaper.core.network;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdateDataServiceTest extends AppTestCase {
    @Test
    public void refreshesEveryAlbumWithPhotosUnderItsNotification() throws Exception {
        addPhotos("jisoo", 1, "2019-01-01");
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.createTable("jennie");
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class).create().get();
        assertEquals(service.getString(R.string.photo_updating),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
        service.onHandleIntent(null);
        finishBackgroundWork();
        // Only albums that already hold photos are refreshed: jisoo grows from 1 to 6, while the
        // empty jennie table stays at 0.
        assertEquals(6, db.countPhotosInAlbum("jisoo"));
        assertEquals(0, db.countPhotosInAlbum("jennie"));
    }
}
