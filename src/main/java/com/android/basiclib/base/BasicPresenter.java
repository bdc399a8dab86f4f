package com.android.basiclib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.rx.RxErrorHandler;
import com.android.basiclib.uitls.CommUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters and view models. It keeps the view, the activity and the requests, and
 * reports the page state (loading, success, error, ...) through getActionLiveData(), which the
 * base pages observe. Created directly with a view, or as a ViewModel by AutoViewModelFactory.
 */
public class BasicPresenter<V extends IBasicView> extends ViewModel {
    protected V mView;
    protected Activity mActivity;
    protected final List<Disposable> mDisposables = new ArrayList<>();
    protected final RxErrorHandler mRxErrorHandler = new RxErrorHandler(CommUtils.getContext());
    private final MutableLiveData<LoadAction> mActionLiveData = new MutableLiveData<>();

    public BasicPresenter() {
    }

    /**
     * The view is usually the activity or fragment itself; the activity is taken from it.
     */
    public BasicPresenter(V view) {
        this.mView = view;
        if (view instanceof Activity) {
            mActivity = (Activity) view;
        } else if (view instanceof Fragment) {
            mActivity = ((Fragment) view).getActivity();
        }
    }

    public BasicPresenter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Used by AutoViewModelFactory for view models made without these arguments.
     */
    void attach(Context context, Object view) {
        if (mActivity == null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
        if (mView == null && view instanceof IBasicView) {
            mView = (V) view;
        }
    }

    public LiveData<LoadAction> getActionLiveData() {
        return mActionLiveData;
    }

    private void postAction(int action, String message) {
        LoadAction loadAction = new LoadAction(action, message);
        new Handler(Looper.getMainLooper()).post(() -> mActionLiveData.setValue(loadAction));
    }

    public void loadStartLoading() {
        postAction(LoadAction.STATE_LOADING, null);
    }

    public void loadSuccess() {
        postAction(LoadAction.STATE_SUCCESS, null);
    }

    public void loadError(String message) {
        postAction(LoadAction.STATE_ERROR, message);
    }

    public void loadNoData() {
        postAction(LoadAction.STATE_NO_DATA, null);
    }

    public void loadShowProgress() {
        postAction(LoadAction.STATE_SHOW_PROGRESS, null);
    }

    public void loadHideProgress() {
        postAction(LoadAction.STATE_HIDE_PROGRESS, null);
    }

    /**
     * Ends every request of this presenter; the pages call it when they are destroyed.
     */
    public void cleanTask() {
        for (Disposable disposable : mDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        mDisposables.clear();
    }

    /**
     * Ends the request started last, e.g. an earlier search that a new one replaces.
     */
    public void cleanLastTask() {
        if (mDisposables.isEmpty()) return;
        Disposable last = mDisposables.remove(mDisposables.size() - 1);
        if (last != null && !last.isDisposed()) {
            last.dispose();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        cleanTask();
    }
}
