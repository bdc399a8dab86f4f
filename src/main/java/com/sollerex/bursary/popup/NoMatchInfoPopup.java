/*
 * A centred popup that shows a given message and closes when its confirm view is tapped.
 */
package com.sollerex.bursary.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.sollerex.bursary.R;

/**
 * 描述: 不符合资格提示. Tells the applicant why the bursary is not open to them.
 */
@SuppressLint("ViewConstructor")
public class NoMatchInfoPopup extends CenterPopupView {

    /**
     * The message is fixed at construction and written into the view in onCreate.
     */
    private final String content;

    public NoMatchInfoPopup(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_no_match_salary;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_content)).setText(content);
        // Tapping tv_popup_yes only dismisses the popup, and no result goes back to the caller.
        findViewById(R.id.tv_popup_yes).setOnClickListener(v -> dismiss());
    }
}
