/*
 * Binds each work-expectation item to a list row that shows a numbered title and two editable
 * fields for years and months of experience. Text typed into those fields is written straight back
 * into the item's years and months fields, so the backing list always holds the latest input and
 * can be read after editing without touching the views.
 */
package com.sollerex.app_australia.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.router.bean.AustraliaPerthWorkExpectationsData;
import com.sollerex.app_australia.R;

import java.util.List;

public class AustraliaPerthExperienceAdapter extends BaseQuickAdapter<AustraliaPerthWorkExpectationsData, BaseViewHolder> {

    public AustraliaPerthExperienceAdapter(@Nullable List<AustraliaPerthWorkExpectationsData> data) {
        super(R.layout.item_experience_australia_perth, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final AustraliaPerthWorkExpectationsData item) {
        // Rows are kept out of recycling, so each holder's watchers stay tied to the item they
        // were added for rather than being carried into a row for another item.
        helper.setIsRecyclable(false);
        // The number is the item's first index in mData plus one, so the item at index 2 shows
        // "3." followed by its name.
        helper.setText(R.id.tv_item_experience_australia_perth_title, mData.indexOf(item) + 1 + "." + item.name);
        TextView etYears = (EditText) helper.getView(R.id.et_item_experience_australia_perth_year);
        TextView etMonths = (EditText) helper.getView(R.id.et_item_experience_australia_perth_month);
        // The fields are filled before any watcher is attached, so these initial setText calls do
        // not write back into the item.
        etYears.setText(item.years);
        etMonths.setText(item.months);
        etYears.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is trimmed before it is stored, so " 2 " is saved as "2".
                item.years = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMonths.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.months = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
