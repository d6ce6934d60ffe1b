/*
 * Shows the photos of one album in a two-column staggered grid, 20 at a time. onCreate reads the
 * album from the launching intent, shows its name, requests the ads and asks DataSourceManager for
 * the album's photos. On success the full list is kept in mPhotoList, the first page goes into a
 * new PhotoListAdapter and the initial progress overlay is hidden. The endless scroll listener
 * appends each later page after a two-second delay, every slice cut from mPhotoList by
 * getCurrentPageList. Tapping a photo opens PhotoViewActivity with the album and that photo's
 * path.
 */
package com.talrozo.blackpink.wallpaper.view.photolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.ad.Admob;
import com.talrozo.blackpink.wallpaper.ad.AdmobInterstitialListener;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.core.network.DataSourceManager;
import com.talrozo.blackpink.wallpaper.core.network.OnLoadPhotosListener;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.view.show.PhotoViewActivity;
import com.talrozo.blackpink.wallpaper.view.support.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class PhotoListActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.load_more_progress)
    RelativeLayout mLoadmoreProgressBar;
    @BindView(R.id.lv_photo)
    RecyclerView mLvPhoto;
    @BindView(R.id.tv_album_name)
    TextView mTvAlbumName;
    @BindView(R.id.load_init)
    RelativeLayout mLoadInitProgressBar;
    private Album mAlbum;
    private Context mContext;
    private PhotoListAdapter mPhotoAdapter;
    /**
     * Holds the whole album as loaded; the adapter only ever receives 20-item slices of it.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        /////////////start: hide status bar////////////
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /////////////end: hide status bar////////////
        setContentView(R.layout.activity_photo_list);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);
        /////////////start: init admob connection //////////////
        Admob.getInstance(this).showBanner(findViewById(R.id.admob_banner), new AdListener());
        Admob.getInstance(this).showInterstitial(new AdmobInterstitialListener() {
            @Override
            public void onAdClosed() {
                // Do Nothing
            }
        });
        /////////////end: init admob connection ////////////////
        /////////////start: startapp ads////////////////
        if (SharedPreferenceUtil.getInstance(this).getString(Constants.PREF_AD_PLATFORM, "").equals(Constants.STARTAPP)) {
            ((Banner) findViewById(R.id.startapp_banner)).showBanner();
        } else {
            ((Banner) findViewById(R.id.startapp_banner)).hideBanner();
        }
        // The popup is requested whatever the platform preference checked just above.
        StartAppAds.getInstance(this).showPopup();
        /////////////end: startapp ads////////////////
        Intent intent = getIntent();
        if (intent != null) {
            // The album is needed here and below: its name titles the screen and is the key for
            // the photo request.
            mAlbum = intent.getParcelableExtra(Constants.INTENT_EXTRA_ALBUM);
            mTvAlbumName.setText(mAlbum.getName() + " ");
        }
        // Two columns with vertical scrolling; item heights may differ, so rows are not aligned.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(gridLayoutManager);
        // With no item animator, appended pages appear without change animations.
        mLvPhoto.setItemAnimator(null);
        mLvPhoto.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // The overlay stays up for the 2000 ms delay; the next page is already in
                // mPhotoList, so the wait is not for loading.
                mLoadmoreProgressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page comes from the scroll listener; for example, page 1 appends photos
                        // 20 to 39 of mPhotoList, or fewer near the end.
                        mPhotoAdapter.addImages(getCurrentPageList(page));
                        mLoadmoreProgressBar.setVisibility(View.GONE);
                    }
                }, 2000);

            }
        });
        // Only the success callback is handled here; the initial overlay stays visible until it
        // runs.
        DataSourceManager.getInstance(mContext).getPhotoList(mAlbum.getName(), new OnLoadPhotosListener() {
            @Override
            public void OnLoadPhotosSuccess(ArrayList<Photo> photos) {
                mLoadInitProgressBar.setVisibility(View.GONE);
                LogDebug.i(TAG, "OnGetPhotoListSuccess: " + photos.size());
                // Stored before paging so that getCurrentPageList(0) and later onLoadMore calls
                // slice this list.
                mPhotoList = photos;
                mPhotoAdapter = new PhotoListAdapter(getCurrentPageList(0), new PhotoListAdapter.Listener() {
                    @Override
                    public void OnItemClick(Photo photo) {
                        LogDebug.i(TAG, "mPhotoAdapter onClick " + photo.getName());
                        Intent photoViewIntent = new Intent(mContext, PhotoViewActivity.class);
                        photoViewIntent.putExtra(Constants.INTENT_EXTRA_ALBUM, mAlbum);
                        // The viewer is told which photo was tapped by its path, together with the
                        // album it belongs to.
                        photoViewIntent.putExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE, photo.getPath());
                        startActivity(photoViewIntent);
                    }
                });
                // The adapter is set only here, so the grid stays empty until the photo list
                // arrives.
                mLvPhoto.setAdapter(mPhotoAdapter);
            }
        });
    }

    /**
     * return the current page photo list (20 photos per page)
     *
     * @param page
     * @return current page photo list
     */
    private ArrayList<Photo> getCurrentPageList(int page) {
        ArrayList<Photo> result = new ArrayList<>();
        // Returns an empty list when no album is set or no photos have loaded yet.
        if (this.mAlbum != null && this.mPhotoList != null && this.mPhotoList.size() > 0) {
            // Example with 30 photos: page 0 gives indexes 0 to min(19, 29) = 19, so 20 photos;
            // page 1 gives 20 to min(39, 29) = 29, so 10 photos; page 2 starts at 40, above 29, so
            // the loop does not run and the list comes back empty.
            int toIndex = Math.min((page + 1) * 20 - 1, mPhotoList.size() - 1);
            int fromIndex = page * 20;
            for (int i = fromIndex; i <= toIndex; i++) {
                result.add(mPhotoList.get(i));
            }
        }
        return result;
    }
}
