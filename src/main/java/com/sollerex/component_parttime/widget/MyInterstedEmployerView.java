/*
 * Builds one horizontal row that shows an interested employer's name beside a checkbox that starts
 * checked, and reports that employer's id when the row is tapped. Nothing in the class reads the
 * checkbox state afterwards; taps are the only output.
 */
package com.sollerex.component_parttime.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.InterestedEmployer;

public class MyInterstedEmployerView extends LinearLayout {

    private OnSkillDeleteListener mListener;

    public MyInterstedEmployerView(Context context, InterestedEmployer item) {
        super(context);
        init(item);
    }

    private void init(InterestedEmployer item) {
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(getContext(), R.layout.item_interested_employer, this);
        final TextView tvSkillsName = (TextView) findViewById(R.id.tv_skills_name);
        final CheckBox cbSelect = (CheckBox) findViewById(R.id.cb_select);
        tvSkillsName.setText(item.name);
        cbSelect.setChecked(true);

        // The whole row is the tap target. The listener field is read on each click, so
        // setOnSkillDeleteListener may be called after construction; with no listener set, a tap
        // does nothing.
        findViewById(R.id.ll_item_skills).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelete(item.id);
            }
        });
    }

    public void setOnSkillDeleteListener(OnSkillDeleteListener listener) {
        mListener = listener;
    }
    public interface OnSkillDeleteListener {
        void onDelete(String employerId);
    }

}
