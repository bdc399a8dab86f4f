/*
 * Builds one horizontal row for a chosen freelancer skill. It inflates the skill item layout,
 * shows the skill name with its checkbox always checked, and reports the skill's id to a listener
 * when the row is tapped. The listener is attached after construction through
 * setOnSkillDeleteListener; taps before that, or with a null listener, do nothing.
 */
package com.calderio.component_freelancer.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerSkill;

public class MySkillsView extends LinearLayout {
    private OnSkillDeleteListener mListener;

    public MySkillsView(Context context, FreelancerSkill freelancerSkill) {
        super(context);
        init(freelancerSkill);
    }

    private void init(FreelancerSkill freelancerSkill) {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.item_freelancer_skills, this);
        TextView xSkillsTv = findViewById(R.id.tv_skills_name);
        CheckBox xSelectCb =  findViewById(R.id.cb_select);
        xSkillsTv.setText(freelancerSkill.name);
        xSelectCb.setChecked(true);
        findViewById(R.id.ll_item_skills).setOnClickListener(v -> {
            if (mListener != null) {
                // The id comes from the constructor argument, so each view always reports the
                // skill it was built with.
                mListener.onDelete(freelancerSkill.id);
            }
        });
    }

    public void setOnSkillDeleteListener(OnSkillDeleteListener listener) {
        mListener = listener;
    }

    public interface OnSkillDeleteListener {
        void onDelete(String id);
    }

}
