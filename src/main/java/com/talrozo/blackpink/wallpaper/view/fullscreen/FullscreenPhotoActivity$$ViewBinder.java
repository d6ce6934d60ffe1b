/*
 * Wires the fullscreen photo screen's views and buttons to its activity. bind looks up the pager
 * and the feature bar by id and stores them in the target's fields, then gives each of the four
 * feature buttons a debouncing click listener that calls the matching target method. The button
 * views are kept on the returned unbinder. Its unbind uses them to null the target's fields and
 * detach the listeners, and it may run only once per bind.
 */
package com.talrozo.blackpink.wallpaper.view.fullscreen;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.view.support.MyViewPager;

public class FullscreenPhotoActivity$$ViewBinder<T extends FullscreenPhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view found below can be stored on it for
    // detaching later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails at bind time, with a message naming the quoted field or method, if
    // the id is not in the bound layout.
    target.mContentView = finder.castView(finder.findRequiredView(source, R.id.fullscreen_content, "field 'mContentView'"), R.id.fullscreen_content, "field 'mContentView'");
    target.mFeatureBar = finder.castView(finder.findRequiredView(source, R.id.feature_layout, "field 'mFeatureBar'"), R.id.feature_layout, "field 'mFeatureBar'");
    unbinder.btnFeatureWallpaper = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    // The debouncing listener filters rapid repeat clicks before doClick runs, so one tap does not
    // start the same action twice.
    unbinder.btnFeatureWallpaper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    unbinder.btnFeatureSave = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.btnFeatureSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    unbinder.btnFeatureShare = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.btnFeatureShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    unbinder.btnFeatureExit = finder.findRequiredView(source, R.id.btn_feature_exit, "method 'onFeatureExitClick'");
    unbinder.btnFeatureExit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureExitClick();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four button views so that their click listeners can be removed later.
   */
  protected static class InnerUnbinder<T extends FullscreenPhotoActivity> implements Unbinder {
    private T target;

    View btnFeatureWallpaper;

    View btnFeatureSave;

    View btnFeatureShare;

    View btnFeatureExit;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is cleared after the first call, a second unbind throws instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls only the two bound fields. The button views are not target fields, so only their
     * listeners are removed.
     */
    protected void unbind(T target) {
      target.mContentView = null;
      target.mFeatureBar = null;

      btnFeatureWallpaper.setOnClickListener(null);
      btnFeatureSave.setOnClickListener(null);
      btnFeatureShare.setOnClickListener(null);
      btnFeatureExit.setOnClickListener(null);
    }
  }
}
