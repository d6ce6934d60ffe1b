/*
 * Handles Firebase data messages. Each message with a non-empty data payload starts
 * UpdateDataService to refresh all albums, and it may also post a notification. The title and
 * message keys become the notification text. The optional album, url and isShow keys decide where
 * a tap leads and whether anything is shown. A blank url opens the splash screen with the album as
 * an extra, a Play Store link opens in an external viewer, and any other url is passed to the
 * splash screen. Exceptions after the first log line are caught and logged.
 */
package com.talrozo.blackpink.wallpaper.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.network.UpdateDataService;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.view.splash.SplashActivity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = this.getClass().getSimpleName();
    private final String NOTI_CHANNEL_ID = "fcm_channel_id";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogDebug.i(TAG, "onMessageReceived " + remoteMessage.toString());
        try {
            // A message without data entries does nothing here, not even a refresh.
            if (remoteMessage.getData().size() > 0) {
                // The refresh starts before the notification is built and runs whatever isShow
                // says.
                updateData();
                Map<String, String> dataMap = remoteMessage.getData();
                // Title and message are null when their keys are absent, and the notification is
                // then built without that text.
                String title = dataMap.get("title");
                String message = dataMap.get("message");
                // Optional keys default to empty strings so the length and contains checks below
                // always have a value to test.
                String album = "";
                String url = "";
                String show = "";
                if (dataMap.containsKey("album"))
                    album = dataMap.get("album");
                if (dataMap.containsKey("isShow"))
                    show = dataMap.get("isShow");
                if (dataMap.containsKey("url"))
                    url = dataMap.get("url");
                LogDebug.i(TAG, "Message Notification " + title + " @@ " + message + " @@ "
                        + album + " @@ " + url + " @@ " + show);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Uses a channel separate from the update service's, so the two can be
                    // controlled apart in system settings.
                    NotificationChannel mChannel = new NotificationChannel(NOTI_CHANNEL_ID, "fcm-channel", importance);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(mChannel);
                }
                // This random id, between 0 and 59999, serves both as the notification id and as
                // the PendingIntent request code.
                int notificationId = new Random().nextInt(60000);
                PendingIntent intent;
                LogDebug.i(TAG, "openUrl: " + url);
                // Example: a url containing "play.google.com" takes the second branch, and a blank
                // url takes this one with only the album extra set.
                if (url.length() == 0) {
                    Intent i = new Intent(this, SplashActivity.class);
                    i.setAction("com.open.app");
                    i.putExtra(Constants.INTENT_EXTRA_ALBUM, album);
                    // The notification id is the request code, so each notification keeps its own
                    // PendingIntent and extras.
                    intent = PendingIntent.getActivity(this, notificationId /* Request code */, i,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else if (url.contains("play.google.com")) {
                    // Matched by substring, so any url containing "play.google.com" is opened by
                    // whatever app handles ACTION_VIEW rather than by this app.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    intent = PendingIntent.getActivity(this, notificationId /* Request code */, i,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent i = new Intent(this, SplashActivity.class);
                    i.setAction("com.open.app");
                    // Any other url is handed to the splash screen as an extra, without the album
                    // extra.
                    i.putExtra(Constants.INTENT_EXTRA_URL, url);
                    intent = PendingIntent.getActivity(this, notificationId /* Request code */, i,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Auto-cancel removes the notification once it is tapped, unlike the update
                // service's ongoing one.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                                .setContentTitle(title)
                                .setContentText(message)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(intent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Only the exact value "show" posts the notification. A missing or different
                // isShow suppresses it, though the data refresh has already started.
                if ("show".equals(show)) {
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            }
        } catch (Exception e) {
            LogDebug.e(TAG, e.getMessage());
        }
    }

    /**
     * On Android O and later the refresh service must be started with startForegroundService,
     * which UpdateDataService answers by calling startForeground in onCreate. Older versions use
     * plain startService.
     */
    private void updateData() {
        Intent immediateIntent = new Intent(MyFirebaseMessagingService.this, UpdateDataService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(immediateIntent);
        } else {
            startService(immediateIntent);
        }
    }
}
