/*
 * Adapts the shared part-time job detail screen. It supplies its own view model and hides the
 * employer follow button. For a job whose description has cooperate set to "1", it replaces the
 * apply and cancel controls with share, WhatsApp and call buttons. The WhatsApp and call buttons
 * first report the chosen contact type (1 for WhatsApp, 2 for a call) through the view model and
 * then open that channel. The apply confirmation names the job type and date. On "yes" it checks
 * the cached user profile: with at least one skill, the apply flow continues through
 * chooseMethod2Apply; otherwise the HK skill page opens through the router. When isChat is set,
 * the success dialog shows a fixed HK tip instead of the server message.
 */
package com.sollerex.app_hk.ui.parttime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.router.YYRouterService;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_hk.mvvm.presenter.HKPartTimeJobDetailSuperViewModel;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.mvvm.vm.PartTimeJobDetailSuperViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeJobDetailActivity;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/*      兼职详情
*/
public class HKPartTimeJobDetailActivity extends PartTimeJobDetailActivity {

    @Override
    public PartTimeJobDetailSuperViewModel createPresenters() {
        return new HKPartTimeJobDetailSuperViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Called from popupBottomButtons only on the cooperative branch. Each button keeps the first
     * tap and drops further taps within one second.
     */
    @SuppressLint("CheckResult")
    private void initListenerByCooperativeMerchants() {
        RxView.clicks(llCooperativeMerchantsShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            showShare();
        });
        RxView.clicks(llCooperativeMerchantsWhatsapp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        aVoid -> {
                            // The report is sent only when a WhatsApp number exists, and before
                            // the jump, so a missing number produces just the toast.
                            JobDetailInfo.JobDetail.JobBean jobBean = mCurrentJobDetail.getJob();
                            if (jobBean != null && jobBean.employer != null && !CheckUtil.isEmpty(jobBean.employer.whats_app)) {//合作商戶 不用檢查JobType
                                submitCooperativeMerchantsReport(jobBean.getEmployer_id(), String.valueOf(jobBean.getJob_id()), 1);//1是whatsapp
                                jump2Whatsapp(jobBean.employer.whats_app);
                                return;
                            }
                            ToastUtils.get().makeText(HKPartTimeJobDetailActivity.this, "雇主沒有提供WhatsApp號碼，請嘗試其他聯繫方式");
                        });
        RxView.clicks(llCooperativeMerchantsCall)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        aVoid -> {
                            // Same rule as the WhatsApp button, using contact_no and report type
                            // 2. The call goes through the system phone intent.
                            JobDetailInfo.JobDetail.JobBean jobBean = mCurrentJobDetail.getJob();
                            if (jobBean != null && jobBean.employer != null && !CheckUtil.isEmpty(jobBean.employer.contact_no)) {//合作商戶 不用檢查JobType
                                submitCooperativeMerchantsReport(jobBean.getEmployer_id(), String.valueOf(jobBean.getJob_id()), 2);//2是通話
                                YYCallPhoneManager.getInstance().callPhoneSystemIntent(HKPartTimeJobDetailActivity.this, jobBean.employer.contact_no);
                                return;
                            }
                            ToastUtils.get().makeText(HKPartTimeJobDetailActivity.this, "雇主沒有提供電話號碼，請嘗試其他聯繫方式");
                        });
    }

    @Override
    public void initJobDetailView(PartJobDetailFragment jobDetailFragment) {
        // Both the fragment and its button may be absent, and then nothing is hidden.
        if (jobDetailFragment != null && jobDetailFragment.mTvEmployerSubscribe != null) {//关注按钮隐藏
            jobDetailFragment.mTvEmployerSubscribe.setVisibility(View.GONE);
        }
    }

    /**
     * The job id travels as a String under "notifJobId". The flag lets the start succeed when the
     * shared context is not an Activity.
     */
    public static void startInstance(String  jobId ) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, HKPartTimeJobDetailActivity.class);
        intent.putExtra("notifJobId", jobId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void popupBottomButtons(JobDetailInfo.JobDetail jobDetailEntity) {
        // getJob() is not null-checked here, so it must be present. A cooperate value of exactly
        // "1" swaps in the merchant buttons and hides every apply or cancel control. A missing
        // description, an empty value or any other value falls back to the parent layout.
        if (jobDetailEntity.getJob().getDescription() != null && !CheckUtil.isEmpty(jobDetailEntity.getJob().getDescription().cooperate) && jobDetailEntity.getJob().getDescription().cooperate.equals("1")) {//合作商戶
            llCooperativeMerchantsGroup.setVisibility(View.VISIBLE);
            initListenerByCooperativeMerchants();
            mButtonApply.setVisibility(View.GONE);
            mButtonCancel.setVisibility(View.GONE);
            mLlJobDetailApply.setVisibility(View.GONE);
            mLlJobDetailCancel.setVisibility(View.GONE);
        } else {
            super.popupBottomButtons(jobDetailEntity);
        }

    }

    /**
     * Callers pass check_type 1 for WhatsApp and 2 for a phone call.
     */
    private void submitCooperativeMerchantsReport(String employer_id, String job_id, int check_type) {
        mPresenter.submitCooperativeMerchantsInterested(employer_id, job_id, check_type);
    }

    @Override
    public void showApplySuccessDialog(String message, JobAccept jobAccept, boolean isChat) {
        // For example, with isChat true any server message is replaced by the hk_apply_job_tips
        // text, while jobAccept and isChat pass through unchanged.
        super.showApplySuccessDialog(isChat ? getString(R.string.hk_apply_job_tips) : message, jobAccept, isChat);
    }

    @Override
    public void areYouSurePopup() {
        // With no job loaded, no dialog appears.
        if (mCurrentJobDetail == null || mCurrentJobDetail.getJob() == null)
            return;
        JobDetailInfo.JobDetail.JobBean jobEntity = mCurrentJobDetail.getJob();
        // A missing date or type becomes an empty string, so the format strings still get two
        // arguments: the job type, then the date.
        String jobDate = "";
        if (jobEntity.getDescription() != null && !CheckUtil.isEmpty(jobEntity.getDescription().getJob_date())) {
            jobDate = jobEntity.getDescription().getJob_date();
        }
        String jobType = "";
        if (jobEntity.getDescription() != null && !CheckUtil.isEmpty(jobEntity.getDescription().getJob_type())) {
            jobType = jobEntity.getDescription().getJob_type();
        }

        // One dialog is reused across calls. Its title, message and both buttons are set again on
        // every call, so earlier values do not leak through.
        if (mApplyCustomDialog == null) {
            mApplyCustomDialog = new CustomDialog(mActivity);
        }

        mApplyCustomDialog.setTitle(getString(R.string.apply_now));

        String applyTips = "";
        // Only contract_with equal to 1 selects the contract wording; any other value uses the
        // normal apply wording.
        if (mCurrentJobDetail.getJob().contract_with == 1) {
            applyTips = String.format(getString(R.string.part_job_contract_with_tips_hk), jobType, jobDate);
        } else {
            applyTips = String.format(getString(R.string.part_job_apply_tips_hk), jobType, jobDate);
        }
        mApplyCustomDialog.setMessage(applyTips);

        mApplyCustomDialog.setNegativeButton(R.string.no, view -> mApplyCustomDialog.dismiss())
                .setPositiveButton(R.string.yes, view -> {
                    mApplyCustomDialog.dismiss();

                    // The profile is read from the cache under "cache_user_profile_v7". A null
                    // profile, null data, null skills or an empty skill list all lead to the skill
                    // page instead of applying.
                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    if (userProfile != null && userProfile.getData() != null && userProfile.getData().getSkills() != null && userProfile.getData().getSkills().size() > 0) {
                        YYLogUtils.w("skill:"+userProfile.getData().getSkills());
                        chooseMethod2Apply();
                    } else {
                         YYLogUtils.w("skill:"+(userProfile != null && userProfile.getData() != null ? userProfile.getData().getSkills() : null));
                        IAppHKService appHKService = YYRouterService.appHKService;
                        if (appHKService != null) {
                            // Both lists are null here, so the skill page opens with no
                            // preselected entries.
                            appHKService.startHKSkillPage(null, null);
                        }
                    }
                });
        // The dialog is shown only if it is not already visible and the activity is neither
        // finishing nor destroyed.
        if (mApplyCustomDialog != null && !mApplyCustomDialog.isShowing() && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            mApplyCustomDialog.show();
        }
    }
}
