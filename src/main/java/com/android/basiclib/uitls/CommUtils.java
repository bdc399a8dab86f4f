package com.android.basiclib.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Application context, resources, the main-thread handler and small helpers used all over the app.
 * The application calls {@link #init(Context)} once at start.
 */
public class CommUtils {

    private static Context sContext;
    private static Handler sHandler;

    /**
     * Keeps the application context. Called by the application's onCreate before anything else.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * A handler on the main thread, shared by every caller.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static String getString(int resId) {
        return sContext.getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return sContext.getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(sContext, resId);
    }

    public static View inflate(int layoutId) {
        return LayoutInflater.from(sContext).inflate(layoutId, null);
    }

    public static int dip2px(float dip) {
        float density = sContext.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Shows a toast from any thread; it is posted to the main thread.
     */
    public static void showToastInThread(String msg) {
        getHandler().post(() -> ToastUtils.get().makeText(sContext, msg));
    }

    /**
     * Opens the soft keyboard for the focused view of the given context.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * The value of a query parameter in a url, e.g. getValueByName("a?x=1&token=ab", "token") is
     * "ab". Returns "" when the parameter is absent.
     */
    public static String getValueByName(String url, String name) {
        if (url == null || name == null) return "";
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }

    /**
     * Shows a lasting "no network" snackbar on the view while offline and hides it when the
     * connection comes back. Callers hand in their own field, which they never assign, so the
     * snackbar made here is remembered per view.
     */
    public static void showHideSnack(Snackbar snackbar, View view, boolean isConnected) {
        Snackbar bar = snackbar != null ? snackbar : sSnackbars.get(view);
        if (isConnected) {
            if (bar != null) bar.dismiss();
        } else {
            if (bar == null) {
                bar = Snackbar.make(view, getString(com.android.basiclib.R.string.tip_network_error), Snackbar.LENGTH_INDEFINITE);
                sSnackbars.put(view, bar);
                bar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        if (sSnackbars.get(view) == transientBottomBar) sSnackbars.remove(view);
                    }
                });
            }
            bar.show();
        }
    }

    private static final Map<View, Snackbar> sSnackbars = new WeakHashMap<>();

    public static boolean isGPSEnable() {
        LocationManager lm = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Joins the items with commas, no trailing separator: [1, 2] gives "1,2".
     */
    public static String list2Comma(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) sb.append(',');
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * A password must hold both letters and digits.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    /**
     * The weather icon bundled in assets/weather/ for the given icon code.
     */
    public static String getAssetWeatherIconPath(String icon) {
        return "file:///android_asset/weather/" + icon + ".png";
    }

    /**
     * The animated gif bundled in assets/ under the given name.
     */
    public static String getAssetCertGifPath(String name) {
        return "file:///android_asset/" + name + ".gif";
    }

    /**
     * Appends a red "*" (required field mark) to the text of the view.
     */
    public static void addRedStarForTextView(TextView textView) {
        if (textView == null) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        int start = builder.length();
        builder.append("*");
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Opens the url in the phone's browser.
     */
    public static void startWebUrlBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
}
