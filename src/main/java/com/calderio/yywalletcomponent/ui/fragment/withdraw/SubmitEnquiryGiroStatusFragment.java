/*
 * Lets the user send a text enquiry about a giro record, identified by the "id" argument, through
 * SubmitEnquiryGiroStatusViewModel. initViews swaps the word "Giro" for a localized name under
 * country codes 3 and 8. init stores the id on the presenter and wires the submit button. A click
 * copies the trimmed message to the presenter and submits it, and a true result posts a success
 * event and closes this screen.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.mvp.presenter.SubmitEnquiryGiroStatusViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class SubmitEnquiryGiroStatusFragment extends BasicSupportFragment<SubmitEnquiryGiroStatusViewModel> {

    private EditText  mMessageEt;
    private TextView mSubmitTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_submit_enquiry_giro_status;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        mMessageEt = root.findViewById(R.id.et_submit_enquiry_giro_status);
        mSubmitTv = root.findViewById(R.id.tv_submit_enquiry_giro_status_submit);

        EasyTitleBar easyTitleBar = root.findViewById(R.id.easy_title_bar);
        // The title comes from the layout and gets the same "Giro" replacement as the text below
        // it.
        CharSequence title = easyTitleBar.getTitle();
        String titleText = title.toString();
        if (BaseApplication.APP_COUNTRY == 3) {
            titleText = titleText.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.ibanking));
        } else if (BaseApplication.APP_COUNTRY == 8) {
            titleText = titleText.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        easyTitleBar.setTitle(titleText);

        TextView tvGiroText = root.findViewById(R.id.tv_giro_text);
        String text = tvGiroText.getText().toString();
        if (BaseApplication.APP_COUNTRY==3){
            text = text.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY==8){
            text = text.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        tvGiroText.setText(text);
    }

    /**
     * Stores the id under "id", which init copies to the presenter.
     */
    public static SubmitEnquiryGiroStatusFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        SubmitEnquiryGiroStatusFragment fragment = new SubmitEnquiryGiroStatusFragment();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        // The id must be on the presenter before any submitEnquiry call, and initListener wires
        // the button only after this.
        mPresenter.mId = getArguments().getString("id");
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitEnquiryLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // False values are ignored, so the screen stays open for another try.
                if (aBoolean){
                    //刷新数据
                    LiveEventBus.get("event_submit_giro_enquiry_success", Boolean.class).post(true);
                    pop();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap submits once.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o ->
                {

                    // The message is stored on the presenter before the check, because
                    // submitEnquiry reads it from there. Blank input shows a toast and sends
                    // nothing.
                    mPresenter.mMessageStr = mMessageEt.getText().toString().trim();
                    if (TextUtils.isEmpty(mPresenter.mMessageStr)) {
                        ToastUtils.get().makeText(CommUtils.getContext(), "Please input content");
                        return;
                    }
                    mPresenter.submitEnquiry();
                });
    }

}
