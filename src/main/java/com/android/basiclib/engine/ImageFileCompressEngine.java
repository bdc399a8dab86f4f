package com.android.basiclib.engine;

import android.content.Context;
import android.net.Uri;

import com.android.basiclib.uitls.BitmapUtils;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Compresses pictures with Luban into the app's image folder; files of 100 KB or less and gifs are
 * left as they are. Each picture is reported as (source, compressed path), the path being null when
 * it was not compressed.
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
                            call.onCallback(source, compressFile == null ? null : compressFile.getAbsolutePath());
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
}
