/*
 * Wires MoreAppActivity's views once its layout is set. bind looks up the list and progress views
 * by id and stores them in the activity's fields. It also sets a click listener on the back button
 * that calls back(). The returned InnerUnbinder keeps the button and the target so that unbind can
 * later null the fields and remove the listener. It works only once, because a second call finds
 * the target already cleared and throws.
 */
package com.talrozo.blackpink.wallpaper.view.moreapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

public class MoreAppActivity$$ViewBinder<T extends MoreAppActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_more_app, "field 'lvMoreApp'");
    target.lvMoreApp = finder.castView(view, R.id.lv_more_app, "field 'lvMoreApp'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // The back button has no field on the activity, so only the unbinder keeps it, for removing
    // the listener.
    unbinder.btnBack = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so rapid taps
    // call back() once.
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

  protected static class InnerUnbinder<T extends MoreAppActivity> implements Unbinder {
    private T target;

    View btnBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvMoreApp = null;
      target.progressBar = null;

      btnBack.setOnClickListener(null);
    }
  }
}
