package com.calderio.employeeprofilecomponent.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calderio.componentservice.adapter.SpinnerItemAdapter;

import java.util.List;

/**
 * The profile forms' spinner rows: the shared SpinnerItemAdapter (row text view tv_spinner_item;
 * textStyle 1 regular face, otherwise medium).
 */
public class ProfileSpinnerItemAdapter extends SpinnerItemAdapter {

    public ProfileSpinnerItemAdapter(@NonNull Context context, int resource, @NonNull List<String> objects, int textStyle) {
        super(context, resource, objects, textStyle);
    }
}
