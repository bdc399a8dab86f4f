/*
 * Hosts freelancer screens in one container and picks the root fragment from how the activity was
 * opened. A deep-link URI opens either a project detail or a freelancer profile, but only after
 * checking that the link's country matches the app's country setting. A mismatch shows a dialog
 * that closes the activity. Without a URI, the fragment is chosen from the class name that
 * startInstance puts in the extras, and init uses that name to load the main fragment. Two public
 * setters switch the colour of the status bar text.
 */
package com.calderio.component_freelancer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectDetailFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerMainFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.SalaryUtils;

public class YYFreelancerActivity extends BasicSupportActivity {

    /**
     * Simple name of the fragment class requested through startInstance; it starts empty and is
     * only overwritten with a non-empty value, so init can call equals on it directly.
     */
    private String mClazzName = "";


    /**
     * Starts the activity from the application context rather than from an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added. Only the class's simple name travels in the intent, so init
     * must recognise that exact string.
     */
    public static void startInstance(Class clazz, Bundle bundle) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYFreelancerActivity.class);
        intent.putExtra("clazzName", clazz.getSimpleName());
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Ids read from the id query parameter of a project or profile deep link.
     */
    private String mFreelancerId,mFreelancerProjectId;
    private Bundle mBundleParams;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        YYLogUtils.w("freelancerId action: "+intent.getAction());
        // A data URI means a deep link; otherwise the intent was built by startInstance.
        if (intent.getData() != null ) {
            Uri freelancerUri = intent.getData();
            // The test runs on the whole URI string, so this text anywhere in the link selects the
            // project branch.
            if (freelancerUri.toString().contains("freelancerproject")){
                YYLogUtils.w("mFreelancerProjectId uri: "+freelancerUri);
                mFreelancerProjectId = freelancerUri.getQueryParameter("id");
                YYLogUtils.w("mFreelancerProjectId : "+ mFreelancerProjectId);
                String curIntentCountry;
                // A link without a country parameter is treated as a singapore link.
                if (CheckUtil.isEmpty(freelancerUri.getQueryParameter("country"))){
                    curIntentCountry = "singapore";
                }else{
                    curIntentCountry = freelancerUri.getQueryParameter("country");
                }
                // Each APP_COUNTRY value from 0 to 4 accepts only its paired country string. For
                // example, APP_COUNTRY 1 with country=malaysia opens the detail, while APP_COUNTRY
                // 2 with no country falls through to the dialog, because the default singapore
                // does not match. The findFragment check keeps a second detail fragment from being
                // added when one is already present.
                if (BaseApplication.APP_COUNTRY == 0 && curIntentCountry.equals("singapore")){
                    if (findFragment(FreelancerProjectDetailFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProjectDetailFragment.newInstance("Details",mFreelancerProjectId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 1 && curIntentCountry.equals("malaysia")){
                    if (findFragment(FreelancerProjectDetailFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProjectDetailFragment.newInstance("Details",mFreelancerProjectId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 2 && curIntentCountry.equals("hongkong")){
                    if (findFragment(FreelancerProjectDetailFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProjectDetailFragment.newInstance("Details",mFreelancerProjectId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 3 && curIntentCountry.equals("thailand")){
                    if (findFragment(FreelancerProjectDetailFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProjectDetailFragment.newInstance("Details",mFreelancerProjectId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 4 && curIntentCountry.equals("indonesia")){
                    if (findFragment(FreelancerProjectDetailFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProjectDetailFragment.newInstance("Details",mFreelancerProjectId));
                    }
                } else{
                    // The country's display name fills both placeholders of the message.
                    // Confirming the dialog finishes the activity, so nothing is loaded for a
                    // mismatched link.
                    new CustomDialog(this).setTitle(com.calderio.componentservice.R.string.alert).setMessage(String.format(getString(com.calderio.componentservice.R.string.shared_job_not_match),
                            SalaryUtils.getCurCountryName(curIntentCountry),
                            SalaryUtils.getCurCountryName(curIntentCountry))).setPositiveButton(com.calderio.componentservice.R.string.ok, (view) -> {
                        finish();
                    }).show();
                }
            }else{
                YYLogUtils.w("freelancerId uri: "+freelancerUri);
                // Follows the same country rules as the project branch, but loads a profile for
                // this freelancer id.
                mFreelancerId = freelancerUri.getQueryParameter("id");
                YYLogUtils.w("freelancerId : "+mFreelancerId);
                String curIntentCountry;
                if (CheckUtil.isEmpty(freelancerUri.getQueryParameter("country"))){
                    curIntentCountry = "singapore";
                }else{
                    curIntentCountry = freelancerUri.getQueryParameter("country");
                }
                if (BaseApplication.APP_COUNTRY == 0 && curIntentCountry.equals("singapore")){
                    if (findFragment(FreelancerProfileFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProfileFragment.newInstance(mFreelancerId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 1 && curIntentCountry.equals("malaysia")){
                    if (findFragment(FreelancerProfileFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProfileFragment.newInstance(mFreelancerId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 2 && curIntentCountry.equals("hongkong")){
                    if (findFragment(FreelancerProfileFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProfileFragment.newInstance(mFreelancerId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 3 && curIntentCountry.equals("thailand")){
                    if (findFragment(FreelancerProfileFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProfileFragment.newInstance(mFreelancerId));
                    }
                }else if (BaseApplication.APP_COUNTRY == 4 && curIntentCountry.equals("indonesia")){
                    if (findFragment(FreelancerProfileFragment.class) == null){
                        loadRootFragment(R.id.fl_content, FreelancerProfileFragment.newInstance(mFreelancerId));
                    }
                } else{
                    new CustomDialog(this).setTitle(com.calderio.componentservice.R.string.alert).setMessage(String.format(getString(com.calderio.componentservice.R.string.shared_job_not_match),
                            SalaryUtils.getCurCountryName(curIntentCountry),
                            SalaryUtils.getCurCountryName(curIntentCountry))).setPositiveButton(com.calderio.componentservice.R.string.ok, (view) -> {
                        finish();
                    }).show();
                }
            }
        }else{
            String clazzName = intent.getStringExtra("clazzName");
            if (!CheckUtil.isEmpty(clazzName)) {
                // An empty or missing extra keeps the previous name, so init then loads no
                // fragment.
                mClazzName = clazzName;
            }
            // Read back as written by startInstance; it is null when no bundle was passed.
            mBundleParams = intent.getParcelableExtra("bundle");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_freelancer_container;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(mActivity);

        // Only FreelancerMainFragment is recognised here, since deep-link fragments were already
        // loaded in getDataFromIntent. The findFragment check avoids stacking a second main
        // fragment.
        if (mClazzName.equals("FreelancerMainFragment")
                && findFragment(FreelancerMainFragment.class) == null) {
            loadRootFragment(R.id.fl_content, FreelancerMainFragment.newInstance());
        }
    }

    /**
     * Sets black status bar text on this activity; setStatusBarWhite below sets white text.
     */
    public void setStatusBarBlack() {
        StatusBarUtils.setStatusBarBlackText(mActivity);
    }

    public void setStatusBarWhite() {
        StatusBarUtils.setStatusBarWhiteText(mActivity);
    }

}
