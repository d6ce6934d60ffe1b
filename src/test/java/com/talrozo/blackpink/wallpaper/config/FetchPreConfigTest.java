/*
 * Runs FetchPreConfig against StubServer, waits for it, then reads what it stored. The ads
 * settings, fan page and more-apps JSON go into SharedPreferenceUtil, and the albums and their
 * photos into DBHelper. The second test serves a folder of its own, to check that bad or
 * incomplete answers change nothing already stored.
 */
package com.talrozo.blackpink.wallpaper.config;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FetchPreConfigTest extends AppTestCase {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private SharedPreferenceUtil fetch() throws Exception {
        // execute() goes through the executor that AppTestCase counts, so finishBackgroundWork
        // returns only once the task and its posted results are done.
        new FetchPreConfig(RuntimeEnvironment.getApplication()).execute();
        finishBackgroundWork();
        return SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesTheConfigAndFillsEachAlbum() throws Exception {
        SharedPreferenceUtil prefs = fetch();
        assertEquals("admob", prefs.getString("ad_platform", ""));
        assertEquals(60, prefs.getLong("ad_time", -1));
        assertTrue(prefs.getString("fanpage_json", "").contains("\"def\""));
        assertTrue(prefs.getString("more_app", "").contains("com.example.wallpaper.two"));
        ArrayList<Album> albums = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getAllAlbum();
        // The sample data yields three albums, and jisoo gets five photos.
        assertEquals(3, albums.size());
        assertEquals(5, DBHelper.getInstance(RuntimeEnvironment.getApplication()).countPhotosInAlbum("jisoo"));
    }

    @Test
    public void aFailedOrInvalidAnswerKeepsWhatWasStored() throws Exception {
        // An HTML body where album JSON is expected must leave the database with no albums.
        Files.write(new File(data.getRoot(), "album.json").toPath(), "<html>".getBytes());
        // An ads config without ad_time is not applied at all, so ad_platform stays startapp even
        // though this file says admob.
        Files.write(new File(data.getRoot(), "ads_config.json").toPath(), "{\"ad_platform\":\"admob\"}".getBytes());
        StubServer.serve(data.getRoot());
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("ad_platform", "startapp");
        prefs.putLong("ad_time", 5);
        prefs.putString("fanpage_json", "{}");
        prefs.putString("more_app", "{}");

        fetch();
        assertEquals("startapp", prefs.getString("ad_platform", ""));
        assertEquals(5, prefs.getLong("ad_time", -1));
        assertEquals("{}", prefs.getString("fanpage_json", ""));
        assertEquals("{}", prefs.getString("more_app", ""));
        assertEquals(0, DBHelper.getInstance(RuntimeEnvironment.getApplication()).getAllAlbum().size());
    }
}
