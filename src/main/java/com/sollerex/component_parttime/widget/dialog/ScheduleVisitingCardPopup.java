/*
 * Shows a centered visiting-card popup for a scheduled job, at most screen width. onCreate binds
 * the views and then fills them. The employer name, job title, date and time come from the
 * constructor, while the member name and avatar come from the user profile cached in ACache. With
 * no cached profile or profile data, those two views keep what the layout defines.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Description: 排班到访卡片弹窗
 *
 */

public class ScheduleVisitingCardPopup extends CenterPopupView {

    private TextView mTvJobTitle, mTvVisitingDate, mTvVisitingTime, mTvVisitingNric;
    private ImageView mIvUserAvatar;
    /**
     * Set once by the constructor and shown as given; a null name or title appears as the text
     * "null" in the title.
     */
    private String mEmployerName, mJobTitle, mJobDate, mJobTime;

    public ScheduleVisitingCardPopup(@NonNull Context context, String employerName, String jobTitle, String jobDate, String jobTime) {
        super(context);
        this.mEmployerName = employerName;
        this.mJobTitle = jobTitle;
        this.mJobDate = jobDate;
        this.mJobTime = jobTime;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_schedule_visiting_card;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initView();

        popupData();
    }


    private void initView() {
        mTvJobTitle = findViewById(R.id.tv_job_title);
        mTvVisitingNric = findViewById(R.id.tv_visiting_nric);
        mTvVisitingDate = findViewById(R.id.tv_visiting_date);
        mTvVisitingTime = findViewById(R.id.tv_visiting_time);
        mIvUserAvatar = findViewById(R.id.iv_user_avatar);
    }

    @SuppressLint("SetTextI18n")
    private void popupData() {

        // For employer A and job B the title reads "A (B)".
        mTvJobTitle.setText(mEmployerName + " (" + mJobTitle + ")");

        mTvVisitingDate.setText(mJobDate);

        mTvVisitingTime.setText(mJobTime);

        // The cached object is cast to UserProfile; a null result skips the name and the avatar.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null) {
            UserProfile.UserBean userBean = userProfile.getData();

            String member_name = userBean.getMember_name();
            mTvVisitingNric.setText(member_name);

            String member_adhoc_job_avatar = userBean.member_adhoc_job_avatar;
            // member_adhoc_job_avatar is used when not empty, otherwise jobs_avatar; if both are
            // empty, nothing is loaded and the layout image stays.
            if (!CheckUtil.isEmpty(member_adhoc_job_avatar)) {
                // The same placeholder drawable is passed for both drawable arguments, and 9 dp is
                // converted to pixels for the last argument.
                GlideImageEngine.get().imageLoad(mIvUserAvatar, member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.profile_placeholder_5round, com.calderio.componentservice.R.drawable.profile_placeholder_5round, CommUtils.dip2px(9.0F));

            } else {
                String jobs_avatar = userBean.getJobs_avatar();
                if (!CheckUtil.isEmpty(jobs_avatar)) {
                    GlideImageEngine.get().imageLoad(mIvUserAvatar, jobs_avatar, com.calderio.componentservice.R.drawable.profile_placeholder_5round, com.calderio.componentservice.R.drawable.profile_placeholder_5round, CommUtils.dip2px(9.0F));
                }
            }
        }


    }

}
