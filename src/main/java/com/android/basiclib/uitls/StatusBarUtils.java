package com.android.basiclib.uitls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Status bar colour, icon colour and the room that content under a transparent status bar needs.
 */
public class StatusBarUtils {

    /**
     * Draws the page under a transparent status bar.
     */
    public static void immersive(Context context) {
        immersive(context, Color.TRANSPARENT);
    }

    /**
     * Draws the page under a status bar of the given colour resource, at the given opacity (0..1).
     */
    public static void immersive(Activity activity, int colorRes, float alpha) {
        int color = ContextCompat.getColor(activity, colorRes);
        int alphaComponent = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        immersive(activity, ColorUtils.setAlphaComponent(color, alphaComponent));
    }

    private static void immersive(Context context, int color) {
        if (!(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * A status bar of the given colour above the page.
     */
    public static void setColor(Context context, int color) {
        if (!(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Light icons and text, for dark headers.
     */
    public static void setStatusBarWhiteText(Context context) {
        darkMode(context, false);
    }

    /**
     * Dark icons and text, for light headers.
     */
    public static void setStatusBarBlackText(Context context) {
        darkMode(context, true);
    }

    /**
     * With dark true the status bar icons are dark (for a light background).
     */
    public static void darkMode(Context context, boolean dark) {
        if (!(context instanceof Activity)) return;
        View decor = ((Activity) context).getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Makes a view under a transparent status bar taller by the status bar and moves its content
     * below it.
     */
    public static void setHeightAndPadding(Context context, View view) {
        if (view == null) return;
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height >= 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Moves the view's content below the status bar, keeping its height when it is fixed.
     */
    public static void setPaddingSmart(Context context, View view) {
        if (view == null) return;
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Moves the view below the status bar with a top margin.
     */
    public static void setMargin(Context context, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin += getStatusBarHeight(context);
            view.setLayoutParams(mlp);
        }
    }
}
