/*
 * Collects a six-character password through one hidden EditText, while six visible boxes mirror it
 * one character each. Every keystroke lands in hiddenEt. onTextChanged copies the newest character
 * into the box at that position, clears the later boxes and moves the highlighted frame. onKey
 * handles delete by trimming hiddenEt and blanking the matching box. Focus on any visible box is
 * sent back to hiddenEt with the keyboard shown. Reaching six characters stores mCode and fires
 * finishPassword; the submit button re-checks mCode before clickSubmit and dismiss, and the close
 * icon dismisses and reports onClickDismiss.
 */
package com.calderio.componentservice.widget.dialog;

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

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;

/**
 * 输入密码Dialog
 */
public class CheckPasswordDialog extends Dialog implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Holds the password only once hiddenEt reaches six characters; the five-character branch
     * nulls it, so one delete from a full entry makes submit refuse again.
     */
    private String mCode;
    private TextView mSubmitTv;
    //监听事件
    private OnChooseClickListener mListener;
    /**
     * Frames carry the highlight: the frame of the next box to fill gets the focused drawable, and
     * later frames get the default one.
     */
    private FrameLayout firstCodeFrame;
    private FrameLayout secondCodeFrame;
    private FrameLayout thirdCodeFrame;
    private FrameLayout fourthCodeFrame;
    private FrameLayout fifthCodeFrame;
    private FrameLayout sixthCodeFrame;
    /**
     * Each box shows one character copied from hiddenEt and never keeps focus, since gaining focus
     * hands it to hiddenEt.
     */
    private EditText firstCode;
    private EditText secondCode;
    private EditText thirdCode;
    private EditText fourthCode;
    private EditText fifthCode;
    private EditText sixthCode;
    public EditText hiddenEt;

    /**
     * Used to load frame drawables and to show the keyboard; it is set only when the dialog is
     * built from an Activity.
     */
    private Activity mActivity;

    /**
     * Background drawables load from mActivity, the activity that the dialog is built with; they
     * are first painted in onCreate.
     */
    public CheckPasswordDialog(@NonNull Activity activity, String title, String paymentMethod, String submitHint) {
        this(activity, R.style.Theme_location_filter_dialog, title, paymentMethod, submitHint);
        mActivity = activity;
    }

    /**
     * Needs mSubmitTv, hiddenEt and all boxes already looked up, which the constructor does just
     * before calling it. The boxes also get the key listener, but onKey acts only for hiddenEt's
     * id.
     */
    private void initListener() {
        mSubmitTv.setOnClickListener(this);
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
     * Makes the field focusable in both modes before requesting focus, then puts the cursor after
     * the existing text so new characters append; a null field is ignored.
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

    /**
     * Does nothing for a null frame or a zero resource id; the drawable is loaded from mActivity
     * on every call.
     */
    private void setViewBackground(FrameLayout frameLayout, int resId) {
        if (frameLayout != null && resId != 0) {
            Drawable drawable = ContextCompat.getDrawable(mActivity, resId);
            frameLayout.setBackground(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon hides the keyboard and dismisses, then reports onClickDismiss if a
        // listener is set.
        if (v.getId() == R.id.iv_delete) {
            KeyboardUtils.hideKeyboard(hiddenEt);
            dismiss();
            if (mListener != null) {
                mListener.onClickDismiss();
            }
        } else if (v.getId() == R.id.tv_dialog_password_submit) {
            // mCode is non-null only after a full six-character entry, so a partial entry gets the
            // toast and the dialog stays open; the listener sees the password before dismiss runs.
            if (TextUtils.isEmpty(mCode) || mCode.length() < 6) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input password");
                return;
            }
            if (mListener != null) {
                mListener.clickSubmit(mCode);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No text change has fired yet at creation, so the first frame is highlighted here to show
        // where input starts.
        setFocusedBackground(firstCodeFrame);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the first box repaints its frame. Every box, on gaining focus, passes focus to
        // hiddenEt and raises the keyboard, so tapping any box resumes typing at the end of the
        // hidden text.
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

    /**
     * Consumes delete only on ACTION_DOWN in hiddenEt, returning true so the field's own deletion
     * does not remove a second character; other keys, and keys from the boxes, return false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.edit_text_hidden && keyCode == KeyEvent.KEYCODE_DEL) {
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

                // Example: with hidden text "1234" the fourth box is cleared and the text becomes
                // "123". That setText re-enters onTextChanged with length 3, which highlights the
                // fourth frame and rewrites the third box. On empty text nothing is trimmed, but
                // the key is still consumed.
                if (hiddenEt.length() > 0) {
                    hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                    hiddenEt.setSelection(hiddenEt.getText().length());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Branches on the new length n: box n gets character n, later boxes are cleared, frame n+1 is
     * highlighted (the sixth at n = 6) and later frames are reset. Any length above six matches no
     * branch and leaves the boxes as they were.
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
            // Dropping back to five characters clears the stored value, so submit cannot send the
            // earlier complete password.
            mCode = null;
        } else if (s.length() == 6) {
            setFocusedBackground(sixthCodeFrame);
            sixthCode.setText(s.charAt(5) + "");

            // Once the sixth character arrives, the keyboard hides, mCode is read from hiddenEt
            // and finishPassword fires at once, without waiting for submit.
            KeyboardUtils.hideKeyboard(hiddenEt);
            mCode = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(mCode)) {
                if (mListener != null) {
                    mListener.finishPassword(mCode);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * clickSubmit comes from the submit button, onClickDismiss from the close icon, and
     * finishPassword as soon as the sixth character is typed; a full entry followed by submit
     * reaches both finishPassword and clickSubmit.
     */
    public interface OnChooseClickListener {
        void clickSubmit(String password);

        void onClickDismiss();

        void finishPassword(String password);
    }

    /**
     * Replaces any earlier listener; null is allowed, since every call site checks for it.
     */
    public void setOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }

    /**
     * Inflates dialog_password, fills in the title and payment method and looks up the frames,
     * boxes and hiddenEt. It then wires the listeners and stops the back key and outside touches
     * from cancelling the dialog.
     */
    public CheckPasswordDialog(@NonNull Context context, int themeResId, String title, String paymentMethod, String submitHint) {
        super(context, themeResId);
        if (context instanceof Activity) mActivity = (Activity) context;
        View contentView = CommUtils.inflate(R.layout.dialog_password);
        // requestWindowFeature must run before content is added, which is why setContentView comes
        // last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tvPaymentMethod = contentView.findViewById(R.id.tv_payment_method);
        TextView tvTitle = contentView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        tvPaymentMethod.setText(paymentMethod);
        firstCodeFrame = (FrameLayout) contentView.findViewById(R.id.frame_first_code);
        secondCodeFrame = (FrameLayout) contentView.findViewById(R.id.frame_second_code);
        thirdCodeFrame = (FrameLayout) contentView.findViewById(R.id.frame_third_code);
        fourthCodeFrame = (FrameLayout) contentView.findViewById(R.id.frame_fourth_code);
        fifthCodeFrame = (FrameLayout) contentView.findViewById(R.id.frame_fifth_code);
        sixthCodeFrame = (FrameLayout) contentView.findViewById(R.id.frame_sixth_code);
        firstCode = (EditText) contentView.findViewById(R.id.edit_text_first_code);
        secondCode = (EditText) contentView.findViewById(R.id.edit_text_second_code);
        thirdCode = (EditText) contentView.findViewById(R.id.edit_text_third_code);
        fourthCode = (EditText) contentView.findViewById(R.id.edit_text_fourth_code);
        fifthCode = (EditText) contentView.findViewById(R.id.edit_text_fifth_code);
        sixthCode = (EditText) contentView.findViewById(R.id.edit_text_sixth_code);
        hiddenEt = (EditText) contentView.findViewById(R.id.edit_text_hidden);

        contentView.findViewById(R.id.iv_delete).setOnClickListener(this);
        mSubmitTv = contentView.findViewById(R.id.tv_dialog_password_submit);
        initListener();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }
}
