/*
 * Sets up the presenter as the plain fragment does, but on Fragmentation's SupportFragment and
 * with loading split in two: onViewCreated calls init(view) and initObserver, and onSupportVisible
 * calls initData once per created view. isFirstEnter is the flag the two share, reset for each new
 * view. This base does not register for connectivity changes, and stateObserver has no
 * STATE_NORMAL case, so that action does nothing here.
 */
package com.android.basiclib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.uitls.TUtil;
import com.android.basiclib.view.LoadingDialogManager;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A fragment that loads lazily: init(view) and initObserver() run when its view is made, and
 * initData() only the first time it becomes visible (e.g. when its pager tab is chosen).
 */
public abstract class BasicLazzyFragment<P extends BasicPresenter> extends SupportFragment {
    protected FragmentActivity mActivity;
    protected Context mContext;
    protected P mPresenter;
    protected View mRootView;
    /** True until the first lazy load (initData) has run for the current view. */
    protected boolean isFirstEnter = true;

    protected Observer<LoadAction> stateObserver = loadAction -> {
        if (loadAction == null) return;
        switch (loadAction.action) {
            case LoadAction.STATE_NO_DATA:
                showStateNoData();
                break;
            case LoadAction.STATE_ERROR:
                showStateError(loadAction.message);
                break;
            case LoadAction.STATE_SUCCESS:
                showStateSuccess();
                break;
            case LoadAction.STATE_LOADING:
                showStateLoading(loadAction.message);
                break;
            case LoadAction.STATE_SHOW_PROGRESS:
                LoadingDialogManager.get().showLoading(mActivity);
                break;
            case LoadAction.STATE_HIDE_PROGRESS:
                LoadingDialogManager.get().dismissLoading();
                break;
            default:
                break;
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = createRootView(inflater, container);
        return mRootView;
    }

    View createRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for each view, so a fragment whose view is rebuilt loads its data again on its
        // next visibility.
        isFirstEnter = true;
        // As in BasicFragment, the same view model instance is kept, while a replaced presenter
        // has its requests ended.
        P previous = mPresenter;
        mPresenter = createPresenters();
        if (mPresenter == null) {
            mPresenter = createViewModel();
        }
        if (previous != null && previous != mPresenter) {
            previous.cleanTask();
        }
        init(view);
        initObserver();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // getView() guards against a visibility callback with no view; initData then runs after
        // init(view) and initObserver. Example: three pager tabs each call initData only when
        // first shown, and not again when the user swipes back to them.
        if (isFirstEnter && getView() != null) {
            isFirstEnter = false;
            initData();
        }
    }

    public abstract int getLayoutResId();

    /**
     * Finds the views and sets them up; called with the fragment's view.
     */
    public abstract void init(View view);

    /**
     * Loads the data: first when the fragment is first visible, later whenever the page reloads.
     */
    public void initData() {
    }

    public P createPresenters() {
        return null;
    }

    public P createViewModel() {
        P viewModel = null;
        Class clz = TUtil.getInstance(this, 0);
        if (clz != null) {
            try {
                // Scoped to this fragment; a failure is printed and leaves the presenter null,
                // which initObserver and onDestroy check.
                viewModel = (P) ViewModelProviders.of(this, new AutoViewModelFactory(mActivity, this)).get(clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewModel;
    }

    public void initObserver() {
        if (null != mPresenter)
            mPresenter.getActionLiveData().observe(getViewLifecycleOwner(), stateObserver);
    }

    public void showStateSuccess() {
    }

    public void showStateLoading(String message) {
    }

    public void showStateError(String message) {
    }

    public void showStateNoData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter)
            mPresenter.cleanTask();
    }
}
