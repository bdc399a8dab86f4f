/*
 * Renders a list of review questions, picking one of three layouts per question from its type
 * field: star rating, yes/no radio, or free text. Each question is numbered by its place in the
 * list and gets a red point when required is "1". Answers are written straight back into each
 * question's answerStr as the user interacts, so whoever holds the same question objects reads the
 * answers from them, not from the views. Holders are made non-recyclable so a view and its
 * listeners stay with one question.
 */
package com.sollerex.component_parttime.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.componentservice.commWidget.StarBar;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.PartTimeReviewQuestion;

import java.util.List;

/**
 * 兼职评价问题
 */
public class PartTimeReviewAdapter extends BaseQuickAdapter<PartTimeReviewQuestion, BaseViewHolder> {

    /**
     * No layout id is passed because each type's layout is registered through the multi-type
     * delegate below.
     */
    public PartTimeReviewAdapter(List<PartTimeReviewQuestion> list) {
        super(list);

        // Must be set before registering types, since getMultiTypeDelegate returns this delegate.
        setMultiTypeDelegate(new MultiTypeDelegate<PartTimeReviewQuestion>() {
            @Override
            public int getItemType(PartTimeReviewQuestion partTimeReviewQuestion) {
                String type = partTimeReviewQuestion.type;
                // An empty type maps to view type 0; otherwise the string must parse as an
                // integer, e.g. "2" selects the radio layout, and a non-numeric value throws
                // NumberFormatException.
                if (CheckUtil.isEmpty(type)) {
                    return 0;
                } else {
                    return Integer.valueOf(type);
                }
            }
        });

        // Only types 1, 2 and 3 get layouts here.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_part_time_review_star_review)
                .registerItemType(2, R.layout.item_part_time_review_radio_button_review)
                .registerItemType(3, R.layout.item_part_time_review_content_review);
    }

    @Override
    public void convert(BaseViewHolder helper, PartTimeReviewQuestion item) {
        // Without this, RecyclerView could reuse the view for another question, and the listeners
        // added below would still write into the earlier question's answerStr.
        helper.setIsRecyclable(false);
        // indexOf compares with equals and returns the first match, so two equal questions would
        // get the same number.
        int position = mData.indexOf(item);
        int viewType = helper.getItemViewType();

        switch (viewType) {
            case 1:
                TextView item_star_review_title = helper.getView(R.id.tv_item_review_star_review_title);
                // Position 0 with title "Punctuality" gives "1.Punctuality".
                String item_star_Title = (position + 1) + "." + item.title;
                // required must be non-null here, as equals is called on it.
                if (item.required.equals("1")) {
                    item_star_review_title.setText(item_star_Title);
                    StringFormatUtils.requireTextViewRedPoint(item_star_review_title);
                } else {
                    item_star_review_title.setText(item_star_Title);
                }
                StarBar itemStarReview = helper.getView(R.id.item_star_review);
                itemStarReview.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                    @Override
                    public void onStarChange(float mark) {
                        // Fractional marks are cut toward zero, e.g. 3.5 stars stores "3".
                        item.answerStr = String.valueOf((int) mark);
                    }
                });
                break;

            case 2:
                TextView item_radio_button_review_title = helper.getView(R.id.tv_item_review_radio_button_review_title);

                String item_radio_button_Title = (position + 1) + "." + item.title;
                if (item.required.equals("1")) {
                    item_radio_button_review_title.setText(item_radio_button_Title);
                    StringFormatUtils.requireTextViewRedPoint(item_radio_button_review_title);
                } else {
                    item_radio_button_review_title.setText(item_radio_button_Title);
                }


                RadioGroup radioGroup = helper.getView(R.id.radio_group_item_review);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Yes stores "1", no stores "0"; any other id leaves the stored answer
                        // unchanged.
                        if (checkedId == R.id.radio_button_item_yes) {
                            item.answerStr = "1";
                        } else if (checkedId == R.id.radio_button_item_no) {
                            item.answerStr = "0";
                        }
                    }
                });
                break;

            case 3:
                TextView item_content_review_title = helper.getView(R.id.tv_item_review_content_review_title);

                String item_content_Title = (position + 1) + "." + item.title;
                if (item.required.equals("1")) {
                    item_content_review_title.setText(item_content_Title);
                    StringFormatUtils.requireTextViewRedPoint(item_content_review_title);
                } else {
                    item_content_review_title.setText(item_content_Title);
                }

                EditText itemContentReview = helper.getView(R.id.et_item_review_content_review);
                // addTextChangedListener adds rather than replaces, so each bind of this view
                // attaches one more watcher.
                itemContentReview.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Stores the trimmed text on every change, so "  good " is kept as "good"
                        // and clearing the box stores an empty string.
                        item.answerStr = charSequence.toString().trim();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
        }
    }
}
