/*
 * A tap-to-open drop-down over a fixed list of strings: the chosen position lives in selectedPos,
 * the text view shows the matching item, and a ListPopupWindow anchored to that view offers the
 * choices. Picking an item first updates the position and text, then calls the optional listener,
 * then closes the popup. Setting the text or position from code updates the same state without
 * calling the listener.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollerex.bursary.R;
import com.view.shatter.Shatter;

import java.util.List;

/**
 * 描述: 下拉选择. A drop-down of texts; picking one shows it and tells the listener its position.
 */
public class BursarySpinnerShatter extends Shatter {

    private final List<String> items;
    /**
     * May hold an out-of-range value such as -1 from the constructor, and the spinner then shows
     * no chosen item until a valid position is set.
     */
    private int selectedPos;
    private final OnSpinnerListener mListener;
    private TextView mTvSpinner;
    /**
     * Checked only when the text is tapped, and disabling also calls setEnabled(false) on the view
     * once it exists.
     */
    private boolean enable = true;

    public BursarySpinnerShatter(List<String> items, int selectedPos) {
        this(items, selectedPos, null);
    }

    public BursarySpinnerShatter(List<String> items, int selectedPos, OnSpinnerListener listener) {
        this.items = items;
        this.selectedPos = selectedPos;
        this.mListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_spinner;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        mTvSpinner = view.findViewById(R.id.tv_spinner);
        // An out-of-range start position, such as -1 or items.size(), leaves the text as the
        // layout sets it.
        if (selectedPos >= 0 && selectedPos < items.size()) {
            mTvSpinner.setText(items.get(selectedPos));
        }
        mTvSpinner.setOnClickListener(v -> {
            if (enable) showList();
        });
    }

    private void showList() {
        // A new popup is built on every tap, so later changes to the shared items list appear the
        // next time it opens.
        ListPopupWindow popup = new ListPopupWindow(getActivity());
        popup.setAnchorView(mTvSpinner);
        popup.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // selectedPos is updated before the listener runs, so getSpinnerSelectedPos inside
            // onSelected already returns the new position.
            setSpinnerSelectedPos(position);
            if (mListener != null) mListener.onSelected(position, items.get(position));
            popup.dismiss();
        });
        popup.show();
    }

    /** Shows the text; when it is one of the items, that item becomes the selected one. */
    public void setSpinnerText(String text) {
        // Text that is not in items is still shown, but selectedPos keeps its old value; with
        // items ["A", "B"] and text "C", the view shows "C" while the position stays as it was.
        int index = items.indexOf(text);
        if (index >= 0) selectedPos = index;
        if (mTvSpinner != null) mTvSpinner.setText(text);
    }

    public void setSpinnerSelectedPos(int position) {
        // Positions outside the list are ignored, with no change to the position or the text.
        if (position >= 0 && position < items.size()) {
            selectedPos = position;
            if (mTvSpinner != null) mTvSpinner.setText(items.get(position));
        }
    }

    public int getSpinnerSelectedPos() {
        return selectedPos;
    }

    public void setSpinnerEnable(boolean enable) {
        this.enable = enable;
        if (mTvSpinner != null) mTvSpinner.setEnabled(enable);
    }

    public interface OnSpinnerListener {
        void onSelected(int position, String text);
    }
}
