/*
 * Builds a focusable drop-down list under an anchor view and returns the PopupWindow so the caller
 * can dismiss it later. A row tap first dismisses the list, then passes the row's index to the
 * listener.
 */
package com.calderio.componentservice.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.calderio.componentservice.R;

import java.util.List;

/**
 * A plain drop-down list (android PopupWindow) shown right below a view, as wide as that view.
 * Tapping a row closes the list and reports the row's index.
 */
public class NativePopupWindowUtils {

    public interface OnPopupItemSelectListener {
        void onSelect(int position);
    }

    public static PopupWindow singlePopupDropDown(View anchor, List<String> data, OnPopupItemSelectListener listener) {
        Context context = anchor.getContext();
        ListView listView = new ListView(context);
        listView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_native_popup_drop_down, R.id.tv_popup_item, data));

        // Before layout the anchor's width is 0, so the list falls back to wrapping its rows
        // instead of being zero wide.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Passing true makes the window focusable, so the back key dismisses it.
        PopupWindow popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Outside taps close the window because it has a background and is outside-touchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        popupWindow.setElevation(8f);
        // Position is the index into data, because the ArrayAdapter makes one row per item.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onSelect(position);
            }
        });
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }
}
