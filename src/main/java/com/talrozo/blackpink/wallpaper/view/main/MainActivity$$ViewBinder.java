/*
 * Wires MainActivity to its layout. bind stores four views in the activity's fields and hooks
 * seven navigation and close buttons to the matching activity methods through debounced click
 * listeners. The returned unbinder keeps its own reference to each button. That lets unbind null
 * the four fields and detach all seven listeners. unbind may run only once.
 */
package com.talrozo.blackpink.wallpaper.view.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.blackpink.wallpaper.R;

public class MainActivity$$ViewBinder<T extends com.talrozo.blackpink.wallpaper.view.main.MainActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		// This one variable is reused for each button in turn. Each button is saved into the
		// unbinder before the next lookup overwrites the variable.
		View view;
		// findRequiredView fails with the quoted field or method description when the layout lacks
		// that id.
		target.imgLogo = finder.castView(finder.findRequiredView(source, R.id.logo, "field 'imgLogo'"), R.id.logo, "field 'imgLogo'");
		target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
		target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
		target.mLvAlbum = finder.castView(finder.findRequiredView(source, R.id.lv_album, "field 'mLvAlbum'"), R.id.lv_album, "field 'mLvAlbum'");
		view = finder.findRequiredView(source, R.id.btn_nav_more_app, "method 'OnNavMoreAppClick'");
		unbinder.viewNavMoreApp = view;
		// DebouncingOnClickListener ignores taps that arrive while an earlier debounced click is
		// still being handled, so a rapid double tap reaches doClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavMoreAppClick();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_nav_rate, "method 'OnNavRateClick'");
		unbinder.viewNavRate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavRateClick();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_nav_share, "method 'OnNavShareClick'");
		unbinder.viewNavShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavShareClick();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_nav_info, "method 'OnNavInfoClick'");
		unbinder.viewNavInfo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavInfoClick();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_nav_disclaimer, "method 'OnNavDisclaimerClick'");
		unbinder.viewNavDisclaimer = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavDisclaimerClick();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_nav_fb, "method 'OnNavFbClick'");
		unbinder.viewNavFb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavFbClick();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_close, "method 'OnNavCloseClick'");
		unbinder.viewClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.OnNavCloseClick();
			}
		});
		return unbinder;
	}

	/**
	 * It is protected so a subclass binder can supply its own unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends com.talrozo.blackpink.wallpaper.view.main.MainActivity> implements Unbinder {
		private T target;

		/**
		 * These button references are held only so that unbind can remove their click listeners.
		 */
		View viewNavMoreApp;
		View viewNavRate;
		View viewNavShare;
		View viewNavInfo;
		View viewNavDisclaimer;
		View viewNavFb;
		View viewClose;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			// Because target becomes null after the first unbind, a second call throws instead of
			// clearing again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.imgLogo = null;
			target.mDrawerLayout = null;
			target.mToolbar = null;
			target.mLvAlbum = null;

			// Removing the listeners drops each listener's reference to the activity it calls.
			viewNavMoreApp.setOnClickListener(null);
			viewNavRate.setOnClickListener(null);
			viewNavShare.setOnClickListener(null);
			viewNavInfo.setOnClickListener(null);
			viewNavDisclaimer.setOnClickListener(null);
			viewNavFb.setOnClickListener(null);
			viewClose.setOnClickListener(null);
		}
	}
}
