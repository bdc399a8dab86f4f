/*
 * Collects a search keyword and a salary order, pre-filled with the values it was started with,
 * and sends them back over LiveEventBus before closing. startInstance puts both into the intent,
 * getDataFromIntent reads them into fields, init fills the text field and radio group, and
 * doSearch turns the checked button back into a code and posts it.
 */
package com.calderio.component_fulltime.ui.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.component_fulltime.R;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Full-time job search: the keyword and the salary order (0 none, 1 high to low, 2 low to high)
 * go back to the full-time home list, which reloads with them.
 */
public class FullTimeJobSearchActivity extends BasicSupportActivity {
    private EditText mEtSearch;
    private RadioGroup mRgSalaryOrder;
    private String mKeyword;
    private int mSalaryOrder;

    public static void startInstance(String keyword, int salaryOrder) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullTimeJobSearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("salaryOrder", salaryOrder);
        // Android requires this flag when startActivity is called from a context that is not an
        // Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mKeyword = intent.getStringExtra("keyword");
        // A missing extra reads as 0, the no-order value.
        mSalaryOrder = intent.getIntExtra("salaryOrder", 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_full_time_job_search;
    }

    @Override
    public void init() {
        mEtSearch = findViewById(R.id.et_search);
        mRgSalaryOrder = findViewById(R.id.rg_salary_order);
        mEtSearch.setText(mKeyword);
        // Code 1 checks high-to-low, 2 checks low-to-high, and any other value checks no order.
        mRgSalaryOrder.check(mSalaryOrder == 1 ? R.id.rb_salary_desc : mSalaryOrder == 2 ? R.id.rb_salary_asc : R.id.rb_salary_none);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> doSearch());
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up event searches, so one Enter press runs doSearch once; other keys
            // return false and type normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                doSearch();
                return true;
            }
            return false;
        });
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(this);
        int checked = mRgSalaryOrder.getCheckedRadioButtonId();
        int order = checked == R.id.rb_salary_desc ? 1 : checked == R.id.rb_salary_asc ? 2 : 0;
        // The order is posted only when it differs from the one the screen opened with. For
        // example, opening with 2 and picking none gives 0, which is posted, while leaving 2
        // checked posts nothing.
        if (order != mSalaryOrder) {
            LiveEventBus.get("event_search_salary_order").post(order);
        }
        // The keyword is always posted, trimmed, even when it is empty.
        LiveEventBus.get("event_search_content_to_home").post(mEtSearch.getText().toString().trim());
        finish();
    }
}
