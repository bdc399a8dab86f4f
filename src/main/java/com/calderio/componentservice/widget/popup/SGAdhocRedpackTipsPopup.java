/*
 * A centered XPopup showing a fixed HTML-formatted string resource as a notice. Its only control
 * is a close icon that dismisses it.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public class SGAdhocRedpackTipsPopup extends CenterPopupView {

    public SGAdhocRedpackTipsPopup(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_adhoc_redpack_tips_sg;
    }

    @Override
    public int getMaxWidth() {
        // Same sizing rule as the VIP popup: 99 percent of the screen width, truncated to int.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View ivClose = findViewById(R.id.iv_dialog_select_delete);
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        Spanned text;
        // On API 24 and later, fromHtml takes a flags argument, and legacy mode is passed. Older
        // releases use the one-argument form, which API 24 deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(CommUtils.getString(R.string.this_job_entitled_the_e_ang_bao_incentive_sg), Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(CommUtils.getString(R.string.this_job_entitled_the_e_ang_bao_incentive_sg));
        }
        TextView tvPopupContent = findViewById(R.id.tv_popup_content);
        // The Spanned result keeps the HTML styling when it is set on the TextView.
        tvPopupContent.setText(text);
    }

}
