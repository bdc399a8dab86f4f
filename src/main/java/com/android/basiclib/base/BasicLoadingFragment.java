/*
 * Wraps the fragment's layout in a LoadingFrame and maps the page states onto it: loading shows
 * the placeholder, error shows the error page with its message, and both success and no data show
 * the content.
 */
package com.android.basiclib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BasicFragment whose layout sits in a frame with a loading placeholder and an error page.
 */
public abstract class BasicLoadingFragment<P extends BasicPresenter> extends BasicFragment<P> implements IBasicLoadingView {
    private LoadingFrame mFrame;

    @Override
    View createRootView(LayoutInflater inflater, ViewGroup container) {
        // Kept for the show methods, which need onCreateView to have made the frame before they
        // are called.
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
        showContent();
    }

    @Override
    public void showStateError(String message) {
        showError(message);
    }

    @Override
    public void showStateNoData() {
        showContent();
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
        mFrame.showContent();
    }
}
