/*
 * Keeps the last four recorded coordinate sets, each made of two x/y points, in a
 * FastSharedPreferences store as sixteen int keys. sendData fills the slots in order. Once all
 * four hold data, it drops the oldest and appends the new set, so the store acts as a fixed-size
 * first-in-first-out queue.
 */
package com.fenlerix.mht2.util;

import com.fenlerix.mht2.Prefer.FastSharedPreferences;

public class FifoQueueUtils {

    /**
     * Name of the preference store that holds all sixteen keys.
     */
    private static String FSP_ID = "record";
    /**
     * Fetched again at the start of every sendData call, so the field only keeps the most recent
     * handle.
     */
    private static FastSharedPreferences sharedPreferences;

    /**
     * Stores the coordinates in the first empty of four slots and returns its number (1-4);
     * when all are taken, shifts the slots forward, puts the new entry last and returns 0.
     */
    public static int sendData(int x1, int y1, int x2, int y2) {
        sharedPreferences = FastSharedPreferences.get(FSP_ID);

        // Slot 1 uses the keys xx1/yy1/xx2/yy2, and slots 2 to 4 append 1, 2 and 3 to those names.
        // A missing key reads as 0.
        int xx1 = sharedPreferences.getInt("xx1", 0);
        int yy1 = sharedPreferences.getInt("yy1", 0);
        int xx2 = sharedPreferences.getInt("xx2", 0);
        int yy2 = sharedPreferences.getInt("yy2", 0);

        int xx11 = sharedPreferences.getInt("xx11", 0);
        int yy11 = sharedPreferences.getInt("yy11", 0);
        int xx21 = sharedPreferences.getInt("xx21", 0);
        int yy21 = sharedPreferences.getInt("yy21", 0);

        int xx12 = sharedPreferences.getInt("xx12", 0);
        int yy12 = sharedPreferences.getInt("yy12", 0);
        int xx22 = sharedPreferences.getInt("xx22", 0);
        int yy22 = sharedPreferences.getInt("yy22", 0);

        int xx13 = sharedPreferences.getInt("xx13", 0);
        int yy13 = sharedPreferences.getInt("yy13", 0);
        int xx23 = sharedPreferences.getInt("xx23", 0);
        int yy23 = sharedPreferences.getInt("yy23", 0);
        // A slot counts as empty only when all four values are 0, so an entry of (0,0,0,0) leaves
        // its slot looking free and the next call writes there again.
        if (xx1 == 0 && yy1 == 0 && xx2 == 0 && yy2 == 0) {
            // Each value goes through its own editor and apply call, so the four writes are
            // separate asynchronous commits rather than one.
            sharedPreferences.edit().putInt("xx1", x1).apply();
            sharedPreferences.edit().putInt("yy1", y1).apply();
            sharedPreferences.edit().putInt("xx2", x2).apply();
            sharedPreferences.edit().putInt("yy2", y2).apply();
            return 1;
        }
        if (xx11 == 0 && yy11 == 0 && xx21 == 0 && yy21 == 0) {
            sharedPreferences.edit().putInt("xx11", x1).apply();
            sharedPreferences.edit().putInt("yy11", y1).apply();
            sharedPreferences.edit().putInt("xx21", x2).apply();
            sharedPreferences.edit().putInt("yy21", y2).apply();
            return 2;
        }
        if (xx12 == 0 && yy12 == 0 && xx22 == 0 && yy22 == 0) {
            sharedPreferences.edit().putInt("xx12", x1).apply();
            sharedPreferences.edit().putInt("yy12", y1).apply();
            sharedPreferences.edit().putInt("xx22", x2).apply();
            sharedPreferences.edit().putInt("yy22", y2).apply();
            return 3;
        }
        if (xx13 == 0 && yy13 == 0 && xx23 == 0 && yy23 == 0) {
            sharedPreferences.edit().putInt("xx13", x1).apply();
            sharedPreferences.edit().putInt("yy13", y1).apply();
            sharedPreferences.edit().putInt("xx23", x2).apply();
            sharedPreferences.edit().putInt("yy23", y2).apply();
            return 4;
        }

        // All slots are taken, so each slot receives the values read from the slot after it, and
        // the new set goes to slot 4. For example, slots A, B, C, D plus a new E become B, C, D,
        // E, with A discarded.
        sharedPreferences.edit().putInt("xx1", xx11).apply();
        sharedPreferences.edit().putInt("yy1", yy11).apply();
        sharedPreferences.edit().putInt("xx2", xx21).apply();
        sharedPreferences.edit().putInt("yy2", yy21).apply();

        sharedPreferences.edit().putInt("xx11", xx12).apply();
        sharedPreferences.edit().putInt("yy11", yy12).apply();
        sharedPreferences.edit().putInt("xx21", xx22).apply();
        sharedPreferences.edit().putInt("yy21", yy22).apply();

        sharedPreferences.edit().putInt("xx12", xx13).apply();
        sharedPreferences.edit().putInt("yy12", yy13).apply();
        sharedPreferences.edit().putInt("xx22", xx23).apply();
        sharedPreferences.edit().putInt("yy22", yy23).apply();

        sharedPreferences.edit().putInt("xx13", x1).apply();
        sharedPreferences.edit().putInt("yy13", y1).apply();
        sharedPreferences.edit().putInt("xx23", x2).apply();
        sharedPreferences.edit().putInt("yy23", y2).apply();
        return 0;
    }
}
