/*
 * A centered dialog with no state of its own: onCreate wires the close icon to dismiss and fills
 * the content view from a string resource rendered as HTML.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Explains the e-angbao (red packet) incentive of a job; the Singapore wording is in
 * SGAdhocRedpackTipsPopup.
 */
@SuppressLint("ViewConstructor")
public class AdhocRedpackTipsPopup extends CenterPopupView {

    public AdhocRedpackTipsPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_adhoc_redpack_tips;
    }

    @Override
    public int getMaxWidth() {
        // Up to 99% of the screen width; a 1080-pixel screen allows 1069 pixels.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        TextView tvPopupContent = findViewById(R.id.tv_popup_content);
        // The resource holds HTML markup, so it is parsed into styled text rather than shown raw;
        // this two-argument fromHtml exists from API 24.
        tvPopupContent.setText(Html.fromHtml(CommUtils.getString(R.string.this_job_entitled_the_e_ang_bao_incentive), Html.FROM_HTML_MODE_LEGACY));
    }
}
