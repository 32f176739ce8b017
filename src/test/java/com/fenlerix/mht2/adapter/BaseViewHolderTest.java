/*
 * Checks BaseViewHolder inside a real RecyclerView. An inline adapter inflates the album folder
 * item layout for three rows and gives each holder a listener that records clicked positions.
 * After layout, the holder at position 2 must return the very views its item view finds by id, and
 * a click on its item view must report position 2.
 */
package com.fenlerix.mht2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.mht2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseViewHolderTest {

    @Test
    public void holderGivesItsItemViewsAndReportsClickedPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every holder gets the same recording listener, so the list collects positions
                // from any row.
                return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.album_folder_iten_layout, parent, false), (v, position) -> clicked.add(position));
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Idling lets the list measure and lay out; until then it has created no holders to look
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        // The last of the three rows is used, so a listener that reported a fixed or first
        // position would fail.
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForLayoutPosition(2);
        assertSame(holder.itemView.findViewById(R.id.checkbox), holder.getCheckBox(R.id.checkbox));
        assertSame(holder.itemView.findViewById(R.id.tv_title), holder.getTextView(R.id.tv_title));
        assertSame(holder.itemView.findViewById(R.id.image_arrow), holder.getImageView(R.id.image_arrow));
        assertSame(holder.getTextView(R.id.tv_num), holder.getView(R.id.tv_num));
        // A click on the whole item view is enough for the holder to report its adapter position.
        holder.itemView.performClick();
        assertEquals(List.of(2), clicked);
    }
}
