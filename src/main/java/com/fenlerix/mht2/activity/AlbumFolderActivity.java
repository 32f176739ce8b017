/*
 * Builds the album list from the day folders held by TaHelper and shows it through
 * AlbumDolderAdapter. The same RecyclerView swaps between the day list and one day's
 * PictureListAdapter. loadDays fills days and dayFolders in step, so index i names the same day in
 * both lists. Deletion removes from both lists at the same index, highest index first, to keep
 * them aligned. Back first returns from a day's photos to the day list, and only then leaves the
 * screen.
 */
package com.fenlerix.mht2.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.mht2.R;
import com.fenlerix.mht2.adapter.AlbumDolderAdapter;
import com.fenlerix.mht2.adapter.PictureListAdapter;
import com.fenlerix.mht2.base.BaseActivity;
import com.fenlerix.mht2.util.image.AlbumBean;
import com.fenlerix.mht2.util.image.FileUtil;
import com.fenlerix.mht2.util.image.TaHelper;
import com.fenlerix.mht2.util.image.TimeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The album: one row a day folder (date and photo count); a day opens its photos. A long press
 * starts selecting days to delete.
 */
public class AlbumFolderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * days and dayFolders are parallel lists. A folder that loadDays skips is added to neither, so
     * the positions stay matched.
     */
    private final List<TimeBean> days = new ArrayList<>();
    private final List<File> dayFolders = new ArrayList<>();
    private RecyclerView recyclerView;
    private AlbumDolderAdapter folderAdapter;
    private View tvDelete;
    private View tvCancel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_folder;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvDelete = findViewById(R.id.tv_delete);
        tvCancel = findViewById(R.id.tv_cancel);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // days must be filled before the adapter is built, because the adapter is handed this same
        // list.
        loadDays();
        folderAdapter = new AlbumDolderAdapter(days, this);
        folderAdapter.setOnClickLongListenter(new AlbumDolderAdapter.OnClickLongListenter() {
            @Override
            public void onLongClick(int position) {
                folderAdapter.setLongClick(position, true);
                setSelecting(true);
            }

            @Override
            public void onItemClick(int position) {
                // Replaces the folder adapter in place rather than opening a new screen.
                // onBackPressed tells the two states apart by comparing adapters.
                recyclerView.setAdapter(new PictureListAdapter(days.get(position).getItemList()));
            }
        });
        recyclerView.setAdapter(folderAdapter);
    }

    /**
     * One TimeBean a day folder, newest day first, with the folder's photos newest first.
     */
    private void loadDays() {
        List<File> folders = TaHelper.getInstance().getSrcFiles();
        // The list is null when no folders were set on TaHelper; the screen then stays empty.
        if (folders == null) {
            return;
        }
        List<File> sorted = new ArrayList<>(folders);
        Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folder names compared in reverse text order. Names of the form yyyy-MM-dd sort
                // the same as their dates, so the later day comes first.
                return b.getName().compareTo(a.getName());
            }
        });
        for (File folder : sorted) {
            File[] files = folder.listFiles();
            // listFiles returns null when the path is not a readable directory. Such a folder is
            // skipped and gets no row.
            if (files == null) {
                continue;
            }
            TimeBean day = new TimeBean();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".jpg")) {
                    AlbumBean photo = new AlbumBean();
                    photo.path = file.getAbsolutePath();
                    // Cuts the 4-character ".jpg" suffix, so shot1.jpg gives shot1.
                    photo.name = name.substring(0, name.length() - 4);
                    photo.lastModified = file.lastModified();
                    day.itemList.add(photo);
                }
            }
            Collections.sort(day.itemList, new Comparator<AlbumBean>() {
                @Override
                public int compare(AlbumBean a, AlbumBean b) {
                    return Long.compare(b.lastModified, a.lastModified);
                }
            });
            // parseDate reads a photo's day from its folder's name, so any name inside will do.
            day.setDate(FileUtil.parseDate(new File(folder, ".jpg")).getTime());
            days.add(day);
            dayFolders.add(folder);
        }
    }

    private void setSelecting(boolean selecting) {
        tvDelete.setVisibility(selecting ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(selecting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.tv_delete) {
            // The keys of the adapter's map are the selected positions. Sorting them highest first
            // means each remove leaves the lower pending positions unchanged. For example, with 1
            // and 3 selected, removing 1 first would shift the day at 3 down to 2.
            List<Integer> selected = new ArrayList<>(folderAdapter.getHashMap().keySet());
            Collections.sort(selected, Collections.<Integer>reverseOrder());
            for (int position : selected) {
                File folder = dayFolders.remove(position);
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The files go first because File.delete removes a directory only when it
                        // is empty.
                        file.delete();
                    }
                }
                folder.delete();
                // Also drops the folder from TaHelper's shared list, which loadDays reads, so a
                // later load does not list it again.
                TaHelper.getInstance().getSrcFiles().remove(folder);
                days.remove(position);
            }
            // Ends selecting after a deletion, the same way cancel does.
            folderAdapter.clearCancle();
            setSelecting(false);
        } else if (id == R.id.tv_cancel) {
            folderAdapter.clearCancle();
            setSelecting(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A day's photos go back to the days; the days go back to the main screen.
        if (recyclerView.getAdapter() != folderAdapter) {
            recyclerView.setAdapter(folderAdapter);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
