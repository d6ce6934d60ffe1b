/*
 * Connects an AlbumAdapter.ViewHolder to its row layout. bind finds the album-name text view and
 * the featured-image view in the source and stores them in the holder's fields. It returns an
 * unbinder that later sets those same two fields back to null.
 */
package com.talrozo.blackpink.wallpaper.view.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

public class AlbumAdapter$ViewHolder$$ViewBinder<T extends com.talrozo.blackpink.wallpaper.view.main.AlbumAdapter.ViewHolder> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		// findRequiredView fails with the quoted field description when the layout has no view
		// with that id. castView then converts the view to the field's type.
		target.tvAlbumName = finder.castView(finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'"), R.id.tv_album_name, "field 'tvAlbumName'");
		target.imgFeaturedPhoto = finder.castView(finder.findRequiredView(source, R.id.img_album_featured, "field 'imgFeaturedPhoto'"), R.id.img_album_featured, "field 'imgFeaturedPhoto'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends com.talrozo.blackpink.wallpaper.view.main.AlbumAdapter.ViewHolder> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			// target is set to null after the first call, so each binding can be cleared only once
			// and a second unbind throws.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.tvAlbumName = null;
			target.imgFeaturedPhoto = null;
		}
	}
}
