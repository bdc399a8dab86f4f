// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): a fragment of
// a SupportActivity's stack. start/startForResult/startWithPop/pop/popTo work on the stack the
// fragment belongs to (a fragment of no stack that its activity added itself starts them over itself,
// in its container); onSupportVisible/onSupportInvisible follow resume, pause, hide/show, the pager's
// user-visible hint and the parent fragment; results set with setFragmentResult reach the starter's
// onFragmentResult when this fragment leaves the stack.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Runs a fragment inside a stack kept by FragmentStack: the start, pop and find methods look for
 * the nearest fragment, this one or an ancestor, whose arguments hold a stack container, and act
 * on that fragment's parent manager, falling back to the activity when none is found. Visibility
 * is one flag recomputed from resume, hidden state, the user-visible hint and the parent's flag,
 * and each change is pushed down to child SupportFragments. A result stored by setFragmentResult
 * is posted to the fragment that started this one when this one is destroyed while being removed,
 * and only if its arguments carry a request code.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    /** The fragment that called startForResult for this one. */
    Fragment mResultTarget;
    /** The stack that a pop of this turn took this fragment off; its own pop then pops that stack. */
    FragmentManager mPoppedFrom;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;
    private boolean mSupportVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Stack changes carry no animation by default, so the "enter animation" ends once the new
        // view has been set up; the call is posted so it runs after the current transaction.
        final View view = getView();
        MAIN.post(() -> {
            if (isAdded() && getView() == view) {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Fragment target = mResultTarget;
        Bundle args = getArguments();
        if (target == null || !isRemoving() || args == null || !args.containsKey(FragmentStack.ARG_REQUEST_CODE)) {
            return;
        }
        mResultTarget = null;
        final int requestCode = args.getInt(FragmentStack.ARG_REQUEST_CODE);
        final int resultCode = mResultCode;
        final Bundle data = mResultData;
        // Delivered after the pop has finished, so the starter may start or pop fragments itself.
        MAIN.post(() -> {
            if (target.isAdded() && target instanceof ISupportFragment) {
                ((ISupportFragment) target).onFragmentResult(requestCode, resultCode, data);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible;
        dispatchSupportVisible(isResumed() && !isHidden() && getUserVisibleHint() && parentVisible);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                if (visible) {
                    ((SupportFragment) child).updateSupportVisible();
                } else {
                    ((SupportFragment) child).dispatchSupportVisible(false);
                }
            }
        }
    }

    boolean isVisibleToUser() {
        return mSupportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // All four ids are 0, so starts and pops run without animation; the library's default
        // animates the change instead.
        return new FragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment owner = stackOwner();
        if (owner == null) {
            startFromActivity(toFragment);
            return;
        }
        FragmentStack.start(owner.getParentFragmentManager(), containerOf(owner), toFragment, launchMode, -1, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment owner = stackOwner();
        if (owner == null) {
            // Here the request code and this fragment are dropped, so no onFragmentResult follows,
            // whereas the library's startForResult delivers the result.
            startFromActivity(toFragment);
            return;
        }
        FragmentStack.start(owner.getParentFragmentManager(), containerOf(owner), toFragment, STANDARD,
                requestCode, this);
    }

    public void startWithPop(ISupportFragment toFragment) {
        Fragment owner = stackOwner();
        if (owner == null) {
            startFromActivity(toFragment);
            return;
        }
        FragmentStack.startWithPop(owner.getParentFragmentManager(), containerOf(owner), toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Fragment owner = stackOwner();
        if (owner == null) {
            startFromActivity(toFragment);
            return;
        }
        FragmentManager fm = owner.getParentFragmentManager();
        int containerId = containerOf(owner);
        FragmentStack.popTo(fm, targetFragmentClass, includeTargetFragment);
        FragmentStack.start(fm, containerId, toFragment, STANDARD, -1, null);
    }

    public void pop() {
        Fragment owner = stackOwner();
        if (owner != null) {
            FragmentStack.pop(owner.getParentFragmentManager());
        } else if (mPoppedFrom != null) {
            FragmentManager fm = mPoppedFrom;
            mPoppedFrom = null;
            FragmentStack.pop(fm);
        }
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Fragment owner = stackOwner();
        if (owner != null) {
            FragmentStack.popTo(owner.getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        Fragment owner = stackOwner();
        FragmentManager fm = owner != null ? owner.getParentFragmentManager() : getParentFragmentManager();
        return (T) FragmentStack.find(fm, fragmentClass);
    }

    public ISupportFragment getTopFragment() {
        Fragment owner = stackOwner();
        if (owner == null) {
            return (ISupportFragment) FragmentStack.top(getParentFragmentManager(), 0);
        }
        return (ISupportFragment) FragmentStack.top(owner.getParentFragmentManager(), containerOf(owner));
    }

    public void hideSoftInput() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** This fragment or the nearest ancestor that was loaded into a stack container. */
    private Fragment stackOwner() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (containerOf(f) != 0 && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    private static int containerOf(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args == null ? 0 : args.getInt(FragmentStack.ARG_CONTAINER, 0);
    }

    private void startFromActivity(ISupportFragment toFragment) {
        Fragment added = this;
        while (added.getParentFragment() != null) {
            added = added.getParentFragment();
        }
        SupportActivity activity = getActivity() instanceof SupportActivity ? (SupportActivity) getActivity() : null;
        if ((activity == null || !activity.hasRootFragment() || activity.containerId() == added.getId())
                && added.isAdded() && added.getId() != 0) {
            // No stack here: the new fragment goes over the one the activity added itself (a tab of a
            // plain transaction), in its container, and back shows that one again.
            FragmentStack.start(added.getParentFragmentManager(), added.getId(), toFragment, STANDARD, -1, null, added);
        } else if (activity != null) {
            activity.start(toFragment);
        }
    }
}
