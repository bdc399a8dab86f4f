/*
 * Wraps the IM custom message used as a typing notice. One constructor reads an incoming message's
 * first element as JSON and sets the type, and the other builds an outgoing message from a type.
 * The chat list draws nothing for it beyond clearing the row, its summary is empty and save does
 * nothing.
 */
package com.calderio.imcomponent.message;

import android.content.Context;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online-only "typing" notice (userAction 14). Any other custom payload that no card class
 * knows is read as INVALID. It is never shown as a row.
 */
public class CustomTypingMessage extends Message {
    public static final int TYPE_TYPING = 14;
    private CustomType type;

    public CustomTypingMessage(TIMMessage message) {
        this.message = message;
        // Assumes element 0 is a TIMCustomElem; any other element type makes the cast throw.
        parse(((TIMCustomElem) message.getElement(0)).getData());
    }

    public CustomTypingMessage(CustomType type) {
        message = new TIMMessage();
        // Only TYPING produces JSON. Any other type leaves the data empty, and the element is
        // added with no bytes.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.TYPING) {
                jsonObject.put("userAction", TYPE_TYPING);
                // Sent fields are userAction 14 and actionParam "typing"; parse on the receiving
                // side checks only userAction.
                jsonObject.put("actionParam", "typing");
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            YYLogUtils.e("generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    private void parse(byte[] data) {
        // INVALID is set first, so bad bytes, malformed JSON, a missing userAction or any other
        // number all leave the type INVALID.
        type = CustomType.INVALID;
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            if (jsonObject.getInt("userAction") == TYPE_TYPING) {
                type = CustomType.TYPING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomType getType() {
        return type;
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isShow) {
        clearView(viewHolder);
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}
