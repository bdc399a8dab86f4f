/*
 * Builds its rows from whichever of WhatsApp and email it was given, WhatsApp first, and tells the
 * listener which channel was chosen.
 */
package com.calderio.component_fulltime.widget.dialog;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * How to reach the employer: WhatsApp and/or email, each offered only when the job gives it.
 */
public class ContactMethodDialog extends ChooseListDialog {
    private final String mMail;
    private final String mWhatsapp;
    private OnClickContactListener mListener;

    public ContactMethodDialog() {
        // The no-argument form passes null for both, so neither option is listed.
        this(null, null);
    }

    public ContactMethodDialog(String mail, String whatsapp) {
        mMail = mail;
        mWhatsapp = whatsapp;
    }

    public void setOnClickContactListener(OnClickContactListener listener) {
        mListener = listener;
    }

    @Override
    protected String getTitle() {
        return CommUtils.getString(R.string.contact_employer);
    }

    @Override
    protected String[] getOptions() {
        // Example: only a mail address gives one row, email, at index 0; both values give WhatsApp
        // at 0 and email at 1.
        List<String> options = new ArrayList<>();
        if (!CheckUtil.isEmpty(mWhatsapp)) options.add(CommUtils.getString(R.string.contact_by_whatsapp));
        if (!CheckUtil.isEmpty(mMail)) options.add(CommUtils.getString(R.string.contact_by_email));
        return options.toArray(new String[0]);
    }

    @Override
    protected void onOptionChosen(int index, String text) {
        if (mListener == null) return;
        // Matched by label, not index, because email's index shifts with whether WhatsApp is
        // listed. Any row other than the WhatsApp label counts as email.
        if (text.equals(CommUtils.getString(R.string.contact_by_whatsapp))) {
            mListener.onContactApp();
        } else {
            mListener.onContactEmail();
        }
    }

    public interface OnClickContactListener {
        void onContactApp();

        void onContactEmail();
    }
}
