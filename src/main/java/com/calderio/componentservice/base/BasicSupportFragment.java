/*
 * Base fragment that inflates a subclass layout, lets subclasses wrap it, obtains a presenter and
 * runs the setup hooks in a fixed order. onAttach stores the host, onCreateView fills mRootView,
 * and onViewCreated resolves mPresenter before calling initViews, init and initObserver, so each
 * hook can use both. The presenter's LoadAction LiveData drives the showState* hooks, and
 * onDestroy asks the presenter to clean its tasks. finishPage and finishPageNow close the page by
 * popping it within its container or by finishing the activity.
 */
package com.calderio.componentservice.base;

import com.android.basiclib.entity.LoadAction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.base.AutoViewModelFactory;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.TUtil;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment基类：加载布局，创建presenter，然后依次调用 initViews、init、initObserver
 */
public abstract class BasicSupportFragment<P extends BasicPresenter> extends SupportFragment {
    protected FragmentActivity mActivity;
    protected Context mContext;
    protected P mPresenter;
    protected View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView keeps the subclass layout itself even when transformView returns a wrapper, so
        // initViews looks up views in the content.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return transformView(inflater, mRootView);
    }

    /**
     * The view handed to the fragment manager; subclasses may wrap the content view in it.
     */
    protected View transformView(LayoutInflater inflater, View contentView) {
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter from createPresenters wins; only a null return falls back to a ViewModel.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        if (mPresenter == null) {
            mPresenter = createViewModel();
        }
        // mPresenter can still be null here when both createPresenters and createViewModel return
        // null.
        initViews(mRootView);
        init();
        initObserver();
    }

    /**
     * 获得子类的布局id
     */
    public abstract int getLayoutResId();

    /**
     * 找到子类的控件
     */
    public void initViews(View view) {

    }

    /**
     * 把除了presenter之外的其他事情交给子类
     */
    public abstract void init();

    /**
     * 子类在这里订阅 LiveData
     */
    public void initObserver() {
        // With no presenter nothing is subscribed; the view lifecycle owner ends the subscription
        // when the view is destroyed, so a recreated view gets no duplicate callbacks.
        if (mPresenter != null) {
            androidx.lifecycle.LiveData<LoadAction> actions = mPresenter.getActionLiveData();
            actions.observe(getViewLifecycleOwner(), action -> {
                if (action == null) return;
                if (action.action == LoadAction.STATE_LOADING) showStateLoading(action.message);
                else if (action.action == LoadAction.STATE_SUCCESS) showStateSuccess();
                else if (action.action == LoadAction.STATE_ERROR) showStateError(action.message);
            });
        }
    }

    public void showStateLoading(String message) {
    }

    public void showStateSuccess() {
    }

    public void showStateError(String message) {
    }

    /**
     * 子Fragment在这里创建自己的presenter对象
     */
    public P createPresenters() {
        return null;
    }

    /**
     * 初始化viewModel（泛型参数 P 的类型），作用域为本Fragment
     */
    public P createViewModel() {
        P viewModel = null;
        // A null class from TUtil.getInstance(this, 0) means no ViewModel is built.
        Class clz = (Class) TUtil.getInstance(this, 0);
        if (clz != null) {
            try {
                // Scoped to this fragment, so the same ViewModel comes back across configuration
                // changes; failures are printed and leave the result null.
                viewModel = (P) ViewModelProviders.of(this, new AutoViewModelFactory(mActivity, this)).get(clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewModel;
    }

    /**
     * 网络恢复后由宿主Activity调用，子类在这里重新加载数据
     */
    public void networkRefresh() {

    }

    /**
     * Closes the page after hiding the keyboard.
     */
    public void finishPage() {
        hideSoftInput();
        finishPageNow();
    }

    /**
     * Pops this page when another page of the stack lies below it, else finishes the activity.
     */
    public void finishPageNow() {
        // getParentFragmentManager throws when the fragment is not added, hence the guard; a page
        // that is not added falls through to finishing the activity.
        FragmentManager fragmentManager = isAdded() ? getParentFragmentManager() : null;
        // For example, two live pages in this container pop this one, while a lone page finishes
        // the activity.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0 && stackSize(fragmentManager) > 1) {
            pop();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * How many pages of the stack are in this page's container.
     */
    private int stackSize(FragmentManager fragmentManager) {
        int count = 0;
        // Counts fragments that implement ISupportFragment, are added, are not being removed and
        // share this fragment's container id, this fragment included.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isRemoving()
                    && fragment.getId() == getId()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether the presenter came from createPresenters or createViewModel.
        if (null != mPresenter)
            mPresenter.cleanTask();
    }
}
