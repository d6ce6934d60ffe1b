/*
 * Single entry point the app uses for favourites and album photo tables, forwarding every call to
 * one DBHelperImpl. The Context from the first getInstance call is the one the database uses;
 * later Contexts are ignored. initDatabase copies the bundled database from assets when no file is
 * present.
 */
package com.talrozo.blackpink.wallpaper.core.database;

import android.content.Context;

import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.LogDebug;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implementation of singleton design pattern
 */
public class DBHelper {

    private static DBHelper instance;
    private final String TAG = "DBHelper";

    private DBHelperImpl dbHelper;

    private DBHelper(Context context) {
        this.dbHelper = new DBHelperImpl(context);
    }

    /**
     * Synchronized so callers on background tasks and the UI thread cannot build two instances.
     */
    public synchronized static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }


    /**
     * Only IOException is caught; a failed copy inside createdatabase is raised as an Error and
     * passes through.
     */
    public void initDatabase() {
        try {
            this.dbHelper.createdatabase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the stored favourite value for the thumbnail, or 0 when there is no row.
     */
    public int isFavourite(String key) {
        return dbHelper.isFavourite(key);
    }


    public ArrayList<Photo> getFavouriteList() {
        return dbHelper.getFavouriteList();
    }

    public long updateFavourite(Photo photo) {
        return dbHelper.updateFavourite(photo);
    }

    public long insertFavourite(Photo photo) {
        return dbHelper.insertFavourite(photo);
    }

    public long insertToAlbum(String album, Photo photo) {
        return this.dbHelper.insertToAlbum(album, photo);
    }

    public ArrayList<Photo> getAlbumPhotoList(String album) {
        return this.dbHelper.getPhotosByAlbum(album);
    }

    public void createTable(String table) {
        this.dbHelper.createTable(table);
    }

    public Album getAlbumByName(String album) {
        return this.dbHelper.getAlbumByName(album);
    }

    public ArrayList<Album> getAllAlbum() {
        return this.dbHelper.getAllAlbum();
    }

    public long countPhotosInAlbum(String album) {
        if (dbHelper == null) {
            LogDebug.d(TAG, "dbHelper null");
        } else {
            LogDebug.d(TAG, album + "");
        }
        return this.dbHelper.countPhotosInAlbum(album);
    }
}
