/*
 * Launch screen that prepares app-wide state and then routes onward. onCreate sets up cutout
 * handling, reads any deep-link invite code into BaseApplication statics and configures the
 * tracker. It also fetches a Google API key if none is stored, starts ServerTimeService, and
 * clears a cached order entry and the bitmap cache. Finally it posts showNextRunnable on the
 * shared handler, which opens country selection on first launch and the main screen otherwise.
 * Taps on the ad image or skip text take over the routing, and onDestroy clears the handler so a
 * pending route cannot fire later.
 */
package com.fenridor.yyjobs.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.kochava.base.Tracker;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.mvp.model.OtherModel;
import com.fenridor.yyjobs.ui.work.ServerTimeService;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Shared by onCreate, the ad click and onDestroy; clearing it with a null token removes
     * showNextRunnable if it is still queued.
     */
    Handler handler = new Handler();
    private Context mContext;
    private ImageView mAdIv;
    private TextView mSkipTv;
    private FrameLayout fragmentContainer;
    private Snackbar snackbar;


    /**
     * Filled from the launching intent's "type" and "job_id" extras. An intent without extras
     * leaves both empty, while extras lacking a key give null.
     */
    private String notifType="";
    private String notifJobId="";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加凹口屏一段处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only available from API 28. SHORT_EDGES lets the window lay out into a display
            // cutout on the screen's short edges.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.activity_launch);
        // Parsed before any routing runs, so invite data from a deep link is already stored when
        // the next screen opens.
        parseIntent(getIntent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            // Root window insets are only available once the decor view is attached to a window,
            // so the cutout check waits for attach. A device without a cutout returns null and
            // keeps the normal status bar.
            decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    if (cutout != null) {
                        StatusBarUtils.immersive(SplashActivity.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        StatusBarUtils.setColor(this, Color.WHITE);
        mContext = CommUtils.getContext();
        mAdIv = findViewById(R.id.iv_launch_ad_image);
        mSkipTv = findViewById(R.id.tv_launch_ad_skip);
        initTracker();
        getGoogleApi();
        initListener();
        initWork();
        // Read again from getIntent here, after parseIntent. onNewIntent later refreshes only the
        // deep link, not these two fields.
        if (getIntent() != null && getIntent().getExtras() != null) {
            notifType = getIntent().getExtras().getString("type");
            notifJobId = getIntent().getExtras().getString("job_id");
        } else {
            notifType = "";
            notifJobId = "";
        }
        // Each launch drops the cached "cache_running_order" entry and the bitmap cache directory,
        // so neither carries over from a previous run.
        ACache.get(mContext).remove("cache_running_order");
        BitmapUtils.getInstance(mContext).deleteBitmapCacheDir();
        // Posted rather than called directly, so the runnable runs on a later main-loop turn after
        // onCreate returns and can still be removed from the handler until then.
        handler.post(showNextRunnable);
    }

    private void getGoogleApi() {
        // The key is fetched from the server only when none is stored; once onNext saves it, later
        // launches skip the request.
        String value = SPUtils.getInstance(CommUtils.getContext()).getString("key_google_api_key", "");
        if (CheckUtil.isEmpty(value)) {
            new OtherModel(this).getGoogleApi().compose(RxResultCompat.transformData()).subscribe(new HandleErrorVMSubscriber<String>(this) {
                @Override
                public void addDisposableToList(Disposable d) {

                }

                @Override
                public void onNext(@NonNull String s) {
                    YYLogUtils.w("尝试保存GoogleApiKey到SP中");
                    SPUtils.getInstance(CommUtils.getContext()).putString("key_google_api_key", s);
                }

                // A failure stores nothing, so the stored value stays empty and the next launch
                // requests the key again.
                @Override
                public void onFailedMessage(String errorMessage) {

                }
            });
        }
    }

    private final Runnable showNextRunnable = () -> {
        // Defaults to true, so with no stored value under "is_first_guild_v8" the user goes to
        // SelectCountyActivity; this runnable never writes the flag itself.
        boolean isFirst = SPUtils.getInstance(getApplicationContext()).getBoolean("is_first_guild_v8", true);
        if (isFirst) {
            startActivity(new Intent(CommUtils.getContext(), SelectCountyActivity.class));
            finish();
        } else {
            goToHomeActivity();
        }
    };

    private void goToHomeActivity() {
        // The main screen is reached through the router service, and this splash is finished so
        // Back does not return to it.
        YYRouterService.countryPageService.startMainActivity();
        finish();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mAdIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Removes the queued showNextRunnable first, so the normal route cannot open a
                    // second screen. Then the main activity and a fixed web page are started, in
                    // that order.
                    handler.removeCallbacksAndMessages(null);
                    YYRouterService.countryPageService.startMainActivity();
                    GlobalWebActivity.startInstance("", "https://www.newduba.cn/?f=qlswdhq&--type=0&xwcloseverify=1&hid=100_50_100_100_&pru=1");
                    finish();
                });

        RxView.clicks(mSkipTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Skip does not clear the handler itself; the finish inside goToHomeActivity
                    // leads to onDestroy, which removes any queued route.
                    goToHomeActivity();
                });
    }

    private void initTracker() {
        Tracker.configure(new Tracker.Configuration(getApplicationContext()).setAppGuid("YOUR_KOCHAVA_APP_GUID").setLogLevel(3));
    }

    /**
     * 初始化需要在APP暖机时进行的作业
     */
    private void initWork() {
        // Started with this activity as the context, once per onCreate.
        ServerTimeService.startService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, so a still-queued showNextRunnable
        // cannot start an activity after this one is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance handed a new intent re-reads its deep link, which can overwrite a
        // stored invite code.
        parseIntent(intent);
    }

    /**
     * Stores a deep link's invite code only when the URI has non-empty country and inviteCode
     * query parameters and the country name matches BaseApplication.APP_COUNTRY, ignoring case.
     * For example, with APP_COUNTRY 1, country=Malaysia&inviteCode=AB12 sets appLinkInviteCode to
     * AB12 and appLinkInviteCounty to 1. With the same APP_COUNTRY, country=singapore stores
     * nothing and keeps any earlier values.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                YYLogUtils.w("Splash inviteCode 获取到 uri: " + uri);
                String country = uri.getQueryParameter("country");
                String inviteCode = uri.getQueryParameter("inviteCode");
                if (!CheckUtil.isEmpty(country) && !CheckUtil.isEmpty(inviteCode)) {
                    // Each branch pairs one APP_COUNTRY number with one country name and copies
                    // that same number into appLinkInviteCounty, so the stored country always
                    // equals APP_COUNTRY.
                    if (BaseApplication.APP_COUNTRY == 0 && country.equalsIgnoreCase("singapore")) {
                        YYLogUtils.w("新加坡 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 0;
                    } else if (BaseApplication.APP_COUNTRY == 1 && country.equalsIgnoreCase("malaysia")) {
                        YYLogUtils.w("马来西亚 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 1;
                    } else if (BaseApplication.APP_COUNTRY == 2 && country.equalsIgnoreCase("hongkong")) {
                        YYLogUtils.w("香港 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 2;
                    } else if (BaseApplication.APP_COUNTRY == 3 && country.equalsIgnoreCase("thailand")) {
                        YYLogUtils.w("泰国 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 3;
                    } else if (BaseApplication.APP_COUNTRY == 4 && country.equalsIgnoreCase("indonesia")) {
                        YYLogUtils.w("印度尼西亚 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 4;
                    } else if (BaseApplication.APP_COUNTRY == 5 && country.equalsIgnoreCase("philippine")) {
                        YYLogUtils.w("菲律宾 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 5;
                    } else if (BaseApplication.APP_COUNTRY == 6 && country.equalsIgnoreCase("australia")) {
                        YYLogUtils.w("澳大利亚 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 6;
                    } else if (BaseApplication.APP_COUNTRY == 7 && country.equalsIgnoreCase("uae")) {
                        YYLogUtils.w("迪拜 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 7;
                    } else if (BaseApplication.APP_COUNTRY == 8 && country.equalsIgnoreCase("vietnam")) {
                        YYLogUtils.w("越南 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 8;
                    } else if (BaseApplication.APP_COUNTRY == 9 && country.equalsIgnoreCase("cambodia")) {
                        YYLogUtils.w("柬埔寨 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 9;
                    } else if (BaseApplication.APP_COUNTRY == 10 && country.equalsIgnoreCase("korea")) {
                        YYLogUtils.w("韩国 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 10;
                    } else if (BaseApplication.APP_COUNTRY == 11 && country.equalsIgnoreCase("japan")) {
                        YYLogUtils.w("日本 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 11;
                    } else if (BaseApplication.APP_COUNTRY == 12 && country.equalsIgnoreCase("america")) {
                        YYLogUtils.w("美国 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 12;
                    } else if (BaseApplication.APP_COUNTRY == 13 && country.equalsIgnoreCase("italy")) {
                        YYLogUtils.w("意大利 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 13;
                    } else if (BaseApplication.APP_COUNTRY == 14 && country.equalsIgnoreCase("spain")) {
                        YYLogUtils.w("西班牙 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 14;
                    } else if (BaseApplication.APP_COUNTRY == 15 && country.equalsIgnoreCase("france")) {
                        YYLogUtils.w("法国 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 15;
                    } else if (BaseApplication.APP_COUNTRY == 16 && country.equalsIgnoreCase("germany")) {
                        YYLogUtils.w("德国 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 16;
                    } else if (BaseApplication.APP_COUNTRY == 17 && country.equalsIgnoreCase("britain")) {
                        YYLogUtils.w("英国 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 17;
                    } else if (BaseApplication.APP_COUNTRY == 18 && country.equalsIgnoreCase("canada")) {
                        YYLogUtils.w("加拿大 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 18;
                    } else if (BaseApplication.APP_COUNTRY == 19 && country.equalsIgnoreCase("netherlands")) {
                        YYLogUtils.w("荷兰 inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 19;
                    } else if (BaseApplication.APP_COUNTRY == 20 && country.equalsIgnoreCase("australia")) {
                        YYLogUtils.w("澳大利亚Perth inviteCode : " + inviteCode);
                        BaseApplication.appLinkInviteCode = inviteCode;
                        BaseApplication.appLinkInviteCounty = 20;
                    }
                }
            }
        }
    }
}
