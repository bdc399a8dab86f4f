package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.router.bean.UserProfile;

/**
 * The profile edit host as the "Me" pages and the additional-info forms open it: the same page as
 * ProfileActivity (ProfileMeEditFragment, title colour set by the hosted page).
 */
public class ProfileSuperActivity extends ProfileActivity {

    public static void startInstance(UserProfile.UserBean profileBean) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ProfileSuperActivity.class);
        intent.putExtra("profile", profileBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
