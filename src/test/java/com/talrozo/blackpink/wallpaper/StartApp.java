/*
 * Walks the app screen by screen under Robolectric. The splash is built as the launcher starts it,
 * and the clock is moved past its delay. Each activity that it or a later screen starts by class
 * is then built from that Intent. Before each snapshot all background work is awaited, so lists
 * show their loaded data. The walk stops at the first screen that starts nothing, or that starts
 * an Intent without a component.
 */
package com.talrozo.blackpink.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrozo.blackpink.wallpaper.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the app as the launcher does, on the data that the stand-in
 * server serves (-Dstub.data, the sample by default), follows it to the screen it settles on,
 * prints that screen's list and writes a PNG of each screen under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        finishBackgroundWork();
        snapshot(screen);
        // 1500 ms covers the splash delay, which LaunchTest bounds between 1400 and 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next;
        // Implicit Intents, such as a browser view, have no component and cannot be built as an
        // activity, so they end the walk just as null does.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            finishBackgroundWork();
            snapshot(screen);
        }
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /** Prints the rows of each list on the screen, one line of their texts a row. */
    private static void print(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // The count is the adapter's full size, while the loop prints only the rows laid out
            // as children, so a list of 40 may print just the few rows on screen.
            System.out.println("List of " + list.getAdapter().getItemCount() + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + texts(list.getChildAt(i)).trim());
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /**
     * Joins the texts of every TextView under a view in depth-first order, each followed by a
     * space, which the caller trims from the end.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder result = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                result.append(texts(group.getChildAt(i)));
            }
        }
        return result.toString();
    }

    private static void snapshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws for a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity class, so a screen shown twice overwrites its first picture.
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
