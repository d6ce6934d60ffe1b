/*
 * Keeps favourite photos and one table per album in a SQLite file that ships in the app's assets
 * and is copied into place by createdatabase on first use. Favourites live in tb_favourite, looked
 * up by thumbnail; every other table except android_metadata is an album with the same four
 * columns, created on demand by createTable. Album names come from outside and pass through
 * quoteTable each time they are put into SQL. Most lookups log errors and return an empty list, 0,
 * false or -1, while getAlbumByName and getAllAlbum run their queries outside any try.
 */
package com.talrozo.blackpink.wallpaper.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * SQLite implementation behind DBHelper
 */
public class DBHelperImpl extends SQLiteOpenHelper {
    private final String TAG = this.getClass().getName();
    //DB
    public static final String DB_NAME = "blackpink.db";
    /**
     * checkdatabase and copydatabase use this fixed path, while the open helper opens DB_NAME in
     * the app's own databases folder; the copy is only picked up when both name the same file.
     */
    private static String DB_PATH = "/data/data/com.talrozo.blackpink.wallpaper/databases/";
    private Context mContext;

    // Table name
    public static final String TABLE_FAVOURITE = "tb_favourite";

    // Columns
    private final String KEY_CREATED = "created";
    private final String KEY_THUMBNAIL = "thumbnail";
    private final String KEY_PATH = "path";
    private final String KEY_FAVOURITE = "favourite";

    //Queries
    private final String CREATE_TABLE_FAVOURITE = "CREATE TABLE " + TABLE_FAVOURITE + "("
            + KEY_CREATED + " TEXT,"
            + KEY_THUMBNAIL + " TEXT,"
            + KEY_PATH + " TEXT,"
            + KEY_FAVOURITE + " INTEGER" + ")";


    public DBHelperImpl(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    // Album names come from remote config, so quotes inside them are escaped
    private static String quoteTable(String name) {
        // Example: the name it's becomes 'it''s'; String.valueOf turns null into the text null
        // instead of throwing.
        return "'" + String.valueOf(name).replace("'", "''") + "'";
    }

    /**
     * Runs getReadableDatabase and close before copying so the databases folder and file exist and
     * no connection is open; the asset then overwrites that file.
     */
    protected void createdatabase() throws IOException {
        LogDebug.d(TAG, "createdatabase");
        boolean dbexist = checkdatabase();

        if (!dbexist) {
            this.getReadableDatabase();
            this.close();
            try {
                copydatabase();
            } catch (IOException e) {
                // The IOException becomes an Error, which DBHelper.initDatabase does not catch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Only tests that the file exists, so any existing file, even an empty one, skips the copy.
     */
    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            LogDebug.e(TAG, "Database doesn't exist");
        }
        return checkdb;
    }

    private void copydatabase() throws IOException {
        InputStream myinput = mContext.getAssets().open(DB_NAME);
        String outfilename = DB_PATH + DB_NAME;
        OutputStream myoutput = new FileOutputStream(outfilename);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }
        myoutput.flush();
        myoutput.close();
        myinput.close();
    }


    /**
     * Runs only when the open helper creates a new database, and makes only tb_favourite; album
     * tables come later from createTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FAVOURITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Reads the favourite column of the first row with this thumbnail; 0 when no row matches or
     * the query fails.
     */
    synchronized protected int isFavourite(String thumbnail) {
        int favourite = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(TABLE_FAVOURITE, null, KEY_THUMBNAIL + "=?",
                    new String[]{thumbnail}, null, null, null, null);
            if (db.isOpen() && cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    favourite = cursor.getInt(cursor.getColumnIndex(KEY_FAVOURITE));
                }

                cursor.close();
            } else {
                cursor.close();
            }

        } catch (Exception e) {
            LogDebug.e(TAG, "isFavourite: " + e.getMessage());
        }
        return favourite;
    }

    /**
     * Returns rows whose favourite equals Constants.LIKE as Photo objects, in table order; an
     * empty list on any error.
     */
    protected ArrayList<Photo> getFavouriteList() {
        ArrayList<Photo> photos = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();

            String whereClause = KEY_FAVOURITE + "=?";
            Cursor cursor = db.query(TABLE_FAVOURITE, null, whereClause,
                    new String[]{String.valueOf(Constants.LIKE)}, null, null, null, null);

            if (db.isOpen() && cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String createdKey = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
                        String thumbnailKey = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
                        String pathKey = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                        int favouriteKey = cursor.getInt(cursor.getColumnIndex(KEY_FAVOURITE));

                        photos.add(new Photo().setCreated(createdKey)
                                .setThumbnail(thumbnailKey)
                                .setPath(pathKey)
                                .setFavourite(favouriteKey)
                        );
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

        } catch (Exception e) {
            LogDebug.e(TAG, "getFavouriteList" + e.getMessage());
        }
        return photos;

    }

    /**
     * Rewrites all four columns of every row with this thumbnail and returns how many rows
     * changed, 0 when none, unlike insertFavourite, which returns a row id.
     */
    protected long updateFavourite(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CREATED, photo.getCreated());
        values.put(KEY_THUMBNAIL, photo.getThumbnail());
        values.put(KEY_PATH, photo.getPath());
        values.put(KEY_FAVOURITE, photo.getFavourite());

        return db.update(TABLE_FAVOURITE, values, KEY_THUMBNAIL + "=?",
                new String[]{photo.getThumbnail()});
    }

    /**
     * Inserts only when no row has this thumbnail; otherwise returns -1, the same value insert
     * gives on failure, so callers cannot tell the two apart.
     */
    protected long insertFavourite(Photo photo) {
        SQLiteDatabase db;
        ContentValues values = new ContentValues();
        values.put(KEY_CREATED, photo.getCreated());
        values.put(KEY_THUMBNAIL, photo.getThumbnail());
        values.put(KEY_PATH, photo.getPath());
        values.put(KEY_FAVOURITE, photo.getFavourite());

        if (!isFavouriteExist(photo)) {
            db = this.getWritableDatabase();
            return db.insert(TABLE_FAVOURITE, null, values);
        } else {
            return -1;
        }
    }

    /**
     * A failed query counts as not existing, so the insert goes ahead.
     */
    private boolean isFavouriteExist(Photo photo) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.query(TABLE_FAVOURITE, null, KEY_THUMBNAIL + "=?",
                    new String[]{photo.getThumbnail()}, null, null, null, null);
            if (db.isOpen() && cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "isFavouriteExist " + e.getMessage());

        }
        return false;
    }

    /**
     * The favourite column is left NULL in album rows; returns the new row id, or -1 when the
     * thumbnail is already there or the insert fails.
     */
    protected long insertToAlbum(String albumName, Photo pin) {
        SQLiteDatabase db;
        ContentValues values = new ContentValues();
        values.put(KEY_CREATED, pin.getCreated());
        values.put(KEY_THUMBNAIL, pin.getThumbnail());
        values.put(KEY_PATH, pin.getPath());
        long insert = -1;
        if (!isPhotoExist(albumName, pin)) {
            db = this.getWritableDatabase();
            LogDebug.i(TAG, "insert to album: " + albumName);
            insert = db.insert(quoteTable(albumName), null, values);
        } else {
            LogDebug.i(TAG, "exist in album" + albumName);
        }
        return insert;
    }

    /**
     * A query error, such as a missing album table, counts as not existing; the following insert
     * then fails inside SQLiteDatabase.insert and yields -1.
     */
    private boolean isPhotoExist(String albumName, Photo pin) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(quoteTable(albumName), null, KEY_THUMBNAIL + "=?",
                    new String[]{pin.getThumbnail()}, null, null, null, null);
            if (db.isOpen() && cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            LogDebug.e(TAG, "isPhotoExist " + e.getMessage());
        }
        return false;
    }

    /**
     * Builds Photo objects without a favourite value; an empty list when the table is empty or
     * missing.
     */
    synchronized protected ArrayList<Photo> getPhotosByAlbum(String tag) {
        ArrayList<Photo> photos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Newest first by date(created); rows whose created text SQLite cannot read as a date
            // give NULL and sort last in descending order.
            Cursor cursor = db.rawQuery("SELECT * FROM " + quoteTable(tag) + " ORDER BY date(created) DESC", null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String createdKey = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
                        String thumbnailKey = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
                        String pathKey = cursor.getString(cursor.getColumnIndex(KEY_PATH));

                        photos.add(new Photo().setCreated(createdKey)
                                .setThumbnail(thumbnailKey)
                                .setPath(pathKey)
                        );
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogDebug.e(TAG, "getPhotosByAlbum " + e.getMessage());
        }
        return photos;
    }

    protected void createTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // IF NOT EXISTS lets every config fetch call this again for known albums; the columns
        // match tb_favourite so rows map to Photo the same way.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS" + quoteTable(tableName) + "("
                + KEY_CREATED + " TEXT,"
                + KEY_THUMBNAIL + " TEXT,"
                + KEY_PATH + " TEXT,"
                + KEY_FAVOURITE + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);
        LogDebug.i(TAG, "create table:" + tableName);
    }


    /**
     * Returns null for an empty album, so getAllAlbum leaves out albums with no photos yet; a
     * missing table makes rawQuery throw to the caller.
     */
    protected Album getAlbumByName(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + quoteTable(name) + " ORDER BY date(created) DESC", null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // The album cover is the path of the newest photo.
                String featuredPhotoUrl = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                Album album = new Album(name, featuredPhotoUrl);
                cursor.close();
                return album;
            }
        }
        cursor.close();

        return null;
    }


    protected ArrayList<Album> getAllAlbum() {
        LogDebug.i(TAG, "getAllAlbum()");

        ArrayList<Album> albums = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every table other than android_metadata and tb_favourite is treated as an album, listed
        // in sqlite_master order.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    LogDebug.i(TAG, "getAllAlbum() " + name);
                    if (!"android_metadata".equals(name) && !TABLE_FAVOURITE.equals(name)) {
                        Album album = getAlbumByName(name);
                        if (album != null) {
                            LogDebug.i(TAG, "add_album: " + album.getName());
                            albums.add(album);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return albums;
    }

    /**
     * Counts by loading all rows and reading the cursor size; 0 when the table is missing or the
     * query fails.
     */
    protected long countPhotosInAlbum(String album) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + quoteTable(album), null);

            if (cursor != null) {
                long count = cursor.getCount();
                cursor.close();
                return count;
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "countPhotosInAlbum " + e.getMessage());
        }
        return 0;
    }

}
