package com.android.basiclib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.basiclib.R;

/**
 * A lazily loading fragment whose layout sits in a frame with a loading placeholder and an error
 * page, driven by the presenter's state or by the page itself.
 */
public abstract class BasicLazzyLoadingFragment<P extends BasicPresenter> extends BasicLazzyFragment<P> implements IBasicLoadingView {
    private LoadingFrame mFrame;

    @Override
    View createRootView(LayoutInflater inflater, ViewGroup container) {
        mFrame = new LoadingFrame(inflater, container, getLayoutResId());
        return mFrame.root;
    }

    /**
     * The layout shown while loading.
     */
    public int setPlaceholderViewRes() {
        return LoadingFrame.DEFAULT_PLACEHOLDER;
    }

    @Override
    public void showStateLoading(String message) {
        showLodading();
    }

    @Override
    public void showStateSuccess() {
        showContentView();
    }

    @Override
    public void showStateError(String message) {
        showError(message);
    }

    @Override
    public void showStateNoData() {
        showError(getString(R.string.error_view_no_data));
    }

    @Override
    public void showLodading() {
        mFrame.showPlaceholder(setPlaceholderViewRes());
    }

    @Override
    public void showError(String msg) {
        mFrame.showError(msg);
    }

    @Override
    public void showContent() {
        showContentView();
    }

    public void showContentView() {
        mFrame.showContent();
    }

    /**
     * Drops the loading placeholder and shows the content.
     */
    public void removeAllProgressView() {
        mFrame.showContent();
    }
}
