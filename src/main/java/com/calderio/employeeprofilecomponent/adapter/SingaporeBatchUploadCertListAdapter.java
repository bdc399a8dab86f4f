/*
 * Shows certificate entries as item_batch_upload_cert_list rows whose three EditText fields write
 * every change straight back into that row's BatchUploadCertListData. Because of this, the page
 * can read the adapter's list as the edited state. The issue-date, validity and delete views are
 * registered as child clicks, so the page receives the view id and position. The validity text
 * comes from the stored years string through yearsText.
 */
package com.calderio.employeeprofilecomponent.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.commBean.BatchUploadCertListData;
import com.calderio.employeeprofilecomponent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One recognised certificate per row: title, validity code and e-certificate number are typed
 * into the row's data; issue date, validity (years: 5, 10, -1 lifetime) and delete are child
 * clicks handled by the page.
 */
public class SingaporeBatchUploadCertListAdapter extends BaseQuickAdapter<BatchUploadCertListData, BaseViewHolder> {

    public SingaporeBatchUploadCertListAdapter(@Nullable List<BatchUploadCertListData> data) {
        super(R.layout.item_batch_upload_cert_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatchUploadCertListData item) {
        // Holders are not recycled, so a text watcher never writes into another row's data.
        helper.setIsRecyclable(false);
        helper.addOnClickListener(R.id.tv_edit_food_hygiene_cert_issue_date,
                R.id.tv_edit_food_hygiene_cert_issue_frequency, R.id.tv_item_batch_upload_cert_list_delete);
        // These two views only display values; they are changed through the child clicks
        // registered above.
        helper.setText(R.id.tv_edit_food_hygiene_cert_issue_date, item.issue_date)
                .setText(R.id.tv_edit_food_hygiene_cert_issue_frequency, yearsText(item.years));
        bind(helper.getView(R.id.et_item_batch_upload_cert_title), item.title, s -> item.title = s);
        bind(helper.getView(R.id.et_item_batch_upload_cert_course_code), item.course_code, s -> item.course_code = s);
        bind(helper.getView(R.id.et_item_batch_upload_cert_number), item.number, s -> item.number = s);
    }

    /**
     * Maps the years string to display text. Null or empty gives "", "-1" gives the lifetime
     * string, and "10" gives the ten-year string. Any other value, such as "5" or "3", falls back
     * to the five-year string.
     */
    private static String yearsText(String years) {
        if (years == null || years.isEmpty()) return "";
        if (years.equals("-1")) return CommUtils.getString(com.calderio.componentservice.R.string.lifetime);
        if (years.equals("10")) return CommUtils.getString(com.calderio.componentservice.R.string.years_10);
        return CommUtils.getString(com.calderio.componentservice.R.string.years_5);
    }

    /**
     * Lets bind write to whichever field of the row's bean the caller's lambda names.
     */
    private interface Setter {
        void set(String s);
    }

    /**
     * The text is set before the watcher is added, so filling in the starting value does not call
     * the setter.
     */
    private static void bind(EditText editText, String value, Setter setter) {
        editText.setText(value);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the full text on every edit, so the bean field always matches the box,
                // including "" when the box is cleared.
                setter.set(s.toString());
            }
        });
    }
}
