package com.android.basiclib.uitls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.android.basiclib.R;

/**
 * A placeholder whose layout (the "layout" attr) is inflated off the main thread when asked and
 * then shown inside it.
 */
public class AsyncViewStub extends FrameLayout {

    private final int mLayoutId;
    private boolean isInflate;
    private boolean isInflating;

    public AsyncViewStub(Context context) {
        this(context, null);
    }

    public AsyncViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncViewStub);
        mLayoutId = a.getResourceId(R.styleable.AsyncViewStub_layout, 0);
        a.recycle();
    }

    public boolean isInflate() {
        return isInflate;
    }

    /**
     * Inflates the layout once; the callback gets the inflated view after it was added.
     */
    public void inflateAsync(kotlin.jvm.functions.Function1<View, kotlin.Unit> callback) {
        if (isInflate || isInflating || mLayoutId == 0) return;
        isInflating = true;
        new AsyncLayoutInflater(getContext()).inflate(mLayoutId, this, (view, resid, parent) -> {
            isInflating = false;
            isInflate = true;
            addView(view);
            if (callback != null) callback.invoke(view);
        });
    }
}
