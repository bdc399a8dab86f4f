package com.calderio.componentservice.base;

import android.app.Activity;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;

/**
 * Presenter / ViewModel base of the app's screens: adds the Authorization value of the logged-in
 * user to BasicPresenter.
 */
public class BasicYYPresenter<V extends IBasicView> extends BasicPresenter<V> {

    public BasicYYPresenter() {
        super();
    }

    public BasicYYPresenter(V view) {
        super(view);
    }

    public BasicYYPresenter(Activity activity) {
        super(activity);
    }

    /**
     * The Authorization header value, "bearer" + the stored token, or "" when no one is logged
     * in (the app is then in tourist mode).
     */
    public String checkTokenAndStutus() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) return "";
        return "bearer" + token;
    }
}
