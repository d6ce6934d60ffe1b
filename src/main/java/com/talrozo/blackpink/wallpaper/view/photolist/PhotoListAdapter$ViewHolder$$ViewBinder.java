/*
 * Fills a photo row holder's image and new-label fields by finding each required view by id in the
 * source and casting it. It then returns an unbinder that keeps the holder until unbind nulls both
 * fields.
 */
package com.talrozo.blackpink.wallpaper.view.photolist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

public class PhotoListAdapter$ViewHolder$$ViewBinder<T extends PhotoListAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T holder, Object source) {
        // The unbinder is only returned after both lookups succeed, so if the second lookup fails,
        // mImageView stays set and no unbinder reaches the caller.
        Unbinder unbinder = createUnbinder(holder);
        holder.mImageView = finder.castView(finder.findRequiredView(source, R.id.image,
                "field 'mImageView'"), R.id.image, "field 'mImageView'");
        holder.mTvLabelNew = finder.castView(finder.findRequiredView(source, R.id.tv_label_new,
                "field 'mTvLabelNew'"), R.id.tv_label_new, "field 'mTvLabelNew'");
        return unbinder;
    }

    protected PhotoListAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T holder) {
        return new PhotoListAdapter$ViewHolder$$ViewBinder.InnerUnbinder<>(holder);
    }

    protected static class InnerUnbinder<T extends PhotoListAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws, because the first call clears target.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the two fields that bind sets.
         */
        protected void unbind(T holder) {
            holder.mImageView = null;
            holder.mTvLabelNew = null;
        }
    }
}
