/*
 * Runs a six-box screen for entering a payment password, where one hidden EditText takes all typed
 * input and the six visible boxes only mirror it. onTextChanged copies each new character into its
 * box and moves the highlighted frame; at six characters it calls handlePassword, which acts on
 * the current status. In status 0 or 1 the password goes to the presenter to be set or checked;
 * status 2 keeps the entry and moves to status 3, where a matching second entry is sent to be set.
 * The presenter's success and failure callbacks then clear the boxes and change status, or close
 * the page.
 */
package com.calderio.yywalletcomponent.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.presenter.SetPasswordPresenter;
import com.calderio.yywalletcomponent.mvp.view.IPasswordView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

public class SetPaymentPsdFragment extends BasicSupportFragment<SetPasswordPresenter>
        implements TextWatcher,View.OnFocusChangeListener, View.OnKeyListener, IPasswordView{

    private EasyTitleBar mEasy_title_bar;
    private TextView mTvForgetPsd;
    private EditText firstCode;
    private EditText secondCode;
    private EditText thirdCode;
    private EditText fourthCode;
    private EditText fifthCode;
    private EditText sixthCode;
    private EditText hiddenEt;
    private FrameLayout firstCodeFrame;
    private FrameLayout secondCodeFrame;
    private FrameLayout thirdCodeFrame;
    private FrameLayout fourthCodeFrame;
    private FrameLayout fifthCodeFrame;
    private FrameLayout sixthCodeFrame;
    private TextView mTv_set_psd;
    private int status = 0;//0:设置支付密码,1:修改支付密码（需要验证原有密码）,2:验证原密码或忘记密码流程,重设新支付密码,3:重复新支付密码
    /**
     * Holds the password typed in status 2, so that the status 3 entry can be compared with it.
     */
    private String mFirstPassword = "";
    private String mSetPasswordStr = "";

    /**
     * Called from onTextChanged once six characters are entered, so it runs inside the text
     * watcher callback of hiddenEt.
     */
    private void handlePassword(String pass) {
        // The presenter is created here when none exists yet, so every branch below has one to
        // call.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }

        if (status == 0) {
            mSetPasswordStr = pass;
            mPresenter.setPaymentPassword(pass);
        } else if (status == 1) {
            mPresenter.validPaymentPassword(pass);
        }else if (status == 2) {
            mFirstPassword = pass;
            // Clearing hiddenEt calls onTextChanged again with an empty text, which puts the
            // highlight back on the first box before the confirm step is shown.
            resetETs();
            status = 3;
            initViewStatus();
        }else if (status == 3) {
            if (pass.equals(mFirstPassword)) {
                mSetPasswordStr = pass;
                mPresenter.setPaymentPassword(pass);
            } else {
                ToastUtils.get().makeText(mActivity, R.string.repeat_psd_error);
            }
        }
    }

    /**
     * Every digit box gets the same focus and key listener, but only hiddenEt gets the text
     * watcher, so typed text reaches the boxes only through hiddenEt.
     */
    private void initListener() {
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
        mTvForgetPsd.setOnClickListener(v -> {

                // The page is closed and the keyboard hidden first, and the forgot-password screen
                // is opened 300 ms later from the shared handler, only if the router's appService
                // is set.
                finishPage();
                hideSoftInput();
                CommUtils.getHandler().postDelayed(()->{
                    if (YYRouterService.appService!=null)
                        //我的-忘记支付密码
                        YYRouterService.appService.startForgotPSDActivity(mActivity,"changepaymentpassword");

                },300);

        });
    }

    /**
     * Called again on every status change, so each call shows the keyboard on hiddenEt again and
     * highlights the first frame. Statuses 0 and 1 show the forgot-password link, and 2 and 3 hide
     * it.
     */
    private void initViewStatus() {
        showSoftInput(hiddenEt);
        setFocusedBackground(firstCodeFrame);
        if (status == 0) {//0:设置支付密码,1:修改支付密码（需要验证原有密码）,2:验证原密码或忘记密码流程,重设新支付密码,3:重复新支付密码
            mTv_set_psd.setText(CommUtils.getString(R.string.set_payment_password));
            mEasy_title_bar.setTitle(CommUtils.getString(R.string.set_payment_password));
            mTvForgetPsd.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            mTv_set_psd.setText(CommUtils.getString(R.string.change_payment_password));
            mEasy_title_bar.setTitle(CommUtils.getString(R.string.change_payment_password));
            mTvForgetPsd.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            mTv_set_psd.setText(CommUtils.getString(R.string.set_new_payment_password));
            mEasy_title_bar.setTitle(CommUtils.getString(R.string.set_new_payment_password));
            mTvForgetPsd.setVisibility(View.GONE);
        } else if (status == 3) {
            mTv_set_psd.setText(CommUtils.getString(R.string.repeat_payment_password));
            mEasy_title_bar.setTitle(CommUtils.getString(R.string.repeat_payment_password));
            mTvForgetPsd.setVisibility(View.GONE);
        }
    }

    /**
     * The status given here is read back in init; values other than 0 to 3 match no branch in
     * handlePassword or initViewStatus.
     */
    public static ISupportFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        SetPaymentPsdFragment fragment = new SetPaymentPsdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clearing hiddenEt last makes the watcher see an empty text, which resets all frame
     * backgrounds.
     */
    private void resetETs() {
        firstCode.setText("");
        secondCode.setText("");
        thirdCode.setText("");
        fourthCode.setText("");
        fifthCode.setText("");
        sixthCode.setText("");
        hiddenEt.setText("");
    }

    private void setDefaultBackground(FrameLayout view) {
        setViewBackground(view, R.drawable.white_input_field);
    }

    /**
     * Setting both focusable flags before requestFocus lets the view take focus, and the cursor is
     * put at the end so new input is appended.
     */
    private void setFocus(EditText editText) {
        if (editText == null) return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    private void setFocusedBackground(FrameLayout view) {
        setViewBackground(view, R.drawable.white_input_finish);
    }

    /**
     * A null frame or a zero resource id is ignored and the background stays as it is.
     */
    private void setViewBackground(FrameLayout view, int resId) {
        if (view == null || resId == 0) return;
        view.setBackground(ContextCompat.getDrawable(mActivity, resId));
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_set_payment_psd;
    }


    /**
     * Reads status from the arguments and updates the views, so the views must already be bound by
     * initViews; a missing "status" key gives 0 through Bundle.getInt.
     */
    @Override
    public void init() {
        status  = getArguments().getInt("status");
        initViewStatus();
        initListener();
    }

    @Override
    public void initViews(View view) {
        mTv_set_psd = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_set_psd);
        mEasy_title_bar = (EasyTitleBar) view.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        firstCodeFrame = (FrameLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.frame_first_code);
        secondCodeFrame = (FrameLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.frame_second_code);
        thirdCodeFrame = (FrameLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.frame_third_code);
        fourthCodeFrame = (FrameLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.frame_fourth_code);
        fifthCodeFrame = (FrameLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.frame_fifth_code);
        sixthCodeFrame = (FrameLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.frame_sixth_code);

        firstCode = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_first_code);
        secondCode = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_second_code);
        thirdCode = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_third_code);
        fourthCode = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_fourth_code);
        fifthCode = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_fifth_code);
        sixthCode = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_sixth_code);
        hiddenEt = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.edit_text_hidden);
        mTvForgetPsd = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_forget_psd);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focused digit box forwards focus to the hidden input
        if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_first_code) {
            if (hasFocus) {
                setFocusedBackground(firstCodeFrame);
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_second_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_third_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_fourth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_fifth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_sixth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                CommUtils.showKeyboard(mActivity);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == com.calderio.yywalletcomponent.R.id.edit_text_hidden) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // The box cleared matches the current length: with four characters,
                        // fourthCode is cleared and hiddenEt drops to three, which makes
                        // onTextChanged highlight the fourth frame.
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
                        // The last character is removed by hand, and the cursor is moved back to
                        // the end of the shorter text.
                        if (hiddenEt.length() > 0) {
                            hiddenEt.setText(hiddenEt.getText().subSequence(0, hiddenEt.length() - 1));
                            hiddenEt.setSelection(hiddenEt.getText().length());
                        }
                        // Returning true consumes the key, so the EditText does not also delete a
                        // character of its own.
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    public void onSupportVisible() {
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            setFocusedBackground(firstCodeFrame);
            setDefaultBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            // Only the first box is cleared here; the others were already emptied by onKey or
            // resetETs.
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
            // The keyboard is closed before submitting; the isEmpty check cannot fail at length
            // six, so the full six-character text always reaches handlePassword.
            KeyboardUtils.hideKeyboard(sixthCode);
            String pass = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(pass)) {
                handlePassword(pass);
            }
        }
    }


    @Override
    public void setPasswordFailed(String error) {
        ToastUtils.get().showFailText(CommUtils.getContext(),error);
        finishPage();
    }

    @Override
    public void setPasswordSuccess() {
        ToastUtils.get().showSuccessText(CommUtils.getContext(),CommUtils.getString(R.string.successful_note));
        //存储设置过密码的标识
        LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(new Intent("action_point_refresh").putExtra("point",0));
        // The profile is read and written back under the same cache key, and the update is skipped
        // when the cache has no profile or the profile has no data.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile!=null&&userProfile.getData()!=null){
            userProfile.getData().setMember_payment_password("1");
            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7",userProfile);
        }
        //通知更新密码状态
        LiveEventBus.get("2005", Boolean.class).post(true);
        finishPage();
    }

    @Override
    public void validPasswordFailed(String error) {
        ToastUtils.get().makeText(mActivity, error);
        //验证失败，清空已填密码，重新输入
        resetETs();
        status=1;
        initViewStatus();
    }

    @Override
    public void validPasswordSuccess() {
        //验证通过，状态切至填写新密码
        resetETs();
        status=2;
        initViewStatus();
    }
    @Override
    public SetPasswordPresenter createPresenters() {
        return new SetPasswordPresenter(this,new PasswordModel());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
