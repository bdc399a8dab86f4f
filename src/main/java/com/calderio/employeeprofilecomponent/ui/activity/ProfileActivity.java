/*
 * Screen that hosts the profile-editing fragment for one user. startInstance packs a UserBean into
 * the "profile" extra, getDataFromIntent reads it back, and init passes it to the root
 * ProfileMeEditFragment. While alive, the activity is registered on the default EventBus and
 * answers a RequestViewProfileEvent by setting its result to RESULT_OK.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.RequestViewProfileEvent;
import com.calderio.employeeprofilecomponent.ui.fragment.ProfileMeEditFragment;
import com.calderio.router.bean.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileActivity extends BasicSupportActivity {
    private Snackbar snackbar;
    /**
     * Starts from the app-wide context returned by CommUtils rather than from an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is added, which Android requires when starting an activity from a
     * non-Activity context.
     */
    public static void startInstance(UserProfile.UserBean profileBean){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("profile",profileBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 父容器
     */
    FrameLayout mFrameLayout;
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Reads from getIntent(), not from the intent parameter. A missing "profile" extra gives
        // null here.
        mCurrentProfile = (UserProfile.UserBean) getIntent().getSerializableExtra("profile");
    }

    UserProfile.UserBean mCurrentProfile;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        // This registration is paired with the unregister in onDestroy. Without that pairing,
        // EventBus would keep a reference to the destroyed activity and keep delivering events to
        // it.
        EventBus.getDefault().register(this);
        int containerId = R.id.fl_content;
        mFrameLayout = (FrameLayout) findViewById(containerId);
        ProfileMeEditFragment tradeMainFragment = findFragment(ProfileMeEditFragment.class);
        // Creates the fragment only when none of that class is found, so a recreated activity
        // reuses the existing one instead of adding a second copy.
        if (tradeMainFragment == null) {
            loadRootFragment(containerId, ProfileMeEditFragment.newInstance(mCurrentProfile));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGetEvent(RequestViewProfileEvent event) {
        // Only records the result for the caller. The activity is not finished here.
        setResult(RESULT_OK);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        CommUtils.showHideSnack(snackbar, mFrameLayout, isConnected);
    }

    public void setTitleStatusBarColorDark(boolean isDrak) {
        StatusBarUtils.darkMode(ProfileActivity.this, isDrak);
    }
}
