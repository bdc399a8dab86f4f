package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.uitls.CommUtils;

/**
 * The settings screen as the Malaysia and UAE "Me" pages open it: the same page as
 * OthersSettingsActivity.
 */
public class MalaySettingsActivity extends OthersSettingsActivity {

    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MalaySettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
