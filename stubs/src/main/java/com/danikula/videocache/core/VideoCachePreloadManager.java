// Stand-in for the app's fork of AndroidVideoCache (com.danikula.videocache, not served by Maven Central): keeps
// a preload list of video urls with their list positions and downloads each video into the app's cache folder in
// the background (with okhttp3). getPlayUrl gives the cached file once a download is complete, else the url
// itself. Pausing stops the downloads; resuming starts the missing ones, those ahead in the scroll direction
// first.
package com.danikula.videocache.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class VideoCachePreloadManager {

    private static volatile VideoCachePreloadManager sInstance;

    private final File mCacheDir;
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, PreloadTask> mTasks = new LinkedHashMap<>();
    private boolean mPaused;

    private final class PreloadTask implements Runnable {
        final String url;
        final int position;
        Future<?> future;

        PreloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        @Override
        public void run() {
            File target = cacheFile(url);
            if (target.exists()) {
                return;
            }
            File part = new File(target.getPath() + ".download");
            Request request = new Request.Builder().url(url).build();
            try (Response response = mClient.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[32 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(target)) {
                    part.delete();
                }
            } catch (IOException | IllegalArgumentException e) {
                part.delete();
            }
        }
    }

    private VideoCachePreloadManager(Context context) {
        mCacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        mCacheDir.mkdirs();
    }

    public static VideoCachePreloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VideoCachePreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCachePreloadManager(context);
                }
            }
        }
        return sInstance;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void addPreloadTask(String url, int position) {
        if (url == null || url.isEmpty() || mTasks.containsKey(url)) {
            return;
        }
        PreloadTask task = new PreloadTask(url, position);
        mTasks.put(url, task);
        if (!mPaused) {
            task.future = mExecutor.submit(task);
        }
    }

    public synchronized void removePreloadTask(String url) {
        PreloadTask task = mTasks.remove(url);
        if (task != null && task.future != null) {
            task.future.cancel(true);
        }
    }

    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mPaused = true;
        for (PreloadTask task : mTasks.values()) {
            if (task.future != null) {
                task.future.cancel(true);
                task.future = null;
            }
        }
    }

    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mPaused = false;
        List<PreloadTask> ahead = new ArrayList<>();
        List<PreloadTask> others = new ArrayList<>();
        for (PreloadTask task : mTasks.values()) {
            if (task.future != null || cacheFile(task.url).exists()) {
                continue;
            }
            boolean isAhead = isReverseScroll ? task.position < position : task.position > position;
            (isAhead ? ahead : others).add(task);
        }
        ahead.sort((a, b) -> Integer.compare(Math.abs(a.position - position), Math.abs(b.position - position)));
        ahead.addAll(others);
        for (PreloadTask task : ahead) {
            task.future = mExecutor.submit(task);
        }
    }

    /** The cached file when the video has been downloaded completely, else the url itself. */
    public String getPlayUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        File cached = cacheFile(url);
        return cached.exists() ? cached.getAbsolutePath() : url;
    }
}
