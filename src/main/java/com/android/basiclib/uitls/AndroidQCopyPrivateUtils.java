package com.android.basiclib.uitls;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file the user picked (a content uri) into the app's private folder, where it can be read
 * as a plain file.
 */
public class AndroidQCopyPrivateUtils {
    private static final AndroidQCopyPrivateUtils INSTANCE = new AndroidQCopyPrivateUtils();

    private AndroidQCopyPrivateUtils() {
    }

    public static AndroidQCopyPrivateUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Copies under the file's own display name; returns the new path, or "" when it fails.
     */
    public String copyFile2Private(Context context, Uri uri) {
        String name = queryName(context.getContentResolver(), uri);
        if (name != null) {
            name = new File(name).getName();
        }
        if (CheckUtil.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        return copyFile2Private(context, uri, name);
    }

    /**
     * Copies under the given name; returns the new path, or "" when it fails.
     */
    public String copyFile2Private(Context context, Uri uri, String fileName) {
        File dir = context.getExternalFilesDir("private_files");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "private_files");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return "";
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String queryName(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).getName();
        }
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
