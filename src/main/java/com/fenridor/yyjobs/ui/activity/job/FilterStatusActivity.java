/*
 * Builds one checkbox per STATUSES row, tags it with its status value, and pre-checks it from the
 * "selectedStatuses" list the page was opened with. Apply returns the checked values in STATUSES
 * order; for example, Completed and No show give ["1", "3"].
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.calderio.componentservice.base.BasicYYActivity;
import com.android.basiclib.base.BasicPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter the job history by job status (completed, cancelled, no show); the chosen statuses go back as
 * "selectedStatuses" (RESULT_OK). Reset clears them.
 */
public class FilterStatusActivity extends BasicYYActivity<BasicPresenter> {

    /**
     * status value sent to the history requests, and its label.
     */
    private static final String[][] STATUSES = {{"1", "Completed"}, {"2", "Cancelled"}, {"3", "No show"}};
    private final List<CheckBox> mBoxes = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_filter_status;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        // Absent on first open, in which case every box starts unchecked.
        List<String> selected = (List<String>) getIntent().getSerializableExtra("selectedStatuses");
        LinearLayout container = findViewById(com.fenridor.yyjobs.R.id.ll_filter_status_container);
        for (String[] status : STATUSES) {
            CheckBox box = new CheckBox(this);
            box.setText(status[1]);
            box.setTag(status[0]);
            box.setChecked(selected != null && selected.contains(status[0]));
            container.addView(box);
            mBoxes.add(box);
        }
        findViewById(com.fenridor.yyjobs.R.id.iv_filter_status_back).setOnClickListener(v -> finish());
        // Reset only unchecks the boxes. Nothing is returned until apply is tapped, and leaving
        // through back sets no result.
        findViewById(com.fenridor.yyjobs.R.id.tv_filter_status_reset).setOnClickListener(v -> {
            for (CheckBox box : mBoxes) box.setChecked(false);
        });
        findViewById(com.fenridor.yyjobs.R.id.tv_filter_status_apply).setOnClickListener(v -> {
            ArrayList<String> result = new ArrayList<>();
            for (CheckBox box : mBoxes) {
                if (box.isChecked()) result.add((String) box.getTag());
            }
            // The result is built as an ArrayList because ArrayList is Serializable. An empty list
            // is sent when nothing is checked.
            setResult(RESULT_OK, new Intent().putExtra("selectedStatuses", (Serializable) result));
            finish();
        });
    }
}
