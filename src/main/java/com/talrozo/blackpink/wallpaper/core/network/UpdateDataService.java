/*
 * Refreshes every album stored in the database from the network while running as a foreground
 * service with an ongoing "updating" notification. onCreate creates the notification channel on
 * Android O and later, then calls startForeground, as required for a service launched with
 * startForegroundService. onHandleIntent then runs one PinterestUpdateDataTask per album in turn,
 * blocking its worker thread on each. As an IntentService it stops itself once its queued intents
 * are handled, which also removes the foreground notification.
 */
package com.talrozo.blackpink.wallpaper.core.network;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.view.splash.SplashActivity;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class UpdateDataService extends IntentService {
    private final String TAG = getClass().getSimpleName();

    /**
     * The system instantiates the service through this no-argument constructor; the string names
     * the worker thread.
     */
    public UpdateDataService() {
        super("Update_service");
    }

    public UpdateDataService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, so any attempt to bind to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // This channel id must match the one passed to the notification builder below.
            // Creating a channel whose id already exists does not change its importance.
            NotificationChannel mChannel = new NotificationChannel("update-channel-id", "update-date-channel", importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        int notificationId = new Random().nextInt(60000);
        Intent i = new Intent(UpdateDataService.this, SplashActivity.class);
        // Tapping the ongoing notification opens the splash screen.
        PendingIntent intent = PendingIntent.getActivity(UpdateDataService.this, 0 /* Request code */, i,
                0);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(this, "update-channel-id")
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.photo_updating))
                .setContentText(getString(R.string.photo_updating))
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setContentIntent(intent)
                .build();

        // Calling startForeground in onCreate means it happens before the first intent reaches
        // onHandleIntent.
        startForeground(notificationId,
                notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogDebug.i(TAG, "onHandleIntent");
        // Each album gets its own AsyncTask, and onHandleIntent waits for each to finish, so the
        // service stays in the foreground until the refresh is done.
        List<Album> albums = DBHelper.getInstance(this).getAllAlbum();

        for (final Album album : albums) {
            LogDebug.i(TAG, "album: " + album);
            // get() returns once doInBackground finishes, but onPostExecute is posted to the main
            // thread. This success log can therefore appear after the next album's task has
            // already started.
            AsyncTask<Void, Void, Void> task = new PinterestUpdateDataTask(this, album.getName(), new PinterestUpdateDataTask.OnUpdateDataListener() {
                @Override
                public void OnUpdateDataSuccess() {
                    LogDebug.i(TAG, "OnUpdateDataSuccess update success: " + String.valueOf(album));
                }
            }).execute();
            try {
                task.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
    }
}
