/*
 * Shows an album's photos full screen in a swipeable pager, with a feature bar for
 * set-as-wallpaper, save, share and exit. onCreate reads the album and a photo path (the
 * "signature") from the intent, loads the album's photos from the database and opens the pager on
 * the matching photo. Each page change updates mPhoto, which the wallpaper, save and share actions
 * all read. Those actions download the photo through Glide and copy it. Wallpaper and share pass a
 * FileProvider URI to a chooser, while save first needs storage permission and then triggers a
 * media scan. Exit and back both reopen the grid on the current photo.
 */
package com.talrozo.blackpink.wallpaper.view.fullscreen;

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
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.talrozo.blackpink.wallpaper.view.show.PhotoViewActivity;
import com.talrozo.blackpink.wallpaper.view.support.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FullscreenPhotoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.fullscreen_content)
    MyViewPager mContentView;
    @BindView(R.id.feature_layout)
    LinearLayout mFeatureBar;

    private Context mContext;
    /**
     * The photo currently shown. It stays null until onCreate finds one and is reassigned on each
     * page change.
     */
    private Photo mPhoto;
    /**
     * onCreate replaces this with the database list, and the same instance is then shared with the
     * adapter.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private Album mAlbum;
    /**
     * Kept in a field so that onActivityResult can revoke the read grant made for this URI.
     */
    private Uri mWallpaperUri;

    ProgressDialog mProgressDialog;
    /**
     * Request code for the wallpaper chooser, matched in onActivityResult.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 111;

    @OnClick(R.id.btn_feature_wallpaper)
    public void onFeatureWallpaperClick() {
        // The guard covers an empty album, where onCreate leaves mPhoto unset.
        if (mPhoto == null) {
            return;
        }
        // downloadOnly makes Glide deliver the downloaded file rather than a decoded image. That
        // file is then copied to a temp file whose path the intent uses.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File result, Transition<? super File> glideAnimation) {
                        // Unlike share and save, the dialog appears only after the download has
                        // finished.
                        showProgressDialog(getString(R.string.please_wait));
                        new CopyFileAsynctask(mContext, result, CopyType.COPY_TEMP_FILE,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(String outputPath) {
                                        hideProgressDialog();
                                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The MIME type comes from the copy's extension. For
                                        // ".../photo.jpg" the text after the last dot is "jpg",
                                        // which MimeTypeMap maps to "image/jpeg".
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(outputPath.substring(outputPath.lastIndexOf('.') + 1));
                                        // getUriForFile needs a FileProvider declared with this
                                        // exact authority, and the file must lie in one of its
                                        // configured paths.
                                        mWallpaperUri = FileProvider.getUriForFile(mContext, "com.talrozo.blackpink.wallpaper", new File(outputPath));
                                        intent.setDataAndType(mWallpaperUri, mimeType);
                                        intent.putExtra("mimeType", mimeType);

                                        // Read access is granted explicitly to every package whose
                                        // activity resolves this intent, in addition to the flag
                                        // set on the intent.
                                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        // The outcome returns to onActivityResult under
                                        // CODE_REQUEST_SET_WALLPAPER.
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                                    }
                                }).execute();
                    }
                });
    }


    @OnClick(R.id.btn_feature_save)
    public void onFeatureSaveClick() {
        if (mPhoto == null) {
            return;
        }
        // Saving waits for write-storage permission, and savePhoto runs once it is held.
        requestStoragePermission();
    }

    @OnClick(R.id.btn_feature_share)
    public void onFeatureShareClick() {
        if (mPhoto == null) {
            return;
        }
        sharePhoto();
    }

    @OnClick(R.id.btn_feature_exit)
    public void onFeatureExitClick() {
        backToPhotoViewActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as a field so that the anonymous callbacks below can use the activity as a Context.
        mContext = this;

        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_fullscreen_photo);

        // Binding must follow setContentView so that the ids resolve. mContentView and mFeatureBar
        // stay null before it.
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        mAlbum = intent.getParcelableExtra(Constants.INTENT_EXTRA_ALBUM);
        // The signature is compared with each photo's path below to pick the starting page.
        String signature = intent.getStringExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE);
        LogDebug.i(TAG, "signature: " + signature);

        mContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change asks both ad helpers to show an ad before mPhoto is updated.
                // Closing the interstitial triggers nothing.
                Admob.getInstance(mContext).showInterstitial(new AdmobInterstitialListener() {
					@Override
                    public void onAdClosed() {
                    }
                });
				
				StartAppAds.getInstance(mContext).showPopup();
				
                // If position is outside the list, the error is only logged and mPhoto keeps the
                // previous photo.
                try {
                    mPhoto = mPhotoList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogDebug.i(TAG, e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter receives this same list instance, so pager positions and list indexes refer
        // to the same photos.
        mPhotoList = DBHelper.getInstance(mContext).getAlbumPhotoList(mAlbum.getName());
        mContentView.setAdapter(new PhotoFullscreenAdapter(mContext,
                mPhotoList,
                new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
                    @Override
                    public void OnPhotoViewClick() {
                        // Tapping a photo shows or hides the feature bar.
                        toggle();
                    }
                }));

        // Index 0 is kept when the signature is null or matches no path. For paths [a, b, c] with
        // signature "b", the loop stops at i = 1.
        int currentIndex = 0;
        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
                    currentIndex = i;
                    break;
                }
            }
            // An empty album throws here and is only logged, leaving mPhoto null, so the feature
            // buttons then do nothing.
            mPhoto = mPhotoList.get(currentIndex);
        } catch (IndexOutOfBoundsException e) {
            LogDebug.i(TAG, e.getMessage());
        }
        // Runs even when the lookup above failed, so the pager always receives an index.
        mContentView.setCurrentItem(currentIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the non-cancelable dialog when the screen leaves the foreground. Callbacks
        // that arrive later can still show or hide it.
        hideProgressDialog();
    }

    /**
     * The dialog is not cancelable, so it stays until hideProgressDialog runs. Each file action
     * shows it and its callbacks dismiss it.
     */
    protected void showProgressDialog(@NonNull String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        // mProgressDialog is null only before onCreate creates it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog before loading, and a failed download dismisses it. After a successful
     * copy, the share chooser opens and the dialog closes one second later.
     */
    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResourceReady(File result, Transition<? super File> glideAnimation) {
                        new CopyFileAsynctask(mContext, result, CopyType.COPY_TEMP_FILE,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(final String outputPath) {
                                        // The chooser opens 1000 ms after the copy reports
                                        // success, and only then is the dialog dismissed.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri = FileProvider.getUriForFile(mContext, "com.talrozo.blackpink.wallpaper", new File(outputPath));
                                                intent.setType("image/*");
                                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                mContext.startActivity(Intent.createChooser(intent, ""));
                                                hideProgressDialog();
                                            }
                                        }, 1000);
                                    }
                                }).execute();
                    }
                });
    }

    /**
     * Follows the same flow as sharePhoto, but copies the file into the save directory instead of
     * a temp file.
     */
    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResourceReady(File result, Transition<? super File> glideAnimation) {
                        new CopyFileAsynctask(mContext, result, CopyType.COPY_TO_SDCARD,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(final String path) {
                                        // The media scanner broadcast asks the system to index the
                                        // new file so that it appears in gallery apps.
                                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                // The toast appends Constants.PHOTO_SAVE_DIR to the
                                                // success text so the user sees where the file went.
                                                Toast.makeText(mContext, getString(R.string.save_success) +
                                                        Constants.PHOTO_SAVE_DIR, Toast.LENGTH_LONG).show();
                                            }
                                        }, 1000);
                                    }
                                }).execute();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Only RESULT_OK from the wallpaper chooser shows success and revokes the grant. Other
        // results leave the read grant in place.
        if (resultCode == RESULT_OK && requestCode == CODE_REQUEST_SET_WALLPAPER) {
            Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
            revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Passed to EasyPermissions and echoed back to the granted and denied callbacks, which do not
     * check it.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;

    private void requestStoragePermission() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If permission is already held, the photo is saved at once. Otherwise the system prompt
        // appears with the rationale text and the outcome arrives through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs for any request code. This screen requests only storage access, so a grant always
        // means save.
        savePhoto();
    }

    /**
     * A denial does nothing, so the photo is not saved.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Reopens the photo grid on the currently shown photo. finish() drops this screen from the
     * back stack. An empty album sends no "click_signature".
     */
    private void backToPhotoViewActivity() {
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_ALBUM, mAlbum);
        try {
            // The page currently on screen supplies the path that onCreate of the grid receives as
            // its signature.
            intent.putExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE, mPhotoList.get(mContentView.getCurrentItem()).getPath());
        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as exit instead of the default finish, so the grid is
        // reopened on the current photo.
        backToPhotoViewActivity();
    }

    /**
     * If the bar is visible, this hides it. Otherwise it shows the bar and posts a hide for 6000
     * ms later, and that posted hide is not cancelled by later toggles.
     */
    private void toggle() {
        if (mFeatureBar.getVisibility() == View.VISIBLE) {
            mFeatureBar.setVisibility(View.GONE);
        } else {
            mFeatureBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeatureBar.setVisibility(View.GONE);
                }
            }, 6000);
        }
    }

}
