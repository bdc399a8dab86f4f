package com.android.basiclib.engine;

import android.content.Context;
import android.net.Uri;

import com.android.basiclib.uitls.BitmapUtils;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Compresses pictures with Luban into the app's image folder; files of 100 KB or less and gifs are
 * copied there as they are (the picker keeps a compressed path only inside the app's folders). Each
 * picture is reported as (source, compressed path), the path being null when that failed.
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        compress(context, source, call);
    }

    /**
     * The same for pictures given by file path.
     */
    public void onStartSanboxCompress(Context context, List<String> paths, OnKeyValueResultCallbackListener call) {
        compress(context, paths, call);
    }

    private <T> void compress(Context context, List<T> source, OnKeyValueResultCallbackListener call) {
        BitmapUtils bitmapUtils = BitmapUtils.getInstance(context);
        if (!bitmapUtils.isFileExist("")) {
            bitmapUtils.createSDDir("");
        }
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setTargetDir(bitmapUtils.getSDPATH())
                .filter(path -> path != null && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        if (call != null) {
                            call.onCallback(source, compressFile == null ? null : inFolder(context, source, compressFile, bitmapUtils.getSDPATH()));
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call != null) {
                            call.onCallback(source, null);
                        }
                    }
                }).launch();
    }

    /**
     * The picture's path in the folder: a picture Luban left where it was is copied there.
     */
    private static String inFolder(Context context, String source, File file, String folder) {
        if (file.getAbsolutePath().startsWith(folder)) {
            return file.getAbsolutePath();
        }
        File copy = new File(folder, System.currentTimeMillis() + "_" + file.getName());
        try (InputStream in = source.contains("://") ? context.getContentResolver().openInputStream(Uri.parse(source)) : new FileInputStream(source);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
