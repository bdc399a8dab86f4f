/*
 * Extends the base fragment by wrapping the subclass layout in a layout with content, placeholder
 * and error containers, and by switching between them from the presenter's LoadAction states.
 * transformView builds the wrapper and keeps the containers, stateObserver maps each state code to
 * a showState* method, and those end in one of three show*View methods that each leave exactly one
 * container visible. The IBasicLoadingView methods route to the same three.
 */
package com.calderio.componentservice.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.basiclib.R;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicLoadingView;
import com.android.basiclib.entity.LoadAction;

/**
 * Fragment基类，内部带有占位图：presenter 的加载状态切换占位图、内容和错误视图
 */
public abstract class BasicSupportLoadingFragment<P extends BasicPresenter> extends BasicSupportFragment<P> implements IBasicLoadingView {
    protected FrameLayout mContentView;
    protected FrameLayout mPlaceholderView;
    protected LinearLayout mErrorView;
    protected TextView mErrorText;

    /**
     * Codes 141 to 145 as in BasicSupportActivityWithPlaceholder; null and other codes are ignored.
     */
    protected Observer<LoadAction> stateObserver = new Observer<LoadAction>() {
        @Override
        public void onChanged(@Nullable LoadAction loadAction) {
            // Null actions and codes outside 141 to 145 change nothing; 141 calls showStateNormal,
            // which does nothing unless overridden.
            if (loadAction == null) return;
            int state = loadAction.action;
            if (state == 145) {
                showStateNoData();
            } else if (state == 144) {
                showStateError(loadAction.message);
            } else if (state == 143) {
                showStateSuccess();
            } else if (state == 142) {
                showStateLoading(loadAction.message);
            } else if (state == 141) {
                showStateNormal();
            }
        }
    };

    @Override
    protected View transformView(LayoutInflater inflater, View contentView) {
        // The wrapper layout must contain all four ids; a missing view_content makes the addView
        // below throw NullPointerException.
        View placeholderView = inflater.inflate(R.layout.base_activity_placeholder, null);
        mPlaceholderView = placeholderView.findViewById(R.id.view_placeholder);
        mContentView = placeholderView.findViewById(R.id.view_content);
        mErrorView = placeholderView.findViewById(R.id.view_error);
        mErrorText = placeholderView.findViewById(R.id.erroe_text);
        // The subclass view goes inside view_content, and the wrapper is what the fragment manager
        // attaches.
        mContentView.addView(contentView);
        return placeholderView;
    }

    @Override
    public void initObserver() {
        // Replaces the base subscription instead of adding to it, so each action is handled once,
        // through stateObserver.
        if (null != mPresenter)
            mPresenter.getActionLiveData().observe(this, stateObserver);
    }

    /**
     * 占位图布局
     */
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder2;
    }

    public void showStateSuccess() {
        showContentView();
    }

    public void showStateLoading(String message) {
        showPlaceholderView();
    }

    public void showStateError(String message) {
        showErrorView(message);
    }

    public void showStateNoData() {
        // An empty result is shown through the error view with a fixed text.
        showErrorView("No Data");
    }

    public void showStateNormal() {

    }

    @Override
    public void showLodading() {
        showPlaceholderView();
    }

    @Override
    public void showError(String msg) {
        showErrorView(msg);
    }

    @Override
    public void showContent() {
        showContentView();
    }

    /**
     * Removes the placeholder and shows the content.
     */
    public void removeAllProgressView() {
        showContentView();
    }

    public void showContentView() {
        // Drops the inflated placeholder so it is rebuilt on the next loading state.
        mPlaceholderView.removeAllViews();
        mPlaceholderView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showErrorView(String msg) {
        mPlaceholderView.removeAllViews();
        mErrorText.setText(msg);
        mPlaceholderView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void showPlaceholderView() {
        // Each loading state inflates setPlaceholderViewRes afresh; removing the old child first
        // keeps a single placeholder when loading is reported repeatedly.
        mPlaceholderView.removeAllViews();
        View placeholderExt = getLayoutInflater().inflate(setPlaceholderViewRes(), mPlaceholderView, false);
        mPlaceholderView.addView(placeholderExt);
        mPlaceholderView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }
}
