package com.talrozo.blackpink.wallpaper;

import android.content.Intent;

import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.view.main.MainActivity;
import com.talrozo.blackpink.wallpaper.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {
    @Test
    public void launcherOpensMainAfterTheSplash() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idleUntil(() -> SharedPreferenceUtil.getInstance(splash.get()).getString("more_app", "").length() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
