// Stand-in for the file chooser library (not served): a plain dialog that walks down the folders
// of external storage and reports the chosen folder (or, for other choose types, file).
package com.thl.filechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each open call lists the current folder's entries, sorted, in a new dialog; tapping a folder
 * makes it current and opens again, while tapping a file or pressing OK reports a path to the
 * listener.
 */
public class FileChooser {

    public static final String TYPE_FOLDER = "type_folder";

    private final Activity activity;
    private final FileChoosenListener listener;
    private String chooseType = TYPE_FOLDER;
    private File current = Environment.getExternalStorageDirectory();

    public interface FileChoosenListener {
        void onFileChoosen(String filePath);
    }

    public FileChooser(Activity activity, FileChoosenListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
    }

    /** Shows the entries of the current folder; a folder tapped is entered, OK reports the current one. */
    public void open() {
        final List<File> entries = new ArrayList<>();
        File[] files = current.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() || !TYPE_FOLDER.equals(chooseType)) {
                    entries.add(file);
                }
            }
        }
        Collections.sort(entries);
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(current.getAbsolutePath())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File chosen = entries.get(which);
                        if (chosen.isDirectory()) {
                            current = chosen;
                            open();
                        } else {
                            listener.onFileChoosen(chosen.getAbsolutePath());
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFileChoosen(current.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
