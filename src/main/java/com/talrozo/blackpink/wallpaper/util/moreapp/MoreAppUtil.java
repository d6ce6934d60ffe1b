/*
 * Turns the more-apps JSON cached under PREF_MORE_APP_JSON into AppNativeAds objects.
 * isHaveMoreApp checks whether anything is cached. getMoreAppList parses the cache again on each
 * call, so callers see the latest stored string. The singleton keeps the first context it
 * receives.
 */
package com.talrozo.blackpink.wallpaper.util.moreapp;

import android.content.Context;

import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppUtil {
    private final String TAG = getClass().getSimpleName();
    private static MoreAppUtil instance;
    private Context mContext;

    private MoreAppUtil(Context context) {
        this.mContext = context;
    }

    public static MoreAppUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MoreAppUtil(context);
        }
        return instance;
    }

    /**
     * True for any non-empty cached string, even one that getMoreAppList cannot parse, so a true
     * result can still go with an empty list.
     */
    public boolean isHaveMoreApp() {
        return SharedPreferenceUtil.getInstance(mContext).getString(
                Constants.PREF_MORE_APP_JSON, "").length() != 0;
    }

    public ArrayList<AppNativeAds> getMoreAppList() {
        ArrayList<AppNativeAds> appNativeAdses = new ArrayList<>();
        String moreappJsonString = SharedPreferenceUtil.getInstance(mContext).getString(
                Constants.PREF_MORE_APP_JSON, "");
        try {
            // An empty cache makes JSONObject throw at once, which gives an empty list.
            JSONObject moreAppObject = new JSONObject(moreappJsonString);
            JSONArray moreAppArray = moreAppObject.getJSONArray("moreapp");
            for (int i = 0; i < moreAppArray.length(); i++) {
                JSONObject object = moreAppArray.getJSONObject(i);
                // Every key is required: a missing one throws, which keeps the entries already
                // added and drops this entry and all later ones.
                String title = object.getString("title");
                String text = object.getString("text");
                String iconUrl = object.getString("iconUrl");
                String mainImageUrl = object.getString("mainImageUrl");
                String actionUrl = object.getString("actionUrl");
                // Stars and user count are read as double and long, so JSON values such as 4.5 and
                // 1200000 convert directly.
                double stars = object.getDouble("stars");
                long numberOfUser = object.getLong("numberOfUser");
                AppNativeAds result = new AppNativeAds()
                        .setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setPackageName(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser);
                LogDebug.i(TAG, "actionUrl: " + actionUrl);
                appNativeAdses.add(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appNativeAdses;

    }
}
