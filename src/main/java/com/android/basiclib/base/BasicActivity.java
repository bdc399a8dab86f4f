/*
 * Gives every plain page one start-up order in onCreate: layout, presenter, status bar, intent
 * data, portrait lock, registration with ActivityManage and the connectivity receiver, toolbar,
 * then the subclass's init hooks and the state observer. The presenter comes from
 * createPresenters, or from createViewModel when that returns null. Its getActionLiveData stream
 * feeds stateObserver, which turns each LoadAction into a show-state hook or the loading dialog.
 * onDestroy undoes the registrations and calls cleanTask on the presenter. A
 * BaseActivityCallbackHandler is added last so the page moves to the top of ActivityManage on each
 * resume and the keyboard hides on pause.
 */
package com.android.basiclib.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.R;
import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.TUtil;
import com.android.basiclib.view.LoadingDialogManager;

/**
 * Base of the plain pages: sets the layout, makes the presenter (createPresenters, or else the
 * view model named by the class's type argument), reads the intent, sets up the optional toolbar
 * (include_comm_toolbar) and follows the presenter's page state.
 */
public abstract class BasicActivity<P extends BasicPresenter> extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Set to this in onCreate; the loading dialog in stateObserver is shown against it.
     */
    protected AppCompatActivity mActivity;
    /**
     * Holds the application context, not the activity, so anything that needs a window or theme
     * must use mActivity instead.
     */
    protected Context mContext;
    protected P mPresenter;
    protected Toolbar mBaseToolbar;
    protected TextView mTvToolbarTitle;
    protected ImageView mIvToolbarRightIcon;
    protected TextView mTvRightText;

    /**
     * BasicPresenter posts each action through a main-looper handler, so this runs on the main
     * thread; a null value is ignored and an unknown action code falls to default and does
     * nothing.
     */
    protected Observer<LoadAction> stateObserver = loadAction -> {
        if (loadAction == null) return;
        switch (loadAction.action) {
            case LoadAction.STATE_NO_DATA:
                showStateNoData();
                break;
            case LoadAction.STATE_ERROR:
                showStateError(loadAction.message);
                break;
            case LoadAction.STATE_SUCCESS:
                showStateSuccess();
                break;
            case LoadAction.STATE_LOADING:
                showStateLoading(loadAction.message);
                break;
            case LoadAction.STATE_NORMAL:
                showStateNormal();
                break;
            case LoadAction.STATE_SHOW_PROGRESS:
                // Both progress cases go straight to LoadingDialogManager rather than through a
                // state hook, so overriding the hooks does not change them.
                LoadingDialogManager.get().showLoading(mActivity);
                break;
            case LoadAction.STATE_HIDE_PROGRESS:
                LoadingDialogManager.get().dismissLoading();
                break;
            default:
                break;
        }
    };

    /**
     * The state hooks are empty: this page has no placeholder, so a subclass shows its own
     * loading or error state by overriding them.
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and init look up their views.
        setContentView(getLayoutResId());
        mActivity = this;
        mContext = getApplicationContext();
        // A non-null createPresenters result wins; createViewModel is tried only when it returns
        // null, and if both give null mPresenter stays null, which initObserver and onDestroy
        // check for.
        mPresenter = createPresenters();
        if (mPresenter == null) {
            mPresenter = createViewModel();
        }
        // Calls the no-argument setStatusBarColor, which may change the system UI flags before it
        // returns the colour.
        StatusBarUtils.setColor(this, setStatusBarColor());
        if (getIntent() != null) {
            // Runs after the presenter exists, so intent extras can be handed to it, and before
            // init, which can then read them.
            getDataFromIntent(getIntent());
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManage.addActivity(this);
        // needRegisterNetworkChangeObserver is asked again in onDestroy, so an override must give
        // the same answer both times for register and unregister to pair up.
        if (needRegisterNetworkChangeObserver()) {
            ConnectivityReceiver.registerObserver(this);
        }
        initTitle();
        // Both init overloads run, the no-argument one first; initObserver comes after them so
        // state changes reach views that already exist.
        init();
        init(savedInstanceState);
        initObserver();
        getLifecycle().addObserver(new BaseActivityCallbackHandler(mActivity));
    }

    public abstract int getLayoutResId();

    public abstract void init();

    /**
     * Runs after init(), for pages that restore state from the saved bundle.
     */
    public void init(Bundle savedInstanceState) {
    }

    public P createPresenters() {
        return null;
    }

    /**
     * The view model named by the class's first type argument, or null.
     */
    public P createViewModel() {
        P viewModel = null;
        // Index 0 asks for the first type argument; a null class skips the factory and leaves the
        // view model null.
        Class clz = TUtil.getInstance(this, 0);
        if (clz != null) {
            try {
                // The view model is scoped to this activity; any failure in the factory or the
                // cast is printed and gives null.
                viewModel = (P) ViewModelProviders.of(this, new AutoViewModelFactory(this)).get(clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewModel;
    }

    public void initObserver() {
        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        if (null != mPresenter)
            mPresenter.getActionLiveData().observe(this, stateObserver);
    }

    public void getDataFromIntent(Intent intent) {
    }

    public CharSequence setToolbarTitle() {
        return "";
    }

    public int setToolbarRightIconRes() {
        return 0;
    }

    public String setToolbarRightText() {
        return "";
    }

    /**
     * Sets up the shared toolbar when the layout includes it: back arrow, title and either a right
     * icon or a right text.
     */
    public void initTitle() {
        mBaseToolbar = findViewById(R.id.comm_toolbar);
        mTvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        mIvToolbarRightIcon = findViewById(R.id.iv_right_icon);
        mTvRightText = findViewById(R.id.tv_right_text);
        if (null != mBaseToolbar) {
            setSupportActionBar(mBaseToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            mBaseToolbar.setNavigationIcon(R.drawable.back_blue);
            // The back arrow only finishes the page; a subclass that wants another action sets its
            // own listener after initTitle.
            mBaseToolbar.setNavigationOnClickListener(v -> finish());
            if (null != mTvToolbarTitle)
                mTvToolbarTitle.setText(setToolbarTitle());
            // Example: with both views in the layout and setToolbarRightText returning "Save",
            // this block shows the icon and hides the text, then the next block hides the icon and
            // shows "Save". With empty right text the icon stays visible with the resource from
            // setToolbarRightIconRes, 0 by default.
            if (null != mIvToolbarRightIcon) {
                mIvToolbarRightIcon.setVisibility(View.VISIBLE);
                if (mTvRightText != null) mTvRightText.setVisibility(View.GONE);
                mIvToolbarRightIcon.setImageResource(setToolbarRightIconRes());
            }
            if (null != mTvRightText && !TextUtils.isEmpty(setToolbarRightText())) {
                if (mIvToolbarRightIcon != null) mIvToolbarRightIcon.setVisibility(View.GONE);
                mTvRightText.setVisibility(View.VISIBLE);
                mTvRightText.setText(setToolbarRightText());
            }
        }
    }

    /**
     * The status bar colour: white with dark icons from API 23 on, grey before.
     */
    public int setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sets the light-status-bar flag as a side effect before returning, so onCreate's
            // white bar gets dark icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return Color.WHITE;
        }
        return CommUtils.getColor(R.color.status_bar_gray_bg);
    }

    /**
     * Colours the status bar: white gets dark icons, any other colour light ones.
     */
    public void setStatusBarColor(int statusColor) {
        // Below API 23 a white colour leaves the flags as they are and only the bar colour
        // changes.
        if (statusColor == Color.WHITE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (statusColor != Color.WHITE) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears the light-status-bar flag and the
            // icons turn light again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        StatusBarUtils.setColor(this, statusColor);
    }

    public boolean needRegisterNetworkChangeObserver() {
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: the page leaves ActivityManage, its requests end, and the
        // receiver is dropped if it was added.
        ActivityManage.removeActivity(this);
        if (null != mPresenter)
            mPresenter.cleanTask();
        if (needRegisterNetworkChangeObserver()) {
            ConnectivityReceiver.unregisterObserver(this);
        }
    }
}
