/*
 * Hosts one food hygiene certificate form. startInstance packs type, title and the isEdit flag
 * into the intent, and getDataFromIntent keeps the flag. init then builds the fragment once,
 * passing the saved agreement only in edit mode. The activity has no presenter of its own.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.ui.fragment.EditFoodHygieneCertFragment;
import com.calderio.router.bean.UserProfile;

/**
 * Host of the food hygiene certificate form (EditFoodHygieneCertFragment) for the certificate
 * type picked in a cert list. When the certificate was already submitted (isEdit) the form opens
 * with the member's saved certificate (the agreement of the cached user profile), else empty.
 */
public class EditFoodHygieneCertActivity extends BasicSupportActivity {

    private boolean mIsEdit;

    public static void startInstance(String type, String title, boolean isEdit) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, EditFoodHygieneCertActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("isEdit", isEdit);
        // NEW_TASK lets the start work when CommUtils.getContext() is not an activity; Android
        // rejects such a start without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Defaults to false, so a missing extra opens an empty form.
        mIsEdit = intent.getBooleanExtra("isEdit", false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        // Skips creation when the fragment already exists, for example after it was restored, so
        // no second form is stacked on top and the typed input is kept.
        if (findFragment(EditFoodHygieneCertFragment.class) == null) {
            UserProfile.UserBean.Agreement agreement = null;
            if (mIsEdit) {
                // If the cache is empty or the profile has no data, agreement stays null and the
                // form opens empty even in edit mode.
                UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                if (userProfile != null && userProfile.getData() != null) {
                    agreement = userProfile.getData().getAgreement();
                }
            }
            loadRootFragment(R.id.fl_content, EditFoodHygieneCertFragment.newInstance(agreement));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetworkAvailable) {
    }

    @Override
    public BasicPresenter createPresenters() {
        // No presenter; the activity only hosts the fragment.
        return null;
    }
}
