/*
 * Shows a passed ID-check result, read only. newInstance stores the CheckerInfo as a serializable
 * argument under "checkerInfo". initViews binds the text views and sets the success icon. init
 * then reads the argument back and fills those views, so it relies on initViews having run first.
 * The page sends no requests.
 */
package com.sollerex.app_netherlands.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.app_netherlands.R;
import com.sollerex.app_netherlands.bean.CheckerInfo;

/**
 * The certified real-name check (read only): the name, gender, date of birth and BSN that the ID
 * check confirmed.
 */
public class CheckerInfoProfileFragment extends BasicSupportFragment<BasicPresenter> {

    /**
     * Null until init reads the arguments, and it stays null when nothing was passed.
     */
    private CheckerInfo mCheckerInfo;
    private TextView mTvFullName;
    private TextView mTvGender;
    private TextView mTvDob;
    private TextView mTvBsn;
    private View mRlBsnBox;

    /**
     * The key "checkerInfo" must match the one init reads. A null CheckerInfo is stored as is and
     * later makes init return early.
     */
    public static CheckerInfoProfileFragment newInstance(CheckerInfo checkerInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("checkerInfo", checkerInfo);
        CheckerInfoProfileFragment fragment = new CheckerInfoProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_checker_info_profile;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvFullName = view.findViewById(R.id.tv_full_name);
        mTvGender = view.findViewById(R.id.tv_gender);
        mTvDob = view.findViewById(R.id.tv_dob);
        mTvBsn = view.findViewById(R.id.tv_bsn);
        mRlBsnBox = view.findViewById(R.id.rl_bsn_box);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.checker_info_success_icon);
    }

    @Override
    public void init() {
        StatusBarUtils.setStatusBarBlackText(mActivity);
        if (getArguments() != null) {
            mCheckerInfo = (CheckerInfo) getArguments().getSerializable("checkerInfo");
        }
        // With no arguments or a null CheckerInfo, every view keeps its layout default and the BSN
        // row stays visible.
        if (mCheckerInfo == null) return;
        mTvFullName.setText(mCheckerInfo.fullName);
        mTvGender.setText(mCheckerInfo.gender);
        mTvDob.setText(mCheckerInfo.dob);
        // The BSN row shows only when the check read one.
        if (CheckUtil.isEmpty(mCheckerInfo.bsn)) {
            // GONE also frees the row's space in the layout, so no empty BSN line is left.
            mRlBsnBox.setVisibility(View.GONE);
        } else {
            // Only this branch sets the BSN text, so an empty value never reaches the view.
            mTvBsn.setText(mCheckerInfo.bsn);
        }
    }

    /**
     * No presenter is created because the page only shows what it was given.
     */
    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
