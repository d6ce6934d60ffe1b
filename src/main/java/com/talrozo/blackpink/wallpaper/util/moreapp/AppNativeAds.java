/*
 * Plain data holder for one promoted app in the more-apps list, filled by MoreAppUtil from cached
 * JSON. Each setter returns this so an instance can be built in one chained expression.
 */
package com.talrozo.blackpink.wallpaper.util.moreapp;

public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    /**
     * MoreAppUtil fills this from the JSON "actionUrl" value, so it may hold a URL rather than a
     * package name.
     */
    private String packageName;
    /**
     * Parsed with getDouble, so fractional ratings such as 4.5 are kept.
     */
    private double stars;
    /**
     * A long, so counts above the int range of about 2.1 billion fit.
     */
    private long numberOfUser;


    /**
     * Leaves the strings null and the numbers zero until the setters are called, which is how
     * MoreAppUtil builds each entry.
     */
    public AppNativeAds() {
    }

    public AppNativeAds(String title, String text, String iconUrl, String mainImageUrl, String packageName, double stars, long numberOfUser) {
        this.title = title;
        this.text = text;
        this.iconUrl = iconUrl;
        this.mainImageUrl = mainImageUrl;
        this.packageName = packageName;
        this.stars = stars;
        this.numberOfUser = numberOfUser;
    }

    public String getTitle() {
        return title;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public double getStars() {
        return stars;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }
}
