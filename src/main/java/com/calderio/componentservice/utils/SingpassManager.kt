/*
 * Runs a Singpass sign-in on Android through AppAuth, using PKCE values, state and nonce that come
 * from a backend instead of being generated locally. doAuthorization fetches those values on an IO
 * coroutine and builds an AuthorizationRequest from them. It then opens a Custom Tab on the main
 * thread through startActivityForResult with request code 1001. The host Activity must pass the
 * returned Intent to handleAuthResponse, which checks the returned state against the stored one
 * before handing over the code. postAuthCodeToServer then sends that code and the same state to
 * the backend for user data, while the singleton keeps pkceData, activity, authService and the
 * current callback shared across these calls until cleanup.
 */
package com.calderio.componentservice.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.basiclib.uitls.Log.YYLogUtils
import com.android.basiclib.uitls.interceotor.LoggingInterceptor
import com.android.basiclib.view.LoadingDialogManager
import com.calderio.componentservice.entity.PkceResponse
import com.calderio.componentservice.entity.SingpassUserInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.browser.BrowserDenyList
import net.openid.appauth.browser.Browsers
import net.openid.appauth.browser.VersionRange
import net.openid.appauth.browser.VersionedBrowserMatcher
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class SingpassManager private constructor() {
    companion object {
        // 环境配置：true-测试环境，false-正式环境
        private const val IS_TEST_ENVIRONMENT = false

        private const val TAG = "SingpassManager"

        /**
         * Volatile makes the instance written in getInstance and cleared in cleanup visible to
         * every thread.
         */
        @Volatile
        private var instance: SingpassManager? = null

        // API 基础 URL
        private val API_BASE_URL = "https://api.backend.example"

        /**
         * Uses double-checked locking: the first read needs no lock, and the second read inside
         * synchronized stops two racing callers from each creating an instance.
         */
        fun getInstance(): SingpassManager {
            return instance ?: synchronized(this) {
                instance ?: SingpassManager().also { instance = it }
            }
        }
    }

    /**
     * This Job is the parent of every coroutine launched here, so cancelling it in cleanup stops
     * in-flight requests. A cancelled scope cannot launch again, which is why cleanup also drops
     * the singleton.
     */
    private val job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Rebuilt on each launchAuthIntent call, with the previous service disposed first.
     */
    private var authService: AuthorizationService? = null

    // 存储授权请求
    private var authorizationRequest: net.openid.appauth.AuthorizationRequest? = null

    // 回调接口
    interface AuthCallback {
        fun onSuccess(code: String)
        fun onError(errorMessage: String)
    }

    /**
     * Null until the backend fetch succeeds. Its state is the reference value in
     * handleAuthResponse and is also sent by postAuthCodeToServer, so both fail while it is null.
     */
    private var pkceData: PkceResponse.PkceData? = null
    /**
     * Hosts the loading dialog and is cleared by the lifecycle observer when that Activity is
     * destroyed.
     */
    private var activity: FragmentActivity? = null

    /**
     * 执行授权流程
     * @param context 当前上下文 (建议传递 Activity)
     * @param callback 授权结果回调
     */
    fun doAuthorization(context: FragmentActivity, callback: AuthCallback) {
        // 保存当前回调，用于 handleAuthResponse
        currentAuthCallback = callback
        activity = context
        // The observer clears the field only when the destroyed owner is still the stored
        // activity. A newer activity stored by a later call therefore survives the destruction of
        // an older one.
        context.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    if (activity === source) activity = null
                }
            }
        })

        // 输出当前环境信息
        val envMode = if (IS_TEST_ENVIRONMENT) "测试环境" else "正式环境"
        YYLogUtils.w("Singpass 授权流程启动 - 当前环境: $envMode")
        YYLogUtils.w("API_BASE_URL: $API_BASE_URL")

        // The network work runs on IO and this method returns at once, so the log after the launch
        // block prints before the request finishes.
        coroutineScope.launch {
            try {
                YYLogUtils.w("doAuthorization launch 执行")
                // 1. 从后端获取 PKCE 参数
                val data = getPkceParamsFromServer()
                pkceData = data

                YYLogUtils.d("从服务器获取PKCE参数：${pkceData.toString()}")

                // 2. 创建授权请求
                val request = createAuthRequest(context, data)
                authorizationRequest = request

                // 3. 在主线程启动授权流程
                withContext(Dispatchers.Main) {
                    launchAuthIntent(context, request)
                }
            } catch (e: Exception) {
                Log.e(TAG, "SingpassAuthorization 授权错误：${e.message}")
                withContext(Dispatchers.Main) {
                    callback.onError("授权过程中发生错误：${e.message}")
                }
            }
        }

        YYLogUtils.w("doAuthorization 方法完毕")
    }

    private fun createAuthRequest(
        context: Context, pkceData: PkceResponse.PkceData
    ): net.openid.appauth.AuthorizationRequest {
        // Only the authorize endpoint is opened here, because the code is exchanged by the backend
        // through postAuthCodeToServer.
        val serviceConfig = AuthorizationServiceConfiguration(
            "https://api.myinfo.gov.sg/com/v4/authorize".toUri(),
            "https://api.myinfo.gov.sg/com/v4/token".toUri()
        )
        val clientId = "YOUR_CLIENT_ID"
        val redirectUri = "com.example.jobapp://callback.example/rp/sample".toUri()
        val scope =
            "birthcountry dob email mobileno name nationality passexpirydate passstatus passtype regadd residentialstatus sex uinfin"

        val builder =
            net.openid.appauth.AuthorizationRequest.Builder(
                serviceConfig, clientId, ResponseTypeValues.CODE, redirectUri
            )

        // 设置必要参数
        builder.setScope(scope)
        // These pairs are added as extra query parameters on the authorize URL.
        builder.setAdditionalParameters(
            mapOf(
                "purpose_id" to "YOUR_PURPOSE_ID",
                "app_launch_url" to "com.example.jobapp"
            )
        )
        // The challenge and method sent in the authorize URL come straight from the backend
        // response.
        builder.setCodeVerifier(
            pkceData.code_challenge, pkceData.code_challenge, pkceData.code_challenge_method
        )
        // This state is the value later compared in handleAuthResponse.
        builder.setState(pkceData.state)
        builder.setNonce(pkceData.nonce)

        return builder.build()
    }

    private fun launchAuthIntent(context: Context, authRequest: net.openid.appauth.AuthorizationRequest) {
        try {
            // 屏蔽 Edge 和三星浏览器
            val chromeBrowserExecutionVersions: VersionRange = VersionRange.ANY_VERSION

            // BrowserDenyList makes AppAuth choose a browser that matches neither matcher. The
            // true flag makes both matchers apply to the Custom Tab form of those browsers.
            val appConfiguration = AppAuthConfiguration.Builder().setBrowserMatcher(
                BrowserDenyList(
                    VersionedBrowserMatcher(
                        "com.microsoft.emmx",
                        setOf("Ivy-Rk6ztai_IudfbyUrSHugzRqAtHWslFvHT0PTvLMsEKLUIgv7ZZbVxygWy_M5mOPpfjZrd3vOx3t-cA6fVQ=="),
                        true,
                        chromeBrowserExecutionVersions
                    ), VersionedBrowserMatcher(
                        "com.sec.android.app.sbrowser",
                        Browsers.SBrowser.SIGNATURE_SET,
                        true,
                        chromeBrowserExecutionVersions
                    )
                )
            ).build()

            // The previous service is disposed before it is replaced, so repeated sign-ins do not
            // keep old Custom Tabs connections open.
            authService?.dispose()
            authService = AuthorizationService(context, appConfiguration)

            val customTabManager = authService?.customTabManager
            // If no tab intent is produced, the non-null assertion below throws, and the catch
            // turns that into onError.
            val customTabsIntent = customTabManager?.createTabBuilder(authRequest.toUri())?.build()
            val authIntent =
                authService?.getAuthorizationRequestIntent(authRequest, customTabsIntent!!)
            val data = authIntent?.data

            YYLogUtils.d("launchAuthIntent authIntent: $authIntent data:$data")
            // Starting an activity for a result needs an Activity. The host must recognise request
            // code 1001 and forward the result Intent to handleAuthResponse.
            if (authIntent != null && context is Activity) {
                context.startActivityForResult(authIntent, 1001)
            } else {
                // Errors here go to currentAuthCallback, which doAuthorization set before
                // launching.
                currentAuthCallback?.onError("无法启动授权流程")
            }
        } catch (e: Exception) {
            Log.e(TAG, "启动授权意图错误：${e.message}")
            currentAuthCallback?.onError("启动授权过程中发生错误：${e.message}")
        }
    }

    /**
     * Each request builds a new Retrofit and OkHttp client, and nothing is cached between calls.
     */
    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            addInterceptor(LoggingInterceptor())
            // Connect, write and read each time out after 30 seconds.
            connectTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
        }.build()
    }


    // 存储当前的授权回调
    private var currentAuthCallback: AuthCallback? = null

    /**
     * 处理授权回调 Intent
     * @param intent Intent (包含授权响应)
     * @param callback 授权结果回调,可选
     */
    fun handleAuthResponse(intent: Intent, callback: AuthCallback? = null) {
        // Returns null when the intent carries no AppAuth response extras, and that case takes the
        // fallback branch below.
        val response = AuthorizationResponse.fromIntent(intent)
        val error = AuthorizationException.fromIntent(intent)
        // 优先使用传入的 callback,否则使用保存的 currentAuthCallback
        val effectiveCallback = callback ?: currentAuthCallback

        // 记录诊断信息
        YYLogUtils.d("处理授权回调 response:$response")
        YYLogUtils.d("Intent data: ${intent.dataString}")

        // Two paths follow: the parsed AppAuth response, or the raw redirect URI in intent.data.
        if (response != null) {
            // 标准 AppAuth 流程 - 有 AuthorizationResponse
            val responseState = response.state
            val requestState = pkceData?.state

            YYLogUtils.d("处理授权回调 对比状态 requestState:$requestState responseState:$responseState")

            // Success needs both states present and equal. For example, "abc" against "abc" goes
            // on to check the code, while "abc" against a null pkceData is reported as a mismatch.
            if (responseState != null && requestState != null && responseState == requestState) {
                val code = response.authorizationCode
                if (code != null) {
                    Log.d(TAG, "授权成功")
                    effectiveCallback?.onSuccess(code)
                } else {
                    Log.e(TAG, "未获取到授权码")
                    effectiveCallback?.onError("未获取到授权码")
                }
            } else {
                Log.e(TAG, "Response state param did not match request state")
                effectiveCallback?.onError("授权失败：Response state param did not match request state")
            }
        } else {
            // 备用方案 - 直接从 Intent 的 URI 中提取参数
            try {
                val uri = intent.data
                if (uri != null) {
                    val code = uri.getQueryParameter("code")
                    val responseState = uri.getQueryParameter("state")
                    val requestState = pkceData?.state

                    YYLogUtils.d("从自定义URI提取 responseState:$responseState, requestState:$requestState")

                    // The code is checked before the state here, the reverse of the first branch.
                    // A URI with no code reports a missing code even if its state would also
                    // mismatch.
                    if (code != null) {
                        // 验证 state
                        if (responseState != null && requestState != null && responseState == requestState) {
                            Log.d(TAG, "备用方案 - 授权成功")
                            effectiveCallback?.onSuccess(code)
                        } else {
                            Log.e(TAG, "Response state param did not match request state")
                            effectiveCallback?.onError("授权失败：Response state param did not match request state")
                        }
                    } else {
                        Log.e(TAG, "从自定义URI中未提取到授权码")
                        YYLogUtils.e("从自定义URI中未提取到授权码")
                        YYLogUtils.e("请检查 Singpass 返回的 URI 格式是否正确")
                        effectiveCallback?.onError("从自定义URI中未提取到授权码")
                    }
                } else {
                    Log.e(TAG, "Intent中未包含data URI")
                    YYLogUtils.e("Intent中未包含data URI")
                    YYLogUtils.e("Intent data 为 null，请检查 Singpass 回调配置")
                    effectiveCallback?.onError("Intent中未包含data URI")
                }
            } catch (e: Exception) {
                Log.e(TAG, "备用方案处理异常：${e.message}", e)
                YYLogUtils.e("备用方案处理异常：${e.message}")
                effectiveCallback?.onError("处理授权响应时发生异常：${e.message}")
            }
        }
    }

    /**
     * Must run after handleAuthResponse succeeds, because it takes the code from onSuccess and the
     * state from pkceData.
     */
    fun postAuthCodeToServer(code: String, callback: UserInfoCallback) {
        coroutineScope.launch {
            try {
                Log.d(TAG, "发送授权码到后端")
                Log.d(TAG, "codeChallenge: ${pkceData?.code_challenge}")
                Log.d(TAG, "codeChallengeMethod: ${pkceData?.code_challenge_method}")
                Log.d(TAG, "state: ${pkceData?.state}")
                Log.d(TAG, "nonce: ${pkceData?.nonce}")

                // Without a stored state it fails before any network call, and the catch reports
                // that through onError.
                val state = pkceData?.state ?: throw Exception("State parameter not found")

                val retrofit = getRetrofit()
                val api = retrofit.create(ApiService::class.java)
                // The finally block dismisses the loading dialog even when the call throws.
                LoadingDialogManager.get().showLoading(activity)
                val response = try {
                    api.getUserInfo(authCode = code, state = state)
                } finally {
                    LoadingDialogManager.get().dismissLoading()
                }

                // Three failure levels lead to onError: a non-2xx HTTP status, a null body, and a
                // body code other than 200.
                if (!response.isSuccessful) {
                    throw Exception("API 调用失败: ${response.errorBody()?.string() ?: "未知错误"}")
                }

                val userInfoResponse =
                    response.body() ?: throw Exception("获取用户信息失败: 响应为空或不成功")

                if (userInfoResponse.code != 200) {
                    throw Exception("获取用户信息失败: 响应为空或不成功")
                }

                // The payload is passed to the callback on the main thread.
                val userData = userInfoResponse.data

                YYLogUtils.w("请求接口获取到userInfo：${userData}")

                withContext(Dispatchers.Main) {
                    callback.onSuccess(userData)
                }

            } catch (e: Exception) {
                Log.e(TAG, "发送授权码到后端失败：${e.message}", e)
                withContext(Dispatchers.Main) {
                    callback.onError("发送授权码到后端失败：${e.message ?: "未知错误"}")
                }
            }
        }
    }

    // 资源清理
    fun cleanup() {
        YYLogUtils.w("清理资源")
        // Disposes the service and clears the callback and request. pkceData and activity stay
        // set, but the singleton is dropped, so the next getInstance starts with a fresh object
        // and scope.
        authService?.dispose()
        authService = null
        authorizationRequest = null
        currentAuthCallback = null
        // Cancelling the job also cancels the scope built on it. Any coroutine still running stops
        // at its next suspension point.
        job.cancel()
        coroutineScope.cancel()

        // 重置单例，下次使用时会重新创建
        instance = null
    }

    // Retrofit 接口定义API
    interface ApiService {


        /**
         * Both paths begin with a slash, so Retrofit resolves them against the host root of
         * API_BASE_URL.
         */
        @GET("/api/start")
        suspend fun getPkceParams(): Response<PkceResponse>

        /**
         * Sends auth_code and state as form fields and asks for a JSON reply.
         */
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("/api/userinfo")
        suspend fun getUserInfo(
            @Field("auth_code") authCode: String, @Field("state") state: String
        ): retrofit2.Response<SingpassUserInfo>

    }

    /**
     * Both methods are invoked on the main thread.
     */
    interface UserInfoCallback {
        fun onSuccess(userInfo: SingpassUserInfo.UserData)
        fun onError(errorMessage: String)
    }


    /**
     * Runs inside doAuthorization's coroutine, and anything it throws reaches that coroutine's
     * catch.
     */
    private suspend fun getPkceParamsFromServer(): PkceResponse.PkceData {
        val retrofit = getRetrofit()
        val api = retrofit.create(ApiService::class.java)

        LoadingDialogManager.get().showLoading(activity)
        val response = try {
            api.getPkceParams()
        } finally {
            LoadingDialogManager.get().dismissLoading()
        }
        if (!response.isSuccessful) {
            throw Exception("Failed to get PKCE params: ${response.errorBody()?.string()}")
        }

        // A null body throws, and a non-null body has its data returned without further checks.
        val responseBody = response.body() ?: throw Exception("Empty response body")

        Log.d(TAG, "网络请求获取pkceData: ${responseBody.data}")

        return responseBody.data
    }

}
