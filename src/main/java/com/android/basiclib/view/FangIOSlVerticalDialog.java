/*
 * Reuses all of its parent's alert logic and only swaps in the stacked-button layout.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.view.View;

import com.android.basiclib.R;

/**
 * The iOS-style alert with its buttons stacked, positive on top.
 */
public class FangIOSlVerticalDialog extends FangIOSDialog {

    /**
     * The layout is the only difference; it must carry the same view ids as the parent's layout.
     */
    public FangIOSlVerticalDialog(Context context) {
        super(context, R.layout.layout_ios_dialog_v);
    }

    /**
     * Each override only narrows the return type, so a chain of setters called on this class keeps
     * returning this class.
     */
    @Override
    public FangIOSlVerticalDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public FangIOSlVerticalDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public FangIOSlVerticalDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public FangIOSlVerticalDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public FangIOSlVerticalDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }
}
