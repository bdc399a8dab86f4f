/*
 * Fills in the applicant's name, NRIC, mobile, address and employment status from the user profile
 * kept in ACache under a fixed key, so nothing is fetched here. The isSummary flag decides whether
 * the email row and the level-of-study rows are shown at all, and only then are the passed email
 * and school type written. The school type number becomes text through the options held by the
 * activity's BursarySuperViewModel.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.bursary.R;
import com.view.shatter.Shatter;

/**
 * 描述: 个人信息. The applicant's details from the cached profile; on the summary step (isSummary)
 * also the email and kind of school that were entered.
 */
public class BursaryPersonalShatter extends Shatter {

    private final boolean isSummary;
    private final int schoolType;
    private final String email;

    public BursaryPersonalShatter(boolean isSummary, int schoolType, String email) {
        this.isSummary = isSummary;
        this.schoolType = schoolType;
        this.email = email;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_personal;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        // A missing profile, or missing profile data, leaves all these text views as the layout
        // defines them, without any error.
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (profile != null && profile.getData() != null) {
            UserProfile.UserBean user = profile.getData();
            ((TextView) view.findViewById(R.id.tv_user_name)).setText(user.getMember_name());
            ((TextView) view.findViewById(R.id.tv_user_nric)).setText(user.getMember_nric());
            ((TextView) view.findViewById(R.id.tv_user_mobile)).setText(user.getMember_mobile());
            // Address and employment status come from the nested info object, and only these two
            // are skipped when it is null.
            if (user.getInfo() != null) {
                ((TextView) view.findViewById(R.id.tv_user_address)).setText(user.getInfo().getInfo_address());
                ((TextView) view.findViewById(R.id.tv_user_employment_status)).setText(user.getInfo().getEmployement_status());
            }
        }
        // All three summary-only views follow isSummary, so outside the summary the email box and
        // both the study-level label and its value are gone.
        view.findViewById(R.id.ll_email_box).setVisibility(isSummary ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_level_study).setVisibility(isSummary ? View.VISIBLE : View.GONE);
        TextView tvLevelStudy = view.findViewById(R.id.tv_user_level_study);
        tvLevelStudy.setVisibility(isSummary ? View.VISIBLE : View.GONE);
        if (isSummary) {
            ((TextView) view.findViewById(R.id.tv_user_email)).setText(email);
            // A school type of zero or below shows empty text, so 0 shows "" while 2 is looked up
            // by schoolTypeText.
            tvLevelStudy.setText(schoolType > 0 ? schoolTypeText() : "");
        }
    }

    private String schoolTypeText() {
        // Reads the options that the activity-scoped BursarySuperViewModel already loaded, and no
        // request is made, so options not yet loaded give null here.
        com.sollerex.bursary.bean.BursaryOptions options = androidx.lifecycle.ViewModelProviders.of(getActivity())
                .get(com.sollerex.bursary.mvp.vm.BursarySuperViewModel.class).bursaryOptionsLD.getValue();
        if (options != null && options.school_types != null) {
            for (com.sollerex.bursary.bean.BursaryOptions.SchoolType type : options.school_types) {
                // The first option whose type matches wins.
                if (type.type == schoolType) return type.text;
            }
        }
        // Falls back to the number itself, so type 3 with no matching option shows "3".
        return String.valueOf(schoolType);
    }
}
