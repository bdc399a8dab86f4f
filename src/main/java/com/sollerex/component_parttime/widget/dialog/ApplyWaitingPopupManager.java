/*
 * Turns the apply pre-check code into either a callback or a popup through a single switch. Code 0
 * calls the listener with whether the job carries a WhatsApp number. The bank, ID-expiry and
 * additional-info codes open XPopup views whose action buttons route to the matching edit page.
 * The agreement code and every unknown code show a one-button CustomDialog. Nothing happens when
 * the activity is null or finishing.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.app.Activity;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.lxj.xpopup.XPopup;

/**
 * 申请/加入等待列表前的校验结果 (job/apply/alert 的 code) 对应的弹窗。code 0 表示校验通过, 直接回调
 * listener (isNeedWhatsapp: 职位留了 WhatsApp 号码); 其他 code 弹出要用户先完成的事, 申请不继续。
 * The page itself raises 1006 (Malaysian member without additional info) and 1009 (job agreement).
 */
public class ApplyWaitingPopupManager {

    public static final int CHECK_PASSED = 0;
    public static final int CHECK_NO_BANK = 1001;
    public static final int CHECK_ID_EXPIRED = 1002;
    public static final int CHECK_ADDITIONAL_INFO = 1006;
    public static final int CHECK_AGREEMENT = 1009;

    public static void checkJobDialog(Activity activity, int type, JobDetailInfo.JobDetail detail, OnCheckSuccessListener listener) {
        // In that case the listener is not called either, so the apply flow stops silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        XPopup.Builder builder = new XPopup.Builder(activity).moveUpToKeyboard(false).hasShadowBg(true);
        switch (type) {
            case CHECK_PASSED:
                if (listener != null) {
                    // Example: a detail whose job has whats_app "" gives false, and a missing
                    // detail or job also gives false.
                    boolean isNeedWhatsapp = detail != null && detail.getJob() != null && !CheckUtil.isEmpty(detail.getJob().whats_app);
                    listener.onCheckSuccess(isNeedWhatsapp);
                }
                break;
            case CHECK_NO_BANK:
                builder.asCustom(new PartJobBankTipsPopup(activity, () -> YYRouterService.profileComponentService.startBankInfoActivity())).show();
                break;
            case CHECK_ID_EXPIRED:
                builder.asCustom(new PartJobNIRCExpiredPopup(activity, () -> YYRouterService.countryPageService.startEditAdditionalActivity())).show();
                break;
            case CHECK_ADDITIONAL_INFO:
                // This popup cannot be closed by back or an outside tap; its back button finishes
                // the activity instead.
                builder.dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(new ImproveAdditionalInfoPopup(activity, new ImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
                            @Override
                            public void onTakeOnlineSession() {
                                YYRouterService.countryPageService.startEditAdditionalActivity();
                            }

                            @Override
                            public void onBack() {
                                activity.finish();
                            }
                        })).show();
                break;
            case CHECK_AGREEMENT:
                showMessage(activity, activity.getString(R.string.part_job_agreement_alert));
                break;
            default:
                // The code is formatted into the failure text, so code 1003 shows a message
                // containing 1003.
                showMessage(activity, String.format(activity.getString(R.string.part_job_apply_check_failed), type));
                break;
        }
    }

    private static void showMessage(Activity activity, String message) {
        CustomDialog dialog = new CustomDialog(activity);
        // OK only dismisses; the dialog reports nothing back.
        dialog.setMessage(message).setPositiveButton(com.calderio.componentservice.R.string.ok, v -> dialog.dismiss());
        dialog.show();
    }

    public interface OnCheckSuccessListener {
        void onCheckSuccess(boolean isNeedWhatsapp);
    }
}
