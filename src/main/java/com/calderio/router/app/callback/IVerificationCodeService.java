package com.calderio.router.app.callback;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Shows the verification step before a code is sent to a mobile number or an e-mail address.
 * When the code has been sent it posts true on LiveEventBus "event_sms_send_success".
 */
public interface IVerificationCodeService extends IProvider {

    void showVerificationCode(Context context, String account);
}
