/*
 * Shows a payment dialog with a title, a payment method, an amount and six code boxes, and
 * collects a six-character code through one hidden EditText. Typed text goes into the hidden
 * field, and onTextChanged copies each new character into the matching visible box and highlights
 * the next box's frame. At six characters it hides the keyboard and passes the code to the
 * registered OnChooseClickListener. When any visible box gains focus, focus moves back to the
 * hidden field and the keyboard is shown. onKey turns the delete key on the hidden field into
 * clearing the last box and trimming the hidden text by one, so the six boxes always follow the
 * hidden field's length.
 */
package com.calderio.yywalletcomponent.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.calderio.componentservice.R;
import com.calderio.componentservice.utils.SalaryUtils;

/**
 * 支付弹框
 */
public class PaymentDiaglog extends Dialog implements View.OnClickListener,
        TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Only assigned by the Activity constructor, after the delegated constructor has run; it is
     * the argument given to CommUtils.showKeyboard when a box gains focus.
     */
    private Activity mActivity;
    /**
     * Receives the finished code; while it is null, a six-character entry hides the keyboard but
     * neither reports the code nor dismisses the dialog.
     */
    private OnChooseClickListener mListener;
    /**
     * 六位验证码的背景
     */
    public FrameLayout firstCodeFrame;
    private FrameLayout secondCodeFrame;
    private FrameLayout thirdCodeFrame;
    private FrameLayout fourthCodeFrame;
    private FrameLayout fifthCodeFrame;
    private FrameLayout sixthCodeFrame;
    /**
     * 六个EditText 依次输入验证码
     */
    public EditText firstCode;
    private EditText secondCode;
    private EditText thirdCode;
    private EditText fourthCode;
    private EditText fifthCode;
    private EditText sixthCode;

    /**
     * 隐藏的EditText，接收验证码，通过addTextChangedListener将结果依次输入顺序EditText;
     */
    public EditText hiddenEt;

    /**
     * Uses the dialog theme from the component service resources and keeps the Activity for
     * showing the keyboard.
     */
    public PaymentDiaglog(@NonNull Activity context, String title, String paymentMethod, String money) {
        this(context, R.style.Theme_location_filter_dialog, title, paymentMethod, money);
        mActivity = context;
    }

    /**
     * Builds all views from dialog_payment, fills in the texts and wires the listeners before the
     * content is attached at the end.
     */
    public PaymentDiaglog(@NonNull Context context, int themeResId, String title, String paymentMethod, String money) {
        super(context, themeResId);
        View contentView = CommUtils.inflate(com.calderio.yywalletcomponent.R.layout.dialog_payment);

        // A window feature must be requested before setContentView, which is why this comes ahead
        // of the super.setContentView call at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView currencySign = contentView.findViewById(com.calderio.yywalletcomponent.R.id.tv_currency_sign);
        currencySign.setText(SalaryUtils.getCurrencySignByCountry(true));
        TextView paymentEt = contentView.findViewById(com.calderio.yywalletcomponent.R.id.tv_payment_method);
        TextView tvTitle = contentView.findViewById(com.calderio.yywalletcomponent.R.id.tv_dialog_title);
        TextView tvMoney = contentView.findViewById(com.calderio.yywalletcomponent.R.id.tv_money);
        tvTitle.setText(title);
        paymentEt.setText(paymentMethod);
        // When CheckUtil.isEmpty reports money as empty, tv_money keeps the text given by the
        // layout.
        if (!CheckUtil.isEmpty(money)) {
            tvMoney.setText(money);
        }
        firstCodeFrame = contentView.findViewById(com.calderio.yywalletcomponent.R.id.frame_first_code);
        secondCodeFrame = contentView.findViewById(com.calderio.yywalletcomponent.R.id.frame_second_code);
        thirdCodeFrame = contentView.findViewById(com.calderio.yywalletcomponent.R.id.frame_third_code);
        fourthCodeFrame = contentView.findViewById(com.calderio.yywalletcomponent.R.id.frame_fourth_code);
        fifthCodeFrame = contentView.findViewById(com.calderio.yywalletcomponent.R.id.frame_fifth_code);
        sixthCodeFrame = contentView.findViewById(com.calderio.yywalletcomponent.R.id.frame_sixth_code);

        firstCode = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_first_code);
        secondCode = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_second_code);
        thirdCode = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_third_code);
        fourthCode = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_fourth_code);
        fifthCode = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_fifth_code);
        sixthCode = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_sixth_code);

        hiddenEt = contentView.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_hidden);

        View deleteIv = contentView.findViewById(com.calderio.yywalletcomponent.R.id.iv_delete);
        deleteIv.setOnClickListener(this);


        initListener();
        // The back key can close the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        // Only the hidden field gets the text watcher; the visible boxes are written by
        // onTextChanged and never read, and their focus listeners send input back to the hidden
        // field.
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
        // Only the hidden field's key events are handled in onKey; events from the visible boxes
        // fall through to return false.
        hiddenEt.setOnKeyListener(this);
    }

    /**
     * 设置默认背景
     */
    private void setDefaultBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.white_input_field);
    }

    /**
     * 获取焦点
     */
    private void setFocus(EditText iEt) {
        if (iEt == null) {
            return;
        }

        iEt.setFocusable(true);
        iEt.setFocusableInTouchMode(true);
        iEt.requestFocus();
        // Putting the cursor at the end makes the next typed character append to the code and a
        // delete remove the last one.
        iEt.setSelection(iEt.getText().length());
    }


    /**
     * 设置聚焦时的背景
     */
    private void setFocusedBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.white_input_finish);
    }


    /**
     * 设置背景
     */
    private void setViewBackground(FrameLayout frameLayout, int resId) {
        // A null frame or a zero resource id is skipped, so a view missing from the layout is not
        // touched here.
        if (frameLayout == null || resId == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        frameLayout.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.calderio.yywalletcomponent.R.id.iv_delete) {
            //取消
            KeyboardUtils.hideKeyboard(hiddenEt);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first frame starts highlighted because the code is empty when the dialog is created;
        // onTextChanged takes over the highlighting afterwards.
        setFocusedBackground(firstCodeFrame);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every box sends focus to the hidden field and raises the keyboard; only the first box
        // also highlights its own frame.
        int viewId = v.getId();
        if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_first_code) {
            //第一个EditText获取焦点
            if (hasFocus) {
                setFocusedBackground(firstCodeFrame);
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }

        } else if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_second_code) {
            //第二个EditText获取焦点
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_third_code) {
            //第三个EditText获取焦点
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_fourth_code) {
            //第四个EditText获取焦点
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_fifth_code) {
            //第五个EditText获取焦点
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_sixth_code) {
            //第六个EditText获取焦点
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so one press of delete removes one character and the
        // key-up does nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int viewId = v.getId();
            if (viewId == com.calderio.yywalletcomponent.R.id.edit_text_hidden) {
                // Returning true consumes the delete, so the EditText's own deletion does not run
                // and the last character is removed once, by the code below. Example: with hidden
                // text 123, the third box is cleared, the text becomes 12, and onTextChanged then
                // highlights the third frame, rewrites the second box with 2 and clears the boxes
                // from the third on.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //删除键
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

                    // With empty text nothing is trimmed, yet the event is still consumed. setText
                    // triggers onTextChanged, which redraws the boxes for the new length.
                    if (hiddenEt.length() > 0) {
                        hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                        hiddenEt.setSelection(hiddenEt.getText().length());
                    }
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 将隐藏EditText的内容依次同步到六个EditText
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            setFocusedBackground(sixthCodeFrame);
            fifthCode.setText(s.charAt(4) + "");
            sixthCode.setText("");

        } else if (s.length() == 6) {
            setFocusedBackground(sixthCodeFrame);
            sixthCode.setText(s.charAt(5) + "");
            // The code is read back from the hidden field rather than from the boxes, and the
            // dialog closes only after the listener has received it.
            KeyboardUtils.hideKeyboard(hiddenEt);
            String code = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(code) && mListener != null) {
                mListener.finishPassword(code);
                dismiss();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Must be set before the sixth character is typed for the code to be reported.
     */
    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.mListener = listener;
    }


    /**
     * 输入完六位密码后回调的接口
     */
    public interface OnChooseClickListener {
        /**
         * Called once the hidden field reaches six characters, with its full text.
         */
        void finishPassword(String payPassword);
    }

}
