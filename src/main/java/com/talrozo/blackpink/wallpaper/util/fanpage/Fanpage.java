/*
 * Holds one fan page entry parsed by FanpageUtil: its link, the country codes or "def" that it
 * targets, and an enable flag. The setters return this so they can be chained.
 */
package com.talrozo.blackpink.wallpaper.util.fanpage;

import java.util.ArrayList;

public class Fanpage {
    private String link;
    private ArrayList<String> target;
    private boolean enable;

    public Fanpage() {
    }

    public Fanpage(String link, ArrayList<String> target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }

    public Fanpage setLink(String link) {
        this.link = link;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public ArrayList<String> getTargets() {
        return target;
    }

    public Fanpage setTargets(ArrayList<String> targets) {
        this.target = targets;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public Fanpage setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
