/*
 * Callback through which DataSourceManager hands an album's photo list to its caller.
 */
package com.talrozo.blackpink.wallpaper.core.network;

import com.talrozo.blackpink.wallpaper.core.model.Photo;

import java.util.ArrayList;

public interface OnLoadPhotosListener {
    void OnLoadPhotosSuccess(ArrayList<Photo> listPhotos);
}
