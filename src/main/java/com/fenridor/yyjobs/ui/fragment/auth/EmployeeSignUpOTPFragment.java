/*
 * Collects a six-character verification code by routing all typing into one hidden EditText and
 * mirroring its text into six visible single-character boxes. Each box sits in a frame whose
 * background switches between two drawables to mark the next position. Focusing any box sends
 * focus back to the hidden field and shows the keyboard. Backspace on the hidden field clears the
 * last filled box and trims one character. Six characters fill every box, hide the keyboard and
 * post the code on the "2010" LiveEventBus key; the resend button posts true on "2011".
 */
package com.fenridor.yyjobs.ui.fragment.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.Utility;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The fragment is itself the text watcher, focus listener and key listener, so one instance serves
 * every box, and the handlers tell views apart by their id.
 */
public class EmployeeSignUpOTPFragment extends BasicSupportFragment implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * hiddenEt holds the code as typed; the six boxes only display it and are written from
     * onTextChanged and onKey.
     */
    private EditText firstCode, secondCode, thirdCode, fourthCode, fifthCode, sixthCode, hiddenEt;
    /**
     * Each frame wraps the box of the same position and is what gets highlighted.
     */
    private FrameLayout firstCodeFrame, secondCodeFrame, thirdCodeFrame, fourthCodeFrame, fifthCodeFrame, sixthCodeFrame;
    private Button mResendCodeBtn;

    @Override
    public int getLayoutResId() {
        // The layout and view ids come from the app module's R, while the drawables and strings
        // used below come from the componentservice R.
        return com.fenridor.yyjobs.R.layout.fragment_verify_otp_withtitle;
    }

    @Override
    public void init() {
        initListener();
    }

    /**
     * Dereferences the views found in initViews, so init must run after initViews or these calls
     * fail with null fields.
     */
    private void initListener() {
        // Only the hidden field is watched, so onTextChanged sees the whole code as one string and
        // updates the boxes from it.
        hiddenEt.addTextChangedListener(this);
        firstCode.setOnFocusChangeListener(this);
        secondCode.setOnFocusChangeListener(this);
        thirdCode.setOnFocusChangeListener(this);
        fourthCode.setOnFocusChangeListener(this);
        fifthCode.setOnFocusChangeListener(this);
        sixthCode.setOnFocusChangeListener(this);

        // Boxes also get the key listener, but onKey acts only for the hidden id, so their keys
        // keep default handling.
        firstCode.setOnKeyListener(this);
        secondCode.setOnKeyListener(this);
        thirdCode.setOnKeyListener(this);
        fourthCode.setOnKeyListener(this);
        fifthCode.setOnKeyListener(this);
        sixthCode.setOnKeyListener(this);
        hiddenEt.setOnKeyListener(this);

        firstCode.setFocusable(true);
        fifthCode.setFocusableInTouchMode(true);

        // Show the keyboard for the first code box after a short delay
        CommUtils.getHandler().postDelayed(() -> KeyboardUtils.showKeyboard(firstCode), 250);

        mResendCodeBtn.setTypeface(TypefaceUtil.getSFLight(mContext));
        // Resending leaves hiddenEt untouched, so any characters already typed stay in the boxes.
        mResendCodeBtn.setOnClickListener(view -> {
            // The key "2011" carries a Boolean here; a receiver must use the same key and type to
            // get the event.
            LiveEventBus.get("2011", Boolean.class).post(true);
            Toast.makeText(mContext, R.string.code_resent, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Sets an empty Bundle; nothing in this class reads arguments.
     */
    public static ISupportFragment newInstance() {
        EmployeeSignUpOTPFragment fragment = new EmployeeSignUpOTPFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every field used later; the typeface is applied to the six boxes only, not to the
     * hidden field.
     */
    @Override
    public void initViews(View view) {
        firstCodeFrame = (FrameLayout) view.findViewById(com.fenridor.yyjobs.R.id.frame_first_code);
        secondCodeFrame = (FrameLayout) view.findViewById(com.fenridor.yyjobs.R.id.frame_second_code);
        thirdCodeFrame = (FrameLayout) view.findViewById(com.fenridor.yyjobs.R.id.frame_third_code);
        fourthCodeFrame = (FrameLayout) view.findViewById(com.fenridor.yyjobs.R.id.frame_fourth_code);
        fifthCodeFrame = (FrameLayout) view.findViewById(com.fenridor.yyjobs.R.id.frame_fifth_code);
        sixthCodeFrame = (FrameLayout) view.findViewById(com.fenridor.yyjobs.R.id.frame_sixth_code);
        firstCode = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_first_code);
        secondCode = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_second_code);
        thirdCode = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_third_code);
        fourthCode = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_fourth_code);
        fifthCode = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_fifth_code);
        sixthCode = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_sixth_code);
        hiddenEt = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_hidden);

        mResendCodeBtn = (Button) view.findViewById(com.fenridor.yyjobs.R.id.button_resend_code);

        firstCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        secondCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        thirdCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        fourthCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        fifthCode.setTypeface(TypefaceUtil.getSFLight(mContext));
        sixthCode.setTypeface(TypefaceUtil.getSFLight(mContext));
    }

    private void setDefaultBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.white_input_field);
    }

    private void setFocusedBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.white_input_finish);
    }

    /**
     * Skips a null frame or a zero resource id, so callers can pass frames that were never bound.
     */
    private void setViewBackground(FrameLayout frameLayout, int resourceId) {
        if (frameLayout != null && resourceId != 0) {
            frameLayout.setBackground(ContextCompat.getDrawable(mContext, resourceId));
        }
    }

    /**
     * No presenter is used; all logic runs in the listeners below.
     */
    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    /**
     * Losing focus does nothing; gaining focus on any box moves focus to the hidden field, so
     * typed text never lands in the tapped box. Only the first box also highlights its frame, and
     * onTextChanged does not reset earlier frames for lengths one to five. For example, with "12"
     * typed, tapping the first box lights the first frame, and it stays lit until the text reaches
     * length zero or six.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }

        if (v.getId() == com.fenridor.yyjobs.R.id.edit_text_first_code) {
            setFocusedBackground(firstCodeFrame);
            setFocus(hiddenEt);
            Utility.showKeyboard(mContext);
        } else if (v.getId() == com.fenridor.yyjobs.R.id.edit_text_second_code) {
            setFocus(hiddenEt);
            Utility.showKeyboard(mContext);
        } else if (v.getId() == com.fenridor.yyjobs.R.id.edit_text_third_code) {
            setFocus(hiddenEt);
            Utility.showKeyboard(mContext);
        } else if (v.getId() == com.fenridor.yyjobs.R.id.edit_text_fourth_code) {
            setFocus(hiddenEt);
            Utility.showKeyboard(mContext);
        } else if (v.getId() == com.fenridor.yyjobs.R.id.edit_text_fifth_code) {
            setFocus(hiddenEt);
            Utility.showKeyboard(mContext);
        } else if (v.getId() == com.fenridor.yyjobs.R.id.edit_text_sixth_code) {
            setFocus(hiddenEt);
            Utility.showKeyboard(mContext);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Backspace on the hidden input clears the last filled code box and drops its last character
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (v.getId() == com.fenridor.yyjobs.R.id.edit_text_hidden)
                && (keyCode == KeyEvent.KEYCODE_DEL)) {
            // The box cleared sits at the position equal to the current length, e.g. length 4
            // clears fourthCode; at length 0 no box is cleared and the trim below is skipped.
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

            if (hiddenEt.length() > 0) {
                // Setting the trimmed text fires onTextChanged, which for "1234" becoming "123"
                // also clears boxes four to six and highlights the fourth frame.
                hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                // Moves the caret to the end so the next typed character is appended, not
                // inserted.
                hiddenEt.setSelection(hiddenEt.getText().length());
            }

            // Consuming the key stops the default delete, so exactly one character is removed per
            // key-down.
            return true;
        }

        // Key-up events, other keys and backspace on the visible boxes fall through to default
        // handling.
        return false;
    }

    /**
     * Both focusable flags are set first because requestFocus does not move focus to a view that
     * is not focusable; the caret then goes to the end of the existing text.
     */
    private void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }


    /**
     * Not used; all work happens in onTextChanged once the new text is in place.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * For a length of n below six, only box n is written, from charAt(n-1). Later boxes are cleared and
     * frame n+1 is highlighted; for example, "123" sets thirdCode to "3" and highlights the fourth
     * frame. Below six, earlier boxes and frames are not rewritten, so they keep what earlier calls
     * set; at six, every box and frame is written. No branch handles lengths above six.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the first box is cleared here; the others were already emptied by the backspace or
        // length-one branches.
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
            // A full code switches every frame to the finished drawable at once.
            setFocusedBackground(firstCodeFrame);
            setFocusedBackground(secondCodeFrame);
            setFocusedBackground(thirdCodeFrame);
            setFocusedBackground(fourthCodeFrame);
            setFocusedBackground(fifthCodeFrame);
            setFocusedBackground(sixthCodeFrame);
            firstCode.setText(s.charAt(0) + "");
            secondCode.setText(s.charAt(1) + "");
            thirdCode.setText(s.charAt(2) + "");
            fourthCode.setText(s.charAt(3) + "");
            fifthCode.setText(s.charAt(4) + "");
            sixthCode.setText(s.charAt(5)  + "");
            // The keyboard is hidden once the sixth character arrives, so further typing needs a
            // tap on a box to reopen it.
            Utility.hideKeyboard(mContext, sixthCode);
            // The code is read from hiddenEt, which holds the same six characters as s at this
            // point.
            String verifyCode = hiddenEt.getText().toString();
            if (!CheckUtil.isEmpty(verifyCode)) {
                // The post happens each time the text reaches six characters, so deleting and
                // retyping a character posts the code again.
                LiveEventBus.get("2010", String.class).post(verifyCode);
            }
        }
    }

    /**
     * Not used; the boxes are updated in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
