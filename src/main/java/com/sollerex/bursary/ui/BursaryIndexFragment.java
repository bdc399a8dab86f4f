/*
 * Builds the bursary entry screen from the form options held in the activity-scoped view model.
 * Whenever those options change, the criteria's title goes into the head text. Its subtitle, each
 * section title and each section's lines are joined into one description. The history icon opens
 * the history screen. Apply now opens step 1 only after the options have loaded, and it drops
 * repeat taps for one second.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;

import java.util.concurrent.TimeUnit;

/**
 * Entry of the bursary scheme: the income criteria of this semester, "Apply now" (step 1) and the
 * application history.
 */
public class BursaryIndexFragment extends BasicSupportFragment {

    private EasyTitleBar mEasyTitleBar;
    private TextView mTvHeadText;
    private TextView mTvDesc;
    private TextView mBtnApplyNow;
    private BursarySuperViewModel mSuperViewModel;

    public static BursaryIndexFragment newInstance() {
        Bundle args = new Bundle();
        BursaryIndexFragment fragment = new BursaryIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_index;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mTvHeadText = view.findViewById(R.id.tv_head_text);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mBtnApplyNow = view.findViewById(R.id.btn_apply_now);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mSuperViewModel = ViewModelProviders.of(mActivity).get(BursarySuperViewModel.class);
        mEasyTitleBar.addRightImg(R.drawable.bursary_hisotry_icon, () -> start(BursaryHistoryFragment.newInstance(0)));
        // throttleFirst passes the first click and drops any more for one second, so a double tap
        // cannot start step 1 twice.
        RxView.clicks(mBtnApplyNow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // the steps need the options of the form
                    if (mSuperViewModel.bursaryOptionsLD.getValue() != null) {
                        // A tap before the options arrive does nothing. There is no retry and no
                        // message.
                        start(BursaryStepOneFragment.newInstance());
                    }
                });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observed with the fragment as owner, so the criteria are drawn once the options hold a
        // value and drawn again on each update.
        mSuperViewModel.bursaryOptionsLD.observe(this, this::showCriteria);
    }

    private void showCriteria(BursaryOptions options) {
        // The head text and description stay as they are when the options or their criteria are
        // missing.
        if (options == null || options.income_eligibility_criteria == null) return;
        BursaryOptions.IncomeAgreement criteria = options.income_eligibility_criteria;
        mTvHeadText.setText(criteria.title);
        // A null subtitle becomes an empty start, since passing null to the StringBuilder
        // constructor would throw a NullPointerException.
        StringBuilder desc = new StringBuilder(criteria.subtitle == null ? "" : criteria.subtitle);
        if (!CheckUtil.isEmpty(criteria.text)) {
            for (BursaryOptions.IncomeAgreementText text : criteria.text) {
                // Subtitle "S" with one section "A" holding lines "x" and "y" gives
                // "S\n\nA\nx\ny". A blank line goes before each section title and a single break
                // before each line.
                desc.append("\n\n").append(text.title);
                if (!CheckUtil.isEmpty(text.description)) {
                    for (String line : text.description) desc.append("\n").append(line);
                }
            }
        }
        mTvDesc.setText(desc.toString());
    }
}
