/*
 * Runs the app's menu actions: opening the more-apps screen, rating and sharing the app through
 * its store listing, showing the about and disclaimer dialogs, and opening the current fan page.
 * moreApp, rate and share start activities from the singleton's stored Context, while the others
 * use the Context passed in with each call.
 */
package com.talrozo.blackpink.wallpaper.util.menu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.blackpink.wallpaper.view.moreapp.MoreAppActivity;

/**
 * The drawer's actions. Keeps the first Context it is given, as FanpageUtil does; the dialogs and
 * the fan page take the calling screen's Context.
 */
public class MenuUtil {
    private static MenuUtil instance;
    private Context mContext;

    private MenuUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's Context is kept, and later arguments are ignored until the instance is
     * cleared, so every store link and the more-apps screen use that first Context.
     */
    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil(context);
        }
        return instance;
    }

    public void moreApp() {
        mContext.startActivity(new Intent(mContext, MoreAppActivity.class));
    }

    public void rate() {
        // An installed store app handles the market: scheme; when none can, startActivity throws
        // ActivityNotFoundException and the catch below opens the web link instead.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app: open the store page in a browser
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink())));
        }
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getStoreLink());
        // createChooser makes the user pick the sharing app each time, under the share string as
        // title.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
    }

    public void about(Context context) {
        showDialog(context, R.string.about_title, R.string.about_content);
    }

    public void disclaimer(Context context) {
        showDialog(context, R.string.disclaimer_title, R.string.disclaimer_content);
    }

    public void fb(Context context) {
        String link = FanpageUtil.getInstance(context).getCurrentFanpage().getLink();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private String getStoreLink() {
        // Built from the running package name, so for a package a.b the link ends in ?id=a.b.
        return "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }

    private void showDialog(Context context, int title, int message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
