/*
 * Downloads an album's pins page by page on a background thread, inserts each pin as a Photo into
 * the database, then calls the listener on the main thread. The first page is derived from how
 * many photos the album already holds, counting 50 per page, so a refresh skips pages that are
 * already full. Only a null page response stops the loop normally. A page missing the data or pins
 * keys ends it through the outer catch. loadData is a static, blocking HTTP GET that returns
 * parsed JSON or null.
 */
package com.talrozo.blackpink.wallpaper.core.network;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinterestUpdateDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private String mAlbum;
    private Context mContext;
    private OnUpdateDataListener mListener;

    public PinterestUpdateDataTask(Context context, String album, OnUpdateDataListener listener) {
        mContext = context;
        mListener = listener;
        mAlbum = album;
    }

    public interface OnUpdateDataListener {
        void OnUpdateDataSuccess();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            LogDebug.i(TAG, "context-album: " + mContext + "   " + mAlbum);
            LogDebug.i(TAG, "count " + DBHelper.getInstance(mContext).countPhotosInAlbum(mAlbum));
            // Integer division picks the page after the last full one. For example, 120 stored
            // photos gives 120 / 50 = 2, plus 1 = page 3, and an empty album starts at page 1.
            int index = (int) (DBHelper.getInstance(mContext).countPhotosInAlbum(mAlbum) / 50) + 1;
            JSONObject response;
            do {
                LogDebug.i(TAG, "index " + index);
                // The album name and page number are joined and lowercased to form the section
                // slug; album "Stage" at page 2 becomes "stage2".
                String url = "https://api.pinterest.com/v3/pidgets/sections/sample_user/blp/" + (mAlbum + index).toLowerCase() + "/pins/";
                LogDebug.i(TAG, "url: " + url);
                response = loadData(url);
                // Null means the request failed or the body was not JSON; the page is skipped and
                // the do-while condition then ends the loop.
                if (response != null) {
                    JSONArray pins = response.getJSONObject("data").getJSONArray("pins");
                    LogDebug.i(TAG, "pins size: " + pins.length());
                    for (int i = 0; i < pins.length(); i++) {
                        try {
                            String smallUrl = pins.getJSONObject(i).getJSONObject("images").getJSONObject("564x").getString("url");
                            // The full-size URL is derived by replacing every "564x" in the
                            // thumbnail URL with "1200x"; the thumbnail keeps the 564x size.
                            String bigUrl = smallUrl.replace("564x", "1200x");
                            // The pin description is used as the creation date. It is only checked
                            // against Constants.FORMAT_DATE, and the original string is stored if
                            // it parses; otherwise the fixed fallback below is stored.
                            String created = pins.getJSONObject(i).getString("description");
                            SimpleDateFormat format = new SimpleDateFormat(Constants.FORMAT_DATE);
                            try {
                                format.parse(created);
                            } catch (ParseException e) {
                                created = "2019-01-01";
                                e.printStackTrace();
                            }

                            Photo photo = new Photo()
                                    .setPath(bigUrl)
                                    .setThumbnail(smallUrl)
                                    .setCreated(created);
                            // Each pin is inserted under this task's album; name, like and
                            // favourite stay unset.
                            DBHelper.getInstance(mContext).insertToAlbum(mAlbum, photo);
                            LogDebug.i(TAG, smallUrl);
                        } catch (JSONException e) {
                            // A pin missing a key is skipped; the rest of the page is still stored.
                            e.printStackTrace();
                        }
                    }
                }
                // The page advances even when a page loaded but held no pins. The loop therefore
                // continues until a request fails, a body is not JSON, or the keys are missing.
                index++;
            } while (response != null);
        } catch (JSONException e) {
            // A page without the data or pins key ends the loop; pins inserted before it stay
            // stored.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void response) {
        super.onPostExecute(response);
        // Runs on the main thread after doInBackground returns, whether every page was stored or
        // an exception cut the loop short. Callers treat it as plain completion.
        mListener.OnUpdateDataSuccess();
    }

    /**
     * Blocks while the request runs, so it must be called off the main thread. It builds a new
     * OkHttpClient per call and does not check the HTTP status. Any body that parses as JSON is
     * returned, and a network error or non-JSON body yields null.
     */
    public static JSONObject loadData(String url) {
        Response response = null;
        JSONObject result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = client.newCall(request).execute();
            result = new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
