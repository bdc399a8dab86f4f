/*
 * Opens any fragment class by name inside one shared container. startInstance puts the class name
 * and an argument bundle in the intent, getDataFromIntent reads them back, and init builds the
 * fragment by reflection and shows it. Fragments of the fragmentation library are loaded as root;
 * any other Fragment goes through a plain replace transaction.
 */
package com.sollerex.yyrewards.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BasicSupportActivity;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Container page of the rewards module: shows the fragment class it is started with (with its arguments).
 */
public class RewardsSuperActivity extends BasicSupportActivity {

    private String mClazzName;
    private Bundle mBundleParams;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void startInstance(Class<?> clazz, Bundle bundle) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, RewardsSuperActivity.class);
        // These extra keys must match the ones read back in getDataFromIntent.
        intent.putExtra("clazzName", clazz.getName());
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mClazzName = intent.getStringExtra("clazzName");
        mBundleParams = intent.getBundleExtra("bundle");
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.activity_rewards_super;
    }

    @Override
    public void init() {
        // After recreation the restored fragment is already in the container, so nothing new is
        // built.
        if (getSupportFragmentManager().findFragmentById(com.sollerex.yyrewards.R.id.fl_rewards_super_content) != null) return;
        try {
            // The class needs a public no-argument constructor; a missing class, a null name or a
            // class that is not a Fragment ends in the catch below.
            Fragment fragment = (Fragment) Class.forName(mClazzName).newInstance();
            if (mBundleParams != null) {
                fragment.setArguments(mBundleParams);
            }
            if (fragment instanceof ISupportFragment) {
                loadRootFragment(com.sollerex.yyrewards.R.id.fl_rewards_super_content, (ISupportFragment) fragment);
            } else {
                getSupportFragmentManager().beginTransaction().replace(com.sollerex.yyrewards.R.id.fl_rewards_super_content, fragment).commit();
            }
        } catch (Exception e) {
            YYLogUtils.e("RewardsSuperActivity cannot show " + mClazzName + ": " + e.getMessage());
            finish();
        }
    }
}
