/*
 * A FrameLayout stacking a text view, a retry label and a spinner at one spot, with exactly one
 * visible at a time. The three show methods switch between them; only showTextState updates the
 * stored text, so getText keeps the last shown value while loading or after a failure. Tapping
 * retry switches to the spinner before calling the listener.
 */
package com.calderio.componentservice.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calderio.componentservice.R;

/**
 * A value that is fetched from the server: it shows a spinner while loading, a tappable "Retry"
 * after a failure, or the text once it has arrived. getText() gives the last text shown.
 */
public class LoadRetryTextView extends FrameLayout {
    private final TextView mTextView;
    private final TextView mRetryView;
    private final ProgressBar mProgressBar;
    private String mText = "";
    /**
     * Nullable; without it taps on the retry label do nothing.
     */
    private OnRetryListener mRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadRetryTextView(Context context) {
        this(context, null);
    }

    public LoadRetryTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadRetryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mRetryView = new TextView(context);
        mRetryView.setText(R.string.retry);
        // The retry label keeps this color; setCustomStyle only recolors the main text.
        mRetryView.setTextColor(getResources().getColor(R.color.retry_red, null));
        mProgressBar = new ProgressBar(context);
        // Default spinner side of 20 dp converted to pixels, e.g. 60 at density 3.0.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        addView(mRetryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        // All three children share the same gravity, so they overlap and visibility alone decides
        // what is seen.
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.END));
        mRetryView.setOnClickListener(v -> {
            if (mRetryListener != null) {
                // The spinner is shown before the callback, so a listener that answers at once
                // with showTextState or showRetryState is not overwritten.
                showLoadingState();
                mRetryListener.onRetry();
            }
        });
        // Starts in the text state with an empty string.
        showTextState("");
    }

    /**
     * @param textSizeSp   text size in sp
     * @param gravity      where the text and the spinner sit, e.g. Gravity.END|CENTER_VERTICAL
     * @param progressSize spinner size in pixels
     */
    public void setCustomStyle(Typeface typeface, int textSizeSp, int textColor, int gravity, int progressSize) {
        // Typeface, size and gravity go to both text views so the retry label lines up with the
        // text it replaces.
        for (TextView tv : new TextView[]{mTextView, mRetryView}) {
            tv.setTypeface(typeface);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            ((LayoutParams) tv.getLayoutParams()).gravity = gravity;
        }
        mTextView.setTextColor(textColor);
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        // progressSize is in pixels, unlike the default size computed in dp.
        lp.width = progressSize;
        lp.height = progressSize;
        lp.gravity = gravity;
        // The layout params were changed in place, so a new layout pass is requested.
        requestLayout();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    public void showTextState(String text) {
        mText = text == null ? "" : text;
        mTextView.setText(mText);
        mTextView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void showLoadingState() {
        mTextView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void showRetryState() {
        mTextView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public String getText() {
        return mText;
    }
}
