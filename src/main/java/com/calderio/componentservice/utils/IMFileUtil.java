package com.calderio.componentservice.utils;

import com.android.basiclib.uitls.CommUtils;

import java.io.File;
import java.io.IOException;

/**
 * Files of the chat: received images and voice messages are cached under the app's cache dir.
 */
public class IMFileUtil {

    public enum FileType {
        IMG("img_", ".jpg"),
        AUDIO("voice_", ".amr"),
        VIDEO("video_", ".mp4"),
        FILE("file_", "");

        final String prefix;
        final String suffix;

        FileType(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    /**
     * The chat cache directory, created when missing.
     */
    public static File getCacheDir() {
        File dir = new File(CommUtils.getContext().getCacheDir(), "im");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static String getCacheFilePath(String fileName) {
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    /**
     * A new empty file in the chat cache for a message of the given type, or null when it cannot
     * be created.
     */
    public static File getTempFile(FileType type) {
        try {
            return File.createTempFile(type.prefix, type.suffix, getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
