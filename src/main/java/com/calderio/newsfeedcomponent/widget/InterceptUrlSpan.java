package com.calderio.newsfeedcomponent.widget;

import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.calderio.componentservice.ui.GlobalWebActivity;

/**
 * A link in a post's text, opened in the app's web page instead of a browser.
 */
public class InterceptUrlSpan extends URLSpan {

    public InterceptUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(@NonNull View widget) {
        GlobalWebActivity.startInstance("", getURL());
    }
}
