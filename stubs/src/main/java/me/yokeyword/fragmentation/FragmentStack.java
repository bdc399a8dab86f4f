// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): the fragment
// stack of one container, kept in a FragmentManager. Every fragment put on the stack (the root by
// default too) hides the one below it and gets a back-stack entry named by its tag, so pop() and
// popTo() are FragmentManager back-stack pops and the entry count is the stack depth.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

final class FragmentStack {
    /** Argument that records the container a fragment was loaded or started into. */
    static final String ARG_CONTAINER = "fragmentation_arg_container";
    /** Argument that records the request code of startForResult. */
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FragmentStack() {
    }

    /**
     * Adds a root fragment to the container, above (and hiding) any fragment already there. With
     * addToBackStack it gets a back-stack entry, so that it can be popped like a started fragment.
     */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack,
                         boolean allowAnimation) {
        Fragment fragment = (Fragment) to;
        if (fragment.isAdded()) {
            return;
        }
        prepare(fragment, containerId);
        Fragment top = top(fm, containerId);
        FragmentTransaction transaction = fm.beginTransaction();
        if (allowAnimation) {
            applyAnimator(transaction, to);
        }
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(containerId, fragment, tag(fragment));
        if (addToBackStack) {
            transaction.addToBackStack(tag(fragment));
        }
        transaction.commitAllowingStateLoss();
        executeNow(fm);
    }

    /** How many fragments of the stack are in the container. */
    static int size(FragmentManager fm, int containerId) {
        int count = 0;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment && f.isAdded() && !f.isRemoving() && f.getId() == containerId) {
                count++;
            }
        }
        return count;
    }

    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode,
                      int requestCode, Fragment resultTarget) {
        start(fm, containerId, to, launchMode, requestCode, resultTarget, top(fm, containerId));
    }

    /** Starts {@code to} in the container over {@code top}, which it hides. */
    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode,
                      int requestCode, Fragment resultTarget, Fragment top) {
        Fragment fragment = (Fragment) to;
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == fragment.getClass()) {
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = find(fm, fragment.getClass());
            if (existing != null) {
                popTo(fm, existing, false);
                return;
            }
        }
        prepare(fragment, containerId);
        if (requestCode >= 0 && to instanceof SupportFragment) {
            fragment.getArguments().putInt(ARG_REQUEST_CODE, requestCode);
            ((SupportFragment) to).mResultTarget = resultTarget;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        applyAnimator(transaction, to);
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(containerId, fragment, tag(fragment))
                .addToBackStack(tag(fragment))
                .commitAllowingStateLoss();
        executeNow(fm);
    }

    /** Removes the top fragment, then starts {@code to} in its place. */
    static void startWithPop(FragmentManager fm, int containerId, ISupportFragment to) {
        if (fm.getBackStackEntryCount() > 0) {
            pop(fm);
            start(fm, containerId, to, ISupportFragment.STANDARD, -1, null);
            return;
        }
        // The top is the root, which has no back-stack entry: the new fragment becomes the root.
        Fragment top = top(fm, containerId);
        Fragment fragment = (Fragment) to;
        prepare(fragment, containerId);
        FragmentTransaction transaction = fm.beginTransaction();
        if (top != null) {
            transaction.remove(top);
        }
        transaction.add(containerId, fragment, tag(fragment)).commitAllowingStateLoss();
        executeNow(fm);
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        // The library queues pops and runs each on the top of the stack: a page that this pop takes
        // off (e.g. while it posts a result that makes the page below pop) may still ask for its own
        // pop in this turn, and that pop then closes the next page.
        Fragment top = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        if (top instanceof SupportFragment) {
            SupportFragment popped = (SupportFragment) top;
            popped.mPoppedFrom = fm;
            MAIN.post(() -> popped.mPoppedFrom = null);
        }
        popFrom(fm, fm.getBackStackEntryCount() - 1);
    }

    /** Pops every fragment above the latest one of {@code targetClass} (and that one too if asked). */
    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget) {
        Fragment target = find(fm, targetClass);
        if (target != null) {
            popTo(fm, target, includeTarget);
        }
    }

    private static void popTo(FragmentManager fm, Fragment target, boolean includeTarget) {
        String name = target.getTag();
        boolean inBackStack = false;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name != null && name.equals(fm.getBackStackEntryAt(i).getName())) {
                inBackStack = true;
                break;
            }
        }
        if (inBackStack) {
            popBackStack(fm, name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
            return;
        }
        // The target is the root: pop all started fragments, and remove the root when included.
        popFrom(fm, 0);
        if (includeTarget) {
            fm.beginTransaction().remove(target).commitAllowingStateLoss();
            executeNow(fm);
        }
    }

    /** Pops the latest back-stack entry named {@code name} and those above it, as the manager's name pop does. */
    private static void popBackStack(FragmentManager fm, String name, int flags) {
        int index = fm.getBackStackEntryCount() - 1;
        while (index >= 0 && !name.equals(fm.getBackStackEntryAt(index).getName())) {
            index--;
        }
        if (index < 0) {
            return;
        }
        if ((flags & FragmentManager.POP_BACK_STACK_INCLUSIVE) == 0) {
            index++;
        } else {
            while (index > 0 && name.equals(fm.getBackStackEntryAt(index - 1).getName())) {
                index--;
            }
        }
        popFrom(fm, index);
    }

    /**
     * Pops the back-stack entry at {@code index} and every entry above it, at once. The library pops
     * even when the host has saved its state (a result that reaches a page stopped under another
     * screen): such a pop goes through with state loss allowed, as every start is committed.
     */
    private static void popFrom(FragmentManager fm, int index) {
        if (index < 0 || index >= fm.getBackStackEntryCount()) {
            return;
        }
        int id = fm.getBackStackEntryAt(index).getId();
        try {
            Method pop = FragmentManager.class.getDeclaredMethod("popBackStack", int.class, int.class, boolean.class);
            pop.setAccessible(true);
            pop.invoke(fm, id, FragmentManager.POP_BACK_STACK_INCLUSIVE, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        executeNow(fm);
    }

    /** The latest stack fragment in the container (any container when containerId is 0). */
    static Fragment top(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isRemoving()
                    && (containerId == 0 || f.getId() == containerId)) {
                return f;
            }
        }
        return null;
    }

    /** The latest added fragment of exactly this class. */
    static Fragment find(FragmentManager fm, Class<?> fragmentClass) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == fragmentClass && !f.isRemoving()) {
                return f;
            }
        }
        return null;
    }

    /** Gives the back press to the visible fragment deepest in the hierarchy first. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!(f instanceof ISupportFragment) || !f.isAdded() || f.isHidden()) {
                continue;
            }
            boolean visible = f instanceof SupportFragment ? ((SupportFragment) f).isVisibleToUser() : f.isResumed();
            if (!visible) {
                continue;
            }
            return dispatchBackPressed(f.getChildFragmentManager()) || ((ISupportFragment) f).onBackPressedSupport();
        }
        return false;
    }

    private static void applyAnimator(FragmentTransaction transaction, ISupportFragment to) {
        FragmentAnimator animator = to.onCreateFragmentAnimator();
        if (animator != null && (animator.getEnter() != 0 || animator.getExit() != 0
                || animator.getPopEnter() != 0 || animator.getPopExit() != 0)) {
            transaction.setCustomAnimations(animator.getEnter(), animator.getExit(),
                    animator.getPopEnter(), animator.getPopExit());
        }
    }

    private static void prepare(Fragment fragment, int containerId) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt(ARG_CONTAINER, containerId);
    }

    private static String tag(Fragment fragment) {
        return fragment.getClass().getName();
    }

    private static void executeNow(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // Already inside a transaction of this manager: the commit runs right after it.
        }
    }
}
