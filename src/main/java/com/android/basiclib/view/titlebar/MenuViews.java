/*
 * Creates the text and icon menu views for EasyTitleBar using one colour, text size, icon size and
 * horizontal padding, all fixed at construction and given in pixels. Each view fills the bar's
 * height, and it gets a click handler only when a listener is passed in.
 */
package com.android.basiclib.view.titlebar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Makes the menu views (a text or an icon) of the title bar.
 */
class MenuViews {
    private final Context mContext;
    private final int mTextColor;
    private final float mTextSizePx;
    private final int mImgSizePx;
    private final int mPaddingPx;

    MenuViews(Context context, int textColor, float textSizePx, int imgSizePx, int paddingPx) {
        mContext = context;
        mTextColor = textColor;
        mTextSizePx = textSizePx;
        mImgSizePx = imgSizePx;
        mPaddingPx = paddingPx;
    }

    TextView text(String text, EasyTitleBar.MenuBuilder.OnMenuClickListener listener) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(mTextColor);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(mPaddingPx, 0, mPaddingPx, 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        click(tv, listener);
        return tv;
    }

    ImageView image(int resId, EasyTitleBar.MenuBuilder.OnMenuClickListener listener) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(resId);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setPadding(mPaddingPx, 0, mPaddingPx, 0);
        // An image that carries its word is wider than the icon size: it keeps its own width.
        int width = Math.max(mImgSizePx, iv.getDrawable() == null ? 0 : iv.getDrawable().getIntrinsicWidth());
        // getIntrinsicWidth is -1 for drawables without a size, and max then picks the icon size.
        // Padding is added on both sides: a 44 px icon size, a 60 px wide drawable and 20 px
        // padding give 60 + 40 = 100 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width + 2 * mPaddingPx, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        click(iv, listener);
        return iv;
    }

    /**
     * With a null listener the view gets no click handler from here.
     */
    private static void click(View view, EasyTitleBar.MenuBuilder.OnMenuClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(v -> listener.OnMenuEvent());
        }
    }
}
