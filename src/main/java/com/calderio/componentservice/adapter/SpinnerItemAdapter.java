/*
 * Lets ArrayAdapter inflate each row and put the string into tv_spinner_item, then sets a typeface
 * on both the closed view and the drop-down rows. The face is fixed for the adapter's lifetime by
 * the textStyle passed in.
 */
package com.calderio.componentservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.calderio.componentservice.font_text_view.TypefaceUtil;

import java.util.List;

/**
 * Spinner rows of plain texts in the given row layout (whose text view is tv_spinner_item). With
 * textStyle 1 the texts use the regular face, otherwise the medium one.
 */
public class SpinnerItemAdapter extends ArrayAdapter<String> {
    private final int mTextStyle;

    public SpinnerItemAdapter(@NonNull Context context, int resource, @NonNull List<String> objects, int textStyle) {
        // Passing tv_spinner_item as the field id lets ArrayAdapter find the text view even when
        // the row layout's root is not a TextView.
        super(context, resource, R.id.tv_spinner_item, objects);
        mTextStyle = textStyle;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The typeface is set on every bind, so a reused view always ends up with this adapter's
        // face.
        return style(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent));
    }

    private View style(View view) {
        TextView tv = view.findViewById(R.id.tv_spinner_item);
        if (tv != null) {
            // Any textStyle other than 1, including 0, selects the medium face.
            tv.setTypeface(mTextStyle == 1 ? TypefaceUtil.getSFRegular(getContext()) : TypefaceUtil.getSFMedium(getContext()));
        }
        return view;
    }
}
