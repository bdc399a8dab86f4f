package com.calderio.component_freelancer.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.ProfileCategory;

/**
 * A row for one already-selected category. Tapping it asks the owner to remove it by id.
 */
public class MyCategoryView extends LinearLayout {
    private OnCategoryDelListener mListener;

    public MyCategoryView(Context context, ProfileCategory profileCategory) {
        super(context);
        init(profileCategory);
    }

    private void init(ProfileCategory profileCategory) {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.item_freelancer_skills, this);
        TextView xSkillsTv = findViewById(R.id.tv_skills_name);
        CheckBox xSelectCb =  findViewById(R.id.cb_select);
        xSkillsTv.setText(profileCategory.name);
        // The checkbox is always shown checked, because every category listed here is one already
        // chosen.
        xSelectCb.setChecked(true);
        findViewById(R.id.ll_item_skills).setOnClickListener(v -> {
            // mListener is read at click time, so a listener set after construction still works.
            // Without one, taps do nothing.
            if (mListener != null) {
                mListener.onDelete(profileCategory.id);
            }
        });
    }

    public void setOnCategoryDelListener(OnCategoryDelListener listener) {
        mListener = listener;
    }

    public interface OnCategoryDelListener {
        void onDelete(String id);
    }

}
