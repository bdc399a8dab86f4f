/*
 * Binds the stock-count rows of clock in or clock out and writes whatever the user types straight
 * back into each row's StockCountData, so the caller reads the edited quantities from the
 * adapter's own list. convert lays out one row and then calls bindInput for each of its two
 * fields. bindInput keeps one TextWatcher per EditText in the view's tag, so a recycled view drops
 * the previous row's watcher before it shows the new row.
 */
package com.sollerex.app_malay.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.StockCountData;

import java.util.List;

/**
 * Stock count rows of clock in / out: goods name (picked by tapping it), the quantity on the shelf
 * and, at clock out, the quantity replenished. The add button shows on the last row only.
 */
public class MalayClockInOrOutAdapter extends BaseQuickAdapter<StockCountData, BaseViewHolder> {

    /**
     * When true (clock in) the replenishment field is hidden.
     */
    private final boolean isClockIn;

    public MalayClockInOrOutAdapter(@Nullable List<StockCountData> data, boolean isClockIn) {
        super(R.layout.item_clock_in_or_out_malay, data);
        this.isClockIn = isClockIn;
    }

    @Override
    public void convert(BaseViewHolder helper, StockCountData item) {
        // An index into getData(), with header rows taken off the adapter position.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // The flag of setGone means visible: with 3 rows only position 2 shows the add button, and
        // the replenishment field shows only when isClockIn is false.
        helper.setText(R.id.tv_item_clock_in_or_out_stock_name, item.name)
                .setGone(R.id.iv_item_clock_in_or_out_add, position == getData().size() - 1)
                .setGone(R.id.et_item_clock_in_or_out_replenishment, !isClockIn)
                .addOnClickListener(R.id.iv_item_clock_in_or_out_add, R.id.iv_item_clock_in_or_out_delete,
                        R.id.tv_item_clock_in_or_out_stock_name);
        bindInput(helper.getView(R.id.et_item_clock_in_or_out_quantity), item, false);
        bindInput(helper.getView(R.id.et_item_clock_in_or_out_replenishment), item, true);
    }

    /**
     * The typed number goes straight into the row's bean; the watcher of a recycled view is swapped.
     */
    private void bindInput(EditText editText, StockCountData item, boolean replenishment) {
        // The old watcher must go before setText, or setting this row's text would write it into
        // the bean of the row the view showed before.
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        // The shelf field shows quantity and the replenishment field shows quantity_replenishment;
        // a null value gives an empty field.
        editText.setText(replenishment ? item.quantity_replenishment : item.quantity);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (replenishment) {
                    item.quantity_replenishment = s.toString();
                } else {
                    item.quantity = s.toString();
                }
            }
        };
        editText.addTextChangedListener(watcher);
        // The tag keeps the watcher that the next bind of this view removes.
        editText.setTag(watcher);
    }
}
