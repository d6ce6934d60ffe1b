/*
 * Shows one album's photos in a swipeable pager, starting at the photo whose path matches the
 * click signature in the launch intent, and keeps mPhoto on the page being shown. The favourite
 * button flips mPhoto's stored like state. Wallpaper, save and share each download the image with
 * Glide and copy it with CopyFileAsynctask, then pass it to a chooser, the media scanner or a
 * share intent. Saving first goes through an EasyPermissions storage check. mWallpaperUri carries
 * the wallpaper's content URI until onActivityResult revokes its read grant.
 */
package com.talrozo.blackpink.wallpaper.view.show;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.ad.Admob;
import com.talrozo.blackpink.wallpaper.ad.AdmobInterstitialListener;
import com.talrozo.blackpink.wallpaper.ad.startapp.StartAppAds;
import com.talrozo.blackpink.wallpaper.core.database.DBHelper;
import com.talrozo.blackpink.wallpaper.core.model.Album;
import com.talrozo.blackpink.wallpaper.core.model.Photo;
import com.talrozo.blackpink.wallpaper.util.Constants;
import com.talrozo.blackpink.wallpaper.util.CopyFileAsynctask;
import com.talrozo.blackpink.wallpaper.util.CopyType;
import com.talrozo.blackpink.wallpaper.util.LogDebug;
import com.talrozo.blackpink.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.blackpink.wallpaper.view.fullscreen.FullscreenPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * The runtime simple class name, used as the log tag.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.photo_pager)
    ViewPager mPhotoPager;
    /**
     * Created once in onCreate and reused by the wallpaper, share and save flows.
     */
    ProgressDialog mProgressDialog;

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    /**
     * Set in onCreate from the "click_signature" match and again on each page change. Stays null
     * when the album has no photos, and the feature buttons then do nothing.
     */
    private Photo mPhoto;


    /**
     * The request code handed to EasyPermissions for the storage request.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    /**
     * Replaced in onCreate by the album's list from DBHelper. The pager adapter and the page
     * listener both read this same list object, so page i maps to mPhotoList.get(i).
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    /**
     * Read from the launch intent. onCreate dereferences it for the avatar URL and the album name,
     * and the full screen button passes it on.
     */
    private Album mAlbum;
    /**
     * Set to this activity in onCreate so the anonymous callbacks can use it as a Context.
     */
    private Context mContext;
    /**
     * Written by the wallpaper flow and read in onActivityResult to revoke the URI grant.
     */
    private Uri mWallpaperUri;
    /**
     * Ties the chooser's result back to the wallpaper branch of onActivityResult.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 111;

    @OnClick(R.id.btn_back)
    public void back(){
        finish();
    }
    @OnClick(R.id.btn_feature_favourite)
    public void onFeatureFavouriteClick(){
        if (mPhoto == null) {
            return;
        }
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        // The new state comes from the database, not from mPhoto's cached field: a stored LIKE
        // becomes UNLIKE, and anything else becomes LIKE.
        mPhoto.setFavourite(dbHelper.isFavourite(mPhoto.getThumbnail()) == Constants.LIKE ? Constants.UNLIKE : Constants.LIKE);
        // An insert is tried first. A result of -1 is treated as an existing row, which is then
        // updated with the new state.
        if (dbHelper.insertFavourite(mPhoto) == -1) {
            dbHelper.updateFavourite(mPhoto);
        }
        // Re-reads the database so the button shows what was actually stored.
        showFavourite();
    }
    /**
     * The favourite button is selected while the shown photo is a favourite.
     */
    private void showFavourite(){
        // The state is looked up by thumbnail on each call. A null mPhoto leaves the button
        // unselected.
        findViewById(R.id.btn_feature_favourite).setSelected(mPhoto != null
                && DBHelper.getInstance(mContext).isFavourite(mPhoto.getThumbnail()) == Constants.LIKE);
    }
    @OnClick(R.id.btn_feature_wallpaper)
    public void onFeatureWallpaperClick(){
        if (mPhoto == null) {
            return;
        }
        // downloadOnly fetches the image to a local File instead of decoding it, so the copy step
        // works on the downloaded file.
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // The dialog blocks input while the copy runs; the success callback
                        // dismisses it.
                        showProgressDialog(getString(R.string.please_wait));
                        // COPY_TEMP_FILE is the copy mode shared with the share flow; the success
                        // callback receives the path of the copy.
                        CopyFileAsynctask copyFileAsynctask = new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(String outputPath) {
                                hideProgressDialog();
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Takes the text after the last dot: "/x/photo.jpg" gives "jpg",
                                // which MimeTypeMap maps to "image/jpeg". With no dot, lastIndexOf
                                // returns -1, the index becomes 0 and the whole path is looked up,
                                // which gives null.
                                final String fileExtension = outputPath.substring(outputPath.lastIndexOf('.') + 1);
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                                // FileProvider exposes the copy as a content URI. The authority
                                // must match a provider the app declares, and the file must lie in
                                // one of its configured paths, or getUriForFile throws.
                                mWallpaperUri =
                                        FileProvider.getUriForFile(
                                                mContext,
                                                "com.talrozo.blackpink.wallpaper",
                                                new File(outputPath));
                                intent.setDataAndType(mWallpaperUri, mimeType);
                                intent.putExtra("mimeType", mimeType);
                                // Each activity that can take the attach intent gets a read grant
                                // on the URI in advance, because the chooser's pick is not known
                                // yet.
                                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    PhotoViewActivity.this.grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                // Started for a result so onActivityResult can report success and
                                // revoke the grants made above.
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                                Admob.getInstance(mContext).showInterstitial(new AdmobInterstitialListener() {
                                    @Override
                                    public void onAdClosed() {
                                    }
                                });
                                StartAppAds.getInstance(mContext).showPopup();
                            }
                        });
                        // The copy runs asynchronously; the chooser and ads above run only from
                        // its success callback.
                        copyFileAsynctask.execute();
                    }
                });
    }
    @OnClick(R.id.btn_feature_save)
    public void onFeatureSaveClick(){
        if (mPhoto == null) {
            return;
        }
        requestStoragePermission();
    }
    @OnClick(R.id.btn_feature_share)
    public void onFeatureShareClick(){
        if (mPhoto == null) {
            return;
        }
        sharePhoto();
    }
    @OnClick(R.id.btn_feature_full_screen)
    public void onFeatureFullScreenClick(){
        // Opens the full screen viewer with the album and the current page's path, then finishes
        // so this screen is not left underneath.
        Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_ALBUM, mAlbum);
        int index = mPhotoPager.getCurrentItem();
        try {
            // With an empty list, get(index) throws. The exception is only logged, and the viewer
            // starts without a click signature.
            intent.putExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE, mPhotoList.get(index).getPath());
        }catch (IndexOutOfBoundsException e){
            LogDebug.e(TAG, e.getMessage());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_photo);
        // Fills the bound fields. mToolbar and mPhotoPager are used below, so this call must come
        // before them.
        ButterKnife.bind(this);

        Admob.getInstance(this).showBanner(findViewById(R.id.admob_banner), new AdListener());
        Admob.getInstance(this).showInterstitial(new AdmobInterstitialListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // The StartApp banner shows only when the stored ad platform equals Constants.STARTAPP. An
        // unset preference defaults to an empty string, which hides the banner.
        if(SharedPreferenceUtil.getInstance(this).getString(Constants.PREF_AD_PLATFORM,"").equals(Constants.STARTAPP) ) {
            ((Banner) findViewById(R.id.startapp_banner)).showBanner();
        } else {
            ((Banner) findViewById(R.id.startapp_banner)).hideBanner();
        }
        StartAppAds.getInstance(this).showPopup();
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setTitle("");
        mProgressDialog = new ProgressDialog(this);
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every page change shows an interstitial and a popup before mPhoto is updated.
                Admob.getInstance(mContext).showInterstitial(new AdmobInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        // admob close
                    }
                });
                StartAppAds.getInstance(mContext).showPopup();
                try {
                    // An out-of-range position is only logged, which leaves mPhoto on the previous
                    // photo.
                    mPhoto = mPhotoList.get(position);
                }catch (IndexOutOfBoundsException e){
                    LogDebug.i(TAG, e.getMessage());
                }
                showFavourite();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The album is required: its featured photo URL and its name are read below without a
            // null check.
            mAlbum =  intent.getParcelableExtra(Constants.INTENT_EXTRA_ALBUM);
            RequestOptions options = new RequestOptions();
            // centerCrop fills the avatar's bounds and crops whatever overflows.
            options.centerCrop();
            Glide.with(this).load(mAlbum.getFeaturedPhotoUrl()).apply(options).into(mImgAvatar);
        }

        // The signature is a photo path that picks the starting page below.
        String signature = intent.getStringExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE);
        LogDebug.i(TAG, "signature: " +signature);
        mPhotoList = DBHelper.getInstance(this).getAlbumPhotoList(mAlbum.getName());
        // Example: with paths [a, b, c] and signature b, the loop stops at i = 1 and the pager
        // opens on page 1. A null or unmatched signature keeps 0.
        int clickPosition = 0;
        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
                    clickPosition = i;
                    break;
                }
            }
            // For an empty list, get(0) throws. The catch only logs, so mPhoto stays null and the
            // buttons that check it do nothing.
            mPhoto = mPhotoList.get(clickPosition);
        }catch (IndexOutOfBoundsException e){
            LogDebug.i(TAG, e.getMessage());
        }
        // The adapter gets the same list object, so pager positions and mPhotoList indexes line
        // up.
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), mPhotoList);
        mPhotoPager.setAdapter(photoPagerAdapter);
        mPhotoPager.setCurrentItem(clickPosition);
        // Sets the favourite button for the starting photo.
        showFavourite();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any spinner still up from an unfinished flow when the screen leaves the
        // foreground.
        hideProgressDialog();
    }

    protected void showProgressDialog(@NonNull String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable by the user: only hideProgressDialog removes it, called after a finished
        // flow, a failed load or onPause.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void sharePhoto(){
        // Unlike the wallpaper flow, the spinner appears before the download, and onLoadFailed
        // dismisses it if the download fails.
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        CopyFileAsynctask copyFileAsynctask = new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                // The chooser launch runs 1000 ms later on a Handler bound to the
                                // callback's thread, and the spinner stays up until then.
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        // Marks the content URI carried in EXTRA_STREAM as
                                        // readable by the receiving app.
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri =
                                                FileProvider.getUriForFile(
                                                        mContext,
                                                        "com.talrozo.blackpink.wallpaper",
                                                        new File(outputPath));
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        // The chooser is given an empty title.
                                        mContext.startActivity(Intent.createChooser(shareIntent, ""));
                                        hideProgressDialog();
                                        Admob.getInstance(mContext).showInterstitial(new AdmobInterstitialListener() {
                                            @Override
                                            public void onAdClosed() {
                                                // admob close
                                            }
                                        });
                                        StartAppAds.getInstance(mContext).showPopup();
                                    }
                                };
                                handler.postDelayed(r, 1000);
                            }
                        });
                        copyFileAsynctask.execute();
                    }
                });
    }
    private void savePhoto(){
        // Only reached through requestStoragePermission, so write access is already held here.
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // COPY_TO_SDCARD gives the path of the saved copy, which is then announced
                        // to the media scanner.
                        CopyFileAsynctask copyFileAsynctask = new CopyFileAsynctask(mContext, resource, CopyType.COPY_TO_SDCARD, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(String imagePath) {
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        hideProgressDialog();
                                        // The toast names the save directory from
                                        // Constants.PHOTO_SAVE_DIR, not the file path.
                                        Toast.makeText(mContext, getString(R.string.save_success) + Constants.PHOTO_SAVE_DIR, Toast.LENGTH_LONG).show();
                                        Admob.getInstance(mContext).showInterstitial(new AdmobInterstitialListener() {
                                            @Override
                                            public void onAdClosed() {
                                                // admob close
                                            }
                                        });
                                        StartAppAds.getInstance(mContext).showPopup();
                                    }
                                };
                                // The toast and ads follow 1000 ms later, so the spinner stays up
                                // until then.
                                handler.postDelayed(r, 1000);
                            }
                        });
                        copyFileAsynctask.execute();

                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        switch (requestCode){
            case CODE_REQUEST_SET_WALLPAPER:
                // On RESULT_OK, a toast is shown and the read grant on mWallpaperUri is revoked
                // from every package that got it.
                if(resultCode == RESULT_OK){
                    Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                    revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                break;
        }
    }
    private void requestStoragePermission(){
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already held, the save starts at once. Otherwise the system prompt
        // is shown with the rationale, and the answer returns through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            savePhoto();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions turns the raw result into a call to onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // requestCode is not checked; the storage request is the only one this activity makes, so
        // any grant starts the save.
        savePhoto();
    }

    /**
     * A denial ends the save without any message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
