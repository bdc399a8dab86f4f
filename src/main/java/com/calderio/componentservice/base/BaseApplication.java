package com.calderio.componentservice.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calderio.router.imComponent.IMInitService;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.view.shatter.ShatterManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's Application: sets up the shared helpers (CommUtils context, ARouter, Shatter)
 * and holds the app-wide state that every component reads: the chosen country, the login state,
 * the invite link and the unread flags.
 */
public abstract class BaseApplication extends Application {

    /**
     * SP key of the chosen country. The country screen stores APP_COUNTRY under it as a string
     * ("0".."20"); onCreate reads it back.
     */
    public static final String SP_APP_COUNTRY = "app_country";

    public static BaseApplication baseApplication;

    /**
     * 0 SG, 1 MY, 2 HK, 3 TH, 4 ID, 5 PH, 6 AU, 7 UAE, 8 VN, 9 KH, 10 KR, 11 JP, 12 US, 13 IT,
     * 14 ES, 15 FR, 16 DE, 17 UK, 18 CA, 19 NL, 20 AU-Perth.
     */
    public static int APP_COUNTRY = 0;

    //从AppLink进入时的邀请码和国家
    public static String appLinkInviteCode;
    public static int appLinkInviteCounty = -1;

    public static boolean isTourist = true;
    public static boolean isThreeModuleInited = false;
    public static boolean isAppForeground = false;
    public static boolean isNewsFeedLoaded = false;
    /**
     * 0 = not asked yet, 1 and 2 are set by the news feed home after it asked.
     */
    public static int isNewsFeedBrowse = 0;

    public static boolean isParttimeUnread = false;
    public static boolean isFullTimeUnread = false;
    public static boolean isFreelancerTimeUnread = false;
    public static boolean isPromotionsUnread = false;
    public static boolean isNewsFeedUnread = false;

    /**
     * Server time minus local time in milliseconds, kept by the server-time sync.
     */
    public static long timeStampOffset = 0;
    public static String mCurAppVersion;

    public static Stripe mStripe;

    private static Gson mGson;
    private static ExecutorService mCachedThreadPool;

    private boolean isIMLogin = false;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        CommUtils.init(this);
        ARouter.init(this);
        // The chat SDK starts with the application, through its router service.
        ARouter.getInstance().navigation(IMInitService.class).IMInit(this);
        ShatterManager.init(this);

        SPUtils spUtils = SPUtils.getInstance(this);
        String country = spUtils.getString(SP_APP_COUNTRY, "");
        if (!CheckUtil.isEmpty(country)) {
            try {
                APP_COUNTRY = Integer.parseInt(country.trim());
            } catch (NumberFormatException e) {
                APP_COUNTRY = 0;
            }
        }
        // A stored token means the user is still logged in from the last run.
        isTourist = CheckUtil.isEmpty(spUtils.getString("user_token_v3", ""));

        mStripe = new Stripe(this, System.getProperty("yyjobs.stripe.publishable.key", "pk_test_local"));
    }

    /**
     * 初始化组件和第三方库
     */
    public abstract void initComponent(Application application);

    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static synchronized ExecutorService getCachedThreadPool() {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = Executors.newCachedThreadPool();
        }
        return mCachedThreadPool;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    public boolean isIMLogin() {
        return isIMLogin;
    }

    public void setIMLogin(boolean IMLogin) {
        isIMLogin = IMLogin;
    }
}
