/*
 * Builds a click-to-chat link from a number and an optional message and opens it with ACTION_VIEW,
 * showing a toast instead when the number is empty or no app can open the link.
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

/**
 * Opens a WhatsApp chat with a number (or a WhatsApp user name), with the message prefilled when
 * one is given. Without WhatsApp the link opens in the browser.
 */
public class YYSendChatManager {

    private static final YYSendChatManager sInstance = new YYSendChatManager();

    private YYSendChatManager() {
    }

    public static YYSendChatManager getInstance() {
        return sInstance;
    }

    public void sendOtherChatMessage(Context context, String phone, String text) {
        if (CheckUtil.isEmpty(phone)) {
            ToastUtils.get().makeText(context, context.getString(R.string.no_whatsapp_contact));
            return;
        }
        // "+" and spaces are removed, so "+60 12 345" becomes "6012345" before being URL-encoded
        // into the phone parameter.
        String number = phone.replace("+", "").replace(" ", "");
        String url = "https://api.whatsapp.com/send?phone=" + Uri.encode(number);
        if (!CheckUtil.isEmpty(text)) {
            // The message is URL-encoded so spaces, "&" and line breaks stay inside one parameter.
            url += "&text=" + Uri.encode(text);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Non-Activity contexts need a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.get().makeText(context, context.getString(R.string.no_app_to_open_chat));
        }
    }
}
