/*
 * Runs a six-box one-time-code entry screen in which the user types into one hidden EditText, and
 * each change to its text decides which visible box shows which character and which frame is
 * highlighted. Whenever a visible box gains focus, focus moves to the hidden field and the
 * keyboard is requested, so all typing lands in one place. A delete key on the hidden field clears
 * the box for its last character and then trims that character, which runs the text watcher again.
 * When the hidden text reaches six characters the keyboard is hidden and the code goes to the host
 * activity, which must implement OnVerifyOTPListener because onAttach casts the context to it.
 */
package com.fenridor.yyjobs.ui.fragment.mobile;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.Utility;
import com.fenridor.yyjobs.interfaces.OnVerifyOTPListener;

public class VerifyOTPFragment extends BasicFragment implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Context saved in onAttach and read for typefaces, drawables, toasts and keyboard calls.
     */
    private Context mContext;
    /**
     * Frames around the digit boxes; a frame's background shows which box receives the next
     * character.
     */
    private FrameLayout firstCodeFrame;
    private FrameLayout secondCodeFrame;
    private FrameLayout thirdCodeFrame;
    private FrameLayout fourthCodeFrame;
    private FrameLayout fifthCodeFrame;
    private FrameLayout sixthCodeFrame;
    /**
     * Visible boxes only display one character each; the whole code lives in hiddenEt.
     */
    private EditText firstCode;
    private EditText secondCode;
    private EditText thirdCode;
    private EditText fourthCode;
    private EditText fifthCode;
    private EditText sixthCode;
    /**
     * Field that actually receives keystrokes; its text is the code, and onTextChanged copies it
     * into the six boxes.
     */
    private EditText hiddenEt;
    private OnVerifyOTPListener onVerifyOTPListener;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_verify_otp;
    }

    @Override
    public void initViews(View view) {
        firstCodeFrame = view.findViewById(com.fenridor.yyjobs.R.id.frame_first_code);
        secondCodeFrame = view.findViewById(com.fenridor.yyjobs.R.id.frame_second_code);
        thirdCodeFrame = view.findViewById(com.fenridor.yyjobs.R.id.frame_third_code);
        fourthCodeFrame = view.findViewById(com.fenridor.yyjobs.R.id.frame_fourth_code);
        fifthCodeFrame = view.findViewById(com.fenridor.yyjobs.R.id.frame_fifth_code);
        sixthCodeFrame = view.findViewById(com.fenridor.yyjobs.R.id.frame_sixth_code);
        firstCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_first_code);
        secondCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_second_code);
        thirdCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_third_code);
        fourthCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_fourth_code);
        fifthCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_fifth_code);
        sixthCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_sixth_code);
        hiddenEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_hidden);
        Button resendCode = view.findViewById(com.fenridor.yyjobs.R.id.button_resend_code);
        firstCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        secondCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        thirdCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        fourthCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        fifthCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        sixthCode.setTypeface(TypefaceUtil.getSFLight(mContext));

        // Runs after every view lookup above, because setEtListeners uses all six boxes and
        // hiddenEt.
        setEtListeners();

        resendCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        resendCode.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host activity does not implement OnVerifyOTPListener.
        onVerifyOTPListener = (OnVerifyOTPListener) context;
    }

    @Override
    public void onClick(View view) {
        // The resend button is the only view this class registers for clicks, so other ids reach
        // the empty default.
        switch (view.getId()) {
            case com.fenridor.yyjobs.R.id.button_resend_code:
                onVerifyOTPListener.resendCode();
                // The toast appears right after resendCode is called, without waiting for any
                // result.
                Toast.makeText(mContext, R.string.code_resent, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private void setFocusedBackground(FrameLayout codeFrame) {
        setViewBackground(codeFrame, R.drawable.white_input_finish);
    }

    private void setDefaultBackground(FrameLayout codeFrame) {
        setViewBackground(codeFrame, R.drawable.white_input_field);
    }

    private void setViewBackground(FrameLayout codeFrame, int drawableResId) {
        // A null frame or a zero resource id leaves the background unchanged.
        if (codeFrame == null || drawableResId == 0) {
            return;
        }
        codeFrame.setBackground(ContextCompat.getDrawable(mContext, drawableResId));
    }

    private void setEtListeners() {
        // Only hiddenEt gets the text watcher; the visible boxes get focus and key listeners so
        // that touching them redirects input.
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
        // Needed so that onKey can handle delete presses on the field that holds the text.
        hiddenEt.setOnKeyListener(this);
        firstCode.setFocusable(true);
        fifthCode.setFocusableInTouchMode(true);
        // Requests the keyboard for the first box after 250 ms; if that box gains focus,
        // onFocusChange then moves focus on to hiddenEt.
        CommUtils.getHandler().postDelayed(() -> KeyboardUtils.showKeyboard(firstCode), 250);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Chooses a branch by the length of the hidden text, writes the newest character into its box,
     * clears the boxes after it and highlights the next frame. For example, text "12" writes "2"
     * into the second box, clears boxes three to six and highlights the third frame. Above six
     * characters no branch matches and nothing changes.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only the first box's text is cleared here; the later boxes are emptied one at a time by
        // the delete handling in onKey.
        if (charSequence.length() == 0) {
            setFocusedBackground(firstCodeFrame);
            setDefaultBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            firstCode.setText("");
        } else if (charSequence.length() == 1) {
            setFocusedBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            firstCode.setText(charSequence.charAt(0) + "");
            secondCode.setText("");
            thirdCode.setText("");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (charSequence.length() == 2) {
            setFocusedBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            secondCode.setText(charSequence.charAt(1) + "");
            thirdCode.setText("");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (charSequence.length() == 3) {
            setFocusedBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            thirdCode.setText(charSequence.charAt(2) + "");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (charSequence.length() == 4) {
            setFocusedBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            fourthCode.setText(charSequence.charAt(3) + "");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (charSequence.length() == 5) {
            setFocusedBackground(sixthCodeFrame);
            fifthCode.setText(charSequence.charAt(4) + "");
            sixthCode.setText("");
        } else if (charSequence.length() == 6) {
            setFocusedBackground(sixthCodeFrame);
            sixthCode.setText(charSequence.charAt(5) + "");
            Utility.hideKeyboard(mContext, sixthCode);
            String code = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                onVerifyOTPListener.verifyCode(code);
            }
        }

    }

    /**
     * Makes the field focusable and focuses it, then puts the cursor at the end so new characters
     * append and delete removes the last one.
     */
    private void setFocus(EditText et) {
        if (et == null) {
            return;
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.setSelection(et.getText().length());
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case com.fenridor.yyjobs.R.id.edit_text_first_code:
                if (b) {
                    setFocusedBackground(firstCodeFrame);
                    setFocus(hiddenEt);
                    Utility.showKeyboard(mContext);
                }
                break;
            case com.fenridor.yyjobs.R.id.edit_text_second_code:
                if (b) {
                    setFocus(hiddenEt);
                    Utility.showKeyboard(mContext);
                }
                break;
            case com.fenridor.yyjobs.R.id.edit_text_third_code:
                if (b) {
                    setFocus(hiddenEt);
                    Utility.showKeyboard(mContext);
                }
                break;
            case com.fenridor.yyjobs.R.id.edit_text_fourth_code:
                if (b) {
                    setFocus(hiddenEt);
                    Utility.showKeyboard(mContext);
                }
                break;
            case com.fenridor.yyjobs.R.id.edit_text_fifth_code:
                if (b) {
                    setFocus(hiddenEt);
                    Utility.showKeyboard(mContext);
                }
                break;
            case com.fenridor.yyjobs.R.id.edit_text_sixth_code:
                if (b) {
                    setFocus(hiddenEt);
                    Utility.showKeyboard(mContext);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (view.getId() == com.fenridor.yyjobs.R.id.edit_text_hidden) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    // Clears the box that holds the current last character; for example, a length
                    // of 4 clears the fourth box.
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
                    // Trimming fires onTextChanged with the shorter text, which moves the
                    // highlight back; "1234" becomes "123", the fourth frame is highlighted and
                    // boxes four to six are cleared.
                    if (hiddenEt.length() > 0) {
                        hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                        hiddenEt.setSelection(hiddenEt.getText().length());
                    }
                    // Consuming the event stops the EditText from deleting a second character on
                    // its own; on empty text nothing is cleared but the key is still consumed.
                    return true;
                }

            }
        }
        return false;
    }
}
