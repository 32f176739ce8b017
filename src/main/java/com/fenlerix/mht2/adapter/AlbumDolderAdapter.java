/*
 * Shows one row per TimeBean with its date and item count, and supports an edit mode in which
 * tapping a row toggles a checkbox. Selected rows are tracked in hashMap by adapter position.
 * setLongClick adds a position and sets the edit flag, and clearCancle empties the map and leaves
 * edit mode. Every change calls notifyDataSetChanged, and rebinding redraws checkboxes from the
 * map. Row click and long-click handlers are attached only if a listener was set before the row
 * was bound.
 */
package com.fenlerix.mht2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.util.image.TimeBean;

import java.util.HashMap;
import java.util.List;

public class AlbumDolderAdapter extends BaseRecyclerAdapter<TimeBean> {


    private boolean isEdit;
    /**
     * Works as a set of selected adapter positions, with each value equal to its key. Entries are
     * by position, not by item.
     */
    private HashMap<Integer, Integer> hashMap = new HashMap<>();
    private Context mContext;
    private int position;
    private AlbumDolderAdapter.OnClickLongListenter mOnClickLongListenter;




    @SuppressLint("CheckResult")
    public AlbumDolderAdapter(List<TimeBean> list, Context mContext) {
        super(list, R.layout.album_folder_iten_layout);
        this.mContext = mContext;
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindViewHolder(SmartViewHolder holder,
                                    final TimeBean info, final int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        holder.itemView.setLayoutParams(params);

        ImageView image_arrow = holder.itemView.findViewById(R.id.image_arrow);
        final CheckBox checkbox = holder.itemView.findViewById(R.id.checkbox);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_num = holder.itemView.findViewById(R.id.tv_num);

        // Both views are set on every bind because recycled rows keep whatever visibility they had
        // before.
        if (isEdit) {
            checkbox.setVisibility(View.VISIBLE);
            image_arrow.setVisibility( View.GONE);
        } else {
            image_arrow.setVisibility( View.VISIBLE);
            checkbox.setVisibility(View.GONE);
        }

        // The checked state is rebuilt from hashMap on each bind; a recycled checkbox would
        // otherwise show another row's state.
        if (hashMap.containsKey(position)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        // Shows the date as a four-digit year, two-digit month and two-digit day separated by
        // hyphens.
        tv_title.setText(DateFormat.format("yyyy-MM-dd", info.getDate()));
        // Appends the count directly after the label with no separator; a group with 3 items shows
        // the label followed by 3.
        tv_num.setText(mContext.getResources().getString(R.string.file) + info.getItemList().size());
        // With no listener set, rows get no click or long-click handlers at all, so edit-mode
        // tapping also does nothing.
        if (mOnClickLongListenter != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire.
                    mOnClickLongListenter.onLongClick(position);

                    return true;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // In edit mode, a tap flips the checkbox and the map entry together so they
                    // stay in step. The full refresh then rebinds every row from the map.
                    if (isEdit) {
                        if (checkbox.isChecked()) {
                            checkbox.setChecked(false);
                            hashMap.remove(position);
                        } else {
                            checkbox.setChecked(true);
                            hashMap.put(position, position);
                        }
                        notifyDataSetChanged();
                    } else
                        mOnClickLongListenter.onItemClick(position);
                }
            });
        }
    }



    /**
     * Marks position as selected and sets edit mode to isIn. Even when isIn is false, the position
     * is still added to the map.
     */
    @Override
    public void setLongClick(int position, boolean isIn) {
        hashMap.put(position, position);
        this.position = position;
        isEdit = isIn;
        notifyDataSetChanged();
    }



    /**
     * Clears every selection and leaves edit mode in one step, then redraws all rows.
     */
    @Override
    public void clearCancle() {
        hashMap.clear();
        isEdit = false;
        notifyDataSetChanged();
    }

    public void setOnClickLongListenter(AlbumDolderAdapter.OnClickLongListenter mOnClickLongListenter) {
        this.mOnClickLongListenter = mOnClickLongListenter;
    }

    public interface OnClickLongListenter {
        void onLongClick(int position);
        void onItemClick(int position);
    }

    /**
     * Returns the live map, not a copy; anything the caller changes shows up on the next bind.
     */
    public HashMap<Integer, Integer> getHashMap() {
        return hashMap;
    }
}
