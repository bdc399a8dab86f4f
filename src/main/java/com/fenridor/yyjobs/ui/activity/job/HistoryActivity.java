/*
 * Hosts MyHistoryFragment and wires the toolbar to it. The filter button calls showFilterList on
 * the fragment, and the fragment shows or hides the red dot through showBadge and hideBadge. init
 * keeps a reference to the fragment actually on screen, whether it was newly added or restored.
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.view.View;

import com.calderio.componentservice.base.BasicSupportActivity;
import com.fenridor.yyjobs.ui.fragment.job.MyHistoryFragment;

/**
 * Job history host (completed / earned): back, title and a filter button whose red dot MyHistoryFragment shows
 * while a filter is set (showBadge / hideBadge); the button opens the fragment's filter list.
 */
public class HistoryActivity extends BasicSupportActivity {

    private View mBadgeView;
    private MyHistoryFragment mHistoryFragment;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_history;
    }

    @Override
    public void init() {
        mBadgeView = findViewById(com.fenridor.yyjobs.R.id.view_history_filter_badge);
        findViewById(com.fenridor.yyjobs.R.id.iv_history_back).setOnClickListener(v -> finish());
        findViewById(com.fenridor.yyjobs.R.id.fl_history_filter).setOnClickListener(v -> {
            if (mHistoryFragment != null) {
                mHistoryFragment.showFilterList();
            }
        });
        // After recreation the restored fragment is reused, so mHistoryFragment points at the one
        // on screen and not at an unattached copy.
        androidx.fragment.app.Fragment present = getSupportFragmentManager().findFragmentById(com.fenridor.yyjobs.R.id.fl_history_container);
        if (present instanceof MyHistoryFragment) {
            mHistoryFragment = (MyHistoryFragment) present;
        } else {
            mHistoryFragment = new MyHistoryFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(com.fenridor.yyjobs.R.id.fl_history_container, mHistoryFragment)
                    .commit();
        }
    }

    /**
     * mBadgeView is set in init, so showBadge and hideBadge work only after init has run.
     */
    public void showBadge() {
        mBadgeView.setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        mBadgeView.setVisibility(View.GONE);
    }
}
