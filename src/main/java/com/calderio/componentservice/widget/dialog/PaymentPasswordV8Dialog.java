/*
 * A six-box payment password dialog in which all typing goes into one hidden EditText, hiddenEt.
 * Its text watcher copies each new character into the box at the same position, clears the boxes
 * after it and moves the highlighted frame forward. The visible boxes only hand focus back to the
 * hidden field and open the keyboard. A delete key press on the hidden field empties the last
 * filled box and trims one character. At six characters the input is saved in mCode and
 * finishPassword fires; Pay checks mCode against the current input before calling onClickPay and
 * dismissing.
 */
package com.calderio.componentservice.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;

/**
 * The dialog registers itself as click, text, focus and key listener on its own views, so every
 * callback below runs on this one instance and shares its fields.
 */
public class PaymentPasswordV8Dialog extends Dialog implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Used only to show the keyboard; it stays null when the themed constructor gets a Context
     * that is not an Activity.
     */
    private Activity mActivity;

    public FrameLayout firstCodeFrame;
    private FrameLayout secondCodeFrame;
    private FrameLayout thirdCodeFrame;
    private FrameLayout fourthCodeFrame;
    private FrameLayout fifthCodeFrame;
    private FrameLayout sixthCodeFrame;

    public EditText firstCode;
    private EditText secondCode;
    private EditText thirdCode;
    private EditText fourthCode;
    private EditText fifthCode;
    private EditText sixthCode;
    public EditText hiddenEt;

    private TextView mPaymentPayTv;

    /**
     * May be null; each callback checks it before use, and the dialog still dismisses without one.
     */
    private OnChooseClickListener mListener;

    public interface OnChooseClickListener {
        /**
         * Fires as soon as the sixth character is typed, before Pay is pressed.
         */
        void finishPassword(String password);

        void onClickPay(String password);
    }

    /**
     * mActivity, which the keyboard calls use, is the activity that the dialog is built with.
     */
    public PaymentPasswordV8Dialog(@NonNull Activity activity, String title, String skillTag, String reward) {
        // Delegates to the themed constructor with a fixed dialog theme, so all view setup happens
        // there.
        this(activity, R.style.Theme_location_filter_dialog, title, skillTag, reward);
        this.mActivity = activity;
    }

    public PaymentPasswordV8Dialog(@NonNull Context context, int themeResId, String title, String skillTag, String reward) {
        super(context, themeResId);
        if (context instanceof Activity) mActivity = (Activity) context;
        View view = CommUtils.inflate(R.layout.dialog_payment_detail);
        // Window features must be requested before content is added, so this comes before the
        // setContentView call at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView tvSkillTag = view.findViewById(R.id.tv_des_password);
        TextView tvSkillName = view.findViewById(R.id.tv_dialog_title);
        TextView tvTips = view.findViewById(R.id.tv_money);
        mPaymentPayTv = view.findViewById(R.id.tv_dialog_payment_pay);
        TextView tvSignPayment = view.findViewById(R.id.tv_currency_sign);
        tvSignPayment.setText(SalaryUtils.getCurrencySignByCountry(true));
        tvSkillName.setText(title);
        tvSkillTag.setText(skillTag);
        // An empty reward leaves the amount text as the layout defines it.
        if (!CheckUtil.isEmpty(reward)) {
            tvTips.setText(NumberUtils.formatMoney(reward));
        }
        firstCodeFrame = view.findViewById(R.id.frame_first_code);
        secondCodeFrame = view.findViewById(R.id.frame_second_code);
        thirdCodeFrame = view.findViewById(R.id.frame_third_code);
        fourthCodeFrame = view.findViewById(R.id.frame_fourth_code);
        fifthCodeFrame = view.findViewById(R.id.frame_fifth_code);
        sixthCodeFrame = view.findViewById(R.id.frame_sixth_code);

        firstCode = view.findViewById(R.id.edit_text_first_code);
        secondCode = view.findViewById(R.id.edit_text_second_code);
        thirdCode = view.findViewById(R.id.edit_text_third_code);
        fourthCode = view.findViewById(R.id.edit_text_fourth_code);
        fifthCode = view.findViewById(R.id.edit_text_fifth_code);
        sixthCode = view.findViewById(R.id.edit_text_sixth_code);
        hiddenEt = view.findViewById(R.id.edit_text_hidden);

        View ivDelete = view.findViewById(R.id.iv_delete);

        ivDelete.setOnClickListener(this);

        initListener();

        // The back button cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    /**
     * Only the hidden field gets the text watcher. The key listener is also set on the six boxes,
     * but onKey acts only on the hidden field's events.
     */
    private void initListener() {
        mPaymentPayTv.setOnClickListener(this);
        hiddenEt.addTextChangedListener(this);

        firstCode.setOnFocusChangeListener(this);
        secondCode.setOnFocusChangeListener(this);
        thirdCode.setOnFocusChangeListener(this);
        fourthCode.setOnFocusChangeListener(this);
        fifthCode.setOnFocusChangeListener(this);
        sixthCode.setOnFocusChangeListener(this);

        firstCode.setOnKeyListener(this);
        secondCode.setOnKeyListener(this);
        thirdCode.setOnKeyListener(this);
        fourthCode.setOnKeyListener(this);
        fifthCode.setOnKeyListener(this);
        sixthCode.setOnKeyListener(this);
        hiddenEt.setOnKeyListener(this);

    }

    private void setDefaultBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.white_input_field);
    }

    /**
     * The caret is put at the end so the next typed character appends. A null field is ignored.
     */
    private void setFocus(EditText editText) {
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    private void setFocusedBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.white_input_finish);
    }

    private void setViewBackground(FrameLayout frameLayout, int drawableId) {
        // A null frame or a zero drawable id leaves the background unchanged.
        if (frameLayout == null || drawableId == 0) return;
        frameLayout.setBackground(ContextCompat.getDrawable(getContext(), drawableId));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // The keyboard is hidden before dismissing so it does not stay open over the activity.
            KeyboardUtils.hideKeyboard(hiddenEt);
            dismiss();
        } else if (v.getId() == R.id.tv_dialog_payment_pay) {
            // Pay is refused unless a full six-character code was recorded and still matches the
            // input; the dialog then stays open.
            if (mCode == null || mCode.length() != 6 || !mCode.contentEquals(hiddenEt.getText())) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input password");
                return;
            }
            if (mListener != null) {
                mListener.onClickPay(mCode);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Highlights the first box when the dialog is created, before any input.
        setFocusedBackground(firstCodeFrame);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 每次监听到数字变化以后遍历修改背景色
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For new length n, each branch highlights frame n+1, shows the last character in box n
        // and empties boxes n+1 to 6, so a shortening also clears the trailing boxes. Example:
        // "12" becomes "124", so length 3 puts "4" in thirdCode and highlights the fourth frame.
        // Earlier frames keep their last background.
        if (s.length() == 0) {
            setFocusedBackground(firstCodeFrame);
            setDefaultBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            firstCode.setText("");
        } else if (s.length() == 1) {
            setFocusedBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            firstCode.setText(s.charAt(0) + "");
            secondCode.setText("");
            thirdCode.setText("");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 2) {
            setFocusedBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            secondCode.setText(s.charAt(1) + "");
            thirdCode.setText("");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 3) {
            setFocusedBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            thirdCode.setText(s.charAt(2) + "");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 4) {
            setFocusedBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            fourthCode.setText(s.charAt(3) + "");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 5) {
            // There is no seventh frame, so at five characters the sixth frame is highlighted and
            // no frame is reset to the default.
            setFocusedBackground(sixthCodeFrame);
            fifthCode.setText(s.charAt(4) + "");
            sixthCode.setText("");
        } else if (s.length() == 6) {
            // The sixth frame stays highlighted once full. A length above six matches no branch
            // and changes nothing.
            setFocusedBackground(sixthCodeFrame);
            sixthCode.setText(s.charAt(5) + "");
            KeyboardUtils.hideKeyboard(hiddenEt);
            mCode = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(mCode)) {
                if (mListener != null) {
                    mListener.finishPassword(mCode);
                }
            }
        }
    }

    /**
     * Holds the last complete six-character input. It is not cleared when characters are deleted,
     * which is why the Pay check compares it with hiddenEt's current text.
     */
    private String mCode;

    /**
     * A box gaining focus always redirects focus to the hidden field and asks for the keyboard.
     * Only the first box also re-highlights its frame. Losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_text_first_code) {
            if (hasFocus) {
                setFocusedBackground(firstCodeFrame);
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == R.id.edit_text_second_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == R.id.edit_text_third_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == R.id.edit_text_fourth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == R.id.edit_text_fifth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == R.id.edit_text_sixth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a key-down delete on the hidden field is handled. Returning true consumes it, so
        // the EditText's own deletion does not remove a second character. Example: "123" clears
        // thirdCode and sets the text to "12", and the watcher then resets boxes 3 to 6.
        if (event.getAction() == KeyEvent.ACTION_DOWN && v.getId() == R.id.edit_text_hidden && keyCode == KeyEvent.KEYCODE_DEL) {
            if (hiddenEt.getText().length() == 6) {
                sixthCode.setText("");
            } else if (hiddenEt.getText().length() == 5) {
                fifthCode.setText("");
            } else if (hiddenEt.getText().length() == 4) {
                fourthCode.setText("");
            } else if (hiddenEt.getText().length() == 3) {
                thirdCode.setText("");
            } else if (hiddenEt.getText().length() == 2) {
                secondCode.setText("");
            } else if (hiddenEt.getText().length() == 1) {
                firstCode.setText("");
            }
            // On empty text nothing is trimmed, but the event is still consumed.
            if (hiddenEt.length() > 0) {
                hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                // Replacing the text does not keep the caret at the end, so it is moved there for
                // the next digit to append.
                hiddenEt.setSelection(hiddenEt.getText().length());
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier listener. Passing null turns off both callbacks.
     */
    public void setOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }
}
