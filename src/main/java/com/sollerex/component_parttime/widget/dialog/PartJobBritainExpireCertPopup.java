/*
 * Lists the user's certificates whose cached status is "4" or "5" and lets a tap on a row start
 * updating that certificate. initPopupContent reads the profile from ACache, passes each
 * certificate's status to bindRow, and then attaches a listener to each of the five rows. bindRow
 * alone decides whether a row is visible and how its status reads. With no cached profile, every
 * row is hidden and the popup shows only its frame and close icon.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国证件即将过期(状态4)或已过期(状态5)的提醒。只显示缓存资料里处于这两种状态的证件,点击一行去更新该证件。
 */
@SuppressLint("ViewConstructor")
public class PartJobBritainExpireCertPopup extends CenterPopupView {

    private OnClickListener mListener;

    public PartJobBritainExpireCertPopup(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_expire_cert_britain;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        BritainSkillCertInfoBean certs = null;
        // Reads the profile stored under this key; a missing entry or a different stored type
        // gives null or fails the cast.
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        if (profile != null && profile.getData() != null) {
            certs = profile.getData().skill_certificates;
        }
        // An empty bean stands in for missing data, so every certificate below reads as null and
        // its row is hidden.
        if (certs == null) certs = new BritainSkillCertInfoBean();

        // A missing certificate object passes null, which bindRow treats like any status other
        // than "4" or "5".
        bindRow(R.id.ll_expire_cert_insurance, R.id.tv_expire_cert_insurance_status,
                certs.insurance_certificate == null ? null : certs.insurance_certificate.status);
        bindRow(R.id.ll_expire_cert_driving_license, R.id.tv_expire_cert_driving_license_status,
                certs.driving_license == null ? null : certs.driving_license.status);
        bindRow(R.id.ll_expire_cert_food_hygiene_level2, R.id.tv_expire_cert_food_hygiene_level2_status,
                certs.food_hygiene_level_2 == null ? null : certs.food_hygiene_level_2.status);
        bindRow(R.id.ll_expire_cert_food_hygiene_level3, R.id.tv_expire_cert_food_hygiene_level3_status,
                certs.food_hygiene_level_3 == null ? null : certs.food_hygiene_level_3.status);
        bindRow(R.id.ll_expire_cert_allergen_management, R.id.tv_expire_cert_allergen_management_status,
                certs.allergen_management == null ? null : certs.allergen_management.status);

        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        // Listeners are set on all five rows; rows that bindRow made GONE are not shown, so they
        // cannot be tapped.
        findViewById(R.id.ll_expire_cert_insurance).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onInsuranceCertClick();
        });
        findViewById(R.id.ll_expire_cert_driving_license).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onDrivingLicenseClick();
        });
        findViewById(R.id.ll_expire_cert_food_hygiene_level2).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onFoodHygieneLevel2Click();
        });
        findViewById(R.id.ll_expire_cert_food_hygiene_level3).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onFoodHygieneLevel3Click();
        });
        findViewById(R.id.ll_expire_cert_allergen_management).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onAllergenManagementClick();
        });
    }

    /**
     * Shows the row only for status "4" (about-to-expire text in orange) or "5" (expired text in
     * profile_red). Any other value hides it, including null, which the constant-first equals
     * handles without a null check.
     */
    private void bindRow(int rowId, int statusId, String status) {
        View row = findViewById(rowId);
        TextView statusTv = findViewById(statusId);
        if ("4".equals(status)) {
            row.setVisibility(View.VISIBLE);
            statusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
            statusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
        } else if ("5".equals(status)) {
            row.setVisibility(View.VISIBLE);
            statusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
            statusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
        } else {
            row.setVisibility(View.GONE);
        }
    }

    public interface OnClickListener {
        void onInsuranceCertClick();

        void onDrivingLicenseClick();

        void onFoodHygieneLevel2Click();

        void onFoodHygieneLevel3Click();

        void onAllergenManagementClick();
    }
}
