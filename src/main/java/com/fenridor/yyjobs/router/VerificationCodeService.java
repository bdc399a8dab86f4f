/*
 * Sends a verification code only after a captcha has been fetched, shown and answered. Control
 * runs from showVerificationCode through the captcha request and showCaptchaDialog, then into
 * sendCode once the user confirms. sendCode passes the captcha key and typed answer along with the
 * account. No state is kept between calls: the captcha key reaches sendCode only through the
 * dialog's click closure, so each call starts a fresh captcha.
 */
package com.fenridor.yyjobs.router;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.router.ARouterPath;
import com.calderio.router.app.callback.IVerificationCodeService;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.GetAuthCaptchaResponseData;
import com.fenridor.yyjobs.http.ApiServiceCache;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Before a code is sent the user types the characters of a captcha picture. The code then goes by
 * SMS to a mobile number, or by e-mail when the account holds an "@", and true is posted on
 * "event_sms_send_success" (false when the server refuses).
 */
@Route(path = ARouterPath.PATH_VERIFICATION_CODE, name = "验证码服务")
public class VerificationCodeService implements IVerificationCodeService {

    /**
     * Both header values go with the captcha request and with the SMS or e-mail request, so all
     * three calls share one content type and API version.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v1+json";

    @Override
    public void init(Context context) {

    }

    @Override
    public void showVerificationCode(Context context, String account) {
        // If fetching the captcha fails, only a toast with the server's message appears; no dialog
        // opens and nothing is posted on the event bus.
        ApiServiceCache.get().getAuthCaptcha(CONTENT_TYPE, ACCEPT)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GetAuthCaptchaResponseData>(context) {
                    @Override
                    public void addDisposableToList(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetAuthCaptchaResponseData captcha) {
                        showCaptchaDialog(context, account, captcha);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(context, errorMessage);
                    }
                });
    }

    private void showCaptchaDialog(Context context, String account, GetAuthCaptchaResponseData captcha) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_verification_code, null);
        ImageView captchaIv = view.findViewById(R.id.iv_verification_code_image);
        EditText codeEt = view.findViewById(R.id.et_verification_code);
        // A missing or undecodable picture leaves the image view as the layout defines it, and the
        // dialog still opens.
        Bitmap picture = decodePicture(captcha.img);
        if (picture != null) {
            captchaIv.setImageBitmap(picture);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.app_verification_code_title)
                .setView(view)
                .setNegativeButton(R.string.app_verification_code_cancel, null)
                .setPositiveButton(R.string.app_verification_code_send, null)
                .show();
        // Setting the listener after show() replaces the builder's default click handling, which
        // would dismiss the dialog. Because of that, an empty answer only shows a toast and keeps
        // the dialog open for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String code = codeEt.getText().toString().trim();
            if (CheckUtil.isEmpty(code)) {
                ToastUtils.get().makeText(context, CommUtils.getString(R.string.app_verification_code_empty));
                return;
            }
            dialog.dismiss();
            sendCode(context, account, captcha.key, code);
        });
    }

    private void sendCode(Context context, String account, String captchaKey, String captchaCode) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha_key", captchaKey);
        params.put("captcha_code", captchaCode);
        boolean isEmail = account != null && account.contains("@");
        params.put(isEmail ? "email" : "member_mobile", account);
        (isEmail ? ApiServiceCache.get().sendEmail(params, CONTENT_TYPE, ACCEPT)
                : ApiServiceCache.get().sendSms(params, CONTENT_TYPE, ACCEPT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only a result code of 200 counts as sent. Any other code shows the server's
                    // message and still posts false, so listeners always receive an outcome.
                    boolean sent = result.getCode() == 200;
                    if (!sent) {
                        ToastUtils.get().makeText(context, result.getMessage());
                    }
                    LiveEventBus.get("event_sms_send_success", Boolean.class).post(sent);
                }, throwable -> {
                    // A network or parsing error shows a generic failure toast and posts false,
                    // the same event a refused request produces.
                    ToastUtils.get().makeText(context, CommUtils.getString(R.string.app_verification_code_failed));
                    LiveEventBus.get("event_sms_send_success", Boolean.class).post(false);
                });
    }

    private static Bitmap decodePicture(String img) {
        if (CheckUtil.isEmpty(img)) {
            return null;
        }
        // Everything up to the first comma is dropped, so a value with a header such as
        // "data:image/png;base64," decodes from the Base64 text alone.
        String data = img.contains(",") ? img.substring(img.indexOf(',') + 1) : img;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image, which the caller treats as
        // no picture.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
