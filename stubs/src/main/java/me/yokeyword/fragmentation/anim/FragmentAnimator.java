// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): the four
// transition animations (anim resource ids, 0 = none) used when a fragment is started or popped.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    private int mEnter;
    private int mExit;
    private int mPopEnter;
    private int mPopExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        mEnter = enter;
        mExit = exit;
        mPopEnter = popEnter;
        mPopExit = popExit;
    }

    public int getEnter() {
        return mEnter;
    }

    public FragmentAnimator setEnter(int enter) {
        mEnter = enter;
        return this;
    }

    public int getExit() {
        return mExit;
    }

    public FragmentAnimator setExit(int exit) {
        mExit = exit;
        return this;
    }

    public int getPopEnter() {
        return mPopEnter;
    }

    public FragmentAnimator setPopEnter(int popEnter) {
        mPopEnter = popEnter;
        return this;
    }

    public int getPopExit() {
        return mPopExit;
    }

    public FragmentAnimator setPopExit(int popExit) {
        mPopExit = popExit;
        return this;
    }
}
