package com.android.basiclib.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files of the app: a working folder for photos and signatures (getSDPATH, always ending
 * with "/") and the download folder.
 */
public class BitmapUtils {
    private static final int SMALL_MAX_SIDE = 1080;
    private static BitmapUtils sInstance;
    private final String mSdPath;

    private BitmapUtils(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        mSdPath = new File(base, "yyjobs_images").getAbsolutePath() + File.separator;
    }

    public static synchronized BitmapUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BitmapUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The folder for downloaded files, ending with "/".
     */
    public static String getDownloadDirectory() {
        Context context = CommUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The working folder, ending with "/"; it exists once asked for, as the callers write their files there.
     */
    public String getSDPATH() {
        new File(mSdPath).mkdirs();
        return mSdPath;
    }

    /**
     * Whether the file or folder of that name exists in the working folder ("" is the folder).
     */
    public boolean isFileExist(String fileName) {
        return new File(mSdPath + fileName).exists();
    }

    public File createSDDir(String dirName) {
        File dir = new File(mSdPath + dirName);
        dir.mkdirs();
        return dir;
    }

    /**
     * Saves the bitmap as a JPEG (transparent parts white) under the given name in the working
     * folder.
     */
    public File savePng2JpgBitmap(Bitmap bitmap, String fileName) {
        Bitmap jpg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(jpg);
        canvas.drawColor(android.graphics.Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return write(jpg, fileName, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Saves the bitmap as "<name>.jpg" in the working folder and returns the file, or null when
     * it could not be written.
     */
    public File saveBitmap(Bitmap bitmap, String name) {
        return write(bitmap, name + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    private File write(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        createSDDir("");
        File file = new File(mSdPath + fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("compress failed");
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * The bitmap scaled down so that its longer side is at most 1080 px; smaller ones come back as
     * they are.
     */
    public Bitmap getSmallBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= SMALL_MAX_SIDE) return bitmap;
        float scale = (float) SMALL_MAX_SIDE / max;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Deletes the files in the working folder.
     */
    public void deleteBitmapCacheDir() {
        File[] files = new File(mSdPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) f.delete();
            }
        }
    }
}
