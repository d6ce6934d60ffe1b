/*
 * Background task that downloads four JSON configs and stores them: album names become database
 * tables filled by PinterestUpdateDataTask, ad platform and ad_time go to the preferences Admob
 * and StartAppAds read, and the fan page and more-app JSON are saved as strings. The fetches run
 * one after another on the worker thread, and a failed download or parse skips only its own step.
 * fetchConfig blocks on the network, so the public fetch methods belong off the main thread.
 */
package com.talrozo.blackpink.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.network.PinterestUpdateDataTask;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    public FetchPreConfig(Context context) {
        mContext = context;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        loadAlbums();
        fetchAdConfig();
        fetchFanpage();
        fetchMoreApp();
        return null;
    }

    /**
     * Stores the whole response text; nothing is written when fetchConfig returns null, so an
     * older stored value stays.
     */
    public void fetchFanpage() {
        JSONObject json = fetchConfig(Constants.FETCH_FANPAGE);
        if (json != null) {
            String fbJson = json.toString();
            LogDebug.i(TAG, "fb_json: " + json);
            SharedPreferenceUtil.getInstance(mContext).putString(Constants.PREF_FANPAGE_JSON, fbJson);
        }
    }

    public void fetchMoreApp() {
        JSONObject json = fetchConfig(Constants.FETCH_MORE_APP);
        if (json != null) {
            String moreAppJson = json.toString();
            LogDebug.i(TAG, "more_app_json: " + json);
            SharedPreferenceUtil.getInstance(mContext).putString(Constants.PREF_MORE_APP_JSON, moreAppJson);
        }
    }

    /**
     * Both ad_platform and ad_time must be present: if either read throws, neither preference is
     * written.
     */
    public void fetchAdConfig() {
        JSONObject json = fetchConfig(Constants.FETCH_AD_PLATFORM);
        if (json != null) {
            try {
                String adPlatform = json.getString("ad_platform");
                long adTime = json.getLong("ad_time");

                LogDebug.i(TAG, "ad_config " + adPlatform + " " + adTime);
                SharedPreferenceUtil.getInstance(mContext).putString(Constants.PREF_AD_PLATFORM, adPlatform);
                SharedPreferenceUtil.getInstance(mContext).putLong(Constants.PREF_AD_TIME, adTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects an object whose album array holds table names; each name gets a table and an update
     * task, whose success callback does nothing.
     */
    public void loadAlbums() {
        JSONObject json = fetchConfig(Constants.FETCH_ALBUM_LIST);

        if (json != null) {
            try {
                JSONArray albums = json.getJSONArray("album");
                for (int i = 0; i < albums.length(); i++) {
                    String fetchAlbum = albums.getString(i);
                    LogDebug.i(TAG, "fetch_album: " + fetchAlbum);
                    DBHelper.getInstance(mContext).createTable(fetchAlbum);
                    new PinterestUpdateDataTask(mContext, fetchAlbum, new PinterestUpdateDataTask.OnUpdateDataListener() {
                        @Override
                        public void OnUpdateDataSuccess() {
                        }
                    }).execute();
                }
            } catch (JSONException e) {
                // A JSONException partway keeps the tables and tasks already started for earlier
                // entries.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the body parsed as a JSON object, or null on a network error or a body that is not a
     * JSON object; the HTTP status is not checked.
     */
    public JSONObject fetchConfig(String path) {
        String json = null;
        JSONObject jsonObject = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(path)
                    .build();

            Response response = client.newCall(request).execute();
            json = response.body().string();
            jsonObject = new JSONObject(json);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
        }

        return jsonObject;
    }
}
