/*
 * Collects an email address or a mobile number for a password reset and passes it to the host
 * activity's OnForgotPasswordListener. init builds a fixed list of 15 country codes for the
 * spinner, picks a default entry from BaseApplication.APP_COUNTRY, and checks the field when it
 * loses focus. On submit, hasError checks the input. A value that passes but is not an email gets
 * the chosen country code and a space in front. Input that fails the check gives a toast instead
 * of a callback.
 */
package com.fenridor.yyjobs.ui.fragment.mobile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.CountrySpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.Countrybean;
import com.fenridor.yyjobs.interfaces.OnForgotPasswordListener;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordInputFragment extends BasicFragment implements View.OnClickListener {

    private EditText emailMobileEt;
    private Context mContext;
    private OnForgotPasswordListener onForgotPasswordListener;
    /**
     * Entry order defines spinner positions 0 to 14, which the APP_COUNTRY defaults and
     * selectenCountryPosition both index into.
     */
    List<Countrybean> countrybeanList = new ArrayList<>();
    private Spinner mPhone_spinner;
    /**
     * Spinner index of the chosen code; kept in step by the item-selected listener.
     */
    private int selectenCountryPosition;

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void initViews(View view) {
        emailMobileEt = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_email_mobile);
        mPhone_spinner = (Spinner) view.findViewById(com.fenridor.yyjobs.R.id.phone_spinner);
        view.findViewById(com.fenridor.yyjobs.R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_forgot_password_input;
    }

    @Override
    public void init() {
        // Adding, removing or reordering entries changes the index each APP_COUNTRY default points
        // to.
        countrybeanList.add(new Countrybean(R.drawable.meiguo, "+1"));

        countrybeanList.add(new Countrybean(R.drawable.yinguo, "+44"));

        countrybeanList.add(new Countrybean(R.drawable.malaixiya, "+60"));

        countrybeanList.add(new Countrybean(R.drawable.aodaliya, "+61"));

        countrybeanList.add(new Countrybean(R.drawable.yindunixiya, "+62"));

        countrybeanList.add(new Countrybean(R.drawable.feilvbing, "+63"));

        countrybeanList.add(new Countrybean(R.drawable.xinjiapo, "+65"));

        countrybeanList.add(new Countrybean(R.drawable.taiguo, "+66"));

        countrybeanList.add(new Countrybean(R.drawable.riben, "+81"));

        countrybeanList.add(new Countrybean(R.drawable.hanguo, "+82"));

        countrybeanList.add(new Countrybean(R.drawable.yuenan, "+84"));

        countrybeanList.add(new Countrybean(R.drawable.zhongguo, "+86"));

        countrybeanList.add(new Countrybean(R.drawable.xianggang, "+852"));

        countrybeanList.add(new Countrybean(R.drawable.jianpuzai, "+855"));

        countrybeanList.add(new Countrybean(R.drawable.dibai, "+971"));


        CountrySpinnerItemAdapter countrySpinnerItemAdapter = new CountrySpinnerItemAdapter(mContext, countrybeanList);
        mPhone_spinner.setAdapter(countrySpinnerItemAdapter);
        // The listener is set before the default selection, so selectenCountryPosition follows it.
        // For example APP_COUNTRY 3 selects index 7. Values above 11 make no setSelection call,
        // and the spinner keeps its own starting item.
        mPhone_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectenCountryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Default spinner position for each app country
        if (BaseApplication.APP_COUNTRY == 0) {
            mPhone_spinner.setSelection(6);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mPhone_spinner.setSelection(2);
        } else if (BaseApplication.APP_COUNTRY == 2) {
            mPhone_spinner.setSelection(12);
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mPhone_spinner.setSelection(7);
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mPhone_spinner.setSelection(4);
        } else if (BaseApplication.APP_COUNTRY == 5) {
            mPhone_spinner.setSelection(5);
        } else if (BaseApplication.APP_COUNTRY == 6) {
            mPhone_spinner.setSelection(3);
        } else if (BaseApplication.APP_COUNTRY == 7) {
            mPhone_spinner.setSelection(14);
        } else if (BaseApplication.APP_COUNTRY == 8) {
            mPhone_spinner.setSelection(10);
        } else if (BaseApplication.APP_COUNTRY == 9) {
            mPhone_spinner.setSelection(13);
        } else if (BaseApplication.APP_COUNTRY == 10) {
            mPhone_spinner.setSelection(9);
        } else if (BaseApplication.APP_COUNTRY == 11) {
            mPhone_spinner.setSelection(8);
        }

        // Losing focus validates at once and shows any error on the field; gaining focus clears
        // the hint.
        emailMobileEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(emailMobileEt);
            } else {
                emailMobileEt.setHint("");
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        // The host activity must implement OnForgotPasswordListener, or this cast throws
        // ClassCastException when the fragment is attached.
        onForgotPasswordListener = (OnForgotPasswordListener) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.fenridor.yyjobs.R.id.button_submit:
                forgotPassword();
                break;
            default:
                break;
        }
    }

    private void forgotPassword() {
        // Validation runs again here, so a field that never lost focus is still checked before
        // submit.
        if (!hasError(emailMobileEt)) {
            String emailOrMobileNumber = emailMobileEt.getText().toString();
            String countryCode = countrybeanList.get(selectenCountryPosition).countryCode;

            if (!TextUtils.isEmpty(countryCode) && !Patterns.EMAIL_ADDRESS.matcher(emailOrMobileNumber).matches()) {
                emailOrMobileNumber = countryCode + " " + emailOrMobileNumber;
            }
            onForgotPasswordListener.forgotPasswordByMobile(emailOrMobileNumber);
        } else {
            Toast.makeText(mContext, getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true and sets an error on the field when it is blank or matches neither the email
     * nor the phone pattern; otherwise it clears the error. Any view that is not this EditText
     * returns false.
     */
    public boolean hasError(View view) {
        boolean isError = false;
        if (view instanceof EditText) {
            switch (view.getId()) {
                case com.fenridor.yyjobs.R.id.edit_text_email_mobile:
                    String emailOrMobileNumber = emailMobileEt.getText().toString();

                    if (emailOrMobileNumber.isEmpty()) {
                        emailMobileEt.setError(getString(R.string.error_message_blank));
                        isError = true;
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(emailOrMobileNumber).matches() && !Patterns.PHONE.matcher(emailOrMobileNumber).matches()) {
                        emailMobileEt.setError(getString(R.string.invalid_format));
                        isError = true;
                    } else {
                        // Clearing the error removes a message left by an earlier failed check.
                        emailMobileEt.setError(null);
                        isError = false;
                    }
                    break;
                default:
                    break;
            }
        }

        return isError;
    }

}
