/*
 * Carries an album's name and cover url between screens inside an Intent: writeToParcel writes the
 * two strings, the Parcel constructor reads them back in the same order, and CREATOR is what
 * Android calls to rebuild the object on the receiving side.
 */
package com.talrozo.blackpink.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable album: its name, which is also its table, and the url of its newest photo as cover.
 */
public class Album implements Parcelable {
    private String name;
    private String featuredPhotoUrl;

    public Album(String name, String featuredPhotoUrl) {
        this.name = name;
        this.featuredPhotoUrl = featuredPhotoUrl;
    }

    public String getName() {
        return name;
    }

    public String getFeaturedPhotoUrl() {
        return featuredPhotoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this same order; swapping either pair of
        // lines would give each field the other's value.
        dest.writeString(this.name);
        dest.writeString(this.featuredPhotoUrl);
    }

    protected Album(Parcel in) {
        this.name = in.readString();
        this.featuredPhotoUrl = in.readString();
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
