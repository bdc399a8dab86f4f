/*
 * Shows a bottom-anchored dialog with five choices: females only, males only, show all, clear
 * location and cancel. Each tap is passed to an optional listener, and then the dialog closes
 * itself. onCreateView sets up the dialog window and inflates the layout. onViewCreated then looks
 * up the five views and only after that wires their click streams, so the views exist before any
 * subscription is made. When no listener has been set, a tap just dismisses the dialog.
 */
package com.calderio.imcomponent.widget.popup;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 附近的人筛选Dialog
 */
public class NearbyPeopleDialog extends DialogFragment {

    private LinearLayout mFemalesOnlyLl;
    private LinearLayout mMalesOnlyLl;
    private TextView     mShowAllTv;
    private TextView     mClearLocationTv;
    private TextView     mCancelTv;

    /**
     * Stays null until setOnNearbyPeopleClickListener is called. Every click handler checks for
     * null and reads this field at click time, so the listener can be set before or after the
     * dialog is shown.
     */
    private OnNearbyPeopleDialogClickListener mListener;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first click through and drops later clicks on the same view for
        // one second. A quick double tap therefore fires one callback and one dismiss. The
        // returned subscriptions are not kept, which is why the CheckResult lint warning is
        // suppressed.
        RxView.clicks(mFemalesOnlyLl)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(o -> {
                  if (null != mListener) {
                      mListener.onClickFemalesOnly();
                  }
                  dismiss();
              });
        RxView.clicks(mMalesOnlyLl)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(o -> {
                  if (null != mListener) {
                      mListener.onClickMalesOnly();
                  }
                  dismiss();
              });
        RxView.clicks(mShowAllTv)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(o -> {
                  if (null != mListener) {
                      mListener.onClickShowAll();
                  }
                  dismiss();
              });
        RxView.clicks(mClearLocationTv)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(o -> {
                  if (null != mListener) {
                      mListener.onClickClearLocation();
                  }
                  dismiss();
              });
        RxView.clicks(mCancelTv)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(o -> {
                  if (null != mListener) {
                      mListener.onClickCancel();
                  }
                  dismiss();
              });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features have to be requested before content is added to the window, so this runs
        // before the layout is inflated.
        getDialog().requestWindowFeature(1);
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        // Anchors the dialog window to the bottom edge of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // The layout is inflated with no parent, so the root's layout_ attributes are not resolved
        // against a container.
        View view = LayoutInflater.from(CommUtils.getContext())
                                  .inflate(R.layout.dialog_nearby_people, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFemalesOnlyLl = view.findViewById(R.id.ll_dialog_nearby_people_females_only);
        mMalesOnlyLl = view.findViewById(R.id.ll_dialog_nearby_people_males_only);
        mShowAllTv = view.findViewById(R.id.tv_dialog_nearby_people_show_all);
        mClearLocationTv = view.findViewById(R.id.tv_dialog_nearby_people_clear_location);
        mCancelTv = view.findViewById(R.id.tv_dialog_nearby_people_cancel);
        // This must follow the findViewById calls above, because RxView.clicks needs non-null
        // views.
        initListener();
    }

    public void setOnNearbyPeopleClickListener(OnNearbyPeopleDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * Each callback runs on the main thread from a click handler, just before the dialog dismisses
     * itself.
     */
    public interface OnNearbyPeopleDialogClickListener {
        void onClickFemalesOnly();

        void onClickMalesOnly();

        void onClickShowAll();

        void onClickClearLocation();

        void onClickCancel();
    }

}
