package com.fenlerix.mht2.Prefer;

import android.content.SharedPreferences;

/**
 * Editor of a FastSharedPreferences store. Each put returns the editor, and apply writes what was
 * put since the last apply.
 */
public class EnhancedEditor {

    private final SharedPreferences.Editor editor;

    EnhancedEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public EnhancedEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public EnhancedEditor putFloat(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    public EnhancedEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public EnhancedEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public EnhancedEditor clear() {
        editor.clear();
        return this;
    }

    public void apply() {
        editor.apply();
    }
}
