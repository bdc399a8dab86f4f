package com.sollerex.component_resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.component_resume.ui.fragment.YYResumeMainFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Host of the resume designer; it opens on the root page it is started with, else on the designer's
 * main page (templates and my designs).
 */
public class YYResumeActivity extends BasicSupportActivity {

    private String mClazzName = "";
    private Bundle mBundleParams;

    /**
     * Opens the designer; clazz (a root fragment's class in ui.fragment, found by its simple name)
     * and params (its arguments) may be null, which gives the main page.
     */
    public static void startInstance(Class clazz, Bundle params) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYResumeActivity.class);
        intent.putExtra("clazzName", clazz == null ? "" : clazz.getSimpleName());
        intent.putExtra("bundle", params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        String clazzName = intent.getStringExtra("clazzName");
        if (clazzName != null) {
            mClazzName = clazzName;
        }
        mBundleParams = intent.getParcelableExtra("bundle");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yy_resume_container;
    }

    @Override
    public void init() {
        if (!mClazzName.isEmpty()) {
            try {
                Class clazz = Class.forName(YYResumeMainFragment.class.getPackage().getName() + "." + mClazzName);
                if (findFragment(clazz) == null) {
                    SupportFragment fragment = (SupportFragment) clazz.newInstance();
                    fragment.setArguments(mBundleParams);
                    loadRootFragment(R.id.fl_content, fragment);
                }
            } catch (Exception e) {
                finish();
            }
        } else if (findFragment(YYResumeMainFragment.class) == null) {
            loadRootFragment(R.id.fl_content, YYResumeMainFragment.newInstance());
        }
    }
}
