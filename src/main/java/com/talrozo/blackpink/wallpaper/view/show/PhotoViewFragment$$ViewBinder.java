/*
 * Fills the four view fields of a PhotoViewFragment from views found by id in the source, and
 * returns an unbinder that later sets them back to null. bind looks up each id as a required view
 * and casts it to the field's type. The returned InnerUnbinder holds the target until unbind is
 * called once.
 */
package com.talrozo.blackpink.wallpaper.view.show;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

public class PhotoViewFragment$$ViewBinder<T extends com.talrozo.blackpink.wallpaper.view.show.PhotoViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mRootView = finder.castView(finder.findRequiredView(source, R.id.root_view, "field 'mRootView'"), R.id.root_view, "field 'mRootView'");
    target.mCardView = finder.castView(finder.findRequiredView(source, R.id.cardview, "field 'mCardView'"), R.id.cardview, "field 'mCardView'");
    target.mPhotoView = finder.castView(finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'"), R.id.photo, "field 'mPhotoView'");
    target.mProgressbar = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mProgressbar'"), R.id.progress, "field 'mProgressbar'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can return its own InnerUnbinder that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.talrozo.blackpink.wallpaper.view.show.PhotoViewFragment> implements Unbinder {
    private T target;
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind makes a second call fail here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRootView = null;
      target.mCardView = null;
      target.mPhotoView = null;
      target.mProgressbar = null;
    }
  }
}
