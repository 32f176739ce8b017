/*
 * Holds one list row's views and caches lookups by id, so each child view is searched for at most
 * once while found. It is also the click listener for the whole row, reporting the row's layout
 * position to a BaseAdapter.OnItemClickListener.
 */
package com.fenlerix.mht2.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Cache from view id to child view, filled lazily by retrieveView.
     */
    private SparseArray<View> views;
    private BaseAdapter.OnItemClickListener mOnItemClickListener;

    public BaseViewHolder(View itemView, BaseAdapter.OnItemClickListener mOnItemClickListener){
        super(itemView);
        // The holder itself handles clicks on the row; with a null listener those clicks are
        // ignored.
        itemView.setOnClickListener(this);
        this.mOnItemClickListener = mOnItemClickListener;
        views=new SparseArray<View>();
    }

    public TextView getTextView(int resouceId) {
        return (TextView) retrieveView(resouceId);
    }

    public CheckBox getCheckBox(int resouceId) {
        return (CheckBox) retrieveView(resouceId);
    }

    public Button getButton(int resouceId) {
        return (Button) retrieveView(resouceId);
    }

    public ImageView getImageView(int resouceId) {
        return (ImageView) retrieveView(resouceId);
    }

    public View getView(int resouceId) {
        return retrieveView(resouceId);
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls reuse it.
     * An id that is not found stores null, so the search repeats on each call. The cast is
     * unchecked, so a wrong type fails only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        if (null != mOnItemClickListener) {
            // Reports the row's position in the current layout, which RecyclerView gives as
            // NO_POSITION (-1) while the row is not laid out.
            mOnItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
