/*
 * Extends BasicActivity with the same forced-logout handling: a single blocking dialog that wipes
 * the stored session and routes to login. onDestroy closes the shared loading dialog and that
 * logout dialog after super has run.
 */
package com.calderio.componentservice.base;

import com.android.basiclib.base.BasicActivity;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;

public abstract class BasicYYActivity<P extends BasicPresenter> extends BasicActivity<P> {
    /**
     * Shared by both logout dialogs, so only one of them can be on screen at a time.
     */
    private CustomDialog mTIMDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.get().dismissLoading();
        if (mTIMDialog != null && mTIMDialog.isShowing()) {
            mTIMDialog.dismiss();
        }
    }

    /**
     * The session is cleared before the duplicate check, so a second call still wipes state but
     * opens no second dialog.
     */
    public void otherDeviceDialog() {
        handleOutStatus();
        if (mTIMDialog != null && mTIMDialog.isShowing()) {
            return;
        }
        mTIMDialog = new CustomDialog(this);
        mTIMDialog.setTitle("Login error")
                .setMessage("Your account is logged in on other devices. Please log in again.")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("Yes", v -> {
                    mTIMDialog.dismiss();
                    jump2Login();
                });
        // The dialog is shown only while the activity is neither finishing nor destroyed.
        if (!isDestroyed() && !isFinishing()) {
            if (!mTIMDialog.isShowing()) {
                mTIMDialog.show();
            }
        }
    }

    /**
     * Same steps as otherDeviceDialog, differing only in the message text.
     */
    public void tokenExpiredDialog() {
        handleOutStatus();
        if (mTIMDialog != null && mTIMDialog.isShowing()) {
            return;
        }
        mTIMDialog = new CustomDialog(this);
        mTIMDialog.setTitle("Login error")
                .setMessage("Your account has expired. Please login again.")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("Yes", v -> {
                    mTIMDialog.dismiss();
                    jump2Login();
                });
        if (!isDestroyed() && !isFinishing()) {
            if (!mTIMDialog.isShowing()) {
                mTIMDialog.show();
            }
        }
    }

    /**
     * Empties the token and IM keys, sets user_is_recruiter to false, clears ACache and marks the
     * app as a tourist session.
     */
    private void handleOutStatus() {
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", "");
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", "");
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);
        ACache.get(CommUtils.getContext()).clear();
        BaseApplication.baseApplication.setTourist(true);

    }

    /**
     * Without a registered app service, no page is started, yet every tracked activity is still
     * finished.
     */
    private void jump2Login() {
        IAppService appService = YYRouterService.appService;
        if (null != appService) {
            YYRouterService.countryPageService.startMainActivity();
            appService.startYYJobLoginActivity();
        }
        ActivityManage.finishAllActivity();
    }
}
