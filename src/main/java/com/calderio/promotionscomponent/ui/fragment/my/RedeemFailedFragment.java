/*
 * Shows a redeem-failed page whose try-again button only closes the page. init subscribes to the
 * button that initViews looks up, so initViews must have run first.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.promotionscomponent.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class RedeemFailedFragment extends BasicSupportFragment {


    /**
     * Set in initViews. init subscribes to clicks on it, so it must not be null when init runs.
     */
    private TextView mBtnTryAgain;

    public static ISupportFragment newInstance() {
        return new RedeemFailedFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redeem_failed;
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped. throttleFirst
     * passes only the first click in each one-second window, so a double tap calls finishPage
     * once.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init() {
        //返回按钮
        RxView.clicks(mBtnTryAgain).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            finishPage();
        });
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mBtnTryAgain = (TextView) view.findViewById(R.id.btn_try_again);
    }

}
