package com.fenlerix.mht2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter of one row layout: subclasses only fill a row from its item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.SmartViewHolder> {

    protected final List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerAdapter(List<T> list, int layoutId) {
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    /**
     * Starts selecting at the long-pressed row. Adapters without a selection mode ignore it.
     */
    public void setLongClick(int position, boolean isIn) {
    }

    /**
     * Ends selecting. Adapters without a selection mode ignore it.
     */
    public void clearCancle() {
    }

    public static class SmartViewHolder extends BaseViewHolder {
        public SmartViewHolder(View itemView) {
            super(itemView, null);
        }
    }
}
