/*
 * Builds one language row. The constructor inflates the item layout into this view and fills the
 * name, spoken and written proficiency texts; there is no method to update them later.
 */
package com.calderio.component_fulltime.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

public class LanguageView extends FrameLayout {

    @SuppressLint("SetTextI18n")
    public LanguageView(@NonNull Context context, String name, String spoken, String written) {
        super(context);
        View.inflate(context, R.layout.layout_item_language, this);

        TextView tvName = findViewById(R.id.tv_languages_name);
        TextView tvSpoken = findViewById(R.id.tv_languages_spoken);
        TextView tvWritten = findViewById(R.id.tv_languages_written);

        // An empty name leaves the layout's own text in place. Both proficiency lines are always
        // set, each as a localized label, a colon and a space, then the value, for example label +
        // ": " + "Fluent".
        if (!CheckUtil.isEmpty(name)) {
            tvName.setText(name);
        }
        tvSpoken.setText(CommUtils.getString(com.calderio.componentservice.R.string.spoken_proficiency) + ": "+ spoken);
        tvWritten.setText(CommUtils.getString(com.calderio.componentservice.R.string.written_proficiency) + ": "+ written);

    }
}
