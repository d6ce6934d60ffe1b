/*
 * Holds compile-time constants shared by the app: remote JSON URLs, the database location,
 * preference and intent-extra keys, like-state values, ad platform identifiers and photo paths.
 */
package com.talrozo.blackpink.wallpaper.util;

/**
 * Shared keys and values. FetchPreConfig fetches the JSON URLs; the PREF_ keys name where their
 * results are cached.
 */
public class Constants {
    //    json url
    public static final String FETCH_AD_PLATFORM = "https://config.example/ads_config.json?dl=1";
    public static final String FETCH_FANPAGE = "https://config.example/fanpage.json?dl=1";
    public static final String FETCH_ALBUM_LIST = "https://config.example/album.json?dl=1";
    public static final String FETCH_MORE_APP = "https://config.example/moreapp.json?dl=1";

    //    database config
    public static final String DB_PATH = "/data/data/com.talrozo.blackpink.wallpaper/databases/";
    public static final String DB_NAME = "blackpink.db";

    /**
     * The month is uppercase MM because lowercase mm means minutes in date patterns.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    //    shared pref keys
    public static final String PREF_FANPAGE_JSON = "fanpage_json";
    public static final String PREF_AD_PLATFORM = "ad_platform";
    public static final String PREF_FIRST_TIME = "first_time";
    public static final String PREF_MORE_APP_JSON = "more_app";
    public static final String PREF_AD_TIME = "ad_time";
    public static final String PREF_NEVER_SHOW_RATE_APP = "never_show_rate_app";


    public static final int LIKE = 1;
    public static final int UNLIKE = 0;

    public static final String INTENT_EXTRA_ALBUM = "album";
    public static final String INTENT_EXTRA_URL = "url";
    public static final String INTENT_EXTRA_PHOTO_CLICK_SIGNATURE = "click_signature";


    public static final String ADMOB = "admob";
    public static final String STARTAPP = "startapp";

    /**
     * Has no trailing slash; CopyFileAsynctask.savePhotoToExternal inserts the "/" before each
     * generated file name.
     */
    public static final String PHOTO_SAVE_DIR = "/sdcard/Pictures/BLACKPINK-Wallpaper";
    /**
     * A bare file name that CopyFileAsynctask.copyTempPhoto resolves against the app's private
     * files directory, so each temp copy overwrites the previous one.
     */
    public static final String PHOTO_TEMP = "photo_temp.jpg";


}
