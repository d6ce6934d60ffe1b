/*
 * Serves an album's photo list from the local database first and refreshes it from the network in
 * the background. When the database already holds photos, the listener gets them at once, and a
 * PinterestUpdateDataTask then fetches further pages without notifying anyone. When it holds none,
 * the listener is called only after the task has filled the database. One shared instance keeps
 * the first context it was given.
 */
package com.talrozo.blackpink.wallpaper.core.network;

import android.content.Context;

import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class DataSourceManager {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private static DataSourceManager instance;

    /**
     * Lazily creates the shared instance. Later calls ignore their context argument and reuse the
     * one stored first.
     */
    public static DataSourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataSourceManager(context);
        }
        return instance;
    }

    private DataSourceManager(Context context) {
        mContext = context;
    }

    public void getPhotoList(String album, OnLoadPhotosListener listener) {
        ArrayList<Photo> localPhotoList = DBHelper.getInstance(mContext).getAlbumPhotoList(album);
        LogDebug.i(TAG, "local size: " + localPhotoList.size());
        // On this branch the listener runs synchronously on the caller's thread. On the other
        // branch it runs later, from the task's onPostExecute on the main thread.
        if (localPhotoList.size() > 0) {
            listener.OnLoadPhotosSuccess(localPhotoList);

            new PinterestUpdateDataTask(mContext, album, new PinterestUpdateDataTask.OnUpdateDataListener() {
                @Override
                public void OnUpdateDataSuccess() {
                }
            }).execute();
        } else {
            new PinterestUpdateDataTask(mContext, album, new PinterestUpdateDataTask.OnUpdateDataListener() {
                @Override
                public void OnUpdateDataSuccess() {
                    // Re-reads the database after the task ends; if the fetch stored nothing, the
                    // listener receives an empty list.
                    ArrayList<Photo> updatedPhotoList = DBHelper.getInstance(mContext).getAlbumPhotoList(album);
                    listener.OnLoadPhotosSuccess(updatedPhotoList);
                }
            }).execute();
        }
    }
}
