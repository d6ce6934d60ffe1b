/*
 * Robolectric test of MoreAppActivity. Sample more-app JSON from the stub.sample folder is stored
 * under more_app before the activity is built. The test then checks the two listed rows' title,
 * text and user count, and that the install button opens the market page for that row's package.
 */
package com.talrozo.blackpink.wallpaper.view.moreapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppActivityTest extends AppTestCase {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredAppsAndOpensTheirStorePage() throws Exception {
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putString("more_app",
                new String(Files.readAllBytes(Paths.get(System.getProperty("stub.sample"), "moreapp.json"))));
        MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // Idling lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = a.findViewById(R.id.lv_more_app);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Wallpaper Two", text(row, R.id.tv_title));
        assertEquals("Lock screen photos", text(row, R.id.tv_text));
        // The user count is shown as the number followed by users.
        assertEquals("52000 users", text(row, R.id.tv_no_of_user));
        assertEquals("1000 users", text(list.getChildAt(0), R.id.tv_no_of_user));
        row.findViewById(R.id.btn_install).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.wallpaper.two", market.getDataString());
    }
}
