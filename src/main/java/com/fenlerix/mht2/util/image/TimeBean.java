package com.fenlerix.mht2.util.image;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one day. Two TimeBeans are equal when their dates are, so a list finds the day's
 * group with indexOf.
 */
public class TimeBean {
    private long date;
    public List<AlbumBean> itemList = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<AlbumBean> getItemList() {
        return itemList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeBean && ((TimeBean) o).date == date;
    }

    @Override
    public int hashCode() {
        return (int) (date ^ (date >>> 32));
    }
}
