/*
 * RecyclerView adapter for the more-apps list. Each row shows one AppNativeAds entry's title,
 * text, user count, icon, main image and star rating, and its install button opens that app's
 * store page. onCreateViewHolder inflates a row and lets ButterKnife fill the holder fields.
 * onBindViewHolder passes the entry at the row's position to ViewHolder.bind, which sets each of
 * the seven views.
 */
package com.talrozo.blackpink.wallpaper.view.moreapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kikt.view.CustomRatingBar;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.moreapp.AppNativeAds;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * The constructor stores the caller's list itself rather than a copy, so getItemCount and
     * onBindViewHolder read whatever that list holds.
     */
    private ArrayList<AppNativeAds> mAppNativeAds = new ArrayList<>();

    public MoreAppAdapter(Context context, ArrayList<AppNativeAds> appNativeAds) {
        mContext = context;
        mAppNativeAds = appNativeAds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only to get layout params; the RecyclerView attaches the row
        // itself, so attachToRoot must stay false.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_moreapp, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mAppNativeAds.get(position));
    }

    @Override
    public int getItemCount() {
        return mAppNativeAds.size();
    }

    /**
     * Not static, so bind can use the adapter's mContext and TAG.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.rating_bar)
        CustomRatingBar ratingBar;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.img_main)
        ImageView imgMain;
        @BindView(R.id.btn_install)
        Button btnInstall;
        @BindView(R.id.tv_no_of_user)
        TextView tvNoOfUser;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final AppNativeAds item) {
            tvTitle.setText(item.getTitle());
            tvText.setText(item.getText());
            // The count is joined to the localized users label with one space between them.
            tvNoOfUser.setText(item.getNumberOfUser() + " " + mContext.getString(R.string.users));
            Glide.with(mContext).load(item.getIconUrl()).into(imgIcon);
            Glide.with(mContext).load(item.getMainImageUrl()).into(imgMain);
            LogDebug.i(TAG, "rating: " + item.getStars());
            ratingBar.setStars((float) item.getStars());
            // A new listener on each bind replaces the previous one, so a recycled row opens the
            // store page of the app it currently shows.
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("market://details?id=" + item.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT
                    // with MULTIPLE_TASK opens it in a task of its own.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Play Store app missing: open the store page in a browser
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
                    }
                }
            });
        }
    }
}
