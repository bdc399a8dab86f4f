/*
 * Logs the current user into the Tencent IM SDK with a user id and signature and reports the
 * outcome to the attached IMLoginVIew. Success saves both values in shared preferences and sets
 * the application-wide IM login flag, and failure clears it.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.app.Activity;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.imcomponent.mvp.view.IMLoginVIew;
import com.calderio.imcomponent.utils.IMOffLineUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class IMLoginPresenter extends BasicPresenter<IMLoginVIew> {
	
	private Activity mCurActivity;
	
	public IMLoginPresenter(IMLoginVIew IMLoginVIew, Activity activity) {
		super(IMLoginVIew);
		this.mCurActivity = activity;
	}
	
	/**
	 * 登陆
	 */
	public void imLogin(final String userId, final String userSign) {
		// If either value is empty, no login is attempted and the view gets no callback, only a
		// toast.
		if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(userSign)) {
			V2TIMManager.getInstance().login(userId, userSign, new V2TIMCallback() {
				// Every failure, including the special code below, logs, clears the login flag and
				// tells the view.
				@Override
				public void onError(int code, String desc) {
					if (code == 6208) {
						//账号已在其他设备登录
						IMOffLineUtils.getInstance().showOtherDeviceDialog();
					}
					YYLogUtils.e("TIM登录失败：" + code + desc);
					BaseApplication.baseApplication.setIMLogin(false);
					// The view may have been detached while the SDK call was pending, so it is
					// checked before use.
					if (mView != null) {
						mView.loginFailed();
					}
				}
				
				@Override
				public void onSuccess() {
					YYLogUtils.e("TIM登录成功：");
					// Stored under im_user_id and im_user_sign only after the SDK accepts them.
					SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", userId);
					SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", userSign);
					BaseApplication.baseApplication.setIMLogin(true);
					if (mView != null) {
						mView.loginSuccess();
					}
				}
				
			});
		} else {
			ToastUtils.get().makeText(CommUtils.getContext(), "IM签名为空，请重新登录");
		}
		
	}
	
}
