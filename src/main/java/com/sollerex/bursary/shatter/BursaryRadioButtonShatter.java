/*
 * Builds one RadioButton for each entry of textArray inside the layout's RadioGroup and keeps
 * track of which index is checked. initView creates the buttons first and then attaches the
 * checked-change listener, which maps the checked view id back to its index, stores it in
 * selectedPos and reports the index and text to onRadioListener. setSelectedPosition and
 * setSelectedPosAndEnable work on the buttons list, which stays empty until initView has run, so
 * they should only be called after it.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.view.shatter.Shatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: RadioButton
 */
public class BursaryRadioButtonShatter extends Shatter {

    /**
     * Button i shows textArray[i], and i is the position reported to the listener and stored in
     * selectedPos.
     */
    private String[] textArray;
    private RadioGroup radioGroup;
    private List<RadioButton> radioButtons = new ArrayList<>();
    private onRadioListener mListener;
    /**
     * -1 means no button has been checked yet.
     */
    public int selectedPos = -1;

    /**
     * A null or empty array is rejected with IllegalArgumentException, so there is always at least
     * one button to build.
     */
    public BursaryRadioButtonShatter(String[] textArray, onRadioListener listener){
        if (textArray == null || textArray.length == 0) {
            throw new IllegalArgumentException("Array must have at least 1 element.");
        }
        this.mListener = listener;
        this.textArray = textArray;
    }

    private void createRadioButtons() {
        // Clearing both the group and the list keeps radioButtons indices aligned with textArray
        // if the buttons are rebuilt.
        radioGroup.removeAllViews();
        radioButtons.clear();
        for (int index = 0; index < textArray.length; index++) {
            RadioButton radioButton = new RadioButton(getActivity());
            // RadioGroup relies on child ids to keep a single checked button, and the listener
            // matches checkedId against these generated ids.
            radioButton.setId(View.generateViewId());
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setText(textArray[index]);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.5f);
            radioButton.setTextColor(getActivity().getResources().getColor(com.calderio.componentservice.R.color.black_33));
            radioButton.setBackgroundColor(getActivity().getResources().getColor(com.android.basiclib.R.color.transparent));
            radioButton.setButtonDrawable(R.drawable.selector_radio_bursary);
            radioButton.setTypeface(TypefaceUtil.getSFMedium(CommUtils.getContext()));
            // Every button after the first gets a 15dp top margin, so only the first sits flush
            // with the top.
            if(index>0){
                RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
                lps.setMargins(0, CommUtils.dip2px(15f), 0, 0);
                radioButton.setLayoutParams(lps);
            }
            radioGroup.addView(radioButton);
            radioButtons.add(radioButton);
        }
    }

    private void initListener() {
        // An id that matches no button, such as the -1 RadioGroup reports when the check is
        // cleared, leaves selectedPos unchanged and sends no callback.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int index = 0; index < radioButtons.size(); index++) {
                if (radioButtons.get(index).getId() == checkedId) {
                    selectedPos = index;
                    if(mListener != null) mListener.onChecked(index, textArray[index]);
                    break;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_radio_button;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        radioGroup = view.findViewById(R.id.radio_group);
        createRadioButtons();
        initListener();
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
    }

    public interface onRadioListener {
        void onChecked(int position, String text);
    }

    /**
     * 获取当前选择的 item 的下标
     */
    public int getSelectedPosition(){
        return selectedPos;
    }

    /**
     * 设置默认
     */
    public void setSelectedPosition(int selectedPos){
        // Positions equal to or beyond the number of buttons are ignored, e.g. 3 with three
        // buttons does nothing.
        if(radioButtons.size()>selectedPos){
            RadioButton radioButton = radioButtons.get(selectedPos);
            boolean wasChecked = radioButton.isChecked();
            // Checking a button that was unchecked makes RadioGroup fire the listener, which sets
            // selectedPos and calls onChecked. A button that was already checked causes no change
            // event, so the listener is called directly below. Either way onChecked is called
            // once.
            radioButton.setChecked(true);
            this.selectedPos = selectedPos;
            if(wasChecked && mListener != null) mListener.onChecked(selectedPos, textArray[selectedPos]);
        }
    }

    /**
     * 全部禁用，只启用列表中 school_type 对应的选项
     */
    public void setSelectedPosAndEnable(List<BursaryOptions.SemesterDTO> array){
        // Every button is disabled and grayed first, so afterwards only the listed options are
        // enabled; an empty or null list leaves all of them disabled. The checked state is not
        // changed.
        for(RadioButton rb : radioButtons){
            rb.setEnabled(false);
            rb.setTextColor(getActivity().getResources().getColor(com.calderio.componentservice.R.color.profile_gray));
        }
        if(!CheckUtil.isEmpty(array)){
            // school_type counts from 1, so school_type 2 enables button index 1. Each school_type
            // must lie between 1 and the number of buttons for get to succeed.
            Integer[] positions = array.stream().map(x -> x.school_type - 1).toArray(Integer[]::new);
            for(Integer selectedPos : positions) {
                radioButtons.get(selectedPos).setEnabled(true);
                radioButtons.get(selectedPos).setTextColor(getActivity().getResources().getColor(com.calderio.componentservice.R.color.black_33));
            }
        }
    }

}
