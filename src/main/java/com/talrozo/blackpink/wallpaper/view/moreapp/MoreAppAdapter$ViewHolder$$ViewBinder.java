/*
 * Binds the seven views of one more-app row into a MoreAppAdapter.ViewHolder. Each id is looked up
 * as a required view in the given source and cast to the type of the holder field: three text
 * views, the rating bar, two image views and the install button. No click listeners are set here,
 * so the unbinder only has to null the same seven fields, and its guard makes a second unbind
 * throw.
 */
package com.talrozo.blackpink.wallpaper.view.moreapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.kikt.view.CustomRatingBar;
import com.talrozo.blackpink.wallpaper.R;

public class MoreAppAdapter$ViewHolder$$ViewBinder<T extends MoreAppAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field in the error reported when the id is missing or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'");
    target.imgMain = finder.castView(view, R.id.img_main, "field 'imgMain'");
    view = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'");
    target.btnInstall = finder.castView(view, R.id.btn_install, "field 'btnInstall'");
    view = finder.findRequiredView(source, R.id.tv_no_of_user, "field 'tvNoOfUser'");
    target.tvNoOfUser = finder.castView(view, R.id.tv_no_of_user, "field 'tvNoOfUser'");
    return unbinder;
  }

  /**
   * Kept as a separate factory so a subclass can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MoreAppAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the set of fields that bind filled; a field added to bind must also be
     * cleared here, or the holder keeps a view reference after unbinding.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvText = null;
      target.ratingBar = null;
      target.imgIcon = null;
      target.imgMain = null;
      target.btnInstall = null;
      target.tvNoOfUser = null;
    }
  }
}
