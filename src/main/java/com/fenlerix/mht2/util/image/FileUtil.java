package com.fenlerix.mht2.util.image;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * The day a photo belongs to: its day folder's name (yyyy-MM-dd), or the file's time when the
     * folder is not named after a day.
     */
    public static Date parseDate(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(parent.getName());
            } catch (ParseException ignored) {
            }
        }
        return new Date(file.lastModified());
    }
}
