/*
 * Hosts one of two fragments in a single container, chosen by a class simple name passed in the
 * launching intent. Either startInstance overload puts that name, a Bundle and, for the
 * three-argument one, an immersive flag into an intent, then starts this activity.
 * getDataFromIntent copies the extras into fields. init reads those fields, so it depends on
 * getDataFromIntent having filled them first.
 */
package com.sollerex.app_malay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.yywalletcomponent.R;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.app_malay.ui.main.MalayCustomServiceFragment;

/**
 * Es This is a class : e-Wallet Parent Activity
 */
public class MalayParentActivity  extends BasicSupportActivity   {


    /**
     * Simple class name of the fragment to show. Null or empty falls back to the salary balance
     * fragment in init.
     */
    private String mClazzName="";

    private Bundle  mBundleParams;

    private boolean needImmersive=false;

    /**
     * Only the simple name is sent, so only the two names compared in init do anything. The
     * context from CommUtils need not be an Activity, and starting an activity from a non-Activity
     * context requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startInstance(Class<?> clazz, Bundle bundle) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MalayParentActivity.class);
        intent.putExtra("clazzName", clazz.getSimpleName());
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startInstance(Class<?>clazz, Bundle bundle,boolean isImmersive) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MalayParentActivity.class);
        intent.putExtra("clazzName", clazz.getSimpleName());
        intent.putExtra("bundle", bundle);
        intent.putExtra("isImmersive", isImmersive);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mClazzName=intent.getStringExtra("clazzName");
        mBundleParams  = intent.getParcelableExtra("bundle");
        // A missing extra reads as false, so launches through the two-argument overload are never
        // immersive.
        needImmersive = intent.getBooleanExtra("isImmersive",false);
        YYLogUtils.w("mClazzName:"+mClazzName);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_e_wallet_parent;
    }

    @Override
    public void init( ) {


        if(needImmersive){
            StatusBarUtils.immersive(this);
        }

        // Example: startInstance(MalayCustomServiceFragment.class, null) sends
        // "MalayCustomServiceFragment", which takes the second branch. A non-empty name matching
        // neither branch loads nothing into fl_content.
        if(!CheckUtil.isEmpty(mClazzName)){
            if (mClazzName.equals(MalaySalaryBalanceFragment.class.getSimpleName())){
                MalaySalaryBalanceFragment   fragment = findFragment(MalaySalaryBalanceFragment.class);
                // The root fragment is loaded only when findFragment finds no existing instance,
                // so init does not stack a second copy.
                if (fragment == null){
                    loadRootFragment(R.id.fl_content,   MalaySalaryBalanceFragment.newInstance(true,true));
                }
            }else if(mClazzName.equals(MalayCustomServiceFragment.class.getSimpleName())){
                MalayCustomServiceFragment   fragment = findFragment(MalayCustomServiceFragment.class);
                if (fragment == null){
                    loadRootFragment(R.id.fl_content,  MalayCustomServiceFragment.newInstance());
                }
            }
        }else{
            MalaySalaryBalanceFragment   fragment = findFragment(MalaySalaryBalanceFragment.class);
            if (fragment == null){
                loadRootFragment(R.id.fl_content,   MalaySalaryBalanceFragment.newInstance(true,true));
            }
        }



    }




}
