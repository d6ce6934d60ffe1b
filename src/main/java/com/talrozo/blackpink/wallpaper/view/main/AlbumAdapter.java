/*
 * Shows albums as rows in a RecyclerView and narrows them by a text query. One list field holds
 * the full set and the other holds the rows currently shown. Counting and binding read only the
 * shown list, and only the filter replaces it and refreshes the view. Each row prints the album
 * name with hyphens turned into spaces and loads a cover image. The image comes from the albums
 * asset folder when a matching PNG exists there, or from the featured-photo URL otherwise. Row
 * taps go back to the caller through Listener.
 */
package com.talrozo.blackpink.wallpaper.view.main;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.util.LogDebug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements Filterable {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<Album> mAlbumList = new ArrayList<>();
    private ArrayList<Album> mAlbumListFiltered = new ArrayList<>();
    private Context mContext;

    private Listener mListener;

    /**
     * Both fields start as the same list object, so until a filter publishes a result, the shown
     * rows are exactly the passed-in list.
     */
    public AlbumAdapter(Context context, ArrayList<Album> dataList, Listener listener) {
        mContext = context;
        mAlbumList = dataList;
        mAlbumListFiltered = dataList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // An exception from binding one row is logged by its message and not rethrown, so it
            // does not propagate out of onBindViewHolder.
            holder.bind(mAlbumListFiltered.get(position));
        } catch (Exception ex) {
            LogDebug.e(TAG,ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as zero rows instead of throwing.
        if (mAlbumListFiltered != null) {
            return mAlbumListFiltered.size();
        }
        return 0;
    }

    /**
     * It is an inner, non-static class so that bind can reach the adapter's mListener and its
     * asset check.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_album_name)
        TextView tvAlbumName;

        @BindView(R.id.img_album_featured)
        ImageView imgFeaturedPhoto;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Album album) {
            // A recycled row view gets a new listener on every bind, replacing the old one, so a
            // tap reports the album bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClick(album);
                }
            });
            String name = album.getName();
            // A single hyphen matches literally in the regex, so a name "a-b-c" is shown as "-a b
            // c-".
            name = name.replaceAll("-"," ");
            tvAlbumName.setText("-" + name + "-");

            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Prefer the bundled cover image, fall back to the remote one
            if (isAssetExists(album.getName() + ".png")){
                LogDebug.i(TAG,"exist_asset " + album.getName() + ".png");
                // The asset path uses the raw album name with its hyphens kept, so an album named
                // "a-b" needs the file albums/a-b.png.
                Uri imagePath = Uri.parse("file:///android_asset/" + "albums/" + album.getName() + ".png");
                Glide.with(itemView.getContext())
                        .load(imagePath)
                        .apply(requestOptions)
                        .into(imgFeaturedPhoto);
            }else {
                LogDebug.i(TAG,"not_exist_asset " + album.getName() + ".png");
                Glide.with(itemView.getContext())
                        .load(album.getFeaturedPhotoUrl())
                        .apply(requestOptions)
                        .into(imgFeaturedPhoto);
            }
        }
    }

    public interface Listener {
        void OnItemClick(Album album);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                ArrayList<Album> result;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself rather than a copy.
                    result = mAlbumList;
                } else {
                    result = new ArrayList<>();
                    for (Album album : mAlbumList) {
                        // Matching is a case-insensitive substring test on the name with hyphens
                        // read as spaces. "a-b" becomes "a b", so the query "A B" matches but the
                        // query "a-b" does not.
                        if (album.getName().replaceAll("-"," ").toLowerCase().contains(charString.toLowerCase())) {
                            result.add(album);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread. The cast holds because performFiltering
                // always stores an ArrayList of albums.
                mAlbumListFiltered = (ArrayList<Album>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private boolean isAssetExists(String filename) {
        try {
            // The albums folder is listed again on every call. The filename must equal an entry
            // exactly, including case and the .png extension.
            String[] files = mContext.getResources().getAssets().list("albums/");
            List<String> mylist = Arrays.asList(files);
            if (mylist.contains(filename)) {
                return true;
            }
        } catch (IOException e) {
            // When the folder cannot be listed, the error is printed and the method returns false,
            // so the row loads the remote image.
            e.printStackTrace();
        }
        return false;
    }
}
