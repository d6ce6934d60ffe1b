/*
 * Wires PhotoListActivity's views. bind looks up the photo grid, the two progress overlays and the
 * album title by id and casts each into the matching activity field. It also sets a debounced
 * click listener on the back button that calls back(). The returned InnerUnbinder holds the button
 * so that unbind can null the four fields and drop the listener.
 */
package com.talrozo.blackpink.wallpaper.view.photolist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

public class PhotoListActivity$$ViewBinder<T extends PhotoListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'");
    target.mLvPhoto = finder.castView(view, R.id.lv_photo, "field 'mLvPhoto'");
    view = finder.findRequiredView(source, R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    target.mLoadmoreProgressBar = finder.castView(view, R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    view = finder.findRequiredView(source, R.id.load_init, "field 'mLoadInitProgressBar'");
    target.mLoadInitProgressBar = finder.castView(view, R.id.load_init, "field 'mLoadInitProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'");
    target.mTvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'mTvAlbumName'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // The button has no field on the activity, so only the unbinder keeps it, for removing the
    // listener later.
    unbinder.btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PhotoListActivity> implements Unbinder {
    private T target;

    View btnBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Checked before clearing, so a repeated unbind fails with an exception instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must mirror bind: every field set there is nulled here, and the listener attached there is
     * removed.
     */
    protected void unbind(T target) {
      target.mLvPhoto = null;
      target.mLoadmoreProgressBar = null;
      target.mLoadInitProgressBar = null;
      target.mTvAlbumName = null;

      btnBack.setOnClickListener(null);
    }
  }
}
