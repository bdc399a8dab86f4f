/*
 * A centered XPopup dialog whose message is picked once, in onCreate, from the new-member flag
 * passed to the constructor. The close icon only dismisses; the go button dismisses and then calls
 * the listener, which may be null.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Tells the user that this ad-hoc job needs a wallet top-up first; a new member is told about the
 * first top-up. "Top up" closes it and hands on to the caller.
 */
@SuppressLint("ViewConstructor")
public class AdhocNewsMemberTopupPopup extends CenterPopupView {
    private final boolean mIsNewMember;
    private final OnTopupListener mListener;

    public interface OnTopupListener {
        void onTopup();
    }

    public AdhocNewsMemberTopupPopup(@NonNull Context context, boolean isNewMember, OnTopupListener listener) {
        super(context);
        mIsNewMember = isNewMember;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_adhoc_new_member_topup;
    }

    @Override
    public int getMaxWidth() {
        // Allows 99% of the screen width, truncated to an int: a 1080-pixel screen gives 1069.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tvContent = findViewById(R.id.tv_popup_content);
        // True picks the new-member wording, false the general member wording.
        tvContent.setText(mIsNewMember ? R.string.adhoc_new_member_topup_tips : R.string.adhoc_member_topup_tips);
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> {
            // Dismissing before the callback means the caller can open the next screen without
            // this popup still on top.
            dismiss();
            if (mListener != null) {
                mListener.onTopup();
            }
        });
    }
}
