/*
 * Exposes one cached thread pool, made when the class loads, so every caller shares the same
 * reusable threads.
 */
package com.android.basiclib.uitls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work.
 */
public class ThreadPoolUtils {
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();

    public static ExecutorService getCachedThreadPool() {
        return CACHED;
    }
}
