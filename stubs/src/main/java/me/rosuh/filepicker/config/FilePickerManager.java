// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served by Maven Central): starts a pick (from) and hands out the paths chosen
// in the last one (obtainData).
package me.rosuh.filepicker.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    FilePickerConfig config;
    private List<String> mData = new ArrayList<>();

    private FilePickerManager() {
    }

    public static FilePickerConfig from(Activity activity) {
        return new FilePickerConfig(activity);
    }

    /** The current pick's settings, for the picker screen. */
    public static FilePickerConfig getConfig() {
        return INSTANCE.config;
    }

    /** Called by the picker screen with the chosen paths. */
    public static void saveData(List<String> paths) {
        INSTANCE.mData = new ArrayList<>(paths);
    }

    public static List<String> obtainData() {
        return INSTANCE.mData;
    }
}
