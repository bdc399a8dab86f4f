/*
 * Adapts the shared part-time job detail screen. It supplies its own view model, hides the
 * employer subscribe view in the detail fragment and replaces the apply confirmation. A cached
 * profile with member status 3 in app country 1 and no stored signature gets a signature popup
 * instead, and the popup's result goes to `submitMalaySignature`. Otherwise a yes/no dialog shows
 * the job type and date. Yes leads to `chooseMethod2Apply` when the profile lists skills, or to
 * the skills screen when it does not.
 */
package com.sollerex.app_malay.ui.parttime;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_malay.mvvm.presenter.MalayPartTimeJobDetailSuperViewModel;
import com.sollerex.app_malay.ui.popup.MalaySignaturePopup;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.mvvm.vm.PartTimeJobDetailSuperViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeJobDetailActivity;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailFragment;
import com.lxj.xpopup.XPopup;

public class MalayPartTimeJobDetailActivity extends PartTimeJobDetailActivity {
    @Override
    public PartTimeJobDetailSuperViewModel createPresenters() {
        return new MalayPartTimeJobDetailSuperViewModel(this);
    }

    @Override
    public void initJobDetailView(PartJobDetailFragment partJobDetailFragment) {
        // The fragment or its subscribe view may be null, and then nothing is hidden.
        if (partJobDetailFragment != null) {
            View partJobDetailSubscribe = partJobDetailFragment.mTvEmployerSubscribe;
            if (partJobDetailSubscribe != null) {
                partJobDetailSubscribe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void areYouSurePopup() {
        if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null) {
            // The profile is read once from the cache. If it is missing, the signature check is
            // skipped and the yes button goes to the skills screen.
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile != null && userProfile.getData() != null && userProfile.getData().getInfo() != null) {
                // All three conditions must hold for the signature popup to replace the apply
                // dialog and end the method.
                if (userProfile.getData().getMember_status() == 3
                        && BaseApplication.APP_COUNTRY == 1 && CheckUtil.isEmpty(userProfile.getData().getInfo().getInfo_signature())) {
                    showUnSignatureDialog();
                    return;
                }
            }

            JobDetailInfo.JobDetail.JobBean job = mCurrentJobDetail.getJob();
            JobDetailInfo.JobDetail.JobBean.DescriptionBean descriptionBean = job.getDescription();
            // Both values fall back to an empty string, so `String.format` never receives null for
            // the job date or job type.
            String formatDate = descriptionBean != null && !CheckUtil.isEmpty(job.getDescription().getJob_date()) ? job.getDescription().getJob_date() : "";
            String jobType = job.getDescription() != null && !CheckUtil.isEmpty(job.getDescription().getJob_type()) ? job.getDescription().getJob_type() : "";

            // The dialog is created once and reused. Its title, message and buttons are set again
            // on every call, so they reflect the current job.
            if (mApplyCustomDialog == null) {
                mApplyCustomDialog = new CustomDialog(mActivity);
            }

            mApplyCustomDialog.setTitle(getString(R.string.apply_now));
            String msg;
            // A `contract_with` value of 1 selects the contract wording. Both templates receive
            // the job type first and the date second.
            if (mCurrentJobDetail.getJob().contract_with == 1) {
                msg = String.format(getString(R.string.part_job_contract_with_tips), jobType, formatDate);
            } else {
                msg = String.format(getString(R.string.part_job_apply_tips), jobType, formatDate);
            }
            mApplyCustomDialog.setMessage(msg);
            mApplyCustomDialog.setNegativeButton(R.string.no, v -> mApplyCustomDialog.dismiss())
                    .setPositiveButton(R.string.yes, v -> {
                        mApplyCustomDialog.dismiss();

                        // Uses the profile read when the method began, not a fresh cache read at
                        // the moment of the tap.
                        if (userProfile != null && userProfile.getData() != null && userProfile.getData().getSkills() != null && userProfile.getData().getSkills().size() > 0) {
                            chooseMethod2Apply();
                        } else {
                            YYRouterService.profileComponentService.startEmployeeSkillsActivity(null);
                        }

                    });

            // Showing is skipped while the dialog is already visible or the activity is finishing
            // or destroyed, since showing a dialog on a dead window throws.
            if (mApplyCustomDialog != null && !mApplyCustomDialog.isShowing()) {
                if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
                    mApplyCustomDialog.show();
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void showUnSignatureDialog() {
        MalaySignaturePopup signaturePopup = new MalaySignaturePopup(mActivity, info -> mPresenter.submitMalaySignature(info));
        new XPopup.Builder(mActivity).hasShadowBg(true).asCustom(signaturePopup).show();
    }

    public static void startInstance(String notifJobId) {
        Context context = CommUtils.getContext();
        Intent starter = new Intent(context, MalayPartTimeJobDetailActivity.class);
        // The detail screen reads the job id from the "notifJobId" extra. The flag is needed
        // because the start uses a non-activity context.
        starter.putExtra("notifJobId", notifJobId);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
