// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): a RecyclerView with a
// vertical LinearLayoutManager, optionally with a divider line between rows.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {
    public VerticalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    /** Adds a one-pixel divider between rows, light grey or (isDark) dark grey. */
    public void setupDivider(boolean isDark) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(isDark ? Color.parseColor("#4A4A4A") : Color.parseColor("#E4E4E4"));
        line.setSize(1, 1);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(line);
        addItemDecoration(decoration);
    }
}
