/*
 * Chooses which fan page to show from a JSON string cached in SharedPreferenceUtil under
 * PREF_FANPAGE_JSON. getFanpages parses that string into Fanpage objects, and getUserCountry
 * derives a two-letter country code from the SIM or the network. getCurrentFanpage matches the two
 * and falls back to a page targeted at "def". The singleton keeps the first context it receives.
 */
package com.talrozo.blackpink.wallpaper.util.fanpage;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanpageUtil {
    private final String TAG = getClass().getSimpleName();
    private static FanpageUtil instance;
    private Context mContext;

    private FanpageUtil(Context context) {
        this.mContext = context;
    }

    public static FanpageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FanpageUtil(context);
        }
        return instance;
    }

    /**
     * Prefers the SIM country, then the network country on non-CDMA phones, lower-cased with
     * Locale.US so that "US" becomes "us". Returns null when neither source gives two characters
     * or the lookup throws.
     */
    public String getUserCountry() {
        try {
            final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public ArrayList<Fanpage> getFanpages() {
        ArrayList<Fanpage> fanpageArrayList = new ArrayList<>();
        // An absent key yields "", which JSONObject rejects, so a missing cache gives an empty
        // list.
        String fanpageJsonString = SharedPreferenceUtil.getInstance(mContext).getString(
                Constants.PREF_FANPAGE_JSON, "");
        try {
            JSONObject fanpageObject = new JSONObject(fanpageJsonString);
            JSONArray fanpageArray = fanpageObject.getJSONArray("fanpage");
            for (int i = 0; i < fanpageArray.length(); i++) {
                JSONObject object = fanpageArray.getJSONObject(i);
                String link = object.getString("link");
                JSONArray targetArray = object.getJSONArray("target");
                ArrayList<String> targetArrayList = new ArrayList<>();
                for (int j = 0; j < targetArray.length(); j++) {
                    String target = targetArray.getString(j);
                    if (target != null) {
                        targetArrayList.add(target);
                    }
                }
                boolean enable = object.getBoolean("enable");
                Fanpage fanpage = new Fanpage(link, targetArrayList, enable);
                fanpageArrayList.add(fanpage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fanpageArrayList;
    }

    public Fanpage getCurrentFanpage() {
        Fanpage currentFanpage = null;
        String location = getUserCountry();
        LogDebug.i(TAG, "location: " + location);
        Fanpage defaultPage = null;
        for (Fanpage fanpage : getFanpages()) {
            // A null location never matches, since null targets are not added, so the method falls
            // back to the default page.
            if (fanpage.getTargets().contains(location)) {
                currentFanpage = fanpage;
                break;
            } else {
                // The loop stops at the first country match, and until then each page targeting
                // "def" replaces the previous default. With pages A ["def"], B ["us"] and C
                // ["def"], location "us" picks B and "fr" picks C.
                if (fanpage.getTargets().contains("def")) {
                    defaultPage = fanpage;
                }
            }
        }
        if (currentFanpage != null) {
            return currentFanpage;
        }
        return defaultPage;
    }
}
