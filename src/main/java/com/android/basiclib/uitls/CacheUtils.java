/*
 * Walks the internal and external cache folders: getTotalCacheSize sums their file lengths
 * recursively and formats the total, and clearAllCache empties both. A null external folder counts
 * as zero and is skipped.
 */
package com.android.basiclib.uitls;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders.
 */
public class CacheUtils {

    /**
     * The size of the cache folders, e.g. "0.0K", "512.0K", "1.25M".
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // Only file lengths are added; a folder contributes the sum of what lies below it.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += folderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are emptied first because File.delete fails on a non-empty folder; the two
            // top folders themselves are kept.
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        // Example: 1,310,720 bytes is 1280 K, not below 1024, so it gives "1.25M"; 524,288 bytes
        // gives "512.0K".
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double gb = mb / 1024d;
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
