/*
 * Runs the plain fragment setup once per created view: onAttach keeps the activity and context,
 * onCreateView inflates through createRootView, and onViewCreated makes or reuses the presenter,
 * registers for connectivity changes, then calls initViews, init and initObserver. stateObserver
 * maps the presenter's LoadAction stream onto the show-state hooks and the loading dialog.
 * Connectivity registration belongs to the view and is undone in onDestroyView, while the
 * presenter's cleanTask waits for onDestroy.
 */
package com.android.basiclib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.TUtil;
import com.android.basiclib.view.LoadingDialogManager;

/**
 * Base of the plain fragments: inflates the layout, makes the presenter (createPresenters, or else
 * the view model named by the class's type argument, scoped to this fragment), then calls
 * initViews(view), init() and initObserver(), and follows the presenter's page state.
 */
public abstract class BasicFragment<P extends BasicPresenter> extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {
    protected FragmentActivity mActivity;
    protected Context mContext;
    protected P mPresenter;
    protected View mRootView;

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
            case LoadAction.STATE_NORMAL:
                showStateNormal();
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before any view is made, so createViewModel's factory and the progress dialog
        // already have an activity.
        mActivity = getActivity();
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = createRootView(inflater, container);
        return mRootView;
    }

    /**
     * The fragment's view: its layout, unless a base wraps it.
     */
    View createRootView(LayoutInflater inflater, ViewGroup container) {
        // Package-private, so only bases in this package can wrap the layout; attachToRoot is
        // false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again whenever the view is rebuilt, e.g. on return from the back
        // stack. A view model scoped to this fragment comes back as the same instance and is kept;
        // createPresenters can return a new object each time, and then the old one has its
        // requests ended here.
        P previous = mPresenter;
        mPresenter = createPresenters();
        if (mPresenter == null) {
            mPresenter = createViewModel();
        }
        if (previous != null && previous != mPresenter) {
            previous.cleanTask();
        }
        if (needRegisterNetworkChangeObserver()) {
            // Paired with unregisterObserver in onDestroyView, so each view registers once.
            ConnectivityReceiver.registerObserver(this);
        }
        initViews(view);
        init();
        initObserver();
    }

    public abstract int getLayoutResId();

    public abstract void init();

    /**
     * Finds the views; called with the fragment's view before init().
     */
    public void initViews(View view) {
    }

    public P createPresenters() {
        return null;
    }

    public P createViewModel() {
        P viewModel = null;
        Class clz = TUtil.getInstance(this, 0);
        if (clz != null) {
            try {
                // Scoped to this fragment, with the activity and the fragment handed to the
                // factory; a failure is printed and gives null.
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

    public void showStateNormal() {
    }

    public boolean needRegisterNetworkChangeObserver() {
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (needRegisterNetworkChangeObserver()) {
            ConnectivityReceiver.unregisterObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the requests of the current presenter; any replaced one was already cleaned in
        // onViewCreated.
        if (null != mPresenter)
            mPresenter.cleanTask();
    }
}
