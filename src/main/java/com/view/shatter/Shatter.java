package com.view.shatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A piece of a screen with its own layout and lifecycle. A ShatterManager attaches it to an
 * activity or fragment: the layout of getLayoutResId() is inflated into the given container view,
 * then initView and onCreate run with the host's intent (for a fragment, its arguments as extras),
 * and the host's lifecycle events are forwarded to it.
 */
public abstract class Shatter {

    private static final ExecutorService INFLATE_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ShatterManager shatterManager;
    private View containView;
    private View contentView;
    private LifecycleOwner lifecycleOwner;
    private boolean created = false;

    /**
     * The layout shown by this shatter, or 0 when it has no own layout.
     */
    public abstract int getLayoutResId();

    public void onCreate(@Nullable Intent intent) {
    }

    public void initView(@Nullable View view, @Nullable Intent intent) {
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    public ShatterManager getShatterManager() {
        return shatterManager;
    }

    public void setShatterManager(ShatterManager shatterManager) {
        this.shatterManager = shatterManager;
    }

    public View getContainView() {
        return containView;
    }

    public void setContainView(View containView) {
        this.containView = containView;
    }

    public View getContentView() {
        return contentView;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Nullable
    public FragmentActivity getActivity() {
        if (lifecycleOwner instanceof FragmentActivity) {
            return (FragmentActivity) lifecycleOwner;
        } else if (lifecycleOwner instanceof Fragment) {
            return ((Fragment) lifecycleOwner).getActivity();
        }
        return null;
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : ShatterManager.applicationContext;
    }

    /**
     * Inflates the layout ahead of time without attaching it; a later attach reuses the view.
     */
    public void preload(LifecycleOwner owner, boolean isAsync, @Nullable Function0<Unit> callback) {
        this.lifecycleOwner = owner;
        if (contentView != null || getLayoutResId() == 0) {
            invoke(callback);
            return;
        }
        if (isAsync) {
            INFLATE_EXECUTOR.execute(() -> {
                View view = inflate();
                MAIN_HANDLER.post(() -> {
                    if (contentView == null) contentView = view;
                    invoke(callback);
                });
            });
        } else {
            contentView = inflate();
            invoke(callback);
        }
    }

    /**
     * Inflates (or reuses the preloaded) layout, adds it to the container view at index (-1
     * appends), then runs initView and onCreate. With isAsync the layout is inflated off the main
     * thread and the rest runs on the main thread afterwards.
     */
    public void attachToLifecycleOwner(LifecycleOwner owner, boolean isAsync, int index, @Nullable Function0<Unit> callback) {
        this.lifecycleOwner = owner;
        if (isAsync && contentView == null && getLayoutResId() != 0) {
            INFLATE_EXECUTOR.execute(() -> {
                View view = inflate();
                MAIN_HANDLER.post(() -> {
                    if (contentView == null) contentView = view;
                    attachView(index);
                    invoke(callback);
                });
            });
        } else {
            if (contentView == null && getLayoutResId() != 0) {
                contentView = inflate();
            }
            attachView(index);
            invoke(callback);
        }
    }

    private View inflate() {
        Context context = getContext();
        ViewGroup parent = containView instanceof ViewGroup ? (ViewGroup) containView : null;
        return LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
    }

    private void attachView(int index) {
        if (contentView != null && containView instanceof ViewGroup && contentView.getParent() == null) {
            ViewGroup group = (ViewGroup) containView;
            if (index >= 0 && index <= group.getChildCount()) {
                group.addView(contentView, index);
            } else {
                group.addView(contentView);
            }
        }
        if (created) return;
        created = true;
        Intent intent = obtainIntent();
        initView(contentView != null ? contentView : containView, intent);
        onCreate(intent);
    }

    @Nullable
    private Intent obtainIntent() {
        if (lifecycleOwner instanceof FragmentActivity) {
            return ((FragmentActivity) lifecycleOwner).getIntent();
        } else if (lifecycleOwner instanceof Fragment) {
            Bundle arguments = ((Fragment) lifecycleOwner).getArguments();
            Intent intent = new Intent();
            if (arguments != null) intent.putExtras(arguments);
            return intent;
        }
        return null;
    }

    private static void invoke(@Nullable Function0<Unit> callback) {
        if (callback != null) callback.invoke();
    }

    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    /**
     * Removes the shatter's view from its container.
     */
    public void onDestroy() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    public void onNewIntent(@Nullable Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    public void onHiddenChanged(boolean isHidden) {
    }

    /**
     * @return false to keep the host activity from handling a back press.
     */
    public boolean enableOnBackPressed() {
        return true;
    }
}
