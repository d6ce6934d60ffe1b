/*
 * Feeds data messages to MyFirebaseMessagingService and reads back what it posts through
 * NotificationManager. Every message starts UpdateDataService. A notification appears only when
 * isShow is show, and tapping it opens a play.google.com link directly, or opens SplashActivity
 * carrying the album or url extra.
 */
package com.talrozo.blackpink.wallpaper.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.core.network.UpdateDataService;
import com.talrozo.blackpink.wallpaper.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * JUnit makes a new instance for each test, so each test gets its own service.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /** Delivers a data message; returns the intent its notification opens, or null if none was posted. */
    private Intent tap(String... data) {
        Bundle bundle = new Bundle();
        // Reads data as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
        // The refresh service starts for every message, shown or hidden.
        assertEquals(UpdateDataService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Cleared so that the next tap sees only its own notification.
        nm.cancelAll();
        if (posted.isEmpty()) return null;
        assertEquals(1, posted.size());
        assertEquals("New photos", shadowOf(posted.get(0)).getContentTitle());
        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent.
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void messageRefreshesAndNotifiesOnlyWhenShown() {
        Intent open = tap("title", "New photos", "message", "m", "album", "jisoo", "isShow", "show");
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("jisoo", open.getStringExtra("album"));
        // With isShow set to hide the message still refreshes, but nothing is posted, so tap
        // returns null.
        assertNull(tap("title", "New photos", "message", "m", "album", "jisoo", "isShow", "hide"));
        String play = "https://play.google.com/store/apps/details?id=x";
        // A play.google.com url is opened itself with ACTION_VIEW, while any other url goes
        // through SplashActivity as an extra.
        open = tap("title", "New photos", "url", play, "isShow", "show");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(play, open.getDataString());
        open = tap("title", "New photos", "url", "https://example.com/p", "isShow", "show");
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.com/p", open.getStringExtra("url"));
    }

    @Test
    public void eachShownNotificationOpensItsOwnAlbum() {
        for (String album : new String[]{"jisoo", "rose"}) {
            Bundle bundle = new Bundle();
            bundle.putString("album", album);
            bundle.putString("isShow", "show");
            service.onMessageReceived(new RemoteMessage(bundle));
        }
        Set<String> opened = new HashSet<>();
        // Both notifications stay posted, and neither's Intent takes the other's album, so the set
        // holds both names.
        for (Notification posted : shadowOf(nm).getAllNotifications()) {
            opened.add(shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("album"));
        }
        assertEquals(new HashSet<>(Arrays.asList("jisoo", "rose")), opened);
    }
}
