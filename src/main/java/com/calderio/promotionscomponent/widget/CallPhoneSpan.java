/*
 * A phone-number link: tapping it asks YYCallPhoneManager to place a call with the span's URL
 * string as the number, and it is drawn in the app's blue with no underline.
 */
package com.calderio.promotionscomponent.widget;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.promotionscomponent.R;

public class CallPhoneSpan extends URLSpan {

    /**
     * Activity kept for the span's lifetime and passed to the call manager on each click.
     */
    private Activity mActivity;

    public CallPhoneSpan(String url, Activity activity) {
        super(url);
        mActivity=activity;
    }

    @Override
    public void onClick(View widget) {
        widget.clearFocus();
        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity,getURL());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the link colour fully, without calling super.
        ds.setColor(CommUtils.getColor(R.color.app_blue));
        ds.setUnderlineText(false);
    }
}
