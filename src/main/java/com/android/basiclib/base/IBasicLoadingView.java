package com.android.basiclib.base;

/**
 * A view with a loading placeholder, an error page and its content.
 */
public interface IBasicLoadingView extends IBasicView {

    void showLodading();

    void showError(String msg);

    void showContent();
}
