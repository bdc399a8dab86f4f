/*
 * Edits one block of text under a title, both taken from the arguments. A counter below the field
 * tracks the length against 800. Saving returns the field's text as the fragment result and pops
 * the page.
 */
package com.calderio.component_fulltime_new.ui.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.concurrent.TimeUnit;

/**
 * 个人优势编辑页
 */
public class OnlineTextInputFragment extends BasicSupportFragment {
    private EasyTitleBar mEasyTitleBar;
    private EditText mEtAdvantage;
    private TextView mTvAdvantageNum;
    private TextViewMedium mBtnSave;
    /**
     * Only the starting text. The value returned on save is read from the EditText.
     */
    private String mTextStr;
    private String mTitle;


    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_fulljob_online_advantage;
    }

    @Override
    public void init() {
        // Not null-checked, so the fragment has to be created with arguments, as newInstance does.
        Bundle arguments = getArguments();
        mTitle = arguments.getString("title");
        mTextStr = arguments.getString("text");
        // Subscribing before initData means the setText in initData also updates the counter.
        initListener();
        initData();
    }

    private void initData() {
        if (!CheckUtil.isEmpty(mTextStr)){
            mEtAdvantage.setText(mTextStr);
        }
        if (!CheckUtil.isEmpty(mTitle)) {
            mEasyTitleBar.setTitle(mTitle);
            // The special hint is used only when the title equals the personal advantage string
            // exactly.
            if (mTitle.equals(CommUtils.getString(R.string.personal_advantage))) {
                mEtAdvantage.setHint("Please enter your personal advantage to introduce yourself");
            }
        }
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);
        mEasyTitleBar = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.easy_title_bar);
        mEtAdvantage = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.et_advantage);
        mTvAdvantageNum = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_advantage_num);
        mBtnSave = mRootView.findViewById(com.calderio.component_fulltime_new.R.id.btn_save);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        RxView.clicks(mBtnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unused -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    // The text is returned as typed, untrimmed and possibly empty, under "text"
                    // with result code -1.
                    String contentStr = mEtAdvantage.getText().toString();
                    Bundle response = new Bundle();
                    response.putString("text", contentStr);
                    setFragmentResult(-1, response);
                    pop();
                });

        RxTextView.textChanges(mEtAdvantage)
                .subscribe(charSequence -> {
                    // Null or empty text shows "0/800". The 800 is only displayed, and nothing in
                    // this class enforces it.
                    int length = 0;
                    if (charSequence != null && !CheckUtil.isEmpty(charSequence.toString())) {
                        length = charSequence.toString().length();
                    }
                    mTvAdvantageNum.setText(length + "/" + 800);
                });
    }

    /**
     * Stores the title and text under the keys init reads back.
     */
    public static OnlineTextInputFragment newInstance(String title, String text) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);

        OnlineTextInputFragment fragment = new OnlineTextInputFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
