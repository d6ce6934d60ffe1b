/*
 * Backs a swipeable pager of photos by creating a PhotoViewFragment for the photo at each
 * requested position. The page count equals the size of the list.
 */
package com.talrozo.blackpink.wallpaper.view.show;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talrozo.blackpink.wallpaper.core.model.Photo;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = getClass().getSimpleName();

    /**
     * Held by reference and read on every getItem and getCount call.
     */
    private ArrayList<Photo> mPhotos;

    public PhotoPagerAdapter(FragmentManager fragmentManager, ArrayList<Photo> photos) {
        super(fragmentManager);
        this.mPhotos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(mPhotos.get(position));
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }
}
