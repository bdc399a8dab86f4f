package com.android.basiclib.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache in the app's cache folder: one file per key. Strings and JSON may carry a
 * lifetime in seconds; an expired entry reads as null and is deleted.
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    /** Marks a string saved with a lifetime: "<deadline millis>" + TIME_SEPARATOR + value. */
    private static final char TIME_SEPARATOR = '\u0001';
    private static ACache sInstance;

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            sInstance = new ACache(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return sInstance;
    }

    private File file(String key) {
        // The member's profile is cached under "cache_user_profile_v7" by the profile pages and the
        // upload screens, and read under "cache_user_profile_v8" by Britain's pages: one entry for both.
        if ("cache_user_profile_v8".equals(key)) key = "cache_user_profile_v7";
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Saves the value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        put(key, deadline + String.valueOf(TIME_SEPARATOR) + value);
    }

    public String getAsString(String key) {
        byte[] bytes = read(key);
        if (bytes == null) return null;
        String value = new String(bytes, StandardCharsets.UTF_8);
        int sep = value.indexOf(TIME_SEPARATOR);
        if (sep > 0) {
            try {
                long deadline = Long.parseLong(value.substring(0, sep));
                if (System.currentTimeMillis() > deadline) {
                    remove(key);
                    return null;
                }
                return value.substring(sep + 1);
            } catch (NumberFormatException ignored) {
                // not a timed value
            }
        }
        return value;
    }

    /**
     * Saves the JSON for saveTime seconds.
     */
    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object saved with put(key, Serializable), or null when there is none or it cannot be
     * read back (for example after its class changed).
     */
    public Object getAsObject(String key) {
        byte[] bytes = read(key);
        if (bytes == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        write(key, out.toByteArray());
    }

    public Bitmap getAsBitmap(String key) {
        byte[] bytes = read(key);
        if (bytes == null) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
