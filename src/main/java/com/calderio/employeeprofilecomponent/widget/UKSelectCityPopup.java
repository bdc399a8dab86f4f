/*
 * Centered popup asking a UK user to pick a city. Tapping the city field only asks the listener to
 * open a picker, and the page then passes the chosen value back through setSelectCity. Submit
 * refuses with a toast while no city is stored, and otherwise dismisses and tells the listener.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国: 让用户选择所在城市。点城市一栏由页面弹出城市选择器,选好后页面调用setSelectCity回填;提交交给页面保存。
 */
@SuppressLint("ViewConstructor")
public class UKSelectCityPopup extends CenterPopupView {

    private OnPopupListener mListener;
    private TextView mCityTv;
    /**
     * Kept apart from the TextView because setSelectCity may run before initPopupContent creates
     * the view; initPopupContent then shows the stored value.
     */
    private String mSelectCity;

    public UKSelectCityPopup(@NonNull Context context, OnPopupListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_uk_select_city;
    }

    @Override
    public int getMaxWidth() {
        // Caps the popup at the screen width, so it can be as wide as the screen.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        mCityTv = findViewById(R.id.tv_uk_select_city);
        if (!CheckUtil.isEmpty(mSelectCity)) {
            mCityTv.setText(mSelectCity);
        }
        mCityTv.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickCityListener();
        });
        findViewById(R.id.tv_uk_select_city_submit).setOnClickListener(v -> {
            // The check uses the stored value, not the field's text, so text coming only from the
            // layout does not count as a choice.
            if (CheckUtil.isEmpty(mSelectCity)) {
                ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_city));
                return;
            }
            dismiss();
            if (mListener != null) mListener.onClickSubmitListener();
        });
    }

    /**
     * 回填选中的城市(区域 + 城市名)
     */
    public void setSelectCity(String city) {
        mSelectCity = city;
        // mCityTv is null before initPopupContent. The value is then only stored, and it is shown
        // once the content is built.
        if (mCityTv != null) {
            mCityTv.setText(city);
        }
    }

    public interface OnPopupListener {
        void onClickCityListener();

        void onClickSubmitListener();
    }
}
