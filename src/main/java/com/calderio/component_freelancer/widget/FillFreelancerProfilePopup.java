package com.calderio.component_freelancer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_freelancer.R;

/**
 * Shown on the first visit to the freelancer home: invites the member to fill up a freelancer
 * profile. It is FillFreelancerProfilePopup2 with the first visit's description.
 */
@SuppressLint("ViewConstructor")
public class FillFreelancerProfilePopup extends FillFreelancerProfilePopup2 {

    public FillFreelancerProfilePopup(@NonNull Context context, OnClickFillFreelancerProfileListener listener) {
        super(context, listener);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        TextView fillProfileDesTv = findViewById(R.id.tv_fill_freelancer_profile_des);
        fillProfileDesTv.setText(Html.fromHtml(CommUtils.getString(com.calderio.componentservice.R.string.popup_freelancer_fill_profile_des)));
    }
}
