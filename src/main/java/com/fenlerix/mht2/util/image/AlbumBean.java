package com.fenlerix.mht2.util.image;

/**
 * One saved photo: its path, its name without ".jpg", its day (midnight, in ms) and its file
 * time.
 */
public class AlbumBean {
    public long lastModified;
    public long date;
    public String path;
    public String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
