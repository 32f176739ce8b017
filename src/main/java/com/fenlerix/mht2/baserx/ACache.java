package com.fenlerix.mht2.baserx;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of serializable values, one file a key in the app's cache folder. Each value keeps
 * the time it expires at, and is gone once that time has passed.
 */
public class ACache {
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getPath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getPath(), cache);
        }
        return cache;
    }

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Keeps value under key for saveTime seconds.
     */
    public synchronized void put(String key, Serializable value, int saveTime) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value under key, or null when there is none or its time has passed.
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (System.currentTimeMillis() > in.readLong()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
