// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): an activity
// that hosts a fragment stack in one container (loadRootFragment), starts fragments on top of it and
// hands the back press to the visible fragment first (onBackPressedSupport), popping the stack or
// closing the activity when no fragment consumes it.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportActivity extends BasicEdgeActivity {
    private int mContainerId;

    /** Loads the first fragment of the stack; like every stack fragment it gets a back-stack entry. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnimation) {
        mContainerId = containerId;
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, toFragment, addToBackStack, allowAnimation);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentStack.start(getSupportFragmentManager(), containerId(), toFragment, launchMode, -1, null);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(getSupportFragmentManager(), containerId(), toFragment);
    }

    public ISupportFragment getTopFragment() {
        return (ISupportFragment) FragmentStack.top(getSupportFragmentManager(), containerId());
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) FragmentStack.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the fragment manager's own callback, so every back press (onBackPressed or
        // the dispatcher) reaches the visible fragments first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!FragmentStack.dispatchBackPressed(getSupportFragmentManager())) {
                    onBackPressedSupport();
                }
            }
        });
    }

    /**
     * Called when no fragment consumed the back press: pops the top fragment while another one is
     * below it, else leaves the activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && FragmentStack.size(fm, containerId()) > 1) {
            FragmentStack.pop(fm);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /** Whether a root fragment was loaded, so that fragments can be started in this activity. */
    public boolean hasRootFragment() {
        return containerId() != 0;
    }

    /** The stack container; after a re-creation, read back from the fragments that are in it. */
    int containerId() {
        if (mContainerId == 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                Bundle args = f.getArguments();
                if (f instanceof ISupportFragment && args != null && args.getInt(FragmentStack.ARG_CONTAINER) != 0) {
                    mContainerId = args.getInt(FragmentStack.ARG_CONTAINER);
                    break;
                }
            }
        }
        return mContainerId;
    }
}
