/*
 * Hosts MyScheduleFragment below a back button that closes the page.
 */
package com.fenridor.yyjobs.ui.activity.job;

import com.calderio.componentservice.base.BasicSupportActivity;
import com.fenridor.yyjobs.ui.fragment.job.MyScheduleFragment;

/**
 * My schedule host: the member's upcoming booked jobs (MyScheduleFragment).
 */
public class ScheduleActivity extends BasicSupportActivity {

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_schedule;
    }

    @Override
    public void init() {
        findViewById(com.fenridor.yyjobs.R.id.iv_schedule_back).setOnClickListener(v -> finish());
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // restored fragment instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(com.fenridor.yyjobs.R.id.fl_schedule_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.fenridor.yyjobs.R.id.fl_schedule_container, new MyScheduleFragment())
                    .commit();
        }
    }
}
