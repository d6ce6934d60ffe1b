/*
 * Pins down when ads appear. Admob and StartAppAds are driven through settings stored in
 * SharedPreferenceUtil, and time passes only as the main looper's shadow clock moves. ad_platform
 * picks which network may show anything. ad_time sets a gap in seconds after a show, and the tests
 * expect that outside this gap only every second call shows.
 */
package com.talrozo.blackpink.wallpaper.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.talrozo.blackpink.wallpaper.AppTestCase;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Instrumented so that their System.currentTimeMillis() follows the shadow clock.
@Config(instrumentedPackages = {"com.talrozo.blackpink.wallpaper.ad.Admob", "com.talrozo.blackpink.wallpaper.ad.startapp"})
public class AdRulesTest extends AppTestCase {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(getMainLooper());
    // Counts close callbacks, which run whether or not an ad was shown.
    private int closed;

    // Stores the platform and, when adTime is not null, the gap; then starts Admob and runs 61
    // seconds, so each test begins with the load done.
    private Admob admob(String platform, Long adTime) {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(ctx);
        prefs.putString("ad_platform", platform);
        if (adTime != null) prefs.putLong("ad_time", adTime);
        Admob admob = Admob.getInstance(ctx);
        admob.initAdmob();
        pass(61);
        return admob;
    }

    private boolean shows(Admob admob) {
        // A show is seen only as a new last-show time, so shows() answers for this one call.
        long last = Admob.admobInterstitialAd.getLastTimeShow();
        admob.showInterstitial(() -> closed++);
        looper.idle();
        return Admob.admobInterstitialAd.getLastTimeShow() != last;
    }

    private int popupsAfter(int seconds) {
        pass(seconds);
        // Returns the toast count so far in the test, not just this call's, because popups appear
        // as toasts here.
        StartAppAds.getInstance(ctx).showPopup();
        return ShadowToast.shownToastCount();
    }

    private void pass(int seconds) {
        looper.idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void interstitialShowsOnEverySecondCallOutsideTheGap() {
        Admob admob = admob("admob", 60L);
        assertTrue(Admob.admobInterstitialAd.getAd().isLoaded());
        // With ad_time 60, the first call shows nothing and the second shows. Nothing shows 5 and
        // 59 seconds later. At 60 seconds the first call again shows nothing and the second shows.
        // All seven calls close, giving 7.
        assertFalse(shows(admob));
        assertTrue(shows(admob));
        pass(5);
        assertFalse(shows(admob));
        assertFalse(shows(admob));
        pass(54);
        assertFalse(shows(admob));
        pass(1);
        assertFalse(shows(admob));
        assertTrue(shows(admob));
        assertEquals(7, closed);
    }

    @Test
    public void interstitialOffWithoutAdTime() {
        Admob admob = admob("admob", null);
        assertFalse(shows(admob));
        assertFalse(shows(admob));
        // -1 acts like a missing ad_time.
        SharedPreferenceUtil.getInstance(ctx).putLong("ad_time", -1);
        assertFalse(shows(admob));
        assertFalse(shows(admob));
        assertEquals(4, closed);
    }

    @Test
    public void failedLoadRetriesOnce() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Drains what is already queued, so the steps below count only what initAdmob posts.
        looper.idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        SharedPreferenceUtil.getInstance(ctx).putString("ad_platform", "admob");
        Admob.getInstance(ctx).initAdmob();
        // The failed load queues exactly one retry, and the retry's failure queues nothing more.
        looper.runOneTask();
        assertFalse(looper.isIdle());
        looper.runOneTask();
        assertTrue(looper.isIdle());
        shadowOf(cm).setActiveNetworkInfo(network);
        looper.idle();
        // Even with the network back and the looper drained, nothing is loaded, because no second
        // retry runs.
        assertFalse(Admob.admobInterstitialAd.getAd().isLoaded());
    }

    @Test
    public void adsShowOnlyOnTheirPlatformAndPopupsAlternate() {
        Admob admob = admob("startapp", 60L);
        assertFalse(Admob.admobInterstitialAd.getAd().isLoaded());
        assertFalse(shows(admob));
        assertFalse(shows(admob));
        AdView banner = new AdView(ctx);
        banner.setVisibility(View.GONE);
        admob.showBanner(banner, new AdListener());
        assertEquals(View.GONE, banner.getVisibility());
        // From 61 s: a popup shows at 122 s, none 5 s later, none at 188 s, and the second at 249
        // s.
        assertEquals(1, popupsAfter(61));
        assertEquals(1, popupsAfter(5));
        assertEquals(1, popupsAfter(61));
        assertEquals(2, popupsAfter(61));
        // Once the platform is admob, popups stop and the banner is made visible.
        SharedPreferenceUtil.getInstance(ctx).putString("ad_platform", "admob");
        assertEquals(2, popupsAfter(61));
        assertEquals(2, popupsAfter(61));
        admob.showBanner(banner, new AdListener());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void popupsShowOnTheLatestActivity() {
        SharedPreferenceUtil.getInstance(ctx).putString("ad_platform", "startapp");
        SharedPreferenceUtil.getInstance(ctx).putLong("ad_time", 0);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        StartAppAds.getInstance(first.get());
        // The singleton was made with the destroyed activity, yet the popup must use the Context
        // given last.
        first.destroy();
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        StartAppAds.getInstance(shown).showPopup();
        assertSame(shown, ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext"));
    }
}
