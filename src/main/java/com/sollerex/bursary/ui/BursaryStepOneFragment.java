/*
 * Runs the eligibility step of the bursary application: it takes the applicant's email and school
 * type and checks them before the application moves on to step two. A draft passed to newInstance
 * is put into the parent view model as the current draft, and the input and radio shatters are
 * prefilled from it. Save Draft stores the inputs and saves only when a school is selected. Next
 * runs checkLayoutParams, which validates the fields, rejects non-Singaporean profiles with a
 * popup, and then posts nextPageLD, whose observer starts step two.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.mvp.vm.EligibilityCheckerViewModel;
import com.sollerex.bursary.popup.NoMatchInfoPopup;
import com.sollerex.bursary.shatter.BursaryInputShatter;
import com.sollerex.bursary.shatter.BursaryPersonalShatter;
import com.sollerex.bursary.shatter.BursaryRadioButtonShatter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.view.shatter.ShatterManager;

import java.util.concurrent.TimeUnit;

public class BursaryStepOneFragment extends BasicSupportFragment<EligibilityCheckerViewModel> {
    private EasyTitleBar mEasyTitleBar;
    private FrameLayout mFlInputBox;
    private FrameLayout mFlRadioBox;
    private FrameLayout mFlPersonalBox;
    private TextView mTvInputEmail;
    private TextView mTvKindSchool;
    private TextView mTvBursarySubmitDate;
    private TextView mBtnSaveDraft;
    private TextView mBtnNext;

    /**
     * A non-null request is serialized under the key "request"; init reads it back with the same
     * key.
     */
    public static BursaryStepOneFragment newInstance(BursaryRequest request) {
        Bundle args = new Bundle();
        BursaryStepOneFragment fragment = new BursaryStepOneFragment();
        if (request != null)
            args.putSerializable("request", request);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts with no request, so the parent view model keeps the draft it already has.
     */
    public static BursaryStepOneFragment newInstance() {
        return newInstance(null);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_eligibility_checker;
    }

    private ShatterManager mShatterManager;
    /**
     * Kept as fields because the click handlers read the current input and selection from them.
     */
    private BursaryInputShatter emailInputShatter;
    private BursaryRadioButtonShatter radioButtonShatter;

    @Override
    public void init() {
        // Must come before the restore below, which writes into mPresenter.superViewModel.
        mPresenter.getParentViewmodel(mActivity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            BursaryRequest aSerializable = (BursaryRequest) arguments.getSerializable("request");
            if (aSerializable != null) {
                // Replaces the shared draft, so steps two to four then see the restored request.
                mPresenter.superViewModel.curBursaryDraft = aSerializable;
                YYLogUtils.w("复显request:" + mPresenter.superViewModel.curBursaryDraft);
            }
        }

        inflateShatter();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Only a true value navigates to step two, and checkLayoutParams posts true only after
        // every check has passed.
        mPresenter.nextPageLD.observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                start(BursaryStepTwoFragment.newInstance());
            }

        });
    }

    private void inflateShatter() {
        BursaryRequest curBursaryDraft = mPresenter.superViewModel.curBursaryDraft;
        emailInputShatter = new BursaryInputShatter(1, true, 33, false);
        // Labels keep the order of school_types, so a radio position is an index into that list.
        String[] kindOfSchool = mPresenter.bursaryOptions.school_types.stream()
                .map(r->r.text).toArray(String[]::new);

        radioButtonShatter = new BursaryRadioButtonShatter(kindOfSchool,null);
        BursaryPersonalShatter personalShatter= new BursaryPersonalShatter(false, 0,null);


        mShatterManager
                .addShatter(mFlPersonalBox, personalShatter, true, -1)
                .addShatter(mFlInputBox, emailInputShatter, true, -1, () -> {
                    // The email is prefilled only when there is a draft and its email is not
                    // empty.
                    if (curBursaryDraft != null && !CheckUtil.isEmpty(curBursaryDraft.email)) {
                        emailInputShatter.setInputContent(curBursaryDraft.email);
                    }
                    return null;
                })
                .addShatter(mFlRadioBox, radioButtonShatter, true, -1, () -> {
                    // The options' semester value goes to setSelectedPosAndEnable whenever options
                    // are loaded.
                    BursaryOptions bursaryOptions = mPresenter.superViewModel.bursaryOptionsLD.getValue();
                    if (bursaryOptions != null) {
                        radioButtonShatter.setSelectedPosAndEnable(bursaryOptions.semester);
                    }
                    mPresenter.schoolType=curBursaryDraft.school_type;
                    // school_type is one-based and radio positions are zero-based; for example,
                    // school_type 2 selects position 1, and 0 leaves nothing selected.
                    if (mPresenter.schoolType > 0) {
                        radioButtonShatter.setSelectedPosition(mPresenter.schoolType -1);
                    }
                    return null;
                });


    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBtnSaveDraft)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    String inputEmail = emailInputShatter.getInputContent();
                    int selectSchoolType = radioButtonShatter.getSelectedPosition();
                    // With no school selected, the tap does nothing, with no message shown; the
                    // email is not checked before saving.
                    if(selectSchoolType == -1){
                        return;
                    }
                    mPresenter.saveForm2Memory(inputEmail, selectSchoolType);
                    mPresenter.saveDraft();

                });
        RxView.clicks(mBtnNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    String inputEmail = emailInputShatter.getInputContent();
                    int selectSchoolType = radioButtonShatter.getSelectedPosition();
                    checkLayoutParams(inputEmail, selectSchoolType);
                });
    }

    private void checkLayoutParams(String inputEmail, int selectSchoolType) {
        // Checks run in order and stop at the first failure: empty email, then no school selected,
        // then the cached profile, then the presenter's email check.
        if (CheckUtil.isEmpty(inputEmail)) {
            ToastUtils.get().makeText(mActivity, "Please enter email");
            return;
        }
        if (selectSchoolType < 0) {
            ToastUtils.get().makeText(mActivity, "Please select kind of school");
            return;
        }
        ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // If the cached profile has info whose employment status is not exactly "Singaporean", the
        // popup is shown and the flow stops. A missing profile, data or info skips this check.
        UserProfile localUserProfile = (UserProfile) ACache.get(CommUtils.getContext())
                .getAsObject("cache_user_profile_v7");
        if (localUserProfile != null &&localUserProfile.getData()!=null && localUserProfile.getData().getInfo()!=null && !"Singaporean".equals( localUserProfile.getData().getInfo().getEmployement_status())) {
            //非新加坡公民则不符合资格
            showNoMatchPopup();
            return;
        }

        // Saves the inputs to memory only after verifyFormParams accepts the email, and posting
        // true then triggers the observer in initObserver.
        if (mPresenter.verifyFormParams(inputEmail)) {
            mPresenter.saveForm2Memory(inputEmail, selectSchoolType);
            mPresenter.nextPageLD.postValue(Boolean.TRUE);
        }
    }

    private void showNoMatchPopup() {
        // Shown without a shadow background, and the page stays where it is.
        NoMatchInfoPopup popup = new NoMatchInfoPopup(
                mActivity,
                "Based on the information provided, you are not eligible for the Bursary Scheme. Eligibility is limited to full-time Diploma students who are Singapore Citizens."
        );
        new XPopup.Builder(mActivity)
                .hasShadowBg(false)
                .asCustom(popup)
                .show();
    }


    @Override
    public void initViews(View parentView) {
        // Created before super.initViews so it exists by the time init adds shatters.
        mShatterManager = new ShatterManager(this);


        super.initViews(parentView);
        mEasyTitleBar = (EasyTitleBar) parentView.findViewById(R.id.easy_title_bar);
        mFlInputBox = (FrameLayout) parentView.findViewById(R.id.fl_input_box);
        mFlRadioBox = (FrameLayout) parentView.findViewById(R.id.fl_radio_box);
        mFlPersonalBox = (FrameLayout) parentView.findViewById(R.id.fl_personal_box);
        mTvInputEmail = (TextView) parentView.findViewById(R.id.tv_input_email);
        mTvKindSchool = (TextView) parentView.findViewById(R.id.tv_kind_school);
        mTvBursarySubmitDate = (TextView) parentView.findViewById(R.id.tv_bursary_submit_date);
        mBtnSaveDraft = (TextView) parentView.findViewById(R.id.btn_save_draft);
        mBtnNext = (TextView) parentView.findViewById(R.id.btn_next);

        // Marks both labels with the red point used for required fields.
        StringFormatUtils.requireTextViewRedPoint(mTvInputEmail);
        StringFormatUtils.requireTextViewRedPoint(mTvKindSchool);

        String timeAndate1 = "1 Apr to 15 May ";
        String timeAndate2 = "1 Oct to 15 Nov";
        String timeAndate3 = "1 Oct to 15 Nov";
        String timeAndate4 = "1 Jan to 15 Feb";
        // The four period strings are substituted in order into the bursary_submit_date resource,
        // and the result is rendered as HTML.
        String bursarySubmitDateText = String.format(CommUtils.getString(com.calderio.componentservice.R.string.bursary_submit_date),
                timeAndate1, timeAndate2, timeAndate3, timeAndate4);
        mTvBursarySubmitDate.setText(Html.fromHtml(
                bursarySubmitDateText
        ));
    }
}
