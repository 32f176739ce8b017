package com.fenlerix.mht2.adapter;

import android.view.View;

/**
 * Listener types shared by the adapters' view holders.
 */
public class BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
