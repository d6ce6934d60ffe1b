/*
 * Shows a list of photos in a RecyclerView. Each row is inflated from a layout and bound to the
 * photo at its position. The row loads the thumbnail through Glide and shows a "new" label when
 * the photo's created date falls within the last two days. Clicks on the image pass that photo to
 * the listener. addImages appends to the same list the constructor received and redraws every row.
 */
package com.talrozo.blackpink.wallpaper.view.photolist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.view.support.AspectRatioImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Photo List adapter that manages a collection of Photo.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    /**
     * The constructor replaces this empty list with its argument, which is kept by reference, so
     * the list must not be null.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private Listener mListener;

    public PhotoListAdapter(ArrayList<Photo> photoList, Listener listener) {
        this.mPhotoList = photoList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public PhotoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_list, parent, false);
        return new PhotoListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Photo image = mPhotoList.get(position);
        viewHolder.bind(image, position);
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Appends after the existing rows and refreshes all rows, not only the inserted ones.
     */
    public void addImages(ArrayList<Photo> photoList) {
        mPhotoList.addAll(photoList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        AspectRatioImageView mImageView;
        @BindView(R.id.tv_label_new)
        TextView mTvLabelNew;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Photo item, int position) {
            // A photo with no created date shows no label.
            if (item.getCreated() != null) {
                // A new formatter is made on each bind, and it parses using the device's default
                // locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.FORMAT_DATE);

                Date currentDate = new Date();
                // The cut-off is now minus 1000*60*60*24*2 = 172,800,000 ms, which fits in an int.
                // A photo created 36 hours ago is after the cut-off and gets the label, while one
                // created 3 days ago does not.
                Date dateForTwoDaysAgo = new Date(currentDate.getTime() - (1000 * 60 * 60 * 24 * 2));
                Date createdDate = null;
                try {
                    LogDebug.i(TAG, "created: " + item.getCreated());
                    createdDate = simpleDateFormat.parse(item.getCreated());
                    LogDebug.i(TAG, "createdDate: " + createdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An unparseable date leaves createdDate null and hides the label.
                if (createdDate != null && createdDate.after(dateForTwoDaysAgo)) {
                    mTvLabelNew.setVisibility(View.VISIBLE);
                } else {
                    // Rows are recycled, so every path sets visibility explicitly; otherwise a
                    // reused row could keep the label of an earlier photo.
                    mTvLabelNew.setVisibility(View.GONE);
                }
            } else {
                mTvLabelNew.setVisibility(View.GONE);
            }
            // Crops the thumbnail to fill the view, and AUTOMATIC lets Glide decide what to cache
            // on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(mImageView.getContext())
                    .load(item.getThumbnail())
                    .apply(requestOptions)
                    .into(mImageView);
            // Each bind replaces the click listener from the row's previous photo. mListener is
            // read at click time, so clicks do nothing while it is null.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(item);
                    }
                }
            });
        }
    }

    public interface Listener {
        void OnItemClick(Photo photo);
    }
}
