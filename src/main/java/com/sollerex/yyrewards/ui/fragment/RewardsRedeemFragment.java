/*
 * Collects a four-character redemption code through one hidden EditText that holds the real text,
 * copying each character into four visible single-character boxes whose frames are highlighted to
 * mark the next position. Text changes on the hidden field drive the copying. Taps on any visible
 * box send focus back to the hidden field and reopen the keyboard. Delete presses on the hidden
 * field are handled by hand to trim one character. When the fourth character arrives, the keyboard
 * is hidden and the code is sent to the presenter with the reward id from the arguments;
 * onRedeemFailed clears everything for a retry, while onRedeemSuccess posts an event and closes
 * the fragment.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.yyrewards.mvp.presenter.RewardsRedeemPresenter;
import com.sollerex.yyrewards.mvp.view.IRewardsRedeemView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

public class RewardsRedeemFragment extends BasicSupportFragment<RewardsRedeemPresenter> implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, IRewardsRedeemView {
    private EasyTitleBar mEasyTitle;
    private FrameLayout firstCodeFrame, secondCodeFrame, thirdCodeFrame, fourthCodeFrame;
    private EditText firstCode, secondCode, thirdCode, fourthCode, hiddenEt;
    private int mRewardsId;

    /**
     * Makes the field focusable in touch mode before requesting focus, and moves the cursor to the
     * end so new keystrokes append rather than insert; a null field is ignored.
     */
    private void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length()); // 将光标移到EditText 文字末尾
    }


    /**
     * A null frame or a resource id of 0 is skipped, leaving the frame's current background in
     * place.
     */
    private void setViewBackground(FrameLayout view, int id) {
        if (view != null && id != 0) {
            view.setBackground(ContextCompat.getDrawable(mActivity, id));
        }
    }

    /**
     * The highlight drawable marks the box that will receive the next character;
     * setDefaultBackground below restores the plain look.
     */
    private void setFocusedBackground(FrameLayout view) {
        setViewBackground(view, R.drawable.white_input_finish);
    }

    private void setDefaultBackground(FrameLayout view) {
        setViewBackground(view, R.drawable.white_input_field);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Only the hidden field gets the text watcher, because it holds the whole code; the
        // visible boxes are only display.
        hiddenEt.addTextChangedListener(this);

        // Focus listeners on the visible boxes let onFocusChange send any tap back to the hidden
        // field.
        firstCode.setOnFocusChangeListener(this);
        secondCode.setOnFocusChangeListener(this);
        thirdCode.setOnFocusChangeListener(this);
        fourthCode.setOnFocusChangeListener(this);

        firstCode.setOnKeyListener(this);
        secondCode.setOnKeyListener(this);
        thirdCode.setOnKeyListener(this);
        fourthCode.setOnKeyListener(this);
        // The hidden field's key listener is the one that matters: onKey consumes only DEL on this
        // field and returns false for the visible boxes.
        hiddenEt.setOnKeyListener(this);
    }


    /**
     * The id is stored under "rewardsId", which init reads back; both keys must stay the same.
     */
    public static ISupportFragment newInstance(int rewardsId) {
        RewardsRedeemFragment fragment = new RewardsRedeemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rewardsId", rewardsId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_rewards_redeem;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRewardsId = bundle.getInt("rewardsId");
        }

        //显示键盘,根据焦点显示背景
        showSoftInput(hiddenEt);
        // The hidden field starts empty, so the first box is the one awaiting input.
        setFocusedBackground(firstCodeFrame);
        initListener();
    }

    @Override
    public void initViews(View view) {
        mEasyTitle = view.findViewById(com.sollerex.yyrewards.R.id.easy_title);
        firstCodeFrame = view.findViewById(com.sollerex.yyrewards.R.id.frame_first_code);
        firstCode = view.findViewById(com.sollerex.yyrewards.R.id.edit_text_first_code);
        secondCodeFrame = view.findViewById(com.sollerex.yyrewards.R.id.frame_second_code);
        secondCode = view.findViewById(com.sollerex.yyrewards.R.id.edit_text_second_code);
        thirdCodeFrame = view.findViewById(com.sollerex.yyrewards.R.id.frame_third_code);
        thirdCode = view.findViewById(com.sollerex.yyrewards.R.id.edit_text_third_code);
        fourthCodeFrame = view.findViewById(com.sollerex.yyrewards.R.id.frame_fourth_code);
        fourthCode = view.findViewById(com.sollerex.yyrewards.R.id.edit_text_fourth_code);
        hiddenEt = view.findViewById(com.sollerex.yyrewards.R.id.edit_text_hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that init and onFocusChange open.
        hideSoftInput();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            setFocusedBackground(firstCodeFrame);
            setDefaultBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            firstCode.setText("");
        } else if (s.length() == 1) {
            setFocusedBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            firstCode.setText(s.charAt(0) + "");
            secondCode.setText("");
            thirdCode.setText("");
            fourthCode.setText("");
        } else if (s.length() == 2) {
            setFocusedBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            secondCode.setText(s.charAt(1) + "");
            thirdCode.setText("");
            fourthCode.setText("");
        } else if (s.length() == 3) {
            setFocusedBackground(fourthCodeFrame);
            thirdCode.setText(s.charAt(2) + "");
            fourthCode.setText("");
        } else if (s.length() == 4) {
            fourthCode.setText(s.charAt(3) + "");
            // At four characters the keyboard is closed before submitting, and the code is read
            // back from the hidden field rather than from the boxes.
            KeyboardUtils.hideKeyboard(fourthCode);
            String password = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(password)) {
                handlePassword(password);
            }
        }
    }

    /**
     * Creates the presenter on demand if none is set yet, then submits the reward id with the
     * entered code.
     */
    private void handlePassword(String password) {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.receiveRewards(mRewardsId, password);
    }

    @Override
    public RewardsRedeemPresenter createPresenters() {
        return new RewardsRedeemPresenter(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.getId();
        if (v.getId() == com.sollerex.yyrewards.R.id.edit_text_first_code) {
            if (hasFocus) {
                setFocusedBackground(firstCodeFrame);
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.sollerex.yyrewards.R.id.edit_text_second_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.sollerex.yyrewards.R.id.edit_text_third_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.sollerex.yyrewards.R.id.edit_text_fourth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && v.getId() == com.sollerex.yyrewards.R.id.edit_text_hidden) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (hiddenEt.getText().length() == 4) {
                    fourthCode.setText("");
                } else if (hiddenEt.getText().length() == 3) {
                    thirdCode.setText("");
                } else if (hiddenEt.getText().length() == 2) {
                    secondCode.setText("");
                } else if (hiddenEt.getText().length() == 1) {
                    firstCode.setText("");
                }
                if (hiddenEt.length() > 0) {
                    hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                    // setText resets the cursor, so it is moved back to the end for the next
                    // keystroke.
                    hiddenEt.setSelection(hiddenEt.getText().length());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRedeemFailed(String message) {
        // Clearing the hidden field first fires the length-0 branch of onTextChanged; the boxes
        // are then cleared directly and the keyboard reopened for a fresh attempt.
        hiddenEt.setText("");
        firstCode.setText("");
        secondCode.setText("");
        thirdCode.setText("");
        fourthCode.setText("");
        showSoftInput(hiddenEt);
        setFocusedBackground(firstCodeFrame);
        ToastUtils.get().showFailText(mActivity, message);
    }

    @Override
    public void onRedeemSuccess() {
        ToastUtils.get().showSuccessText(mActivity, R.string.successful_note);
        // Posts Boolean.TRUE on the "2021" channel before pop() closes this screen, so other
        // subscribers to that key can react.
        LiveEventBus.get("2021", Boolean.class).post(Boolean.TRUE);
        pop();
    }
}
