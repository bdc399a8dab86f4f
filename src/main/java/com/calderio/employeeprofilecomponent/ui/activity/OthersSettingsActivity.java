/*
 * Settings screen whose rows open per-country web pages, show and clear the cache, save the
 * notification switch, log out, reset the password, open the store page and run an update check.
 * When APP_COUNTRY is 20 it also edits an unavailable period. init finds the views, fills the
 * version and any cached period, then calls initListener, initCacheSize and setSwitchValue. Plain
 * rows go through onClick, while the terms, deactivation and period rows use throttled RxView
 * streams. Logout goes through SettingPresenter; onLogoutSuccess and onLogoutFailed both end in
 * startLoginActivity. The picked period lives in selectedStartDate and selectedEndDate, which the
 * dialog, both pickers and the LiveData observer share.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CacheUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.BadgeNumberManager.BadgeNumberManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.db.FoodAddressDBHelper;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.Utility;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.calderio.employeeprofilecomponent.mvp.presenter.SettingPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.ISettingView;
import com.calderio.employeeprofilecomponent.utils.GooglePlayInnerAppHelper;
import com.calderio.employeeprofilecomponent.widget.AccountDeactivationDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.imComponent.IMLogoutService;
import com.calderio.router.imComponent.callback.IMLogoutCallback;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Activity bound to SettingPresenter. It is its own click listener for the rows wired in init, and
 * it receives the ISettingView callbacks for logout and for network state.
 */
public class OthersSettingsActivity extends BasicYYActivity<SettingPresenter> implements View.OnClickListener, ISettingView {

    /**
     * Its checked state mirrors the SPUtils boolean under the notification key. setSwitchValue
     * loads it and onClick writes it back.
     */
    private SwitchCompat notificationSwitch;
    /**
     * Root layout handed to CommUtils.showHideSnack, so the connectivity snackbar appears over
     * this screen.
     */
    private LinearLayout settingsLL;
    private TextView mTvCacheSize;
    /**
     * Passed together with settingsLL to CommUtils.showHideSnack on each connectivity change.
     */
    private Snackbar snackbar;
    /**
     * Set to true when the notification switch is clicked and reset to false when logout starts.
     */
    private boolean bySwitch = false;
    private LinearLayout mFAQLl;
    private LinearLayout mPrivacyPolicyLl;
    private LinearLayout mAccountDeactivationLl;
    private LinearLayout mTermsConditionsLl;
    /**
     * This row and the text below are looked up only when APP_COUNTRY is 20; otherwise both stay
     * null. Every use must therefore sit behind the same country check.
     */
    private LinearLayout mNonWorkingHoursLl;
    private TextView mNonWorkingHoursTv;

    /**
     * An empty string means no start has been picked. The field is filled from the cached profile
     * in init or from the start picker. Submit needs both this and selectedEndDate to be
     * non-empty.
     */
    private String selectedStartDate = "";
    private String selectedStartDateFromUTC = "";
    /**
     * End counterpart of selectedStartDate. It is cleared by the dialog's reset button and set by
     * the end picker.
     */
    private String selectedEndDate = "";
    private String selectedEndDateToUTC = "";
    private DatePickerDialog startDatePicker, endDatePicker;
    /**
     * Created on the first call to showDateFilterDialog and reused afterwards. Its title, buttons
     * and listeners are set again on each show.
     */
    private AddScheduleDialog mDateFilterDialog;
    /**
     * Set to this in init. The period dialog, toasts and time pickers build on it, so they need
     * init to have run first.
     */
    private Context mContext;


    /**
     * Starts the screen from the context returned by CommUtils.getContext rather than from an
     * activity. That is why the new-task flag is added: Android needs it to start an activity from
     * a non-activity context.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, OthersSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs the view setup. The country-20 block must come before initListener, because
     * initListener subscribes to mNonWorkingHoursLl, which is only found inside that block.
     */
    @Override
    public void init() {
        YYLogUtils.w("进入的是 OthersSettingsActivity ");
        mContext = this;
        settingsLL = findViewById(com.calderio.employeeprofilecomponent.R.id.linear_setting);
        LinearLayout ll_clear_cache = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_clear_cache);
        notificationSwitch = findViewById(com.calderio.employeeprofilecomponent.R.id.switch_notification);
        TextView versionNoTv = findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_version_no);
        TextView logoutBtn = findViewById(com.calderio.employeeprofilecomponent.R.id.button_logout);
        mTvCacheSize = findViewById(com.calderio.employeeprofilecomponent.R.id.tv_cache_size);
        LinearLayout ll_setting_reset_psd = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_reset_psd);
        LinearLayout ll_check_version = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_check_version);
        mFAQLl = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_faq);
        mPrivacyPolicyLl = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_privacy_policy);
        mAccountDeactivationLl = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_account_deactivation);
        mTermsConditionsLl = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_terms_conditions);
        // This terms row is wired to onClick directly, unlike mTermsConditionsLl, which gets a
        // throttled stream in initListener.
        findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_term).setOnClickListener(this);
        // Only for country code 20: show the unavailable-period row and prefill it from the cached
        // profile.
        if (BaseApplication.APP_COUNTRY == 20) {
            mNonWorkingHoursLl = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_setting_non_working_hours);
            mNonWorkingHoursTv = findViewById(com.calderio.employeeprofilecomponent.R.id.tv_setting_non_working_hours);
            mNonWorkingHoursLl.setVisibility(View.VISIBLE);
            // Reads the profile from ACache under its key. The result is null when nothing is
            // cached, for example after logout clears ACache.
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            // Each link of the chain may be missing. Any null hides the text and leaves both
            // selected dates empty.
            if (userProfile != null && userProfile.getData() != null && userProfile.getData().unavailable_date != null) {
                UserProfile.UserBean.UnavailableDate unavailableDate = userProfile.getData().unavailable_date;
                // Both ends must be non-empty; a period with only a start or only an end is
                // hidden.
                if (!CheckUtil.isEmpty(unavailableDate.start_time) && !CheckUtil.isEmpty(unavailableDate.end_time)) {
                    mNonWorkingHoursTv.setVisibility(View.VISIBLE);
                    // Cached times are parsed with seconds. They are then formatted twice: with
                    // stampToDate23 for the visible text, and with stampToDate36 for the strings
                    // kept in the selected fields.
                    long startTimeStamp = DateAndTimeUtil.getTimeStamp(unavailableDate.start_time, "yyyy-MM-dd HH:mm:ss");
                    long endTimeStamp = DateAndTimeUtil.getTimeStamp(unavailableDate.end_time, "yyyy-MM-dd HH:mm:ss");
                    mNonWorkingHoursTv.setText(DateAndTimeUtil.stampToDate23(String.valueOf(startTimeStamp)) + " - " + DateAndTimeUtil.stampToDate23(String.valueOf(endTimeStamp)));
                    selectedStartDate = DateAndTimeUtil.stampToDate36(String.valueOf(startTimeStamp));
                    selectedEndDate = DateAndTimeUtil.stampToDate36(String.valueOf(endTimeStamp));
                } else {
                    mNonWorkingHoursTv.setVisibility(View.GONE);
                }
            } else {
                mNonWorkingHoursTv.setVisibility(View.GONE);
            }
        }
        try {
            // Shows the installed versionName. If the lookup throws NameNotFoundException, the
            // stack trace is printed and the text keeps its layout value.
            String version = getPackageManager().getPackageInfo(CommUtils.getContext().getPackageName(), 0).versionName;
            versionNoTv.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        notificationSwitch.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        mFAQLl.setOnClickListener(this);
        mPrivacyPolicyLl.setOnClickListener(this);
        ll_setting_reset_psd.setOnClickListener(this);
        findViewById(com.calderio.employeeprofilecomponent.R.id.ll_rate_us).setOnClickListener(this);
        ll_check_version.setOnClickListener(this);
        initListener();
        // Measures the cache size when the screen opens. clearAllCache later overwrites the label
        // without measuring again.
        initCacheSize();
        setSwitchValue();
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_others_settings;
    }

    @Override
    public CharSequence setToolbarTitle() {
        return getString(R.string.setting);
    }

    /**
     * Asks CacheUtils for the total cache size as text. Any exception is printed and leaves the
     * label unchanged.
     */
    private void initCacheSize() {
        try {
            String cacheSize = CacheUtils.getTotalCacheSize(CommUtils.getContext());
            mTvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setSwitchValue() {
        // The default is true, so the switch shows as on until the user first turns it off.
        boolean switchValue = SPUtils.getInstance(CommUtils.getContext()).getBoolean("com.fenridor.yyjobs.NOTIFICATION_KEY", true);
        notificationSwitch.setChecked(switchValue);
    }

    /**
     * Sets up the rows that use RxView click streams. Each stream drops extra clicks with
     * throttleFirst(1 second): two taps 300 ms apart give one action, while a tap 1.2 s later
     * gives a second one.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // This check must match the one in init; without it mNonWorkingHoursLl would be null and
        // RxView.clicks would fail.
        if (BaseApplication.APP_COUNTRY == 20) {
            RxView.clicks(mNonWorkingHoursLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                showDateFilterDialog();
            });
        }
        RxView.clicks(mTermsConditionsLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Picks the terms page by APP_COUNTRY. Codes 5 and 6 share a page, code 8 takes its
            // address from YYConstants, code 19 chooses nl or en by the current language, and any
            // unlisted code uses the default. The onClick branch for ll_setting_term repeats this
            // mapping, so both need the same edits.
            String urlTerms;
            switch (BaseApplication.APP_COUNTRY) {
                case 1:
                    urlTerms = "https://malaysia.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 2:
                    urlTerms = "https://hongkong.network.example/terms.html";
                    break;
                case 3:
                    urlTerms = "https://thailand.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 4:
                    urlTerms = "https://indonesia.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 5:
                case 6:
                    urlTerms = "https://australia.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 7:
                    urlTerms = "https://uae.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 8:
                    urlTerms = YYConstants.getUrlVietnamTermsConditions();
                    break;
                case 9:
                    urlTerms = "https://cambodia.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 10:
                    urlTerms = "https://korea.network.example/terms.html";
                    break;
                case 11:
                    urlTerms = "https://japan.network.example/terms.html";
                    break;
                case 12:
                    urlTerms = "https://us.network.example/terms.html";
                    break;
                case 13:
                    urlTerms = "https://italy.network.example/terms.html";
                    break;
                case 14:
                    urlTerms = "https://spain.network.example/terms.html";
                    break;
                case 15:
                    urlTerms = "https://france.network.example/terms.html";
                    break;
                case 16:
                    urlTerms = "https://germany.network.example/terms.html";
                    break;
                case 17:
                    urlTerms = "https://uk.network.example/terms.html";
                    break;
                case 18:
                    urlTerms = "https://canada.network.example/terms.html";
                    break;
                case 19:
                    urlTerms = InterNationalUtils.currentLanguageIsDutch() ? "https://netherlands.network.example/terms.html?language=nl" : "https://netherlands.network.example/terms.html?language=en";
                    break;
                case 20:
                    urlTerms = "https://australia-perth.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                default:
                    urlTerms = "https://staffing.example/terms/TermsAndConditions.html";
                    break;
            }
            GlobalWebActivity.startInstance(CommUtils.getString(R.string.terms_conditions), urlTerms);
        });
        // Opens the deactivation dialog under the "account_deactivation" tag. Only the Yes
        // callback is handled, and it moves on to AccountDeactivationActivity.
        RxView.clicks(mAccountDeactivationLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            AccountDeactivationDialog dialog = new AccountDeactivationDialog();
            dialog.setOnAccountDeactivationDialogListener(new AccountDeactivationDialog.OnAccountDeactivationDialogClickListener() {
                @Override
                public void onClickYes() {
                    AccountDeactivationActivity.startInstance();
                }
            });
            dialog.show(getSupportFragmentManager(), "account_deactivation");
        });
    }

    /**
     * Asks before clearing. Only the positive button calls clearAllCache; both buttons dismiss the
     * dialog first.
     */
    private void showCacheDialog() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle(R.string.alert).
                setMessage(CommUtils.getString(R.string.want_clear_all_cache)).
                setNegativeButton(R.string.no, v -> {
                    dialog.dismiss();
                }).
                setPositiveButton(R.string.ok, v -> {
                    dialog.dismiss();
                    clearAllCache();
                }).show();
    }

    private void clearAllCache() {
        CacheUtils.clearAllCache(CommUtils.getContext());
        // Writes "0K" straight into the label instead of measuring again after the clear.
        mTvCacheSize.setText("0K");
    }

    /**
     * Clears the local session after a successful server logout: token, push id, recruiter flag,
     * user ids, IM credentials, badge, ACache and IM cache files. It then marks the app as a
     * tourist, starts the IM logout and opens the login flow.
     */
    @Override
    public void onLogoutSuccess() {
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
        SPUtils.getInstance(CommUtils.getContext()).putString("jpush_registration_id", "");
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);
        SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed");
        SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed_url");
        SPUtils.getInstance(CommUtils.getContext()).putString("freelancer_user_id", "");
        SPUtils.getInstance(CommUtils.getContext()).remove("cache_user_id");
        BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
        BaseApplication.baseApplication.setTourist(true);
        // Clearing ACache also removes the cached profile, so after the next login init finds no
        // unavailable period until the profile is cached again.
        ACache.get(CommUtils.getContext()).clear();
        stopAlermServiceBackground();
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", "");
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", "");
        File cacheFile = IMFileUtil.getCacheDir();
        if (cacheFile != null) {
            // Deletes only the direct entries of the IM cache directory; the loop does not go into
            // subdirectories.
            if (cacheFile.exists() && cacheFile.isDirectory()) {
                for (File file : cacheFile.listFiles()) {
                    file.delete();
                }
            }
        }
        YYRouterService.appService.facebookLogout();
        // The chat logs out too, so that the next member's login logs the chat in as him.
        ARouter.getInstance().navigation(IMLogoutService.class).imLogout(new IMLogoutCallback() {
            @Override
            public void logoutSuccess() {
                BaseApplication.baseApplication.setIMLogin(false);
            }

            @Override
            public void logoutFailed() {
            }
        });
        startLoginActivity();
    }

    /**
     * Even if the server call fails, the user is logged out locally in part: the token and badge
     * are cleared and the login flow opens. The other keys cleared in onLogoutSuccess stay in
     * place, and the server's message is shown as a toast.
     */
    @Override
    public void onLogoutFailed(String errorMessage) {
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
        BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
        stopAlermServiceBackground();
        startLoginActivity();
        YYLogUtils.e("解注册推送失败");
        ToastUtils.get().makeText(getApplicationContext(), errorMessage);
    }

    private void stopAlermServiceBackground() {
        // Intentionally empty.
    }

    /**
     * Asks for the main page and then the login page through YYRouterService, and finally calls
     * ActivityManage.finishAllActivity.
     */
    private void startLoginActivity() {
        YYRouterService.countryPageService.startMainActivity();
        YYRouterService.appService.startYYJobLoginActivity();
        ActivityManage.finishAllActivity();
    }

    /**
     * Logout confirmation. The positive button calls logOut before it dismisses; touching outside
     * cancels without logging out.
     */
    private void showConfirmationDialog() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle(getString(R.string.logout)).
                setMessage(getString(R.string.logout_message)).
                setNegativeButton(CommUtils.getString(R.string.no), view -> {
                    dialog.dismiss();

                }).setPositiveButton(CommUtils.getString(R.string.yes), view -> {
            logOut();
            dialog.dismiss();

        }).setCanceledOnTouchOutside(true).show();
    }

    /**
     * Runs on confirmation. The food-address table is deleted before the server call, so it is
     * gone whichever logout callback follows. The presenter is created here if it does not exist
     * yet.
     */
    private void logOut() {
        bySwitch = false;
        FoodAddressDBHelper.getInstance().deleteAll();
        if (mPresenter == null)
            mPresenter = createPresenters();
        mPresenter.userLogout();
    }

    /**
     * Sends clicks by view id to the matching action for every row wired to this listener in init.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.calderio.employeeprofilecomponent.R.id.button_logout) {
            showConfirmationDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.switch_notification) {
            // Android has already toggled the switch before this runs, so isChecked returns the
            // new state. That state is saved and then passed on to push registration.
            boolean check = notificationSwitch.isChecked();
            SPUtils.getInstance(CommUtils.getContext()).putBoolean("com.fenridor.yyjobs.NOTIFICATION_KEY", check);
            bySwitch = true;
            registerOrRemoveToken(check);
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_clear_cache) {
            showCacheDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_setting_faq) {
            // Picks the FAQ page by APP_COUNTRY. Codes 5 and 6 map to the same page, and unlisted
            // codes fall back to the default page.
            String urlFAQ = "";
            switch (BaseApplication.APP_COUNTRY) {
                case 1:
                    urlFAQ = "https://malaysia.staffing.example/terms/FAQ.html";
                    break;
                case 2:
                    urlFAQ = "https://hongkong.staffing.example/terms/FAQ.html";
                    break;
                case 3:
                    urlFAQ = "https://thailand.staffing.example/terms/FAQ.html";
                    break;
                case 4:
                    urlFAQ = "https://indonesia.admin.staffing.example/terms/FAQ.html";
                    break;
                case 5:
                    urlFAQ = "https://australia.admin.staffing.example/terms/FAQ.html";
                    break;
                case 6:
                    urlFAQ = "https://australia.admin.staffing.example/terms/FAQ.html";
                    break;
                case 7:
                    urlFAQ = "https://uae.admin.staffing.example/terms/FAQ.html";
                    break;
                case 8:
                    urlFAQ = "https://vietnam.admin.staffing.example/terms/FAQ.html";
                    break;
                case 9:
                    urlFAQ = "https://cambodia.admin.staffing.example/terms/FAQ.html";
                    break;
                case 10:
                    urlFAQ = "https://korea.admin.staffing.example/terms/FAQ.html";
                    break;
                case 11:
                    urlFAQ = "https://japan.admin.staffing.example/terms/FAQ.html";
                    break;
                case 12:
                    urlFAQ = "https://us.admin.staffing.example/terms/FAQ.html";
                    break;
                case 13:
                    urlFAQ = "https://italy.admin.staffing.example/terms/FAQ.html";
                    break;
                case 14:
                    urlFAQ = "https://spain.admin.staffing.example/terms/FAQ.html";
                    break;
                case 15:
                    urlFAQ = "https://france.admin.staffing.example/terms/FAQ.html";
                    break;
                case 16:
                    urlFAQ = "https://germany.admin.staffing.example/terms/FAQ.html";
                    break;
                case 17:
                    urlFAQ = "https://uk.admin.staffing.example/terms/FAQ.html";
                    break;
                case 18:
                    urlFAQ = "https://canada.admin.staffing.example/terms/FAQ.html";
                    break;
                case 19:
                    urlFAQ = "https://netherlands.admin.staffing.example/terms/FAQ.html";
                    break;
                case 20:
                    urlFAQ = "https://australia-perth.admin.staffing.example/terms/FAQ.html";
                    break;
                default:
                    urlFAQ = "http://staffing.example/terms/FAQ.html";
                    break;
            }
            GlobalWebActivity.startInstance("FAQ", urlFAQ);
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_setting_term) {
            String urlTerms;
            switch (BaseApplication.APP_COUNTRY) {
                case 1:
                    urlTerms = "https://malaysia.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 2:
                    urlTerms = "https://hongkong.network.example/terms.html";
                    break;
                case 3:
                    urlTerms = "https://thailand.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 4:
                    urlTerms = "https://indonesia.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 5:
                case 6:
                    urlTerms = "https://australia.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 7:
                    urlTerms = "https://uae.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 8:
                    urlTerms = YYConstants.getUrlVietnamTermsConditions();
                    break;
                case 9:
                    urlTerms = "https://cambodia.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                case 10:
                    urlTerms = "https://korea.network.example/terms.html";
                    break;
                case 11:
                    urlTerms = "https://japan.network.example/terms.html";
                    break;
                case 12:
                    urlTerms = "https://us.network.example/terms.html";
                    break;
                case 13:
                    urlTerms = "https://italy.network.example/terms.html";
                    break;
                case 14:
                    urlTerms = "https://spain.network.example/terms.html";
                    break;
                case 15:
                    urlTerms = "https://france.network.example/terms.html";
                    break;
                case 16:
                    urlTerms = "https://germany.network.example/terms.html";
                    break;
                case 17:
                    urlTerms = "https://uk.network.example/terms.html";
                    break;
                case 18:
                    urlTerms = "https://canada.network.example/terms.html";
                    break;
                case 19:
                    urlTerms = InterNationalUtils.currentLanguageIsDutch() ? "https://netherlands.network.example/terms.html?language=nl" : "https://netherlands.network.example/terms.html?language=en";
                    break;
                case 20:
                    urlTerms = "https://australia-perth.admin.staffing.example/terms/TermsAndConditions.html";
                    break;
                default:
                    urlTerms = "https://staffing.example/terms/TermsAndConditions.html";
                    break;
            }
            // Same page mapping as the terms stream in initListener, but the web title uses
            // terms_of_service instead of terms_conditions.
            GlobalWebActivity.startInstance(getString(R.string.terms_of_service), urlTerms);
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_setting_privacy_policy) {
            String urlPrivacy = "";
            // Picks the privacy page by APP_COUNTRY. Code 8 takes its address from YYConstants,
            // and code 19 adds the nl or en language parameter according to the current language.
            switch (BaseApplication.APP_COUNTRY) {
                case 1:
                    urlPrivacy = "https://malaysia.network.example/privacy.html";
                    break;
                case 2:
                    urlPrivacy = "https://hongkong.network.example/privacy.html";
                    break;
                case 3:
                    urlPrivacy = "https://thailand.network.example/privacy.html";
                    break;
                case 4:
                    urlPrivacy = "https://indonesia.network.example/privacy.html";
                    break;
                case 5:
                    urlPrivacy = "https://indonesia.network.example/privacy.html";
                    break;
                case 6:
                    urlPrivacy = "https://australia.network.example/privacy.html";
                    break;
                case 7:
                    urlPrivacy = "https://uae.network.example/privacy.html";
                    break;
                case 8:
                    urlPrivacy = YYConstants.getUrlVietnamPrivacyPolicy();
                    break;
                case 9:
                    urlPrivacy = "https://cambodia.network.example/privacy.html";
                    break;
                case 10:
                    urlPrivacy = "https://korea.network.example/privacy.html";
                    break;
                case 11:
                    urlPrivacy = "https://japan.network.example/privacy.html";
                    break;
                case 12:
                    urlPrivacy = "https://america.network.example/privacy.html";
                    break;
                case 13:
                    urlPrivacy = "https://italy.network.example/privacy.html";
                    break;
                case 14:
                    urlPrivacy = "https://spain.network.example/privacy.html";
                    break;
                case 15:
                    urlPrivacy = "https://france.network.example/privacy.html";
                    break;
                case 16:
                    urlPrivacy = "https://germany.network.example/privacy.html";
                    break;
                case 17:
                    urlPrivacy = "https://britain.network.example/privacy.html";
                    break;
                case 18:
                    urlPrivacy = "https://canada.network.example/privacy.html";
                    break;
                case 19:
                    urlPrivacy = InterNationalUtils.currentLanguageIsDutch() ? "https://netherlands.network.example/privacy.html?language=nl" : "https://netherlands.network.example/privacy.html?language=en";
                    break;
                case 20:
                    urlPrivacy = "https://australia-perth.network.example/privacy.html";
                    break;
                default:
                    urlPrivacy = "http://sg.network.example/privacy.html";
                    break;
            }
            GlobalWebActivity.startInstance(CommUtils.getString(R.string.privacy_policy_setting), urlPrivacy);
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_setting_reset_psd) {
            ResetPsdActivity.startInstance();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_rate_us) {
            rateYYCircleinGooglePlay();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_check_version) {
            updateYYCircleinGooglePlay();
        }
    }

    private void updateYYCircleinGooglePlay() {
        // Hands the update check to GooglePlayInnerAppHelper with this activity and the two zero
        // arguments.
        GooglePlayInnerAppHelper.innerAppForceUpdate(mActivity, 0, 0);
    }

    /**
     * Opens the store listing with an ACTION_VIEW intent on a market URI, limited to the
     * com.android.vending package. If that package is missing, startActivity throws
     * ActivityNotFoundException; the catch prints it and shows a toast.
     */
    private void rateYYCircleinGooglePlay() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=YOUR_APP_PACKAGE_ID"));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.get().makeText(mActivity, R.string.no_google_play_was_found);
        }
    }


    /**
     * Acts on the switch state. When it is on, the presenter registers push and POST_NOTIFICATIONS
     * is requested; the grant callback only writes a log line. When it is off, the presenter
     * unregisters push, and a dialog appears only if system notifications are still enabled.
     */
    private void registerOrRemoveToken(boolean check) {
        if (mPresenter == null)
            mPresenter = createPresenters();
        if (check) {
            mPresenter.registJPush();
            PermissionEngine.get().requestPermission(mActivity, () -> {
                YYLogUtils.w("已经同意了通知权限");
            }, "android.permission.POST_NOTIFICATIONS");
        } else {
            mPresenter.unregistJpush();
            // Turning off the app's switch does not change the system-level setting. When that
            // setting is still on, the dialog offers a way to the system page for this app.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.alert)
                        .setMessage("The app has enabled the notification permission. Do you want to set the page close notification permission?")
                        .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                //应用信息界面
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Builds a package: URI from getPackageName, so the system opens
                                // the details page of this app rather than a general list.
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Shows or hides the connectivity snackbar over settingsLL according to isConnected.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        CommUtils.showHideSnack(snackbar, settingsLL, isConnected);
    }

    /**
     * Uses mPresenter directly, so the base class must have created it before calling this. A true
     * value means the presenter saved the period: the text is rebuilt from the selected dates and
     * true is posted on the "2005" LiveEventBus channel. A false value changes nothing.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mNonWorkingHoursLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    // Reads the selected strings with the minute-level pattern, so it relies on
                    // the pickers and init having stored them in a form that this pattern parses.
                    long startTimeStamp = DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd HH:mm");
                    long endTimeStamp = DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd HH:mm");
                    mNonWorkingHoursTv.setVisibility(View.VISIBLE);
                    mNonWorkingHoursTv.setText(DateAndTimeUtil.stampToDate23(String.valueOf(startTimeStamp)) + " - " + DateAndTimeUtil.stampToDate23(String.valueOf(endTimeStamp)));
                    LiveEventBus.get("2005", Boolean.class).post(true);
                }
            }
        });
    }

    @Override
    public SettingPresenter createPresenters() {
        return new SettingPresenter(this);
    }


    /**
     * Builds and shows the period dialog. Reset clears both dates and labels. Submit first needs
     * both dates, then needs the start to be before the end according to Utility, and only then
     * shows loading, sends the period and dismisses. Each failed check shows a toast and leaves
     * the dialog open.
     */
    private void showDateFilterDialog() {
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mContext);
        }
        mDateFilterDialog.setTitle(R.string.select_time);
        mDateFilterDialog.setNegativeButton(R.string.reset, view -> {
            // Clears only the in-memory selection; the presenter is not called, so a period saved
            // earlier stays as it was until the next submit.
            selectedStartDate = "";
            selectedEndDate = "";
            mDateFilterDialog.setStartTime(R.string.start_time);
            mDateFilterDialog.setEndTime(R.string.end_time);
        }).setPositiveButton(R.string.submit, view -> {
            if (selectedStartDate.isEmpty() || selectedEndDate.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
            } else {
                boolean tempStartDateBeforeEndDate = Utility.isStartDateBeforeEndDateTime(selectedStartDate, selectedEndDate);
                if (!tempStartDateBeforeEndDate) {
                    Toast.makeText(mContext, R.string.end_time_later_start_time, Toast.LENGTH_LONG).show();
                } else {
                    LoadingDialogManager.get().showLoading(mActivity);
                    // Sends the period to the presenter. The row text changes only when
                    // mNonWorkingHoursLiveData later reports true.
                    mPresenter.setUnavailableDate(selectedStartDate, selectedEndDate);
                    mDateFilterDialog.dismiss();
                }
            }
        }).setStartTime(R.string.start_time).setStartTimeListener(view -> {
            showStartDatePicker();
        }).setEndTime(R.string.end_time).setEndTimeListener(view -> {
            showEndDatePicker();
        });
        // Replaces the default label with the stored start when there is one. For code 19 the
        // string is parsed by day and reformatted with stampToDate11Netherlands; every other code
        // shows the string as stored.
        if (selectedStartDate != null && !selectedStartDate.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long time = DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd");
                mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(time)));

            } else {
                mDateFilterDialog.setStartTime(selectedStartDate);
            }
        }
        // Does for the end label what the block above does for the start, including the code-19
        // reformatting.
        if (selectedEndDate != null && !selectedEndDate.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long time = DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd");
                mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(time)));
            } else {
                mDateFilterDialog.setEndTime(selectedEndDate);
            }
        }
        mDateFilterDialog.show();
    }

    /**
     * Opens the end picker at the stored end, or at the current time when none is stored. The
     * setType flags show year, month, day, hour and minute but no seconds.
     */
    private void showEndDatePicker() {
        Calendar instance = Calendar.getInstance();
        if (TextUtils.isEmpty(selectedEndDate)) {
            instance.setTimeInMillis(System.currentTimeMillis());
        } else {
            instance.setTimeInMillis(DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd HH:mm"));
        }
        TimePickerView pickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the picked time as a stampToDate36 string and shows it on the dialog.
                // showDateFilterDialog must have created mDateFilterDialog first, which holds
                // because only its end-time listener opens this picker.
                selectedEndDate = DateAndTimeUtil.stampToDate36(String.valueOf(date.getTime()));
                mDateFilterDialog.setEndTime(selectedEndDate);
            }
        }).isDialog(true).setType(new boolean[]{true, true, true, true, true, false}).setOutSideCancelable(true)
                .setContentTextSize(18).setDate(instance).build();
        pickerView.show();
    }

    /**
     * Mirrors showEndDatePicker for the start: it opens at the stored start or at the current
     * time.
     */
    private void showStartDatePicker() {
        Calendar instance = Calendar.getInstance();
        if (TextUtils.isEmpty(selectedStartDate)) {
            instance.setTimeInMillis(System.currentTimeMillis());
        } else {
            instance.setTimeInMillis(DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd HH:mm"));
        }
        TimePickerView pickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the picked start in the same stampToDate36 form that submit and the
                // observer read back.
                selectedStartDate = DateAndTimeUtil.stampToDate36(String.valueOf(date.getTime()));
                mDateFilterDialog.setStartTime(selectedStartDate);
            }
        }).isDialog(true).setType(new boolean[]{true, true, true, true, true, false}).setOutSideCancelable(true)
                .setContentTextSize(18).setDate(instance).build();
        pickerView.show();
    }

}
