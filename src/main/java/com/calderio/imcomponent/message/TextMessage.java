/*
 * Text row of the chat list: it wraps an existing SDK message, builds a new one from a char
 * sequence, or rebuilds one from a saved draft's elements. getString flattens an element list into
 * one string. Drawing and the summary both feed it through elems, which copies the message's
 * elements in order. Drawing clears the bubble and stops when checkRevoke returns true. Otherwise
 * it adds a padded 15 sp text view colored by sender side, then shows the send status.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * s must be non-null because toString is called on it, and only its plain characters are sent;
     * any spans are dropped.
     */
    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /**
     * A message holding the parts of a saved draft.
     */
    public TextMessage(TIMMessageDraft draft) {
        // Every draft element is copied in order, so a draft that held non-text parts becomes a
        // mixed message that getString renders with the placeholder label.
        message = new TIMMessage();
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /**
     * Joins the text parts. Other parts are left out when textOnly is true, else each shows as
     * other (or the "[Message]" label when other is null).
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context, String other, boolean textOnly) {
        // Example: elements [text "Hi", image, text "!"] give "Hi", the summary_other label, then
        // "!" when textOnly is false and other is null; they give "Hi!" when textOnly is true.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                builder.append(((TIMTextElem) elem).getText());
            } else if (!textOnly) {
                builder.append(other != null ? other : context.getString(R.string.summary_other));
            }
        }
        return builder;
    }

    private List<TIMElem> elems() {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isShow) {
        clearView(viewHolder);
        // When checkRevoke returns true, the bubble gets no text view and no status.
        if (checkRevoke(viewHolder)) return;
        TextView tv = new TextView(CommUtils.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // White text for the user's own messages, black for others.
        tv.setTextColor(CommUtils.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        int padding = CommUtils.dip2px(10);
        tv.setPadding(padding, padding, padding, padding);
        // With other null and textOnly false, each non-text element shows as the summary_other
        // label.
        tv.setText(getString(elems(), context, null, false));
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        // A recalled message is summarised by its recall text instead of its old content.
        if (revokeSummary != null) return revokeSummary;
        return getString(elems(), CommUtils.getContext(), null, false).toString();
    }

    /**
     * Text has no file to save.
     */
    @Override
    public void save() {
    }
}
