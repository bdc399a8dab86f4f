/*
 * Hosts any fragment, named by its class, in one generic page. startInstance packs the class name
 * and an optional argument bundle into the intent. getDataFromIntent reads them back into the two
 * fields. init then builds the fragment by reflection, attaches the bundle and places it in
 * fl_content, closing the page if any step fails.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.component_parttime.R;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 兼职模块的通用容器页: 按类名创建一个Fragment(带上参数)放入页面
 */
public class PartTimeSuperActivity extends BasicSupportActivity {

    private String mClazzName;
    private Bundle mBundleParams;

    public static void startInstance(Class<?> clazz) {
        // With no bundle, the fragment gets no arguments.
        startInstance(clazz, null);
    }

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void startInstance(Class<?> clazz, Bundle bundle) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PartTimeSuperActivity.class);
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
        return R.layout.activity_parttime_frame;
    }

    @Override
    public void init() {
        // After a recreation the FragmentManager has already restored the page.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) != null) return;
        try {
            // The class must be a Fragment with a public no-argument constructor. A null name, an
            // unknown class or a failed cast all end in the catch below.
            Fragment fragment = (Fragment) Class.forName(mClazzName).newInstance();
            if (mBundleParams != null) {
                fragment.setArguments(mBundleParams);
            }
            // Fragments of the Fragmentation library go through loadRootFragment. Any other
            // Fragment is put in with a plain replace transaction.
            if (fragment instanceof ISupportFragment) {
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
            }
        } catch (Exception e) {
            YYLogUtils.e("PartTimeSuperActivity cannot show " + mClazzName + ": " + e.getMessage());
            finish();
        }
    }
}
