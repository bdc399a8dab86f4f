/*
 * Sets up the app's third-party libraries from a Context in one call: the push SDK and its country
 * code, a map API key written into the application metadata, and Amplify with Cognito auth and S3
 * storage. It also sets up the LitePal database and the OkHttp client shared through OkHttpUtils.
 * Last, it records the installed version name in BaseApplication.mCurAppVersion. It is meant to
 * run once, before any of these libraries are used.
 */
package com.fenridor.yyjobs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.interceotor.HeadInterceptor;
import com.android.basiclib.uitls.interceotor.LoggingInterceptor;
import com.calderio.componentservice.base.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class ThreeModuleInitUtils {

    /**
     * The push, map and Amplify steps share one try block; LitePal, OkHttp and the version name
     * share another. An exception skips only the later steps of its own block, and is only logged.
     */
    public static void initModule(Context mContext) {
        try {
            //集成极光推送
            //关闭后台的日志输出
            JPushInterface.setDebugMode(false);
            //初始化sdk
            JPushInterface.init(mContext);
            //国家码设为美国
            JCoreInterface.testCountryCode(mContext, "us");
            String packageName = mContext.getPackageName();
            // GET_META_DATA is needed for metaData to be filled in. An unknown package throws
            // NameNotFoundException, which the catch below logs.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            //百度地图的appkey
            appInfo.metaData.putString("com.baidu.lbsapi.API_KEY", "YOUR_BAIDU_MAP_API_KEY");
            // Amplify插件须在configure前添加
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin());
            // Amplify only accepts plugins before configure, and configuring a second time in the
            // same process throws, which would leave the rest of this block unrun.
            Amplify.configure(mContext);
            Log.d("MyAmplifyApp", "Initialized Amplify,亚马逊云服务初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
            YYLogUtils.e("第三方库初始化有错误：" + e.getMessage());
        }
        try {
            //数据库初始化
            LitePal.initialize(mContext);
            //初始化网络请求组件
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HeadInterceptor())
                    .addInterceptor(new LoggingInterceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Application interceptors run in the order they were added, so LoggingInterceptor
            // sees each request as HeadInterceptor left it. Connect and read each time out after
            // 30 seconds.
            OkHttpUtils.initClient(okHttpClient);

            //获取当前应用版本号
            BaseApplication.mCurAppVersion = mContext.getPackageManager().getPackageInfo(CommUtils.getContext().getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
            YYLogUtils.e("第三方库初始化有错误：" + e.getMessage());
        }
    }
}
