package com.android.basiclib.rx;

import android.app.Activity;
import android.content.Context;

import com.android.basiclib.R;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Turns a request error into a BaseException with a readable message, and shows it.
 */
public class RxErrorHandler {
    /** The server's code for a token that is no longer valid. */
    public static final int CODE_TOKEN_EXPIRED = 401;

    private final Context mContext;

    public RxErrorHandler(Context context) {
        this.mContext = context;
    }

    /**
     * A server reply (ApiException) keeps its own code and message; other errors get one of the
     * BaseException codes with a fitting message.
     */
    public BaseException handleError(Throwable e) {
        if (e instanceof BaseException) {
            return (BaseException) e;
        }
        BaseException ex = new BaseException();
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            ex.setCode(http.code() == CODE_TOKEN_EXPIRED ? CODE_TOKEN_EXPIRED : BaseException.HTTP_ERROR);
            ex.setErrorMessage(getString(R.string.error_server_business) + " (" + http.code() + ")");
        } else if (e instanceof SocketTimeoutException) {
            ex.setCode(BaseException.SOCKET_TIMEOUT_ERROR);
            ex.setErrorMessage(getString(R.string.error_network_timeout));
        } else if (e instanceof ConnectException) {
            ex.setCode(BaseException.SERVER_CONNECT_ERROR);
            ex.setErrorMessage(getString(R.string.error_service_connection));
        } else if (e instanceof UnknownHostException) {
            ex.setCode(BaseException.UMKNOW_HOST);
            ex.setErrorMessage(getString(R.string.error_domain_name));
        } else if (e instanceof SocketException) {
            ex.setCode(BaseException.SOCKET_ERROR);
            ex.setErrorMessage(getString(R.string.error_network_connections));
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex.setCode(BaseException.JSON_ERROE);
            ex.setErrorMessage(getString(R.string.error_data_parsing));
        } else if (e instanceof RuntimeException) {
            ex.setCode(BaseException.RUNTIME_ERROR);
            ex.setErrorMessage(getString(R.string.error_running));
        } else {
            ex.setCode(BaseException.UNKNOW_ERROR);
            ex.setErrorMessage(getString(R.string.error_unknown));
        }
        YYLogUtils.e("request error: " + e);
        return ex;
    }

    /**
     * Toasts the message. A lost session opens the login dialog of the current page instead.
     */
    public void showErrorMsgToast(BaseException exception) {
        if (handleTokenExpired(exception)) {
            return;
        }
        if (!CheckUtil.isEmpty(exception.getMyErrorMessage())) {
            ToastUtils.get().makeText(mContext != null ? mContext : CommUtils.getContext(), exception.getMyErrorMessage());
        }
    }

    /**
     * For code 401 (token expired) the current page's tokenExpiredDialog() is shown: every base
     * activity of the app has one. Returns whether it was handled.
     */
    public boolean handleTokenExpired(BaseException exception) {
        if (exception == null || exception.getCode() != CODE_TOKEN_EXPIRED) {
            return false;
        }
        Activity activity = ActivityManage.currentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        try {
            Method method = activity.getClass().getMethod("tokenExpiredDialog");
            method.invoke(activity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String getString(int resId) {
        Context context = mContext != null ? mContext : CommUtils.getContext();
        return context.getString(resId);
    }
}
