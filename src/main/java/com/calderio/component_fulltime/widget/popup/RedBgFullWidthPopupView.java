package com.calderio.component_fulltime.widget.popup;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.calderio.componentservice.widget.popup.TextFullWidthPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.List;

/**
 * The salary-type list shown under its row, as wide as the row; picking reports position and text.
 */
@SuppressLint("ViewConstructor")
public class RedBgFullWidthPopupView extends TextFullWidthPopupView {

    public RedBgFullWidthPopupView(View anchorView, @NonNull List<String> data, OnSelectListener listener) {
        super(anchorView, data, listener);
    }
}
