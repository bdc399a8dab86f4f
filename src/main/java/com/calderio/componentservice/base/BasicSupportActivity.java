/*
 * Base activity for pages without placeholder views. onCreate inflates the layout, builds the
 * presenter (from createPresenters, or else a ViewModel from createViewModel), sets the status
 * bar, passes the intent to getDataFromIntent, and registers with ActivityManage and the
 * connectivity receiver. It then sets up the toolbar, runs the subclass init hooks and observes
 * the presenter's load-state LiveData. stateObserver routes load states to empty showState hooks
 * that subclasses override. onDestroy undoes the registrations, and the two login-error dialogs
 * clear the stored session before sending the user to login.
 */
package com.calderio.componentservice.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;

import com.android.basiclib.R;
import com.android.basiclib.base.AutoViewModelFactory;
import com.android.basiclib.base.BaseActivityCallbackHandler;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicLoadingView;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.TUtil;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Description : Activity基类（不带占位图），其余与 BasicSupportActivityWithPlaceholder 相同
 */

public abstract class BasicSupportActivity<P extends BasicPresenter> extends SupportActivity implements IBasicLoadingView, ConnectivityReceiver.ConnectivityReceiverListener {
    protected Activity mActivity;
    /**
     * The application context, not the activity; GotoActivity and the dialogs use mActivity or
     * this instead.
     */
    protected Context mContext;
    /**
     * May be null when createPresenters and createViewModel both produce nothing; initObserver and
     * onDestroy check for that.
     */
    protected P mPresenter;
    protected Toolbar mBaseToolbar;
    protected TextView mTvToolbarTitle;
    protected ImageView mIvToolbarRightIcon;
    protected TextView mTvRightText;
    /**
     * The "no network" snackbar of the page, handed to CommUtils.showHideSnack on connection changes.
     */
    protected Snackbar mSnackbar;
    /**
     * One dialog shared by otherDeviceDialog and tokenExpiredDialog, so at most one login-error
     * dialog is tracked and shown at a time.
     */
    private CustomDialog mTIMDialog;

    /**
     * Maps the presenter's LoadAction codes to the hooks: 145 no data, 144 error with its message,
     * 143 success, 142 loading with its message, 141 normal. A null action or any other code is
     * ignored.
     */
    protected Observer<LoadAction> stateObserver = new Observer<LoadAction>() {
        @Override
        public void onChanged(@Nullable LoadAction loadAction) {
            if (loadAction == null) return;
            int state = loadAction.action;
            if (state == 145) {
                showStateNoData();
            } else if (state == 144) {
                showStateError(loadAction.message);
            } else if (state == 143) {
                showStateSuccess();
            } else if (state == 142) {
                showStateLoading(loadAction.message);
            } else if (state == 141) {
                showStateNormal();
            }
        }
    };

    /**
     * The state hooks below are empty: this base has no placeholder views, so a subclass shows
     * its own loading or error state by overriding them.
     */
    public void showStateSuccess() {

    }

    public void showStateLoading(String message) {

    }

    public void showStateError(String message) {

    }

    public void showStateNoData() {

    }


    public void showStateNormal() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated first because initTitle and the subclass init look up views by id.
        setContentView(getLayoutResId());

        mActivity = this;
        mContext = getApplicationContext();
        // The presenter exists before getDataFromIntent and init run, so both can write into it.
        mPresenter = createPresenters();
        if(mPresenter==null){
            mPresenter = createViewModel();
        }
        // setStatusBarColor() also sets the status-bar icon flag as a side effect before the
        // colour is applied.
        StatusBarUtils.setColor(this, setStatusBarColor());
        if (getIntent() != null) {
            getDataFromIntent(getIntent());
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManage.addActivity(this);
        // onDestroy checks the same method to unregister, so an override should return the same
        // value both times.
        if (needRegisterNetworkChangeObserver()) {
            ConnectivityReceiver.registerObserver(this);
        }
        initTitle();
        // init() runs before init(savedInstanceState), and the observer is attached only after
        // both; a state posted during init still arrives because LiveData hands a new observer its
        // latest value.
        init();
        init(savedInstanceState);
        initObserver();

        //注册lifecycle状态监听
        getLifecycle().addObserver(new BaseActivityCallbackHandler(mActivity));
    }

    /**
     * 不根据系统字体改变而改变界面适配
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // With a system font scale of, say, 1.3, the configuration is replaced by defaults whose
        // font scale is 1, so text is laid out as at 1.0.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the reset again when the font size changes while the page is open.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 子Activity在这里 创建自己的presenter对象
     *
     * @return
     */
    public P createPresenters() {
        // Returning null makes onCreate fall back to createViewModel.
        return null;
    }


    public void initObserver() {
        // Observed with this activity as lifecycle owner, so states reach the hooks only while the
        // page is started, and observation ends when it is destroyed.
        if (null != mPresenter)
            mPresenter.getActionLiveData().observe(this, stateObserver);
    }



    /**
     * 子Activity在这里获取传递过来的数据
     *
     * @param intent
     */
    public void getDataFromIntent(Intent intent) {

    }

    /**
     * 获得子类的布局id
     *
     * @return
     */
    public abstract int getLayoutResId();


    /**
     * 把除了presenter之外的其他事情交给子类；
     */
    public abstract void init();


    /**
     * 需要 savedInstanceState 的子类在这里初始化（在 init() 之后调用）
     */
    public void init(Bundle savedInstanceState) {

    }

    /**
     * 子类在这里请求通知权限
     */
    public void requestNotificationPermission() {

    }

    /**
     * 设置toolbar右部icon的resId
     *
     * @return
     */
    public int setToolbarRightIconRes() {
        return 0;
    }


    /**
     * 设置toolbar右部文字
     *
     * @return
     */
    public String setToolbarRightText() {
        return "";
    }

    public void initTitle() {
        mBaseToolbar = (Toolbar) findViewById(R.id.comm_toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mIvToolbarRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        mTvRightText = (TextView) findViewById(R.id.tv_right_text);
        if (null != mBaseToolbar) {
            setSupportActionBar(mBaseToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mBaseToolbar.setNavigationIcon(com.calderio.componentservice.R.drawable.back_blue);
            mBaseToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            if (null != mTvToolbarTitle)
                mTvToolbarTitle.setText(setToolbarTitle());
            // The right icon is shown first; a non-empty right text below hides it again, so the
            // text wins when a subclass sets both.
            if (null != mIvToolbarRightIcon) {
                mIvToolbarRightIcon.setVisibility(View.VISIBLE);
                if (null != mTvRightText)
                    mTvRightText.setVisibility(View.GONE);
                mIvToolbarRightIcon.setImageResource(setToolbarRightIconRes());
            }
            if (null != mTvRightText && !TextUtils.isEmpty(setToolbarRightText())) {
                if (null != mIvToolbarRightIcon)
                    mIvToolbarRightIcon.setVisibility(View.GONE);
                mTvRightText.setVisibility(View.VISIBLE);
                mTvRightText.setText(setToolbarRightText());
            }
        }
    }

    /**
     * 设置toolbar的标题
     *
     * @return
     */
    public CharSequence setToolbarTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: the activity leaves ActivityManage, the presenter cleans its tasks,
        // and the connectivity observer is removed under the same condition used to add it.
        ActivityManage.removeActivity(this);
        if (null != mPresenter)
            mPresenter.cleanTask();
        if (needRegisterNetworkChangeObserver()) {
            ConnectivityReceiver.unregisterObserver(this);
        }

        // Dialogs still on screen are closed here because their window cannot outlive the
        // activity.
        LoadingDialogManager.get().dismissLoading();
        if (mTIMDialog != null && mTIMDialog.isShowing()) {
            mTIMDialog.dismiss();
        }
    }

    /**
     * 跳转到指定页面
     */
    public void GotoActivity(Class gotoActivity) {

        startActivity(new Intent(mActivity, gotoActivity));

    }

    /**
     * 状态栏颜色，6.0及以上使用白底深色图标
     *
     * @return
     */
    public int setStatusBarColor() {
        int statusColor;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android 6.0 (API 23). Before that the
        // icons stay light, so a gray bar is used instead of white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            statusColor = Color.WHITE;
        } else {
            statusColor = CommUtils.getColor(R.color.status_bar_gray_bg);
        }
        return statusColor;
    }

    public void setStatusBarColor(int statusColor) {
        // White takes the same path as the default. Any other colour sets SYSTEM_UI_FLAG_VISIBLE,
        // which replaces the light-status-bar flag so the icons turn light over that colour.
        if (statusColor == Color.WHITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                statusColor = Color.WHITE;
                StatusBarUtils.setColor(this, statusColor);
            } else {
                StatusBarUtils.setColor(this, CommUtils.getColor(R.color.status_bar_gray_bg));
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            StatusBarUtils.setColor(this, statusColor);
        }
    }

    /**
     * 初始化viewModel
     *
     * @return
     */
    public P createViewModel() {
        P viewModel = null;
        // When TUtil.getInstance gives no class for index 0, no ViewModel is built and null is
        // returned.
        Class clz = (Class) TUtil.getInstance(this, 0);
        if (clz != null) {
            try {
                // ViewModelProviders keeps one instance per activity scope. Any failure here is
                // printed, and null is returned.
                viewModel = (P) ViewModelProviders.of(this, new AutoViewModelFactory(this)).get(clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewModel;
    }


    public boolean needRegisterNetworkChangeObserver() {
        // Subclasses return false to skip the connectivity observer entirely.
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void showLodading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showContent() {

    }

    public void otherDeviceDialog() {
        // The session is cleared before the already-showing check, so a repeated call still wipes
        // it even when no new dialog appears.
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
        // The dialog is shown only while the activity is alive, since a finishing or destroyed
        // activity has no window to attach it to.
        if (!isDestroyed() && !isFinishing()) {
            if (!mTIMDialog.isShowing()) {
                mTIMDialog.show();
            }
        }
    }

    public void tokenExpiredDialog() {
        // Same flow as otherDeviceDialog, differing only in the expiry message.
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

    private void handleOutStatus() {
        // user_token_v3 is the key BaseApplication.onCreate reads to set isTourist, so the next
        // app start also sees a logged-out user.
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", "");
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", "");
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);
        ACache.get(CommUtils.getContext()).clear();
        // Updates the static tourist flag at once for the running process.
        BaseApplication.baseApplication.setTourist(true);

    }

    private void jump2Login() {
        IAppService appService = YYRouterService.appService;
        // Without the app service, no login page opens; the open activities are only closed.
        if (null != appService) {
            // The main page starts before the login page, so login lands on top of it.
            YYRouterService.countryPageService.startMainActivity();
            appService.startYYJobLoginActivity();
        }
        // Closes the activities that ActivityManage holds; each page adds itself in onCreate.
        ActivityManage.finishAllActivity();
    }
}
