/*
 * Connects PhotoViewActivity to its layout. bind finds the toolbar, pager and avatar views and
 * stores them in the activity's fields, then wires six buttons to the activity's click methods.
 * The returned InnerUnbinder keeps the button views so that unbind can later null the fields and
 * detach every listener. It is meant to be called once, after bind.
 */
package com.talrozo.blackpink.wallpaper.view.show;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

/**
 * The bound T lets the same binder serve any subclass of PhotoViewActivity.
 */
public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the given description names
    // the field in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.photo_pager, "field 'mPhotoPager'");
    target.mPhotoPager = finder.castView(view, R.id.photo_pager, "field 'mPhotoPager'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    // Button views are kept on the unbinder rather than the activity, because the activity has no
    // fields for them and unbind needs them to clear their listeners.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    unbinder.btnBack = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a quick
    // double tap reaches back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_favourite, "method 'onFeatureFavouriteClick'");
    unbinder.btnFeatureFavourite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFavouriteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.btnFeatureWallpaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.btnFeatureSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.btnFeatureShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_full_screen, "method 'onFeatureFullScreenClick'");
    unbinder.btnFeatureFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can return its own InnerUnbinder that also clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoViewActivity> implements Unbinder {
    View btnBack;

    View btnFeatureFavourite;

    View btnFeatureWallpaper;

    View btnFeatureSave;

    View btnFeatureShare;

    View btnFeatureFullScreen;

    /**
     * Set to null once unbind has run, so it doubles as the already-unbound marker.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching state that is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing runs while target is still set; afterwards the reference is dropped so the
      // unbinder no longer holds the activity.
      unbind(target);
      target = null;
    }

    /**
     * An overridable step that nulls the three bound fields and removes each button's listener,
     * which also releases that listener's reference to target.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mPhotoPager = null;
      target.mImgAvatar = null;

      btnBack.setOnClickListener(null);
      btnFeatureFavourite.setOnClickListener(null);
      btnFeatureWallpaper.setOnClickListener(null);
      btnFeatureSave.setOnClickListener(null);
      btnFeatureShare.setOnClickListener(null);
      btnFeatureFullScreen.setOnClickListener(null);
    }
  }
}
