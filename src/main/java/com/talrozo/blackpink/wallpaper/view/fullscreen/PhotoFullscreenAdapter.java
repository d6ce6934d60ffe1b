/*
 * Supplies the fullscreen pager with one zoomable photo page per list entry. instantiateItem
 * inflates a page, loads the photo's path into its PhotoView with Glide and hides the page's
 * loading view once the image arrives. It also forwards taps on the photo to the listener.
 * destroyItem removes the page, and the inflated view itself is the object the pager tracks. The
 * photo list is held rather than copied, so any change to it must be reported to the pager.
 */
package com.talrozo.blackpink.wallpaper.view.fullscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.InternetConnectionUtil;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Must not be null, because every tap calls it without a check.
     */
    private OnPhotoViewClickListener mListener;
    private ArrayList<Photo> mPhotoList;

    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }

    public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photoList, OnPhotoViewClickListener listener) {
        mContext = context;
        mPhotoList = photoList;
        mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the shared list on each call, so the count follows any change made to it.
        return mPhotoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A missing connection only shows a toast. The page is still built and the load attempted,
        // once for each page the pager creates.
        if (!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // attachToRoot is false because the page is added to the container explicitly below.
        ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fullscreen_view, container, false);
        PhotoView photoView = v.findViewById(R.id.photo);
        final RelativeLayout progressBar = v.findViewById(R.id.load_init);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnPhotoViewClick();
            }
        });

        Glide.with(mContext).load(mPhotoList.get(position).getPath())
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide handle the failure normally. The loading view
                    // stays visible on a failed page.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the loading view once the image is ready. Returning false lets
                        // Glide still set the image into photoView.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);

        // Adding the view and returning that same view is what makes the identity check in
        // isViewFromObject match.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to an object only when they are the same view instance.
        return view == object;
    }

}
