// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served by Maven Central): the settings of one pick, started by forResult.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import me.rosuh.filepicker.FilePickerActivity;

public class FilePickerConfig {

    private final Activity activity;
    int themeId;
    AbstractFileFilter filter;
    boolean singleChoice;
    int maxSelectable = Integer.MAX_VALUE;

    FilePickerConfig(Activity activity) {
        this.activity = activity;
    }

    public FilePickerConfig setTheme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public FilePickerConfig filter(AbstractFileFilter filter) {
        this.filter = filter;
        return this;
    }

    public FilePickerConfig enableSingleChoice() {
        this.singleChoice = true;
        return this;
    }

    public FilePickerConfig maxSelectable(int max) {
        this.maxSelectable = max;
        return this;
    }

    /** Opens the picker; the activity gets RESULT_OK with requestCode when files were chosen. */
    public void forResult(int requestCode) {
        FilePickerManager.INSTANCE.config = this;
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
    }

    public int getThemeId() {
        return themeId;
    }

    public AbstractFileFilter getFilter() {
        return filter;
    }

    public int getMaxSelectable() {
        return singleChoice ? 1 : maxSelectable;
    }
}
