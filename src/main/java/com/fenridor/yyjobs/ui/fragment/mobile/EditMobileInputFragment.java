/*
 * Collects a new mobile number and an SMS verification code, then passes both to the host
 * activity. init fills a country-code spinner from string resources and picks a default entry from
 * BaseApplication.APP_COUNTRY. The get-code button builds "code number" and opens the router's
 * verification-code service. A true value on the "event_sms_send_success" event starts a 60-second
 * countdown that disables that button. The next button repeats the number check, requires a code
 * and calls OnEditMobileNumberListener.editMobileNumber. selectCountryPosition and countrybeanList
 * are shared by both buttons to read the chosen code.
 */
package com.fenridor.yyjobs.ui.fragment.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.CountrySpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.Countrybean;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenridor.yyjobs.interfaces.OnEditMobileNumberListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditMobileInputFragment extends BasicFragment implements View.OnClickListener {
    private Context mContext;
    private EditText mobileNumberET;
    private Spinner phone_spinner;
    private TextView nextButton;
    private OnEditMobileNumberListener onEditMobileNumberListener;
    /**
     * List order matches spinner positions, so selectCountryPosition indexes this list directly.
     */
    List<Countrybean> countrybeanList = new ArrayList<>();
    /**
     * Set from APP_COUNTRY in init and then from the spinner listener; it must stay within
     * countrybeanList.
     */
    private int selectCountryPosition;
    /**
     * Holds the country code, a space and the typed number, for example "+60" and "123456" give
     * "+60 123456".
     */
    private String mMobileNumber;
    private EditText mVerificationCodeEt;
    private TextView mGetCodeTv;
    /**
     * At most one timer runs, because startCountDownTimer cancels the old one first.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public BasicPresenter createPresenters() {
        // No presenter is used; all work goes through views, the router and the host listener.
        return null;
    }

    @Override
    public void initViews(View view) {
        mobileNumberET = (EditText) view.findViewById(com.fenridor.yyjobs.R.id.edit_text_mobile);
        phone_spinner = (Spinner) view.findViewById(com.fenridor.yyjobs.R.id.phone_spinner);
        nextButton = (TextView) view.findViewById(com.fenridor.yyjobs.R.id.button_next);
        mVerificationCodeEt = view.findViewById(com.fenridor.yyjobs.R.id.et_mobile_input_verification_code);
        mGetCodeTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_mobile_input_get_code);
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_edit_mobile_input;
    }

    /**
     * Maps each APP_COUNTRY value from 0 to 20 to a default spinner index, for example 3 gives 13.
     * Any other value leaves the field at its default of 0. The index must fall inside the list
     * that is loaded next.
     */
    @Override
    public void init() {
        // Default spinner position for each app country
        if (BaseApplication.APP_COUNTRY == 0) {
            selectCountryPosition = 12;
        } else if (BaseApplication.APP_COUNTRY == 1) {
            selectCountryPosition = 8;
        } else if (BaseApplication.APP_COUNTRY == 2) {
            selectCountryPosition = 18;
        } else if (BaseApplication.APP_COUNTRY == 3) {
            selectCountryPosition = 13;
        } else if (BaseApplication.APP_COUNTRY == 4) {
            selectCountryPosition = 10;
        } else if (BaseApplication.APP_COUNTRY == 5) {
            selectCountryPosition = 11;
        } else if (BaseApplication.APP_COUNTRY == 6) {
            selectCountryPosition = 9;
        } else if (BaseApplication.APP_COUNTRY == 7) {
            selectCountryPosition = 20;
        } else if (BaseApplication.APP_COUNTRY == 8) {
            selectCountryPosition = 16;
        } else if (BaseApplication.APP_COUNTRY == 9) {
            selectCountryPosition = 19;
        } else if (BaseApplication.APP_COUNTRY == 10) {
            selectCountryPosition = 15;
        } else if (BaseApplication.APP_COUNTRY == 11) {
            selectCountryPosition = 14;
        } else if (BaseApplication.APP_COUNTRY == 12) {
            selectCountryPosition = 0;
        } else if (BaseApplication.APP_COUNTRY == 13) {
            selectCountryPosition = 5;
        } else if (BaseApplication.APP_COUNTRY == 14) {
            selectCountryPosition = 4;
        } else if (BaseApplication.APP_COUNTRY == 15) {
            selectCountryPosition = 3;
        } else if (BaseApplication.APP_COUNTRY == 16) {
            selectCountryPosition = 7;
        } else if (BaseApplication.APP_COUNTRY == 17) {
            selectCountryPosition = 6;
        } else if (BaseApplication.APP_COUNTRY == 18) {
            selectCountryPosition = 1;
        } else if (BaseApplication.APP_COUNTRY == 19) {
            selectCountryPosition = 2;
        } else if (BaseApplication.APP_COUNTRY == 20) {
            selectCountryPosition = 9;
        }

        // For APP_COUNTRY 19 the entries come from R.array.country_code_arr_netherlands with icon
        // 0, so the default index 2 must exist in that array.
        if (BaseApplication.APP_COUNTRY == 19) {
            String[] stringArray = CommUtils.getStringArray(R.array.country_code_arr_netherlands);
            for (int i = 0; i < stringArray.length; i++) {
                countrybeanList.add(new Countrybean(0, stringArray[i]));
            }
        } else {
            String[] stringArray = CommUtils.getStringArray(R.array.country_code_arr);
            // The icon array is read at the same index, so it must be at least as long as the
            // string array, or the loop throws.
            int[] phoneCountryCodeIconArr = NumberUtils.getPhoneCountryCodeIconArr();
            for (int i = 0; i < stringArray.length; i++) {
                countrybeanList.add(new Countrybean(phoneCountryCodeIconArr[i], stringArray[i]));
            }
        }

        CountrySpinnerItemAdapter countrySpinnerItemAdapter = new CountrySpinnerItemAdapter(mContext, countrybeanList);
        phone_spinner.setAdapter(countrySpinnerItemAdapter);

        initListener();

        // The field already holds the default, so lookups are correct even before the spinner
        // reports its first selection.
        phone_spinner.setSelection(selectCountryPosition);
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst lets through only the first tap in each one-second window, so a quick
        // double tap opens the verification service once.
        RxView.clicks(mGetCodeTv)

                .throttleFirst(1, TimeUnit.SECONDS)

                .subscribe(o -> {
                    String mobileNumber = mobileNumberET.getText().toString();
                    String countryCode = countrybeanList.get(selectCountryPosition).countryCode;


                    // The "+66(0)" entry is sent as "+66", so the number has no "(0)" in it.
                    if (!CheckUtil.isEmpty(countryCode) && countryCode.equals("+66(0)")) {//泰国
                        countryCode = "+66";
                    }
                    if (TextUtils.isEmpty(mobileNumber)) {
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.key_in_your_mobile_num));
                        return;
                    }

                    mMobileNumber = countryCode + " " + mobileNumber;

                    // Only the number is checked here; the code is collected later through
                    // mVerificationCodeEt.
                    YYRouterService.verificationCodeService.showVerificationCode(mActivity, mMobileNumber);

                });

        phone_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectCountryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nextButton.setOnClickListener(this);

    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Bound to this fragment's lifecycle, so updates stop once it is destroyed; a false value
        // leaves the button as it is.
        LiveEventBus.get("event_sms_send_success", Boolean.class)

                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        if (isSuccess) {
                            startCountDownTimer();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        // The host activity must implement OnEditMobileNumberListener, or this cast throws
        // ClassCastException when the fragment is attached.
        onEditMobileNumberListener = (OnEditMobileNumberListener) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.fenridor.yyjobs.R.id.button_next:
                String mobileNumber = mobileNumberET.getText().toString();
                // Same lookup and "+66(0)" handling as the get-code handler, so both buttons build
                // the same number string.
                String countryCode = countrybeanList.get(selectCountryPosition).countryCode;


                if (!CheckUtil.isEmpty(countryCode) && countryCode.equals("+66(0)")) {//泰国
                    countryCode = "+66";
                }

                String verificationCode = mVerificationCodeEt.getText().toString().trim();

                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.key_in_your_mobile_num));
                    return;
                }

                mMobileNumber = countryCode + " " + mobileNumber;

                // mMobileNumber is already updated before this check, so a missing code still
                // leaves the latest number stored.
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please Enter Verification Code");
                    return;
                }
                // The number and the trimmed code are passed to the host; verifying them is left
                // to the host.
                onEditMobileNumberListener.editMobileNumber(mMobileNumber, verificationCode);
                break;
            default:
                break;
        }
    }


    /**
     * Any value set here is overwritten the next time either button builds the number.
     */
    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    private void startCountDownTimer() {
        // The gray background marks the button as waiting; onFinish restores the blue one.
        mGetCodeTv.setBackgroundResource(R.drawable.shape_15round_gray);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // 60 000 ms in 1 000 ms steps; the button stays disabled until onFinish sets it enabled
        // again.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTv.setEnabled(false);
                // Whole seconds left, rounded down: 42 500 ms shows "42s".
                mGetCodeTv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mGetCodeTv.setEnabled(true);
                mGetCodeTv.setBackgroundResource(R.drawable.shape_15round_main_blue);
                mGetCodeTv.setText(CommUtils.getString(R.string.send));
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they don't update a view of a destroyed fragment.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
