/*
 * Shows either a prompt to start an identity check or a notice that the check is under review, and
 * sends the user to an external browser page for the check. newInstance puts the secure id and
 * type into the arguments, and init reads them back. The button opens the link straight away when
 * an id is held; otherwise it asks the view model for checker info, and the observer set in
 * initObserver opens the link when that info arrives. init uses the three views, so initViews must
 * have bound them first.
 */
package com.sollerex.app_netherlands.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.sollerex.app_netherlands.R;
import com.sollerex.app_netherlands.mvvm.RealNameAuthenticationViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class RealNameAuthenticationFragment extends BasicSupportFragment<RealNameAuthenticationViewModel> {
    private String secureId;
    private int type;
    private ImageView ivIcon;
    private TextView tvMessage;
    private TextViewMedium mBtnGoAuth;

    private void gotoWebView(String secureId) {
        String secureIdLink = "https://secureidlink.datachecker.nl/";
        // The secure id is appended to the fixed base address without encoding, so an id of "abc"
        // gives the base address followed by "abc".
        String linkUrl = secureIdLink + secureId;
        YYLogUtils.w("linkUrl:" + linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        // Without an app that can handle ACTION_VIEW, startActivity throws; catching it shows a
        // toast instead of crashing the screen.
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "No available browsers", Toast.LENGTH_SHORT).show();
        }
    }

    public static RealNameAuthenticationFragment newInstance(String secureId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("secureId", secureId);
        bundle.putInt("type", type);
        RealNameAuthenticationFragment fragment = new RealNameAuthenticationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_real_name_authentication;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void init() {
        StatusBarUtils.setStatusBarBlackText(mActivity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            secureId = arguments.getString("secureId");
            // Bundle.getInt returns 0 for a missing key, so absent arguments leave type at 0 and
            // show the start prompt.
            type = arguments.getInt("type");
        }

        // Only 0 means start; every other value shows the pending-review state.
        if (type == 0) {
            ivIcon.setImageResource(R.drawable.real_name_auth_icon);
            tvMessage.setText("You’re about to complete an ID check and verify your eligibility to work in the Netherlands through our trusted partner, Datachecker.\nPlease click the link below to get started.");
        } else {
            ivIcon.setImageResource(R.drawable.real_name_pending_icon);
            tvMessage.setText("Your real name information is currently under review, please check later!");
        }

        // throttleFirst keeps the first tap and drops taps within the next second, so a quick
        // double tap opens one page or sends one fetch.
        RxView.clicks(mBtnGoAuth).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!CheckUtil.isEmpty(secureId)) {
                        gotoWebView(secureId);
                    } else {
                        mPresenter.fetchCheckerInfo();
                    }
                });

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observing with this ties the callback to the fragment's lifecycle. Null values are
        // skipped, so no link is opened for them.
        mPresenter.mCheckerInfoLD.observe(this, checkerInfo -> {
            if (null != checkerInfo) {
                gotoWebView(checkerInfo.secureld);
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mBtnGoAuth = view.findViewById(R.id.btn_go_auth);
        ivIcon = view.findViewById(R.id.iv_icon);
        tvMessage = view.findViewById(R.id.tv_message);
    }
}
