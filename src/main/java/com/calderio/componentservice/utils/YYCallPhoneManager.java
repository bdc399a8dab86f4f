/*
 * Hands a phone number to the device's dialer, either straight away or after an in-app
 * confirmation dialog. The dialog path ends in the same callPhoneSystemIntent as the direct path,
 * which does the space removal, the intent flag and the error toast; the single shared instance
 * holds no state.
 */
package com.calderio.componentservice.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commWidget.CustomDialog;

/**
 * Opens the phone's dialer with a number filled in (ACTION_DIAL needs no call permission).
 */
public class YYCallPhoneManager {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final YYCallPhoneManager sInstance = new YYCallPhoneManager();

    private YYCallPhoneManager() {
    }

    public static YYCallPhoneManager getInstance() {
        return sInstance;
    }

    public void callPhoneSystemIntent(Context context, String phone) {
        // An empty number returns silently, with no toast.
        if (CheckUtil.isEmpty(phone)) {
            return;
        }
        // Spaces are removed before building the tel: URI, so "+1 555 0100" becomes
        // "tel:+15550100".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace(" ", "")));
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.get().makeText(context, context.getString(R.string.no_app_to_call_phone));
        }
    }

    /**
     * Asks first, then dials. Needs an Activity to host the dialog; from any other context it dials
     * at once.
     */
    public void showCallPhoneDialog(Context context, String phone) {
        if (!(context instanceof Activity)) {
            callPhoneSystemIntent(context, phone);
            return;
        }
        CustomDialog dialog = new CustomDialog((Activity) context);
        dialog.setTitle(context.getString(R.string.call_phone_title))
                .setMessage(phone)
                .setNegativeButton(context.getString(R.string.cancel), v -> dialog.dismiss())
                .setPositiveButton(context.getString(R.string.call), v -> {
                    dialog.dismiss();
                    callPhoneSystemIntent(context, phone);
                });
        dialog.show();
    }
}
