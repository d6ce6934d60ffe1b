/*
 * Holds one wallpaper photo (album, name, full-size path, thumbnail URL, creation date string and
 * two int counters) and lets it travel between Android components as a Parcelable. Each setter
 * returns this, so a photo can be built by chaining. The Pinterest task builds photos this way and
 * sets only path, thumbnail and created, so the other fields stay null or zero. writeToParcel and
 * the Parcel constructor must keep the same field order: five strings, then two ints.
 */
package com.talrozo.blackpink.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    private String album;
    private String name;
    private String path;
    private String thumbnail;
    private String created;
    private int like;
    private int favourite;

    /**
     * Leaves every string null and both counters at 0; meant to be followed by chained setters.
     */
    public Photo() {
    }

    public Photo(String album, String name, String path, String thumbnail, String created, int like, int favourite) {
        this.album = album;
        this.name = name;
        this.path = path;
        this.thumbnail = thumbnail;
        this.created = created;
        this.like = like;
        this.favourite = favourite;
    }

    public String getAlbum() {
        return album;
    }

    public Photo setAlbum(String album) {
        this.album = album;
        return this;
    }

    public String getName() {
        return name;
    }

    public Photo setName(String name) {
        this.name = name;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Photo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getCreated() {
        return created;
    }

    public Photo setCreated(String created) {
        this.created = created;
        return this;
    }

    public int getLike() {
        return like;
    }

    public Photo setLike(int like) {
        this.like = like;
        return this;
    }

    public int getFavourite() {
        return favourite;
    }

    public Photo setFavourite(int favourite) {
        this.favourite = favourite;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in Photo(Parcel). Swapping two writeString
        // calls would silently swap those fields on the receiving side.
        dest.writeString(this.album);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.thumbnail);
        dest.writeString(this.created);
        dest.writeInt(this.like);
        dest.writeInt(this.favourite);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; Parcel has no field names,
     * only position.
     */
    protected Photo(Parcel in) {
        this.album = in.readString();
        this.name = in.readString();
        this.path = in.readString();
        this.thumbnail = in.readString();
        this.created = in.readString();
        this.like = in.readInt();
        this.favourite = in.readInt();
    }

    /**
     * Android finds the rebuild logic through this public static field named CREATOR, so the name
     * and modifiers cannot change.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new Photo[size];
        }
    };
}
