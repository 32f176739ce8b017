package com.fenlerix.mht2.util.image;

import java.io.File;
import java.util.List;

/**
 * Holds the album's day folders for the screens that show them.
 */
public class TaHelper {
    private static final TaHelper instance = new TaHelper();
    private List<File> srcFiles;

    public static TaHelper getInstance() {
        return instance;
    }

    public List<File> getSrcFiles() {
        return srcFiles;
    }

    public void setSrcFiles(List<File> srcFiles) {
        this.srcFiles = srcFiles;
    }
}
