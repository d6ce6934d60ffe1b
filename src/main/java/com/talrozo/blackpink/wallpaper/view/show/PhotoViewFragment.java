/*
 * Shows one Photo in full: newInstance puts the photo into the arguments, onCreate reads it back
 * and gets a Glide request manager, and onCreateView inflates the layout, binds the views with
 * ButterKnife and waits for the first layout pass. Once the root view has a size, the image is
 * loaded as a Bitmap. The card and photo views are then sized to match the image's aspect ratio
 * against the root, and the progress view is hidden. The Glide target is kept in a field so that
 * onDestroyView can clear the request.
 */
package com.talrozo.blackpink.wallpaper.view.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.InternetConnectionUtil;
import com.talrozo.blackpink.wallpaper.util.LogDebug;

public class PhotoViewFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();

    private static final String ARG_PHOTO = "param_photo";

    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.cardview)
    CardView mCardView;
    @BindView(R.id.photo)
    PhotoView mPhotoView;
    @BindView(R.id.progress)
    RelativeLayout mProgressbar;

    private RequestManager mGlide;
    private SimpleTarget<Bitmap> mTarget;
    private Photo mPhoto;

    private Context mContext;

    /**
     * The photo goes into the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment through the empty constructor.
     */
    public static PhotoViewFragment newInstance(Photo photo) {

        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, photo);
        fragment.setArguments(args);

        return fragment;
    }

    public PhotoViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = getContext();
        // The same request manager is used both to start the load and to clear it in
        // onDestroyView.
        mGlide = Glide.with(mContext);

        // Without arguments mPhoto stays null, so no load is started and onDestroyView clears
        // nothing.
        if (getArguments() != null) {
            mPhoto = getArguments().getParcelable(ARG_PHOTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The connection check only shows a toast; the layout is still inflated and the load is
        // still attempted.
        if (!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ButterKnife.bind(this, view);

        // Waiting for global layout means the root's width and height have been measured before
        // they are compared with the bitmap's size.
        mRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        final int rootWidth = mRootView.getWidth();
                        final int rootHeight = mRootView.getHeight();

                        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                        if (mPhoto != null) {

                            LogDebug.i(TAG, "mPhoto: " + mPhoto.getPath());

                            // into returns the target it was given, so the stored mTarget is the
                            // same object that receives the bitmap and is later cleared.
                            mTarget = mGlide.asBitmap()
                                    .load(mPhoto.getPath())
                                    .apply(options)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                                    Transition<? super Bitmap> transition) {

                                            int imageWidth = resource.getWidth();
                                            int imageHeight = resource.getHeight();

                                            // Compares aspect ratios by cross-multiplying instead
                                            // of dividing, i.e. imageWidth/imageHeight >
                                            // rootWidth/rootHeight. For example, a 2000x1000 image
                                            // in a 1080x1920 root gives 2000*1920 = 3,840,000 >
                                            // 1000*1080 = 1,080,000, so the image is relatively
                                            // wider and the card fills the width and wraps its
                                            // height.
                                            if (imageWidth * rootHeight > imageHeight * rootWidth) {

                                                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams
                                                        (RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                viewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                                // setMargins takes raw pixel values, so this is 40
                                                // px on each side.
                                                viewParams.setMargins(40, 40, 40, 40);

                                                mCardView.setLayoutParams(viewParams);

                                                FrameLayout.LayoutParams photoViewParams = new FrameLayout.LayoutParams
                                                        (RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                mPhotoView.setLayoutParams(photoViewParams);

                                            } else {

                                                // Reached when the image is relatively as tall as
                                                // the root or taller, including equal ratios; here
                                                // the card fills the height and wraps its width.
                                                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams
                                                        (RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                RelativeLayout.LayoutParams.MATCH_PARENT);
                                                viewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                                viewParams.setMargins(40, 40, 40, 40);

                                                mCardView.setLayoutParams(viewParams);

                                                FrameLayout.LayoutParams photoViewParams = new FrameLayout.LayoutParams
                                                        (FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                                mPhotoView.setLayoutParams(photoViewParams);
                                            }

                                            // The card and photo are made visible only after the
                                            // bitmap is set, and the progress view is hidden at
                                            // the same moment.
                                            mPhotoView.setImageBitmap(resource);

                                            mProgressbar.setVisibility(View.GONE);
                                            mCardView.setVisibility(View.VISIBLE);
                                            mPhotoView.setVisibility(View.VISIBLE);
                                        }
                                    });

                            // The listener removes itself so the load starts once rather than on
                            // every layout pass; API levels below 16 only offer the older
                            // removeGlobalOnLayoutListener name. This only happens inside the
                            // mPhoto check.
                            if (Build.VERSION.SDK_INT < 16) {
                                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // The check matches the listener above, which assigns mTarget only when a photo exists.
        if (mPhoto != null) {
            mGlide.clear(mTarget);
        }
    }
}
