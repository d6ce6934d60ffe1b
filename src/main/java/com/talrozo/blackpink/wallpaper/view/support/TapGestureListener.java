/*
 * Claims confirmed single taps by returning true and keeps the default behaviour for every other
 * gesture.
 */
package com.talrozo.blackpink.wallpaper.view.support;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

        // When the user tapped the screen
        return true;
    }
}
