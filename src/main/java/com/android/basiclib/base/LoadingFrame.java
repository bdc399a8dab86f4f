/*
 * Built once per fragment view, then switched between its three parts. Each show method sets all
 * three visibilities and empties the placeholder, so whichever was called last decides what shows.
 */
package com.android.basiclib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * The frame of the loading fragments (base_fragment_progress): the page's content, a placeholder
 * shown while loading and an error page. Exactly one of them shows at a time.
 */
class LoadingFrame {
    static final int DEFAULT_PLACEHOLDER = R.layout.layout_placeholder1;

    final View root;
    final FrameLayout content;
    final FrameLayout placeholder;
    final View error;
    final TextView errorText;

    LoadingFrame(LayoutInflater inflater, ViewGroup container, int layoutId) {
        root = inflater.inflate(R.layout.base_fragment_progress, container, false);
        content = root.findViewById(R.id.view_content);
        placeholder = root.findViewById(R.id.view_progress);
        error = root.findViewById(R.id.view_error);
        errorText = root.findViewById(R.id.erroe_text);
        // The page's layout is attached inside the content frame, so its views are found through
        // root.
        inflater.inflate(layoutId, content, true);
    }

    void showPlaceholder(int layoutId) {
        // Clearing first keeps repeated loading calls from stacking placeholders.
        placeholder.removeAllViews();
        LayoutInflater.from(placeholder.getContext()).inflate(layoutId, placeholder, true);
        placeholder.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    void showContent() {
        placeholder.removeAllViews();
        placeholder.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    void showError(String msg) {
        placeholder.removeAllViews();
        // The error page shows whatever text it is given, including an empty or null message.
        errorText.setText(msg);
        placeholder.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }
}
