/*
 * Shows and edits the user's no-criminal-record paper images, then uploads them. init loads the
 * papers and any reject reason from the fragment arguments. If the arguments hold no record, it
 * loads them from the cached user profile instead. initData fills the grid and the reason label,
 * and initListener wires the submit button. A submit with at least one image is uploaded through
 * mPresenter. A non-null upload result is returned to the caller as the fragment result, the page
 * closes, and event "2005" is posted.
 */
package com.sollerex.app_thailand.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_thailand.R;
import com.sollerex.app_thailand.mvvm.ThailandEditNoCriminalViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ThailandEditNoCriminalFragment extends BasicSupportFragment<ThailandEditNoCriminalViewModel> {

    private ImageGridView mGridNoCriminalImgs;
    private TextView mTvNoCriminalReason;
    private TextView btnSubmit;

    /**
     * Set only in init and read once by initData; both stay null when no source supplies them,
     * including when getArguments() returns null.
     */
    private List<String> imgList;
    private String reason;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_thailand_edit_no_criminal;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mGridNoCriminalImgs = view.findViewById(R.id.grid_no_criminal_imgs);
        mTvNoCriminalReason = view.findViewById(R.id.tv_no_criminal_reason);
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    @Override
    public void init() {
        StatusBarUtils.setStatusBarBlackText(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one written in newInstance.
            UserProfile.UserBean.NoCriminalRecord noCriminalRecord = (UserProfile.UserBean.NoCriminalRecord) bundle.getSerializable("noCriminalRecord");
            if (noCriminalRecord != null) {
                imgList = noCriminalRecord.papers;
                reason = noCriminalRecord.reject_reason;
            } else {
                // Fall back to the cached user profile
                UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                // Each level is null-checked so a partial cached profile leaves the fields null
                // rather than throwing.
                if (userProfile != null && userProfile.getData() != null && userProfile.getData().no_criminal_record != null) {
                    imgList = userProfile.getData().no_criminal_record.papers;
                    reason = userProfile.getData().no_criminal_record.reject_reason;
                }
            }
        }
        initData();
        initListener();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // imgList may be null here when neither arguments nor cache supplied papers.
        mGridNoCriminalImgs.setup(true, imgList);
        // A null or empty reason hides the label; a reason "blurry" shows as "Reason:blurry".
        if (!CheckUtil.isEmpty(reason)) {
            mTvNoCriminalReason.setVisibility(View.VISIBLE);
            mTvNoCriminalReason.setText("Reason:" + reason);
        } else
            mTvNoCriminalReason.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops taps within one second of an accepted tap, so a quick double tap
        // sends one upload.
        RxView.clicks(btnSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Reads the grid's current images, not imgList, so additions and removals made
                    // on screen are what gets uploaded.
                    List<String> imageList = mGridNoCriminalImgs.getImageList();
                    if (!CheckUtil.isEmpty(imageList)) {
                        mPresenter.uploadNoCriminalRecord(imageList).observe(ThailandEditNoCriminalFragment.this, noCriminalRecord -> {
                            // A null upload result leaves the page open without any message.
                            if (noCriminalRecord != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("no_criminal_record", noCriminalRecord);
                                // Results use result code -1 and key "no_criminal_record", which
                                // differs from the argument key "noCriminalRecord".
                                setFragmentResult(-1, bundle);
                                finishPage();

                                LiveEventBus.get("2005", Boolean.class).post(true);
                            }
                        });
                    } else
                        ToastUtils.get().makeText(mActivity, "Please Choose No Criminal Record");

                });
    }

    /**
     * A null record is still stored, which sends init down the cached-profile path.
     */
    public static ThailandEditNoCriminalFragment newInstance(UserProfile.UserBean.NoCriminalRecord noCriminalRecord) {
        Bundle args = new Bundle();
        args.putSerializable("noCriminalRecord", noCriminalRecord);
        ThailandEditNoCriminalFragment fragment = new ThailandEditNoCriminalFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
