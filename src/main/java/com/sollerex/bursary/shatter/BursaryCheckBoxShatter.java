/*
 * A tickable declaration row that shows the lines of one AgreementText joined together and flips
 * its checked flag on each tap of the whole row. The owner reads that flag through getChecked.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.view.shatter.Shatter;

/**
 * 描述: 声明项. One declaration of step 5 that the applicant ticks.
 */
public class BursaryCheckBoxShatter extends Shatter {

    private final BursaryOptions.AgreementText data;
    /**
     * Starts false and is never set from the data, so a row always opens unchecked.
     */
    private boolean checked;
    private ImageView mIvCheck;

    public BursaryCheckBoxShatter(BursaryOptions.AgreementText data) {
        this.data = data;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_check_box;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        mIvCheck = view.findViewById(R.id.iv_check);
        TextView tvContent = view.findViewById(R.id.tv_desc);
        // Lines are joined by newlines with none at the end, so ["A", "B"] becomes "A\nB", while a
        // list that CheckUtil.isEmpty reports as empty shows empty text.
        StringBuilder text = new StringBuilder();
        if (!CheckUtil.isEmpty(data.text)) {
            for (String line : data.text) {
                if (text.length() > 0) text.append("\n");
                text.append(line);
            }
        }
        tvContent.setText(text.toString());
        mIvCheck.setImageResource(R.drawable.bursary_check_unselected);
        // The click listener is on the whole row, not just the icon, and each tap toggles the flag
        // and swaps the icon to match.
        view.setOnClickListener(v -> {
            checked = !checked;
            mIvCheck.setImageResource(checked ? R.drawable.bursary_check_selected : R.drawable.bursary_check_unselected);
        });
    }

    public boolean getChecked() {
        return checked;
    }
}
