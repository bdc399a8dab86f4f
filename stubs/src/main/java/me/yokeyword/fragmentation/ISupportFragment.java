// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): the contract
// of a fragment that lives in a SupportActivity's fragment stack (visibility callbacks, results
// between stacked fragments, back handling, launch modes).
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** Launch modes for start(fragment, launchMode). */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Result codes for setFragmentResult. */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onSupportVisible();

    void onSupportInvisible();

    void onEnterAnimationEnd(Bundle savedInstanceState);

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** @return true when the fragment consumed the back press. */
    boolean onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}
