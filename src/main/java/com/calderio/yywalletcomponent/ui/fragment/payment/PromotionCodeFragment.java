/*
 * Lets the user type a promotion code for one merchant and redeem it through the presenter. The
 * result goes back to PayBusinessFragment on the "event_redeem_promotion_data" bus event. Success
 * hides the invalid row, posts the redeemed data and pops back. Failure shows a toast, reveals the
 * invalid row and turns the text red. Whenever the field becomes empty, null is posted, so the
 * payment screen drops its promotion before any new redeem.
 */
package com.calderio.yywalletcomponent.ui.fragment.payment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.PromotionCodePresenter;
import com.calderio.yywalletcomponent.mvp.view.IPromotionCodeView;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * @describe：促销优惠券
 */
public class PromotionCodeFragment extends BasicSupportFragment<PromotionCodePresenter> implements IPromotionCodeView, View.OnClickListener {
    private EditText mPromotionCodeEt;//优惠码输入
    private ImageView mDeleteIv;//删除
    private TextView mRedeemTv;//赎回
    private LinearLayout mInvalidLl;//不可用时展示布局
    private String mEmployerId;
    private String mPromotionCode;

    public PromotionCodeFragment() {
    }

    /**
     * Stores the merchant id and any current code, which initViews reads back.
     */
    public static PromotionCodeFragment newInstance(String employerId, String code) {
        Bundle args = new Bundle();
        args.putString("employer_id", employerId);
        args.putString("promotion_code", code);
        PromotionCodeFragment fragment = new PromotionCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promotion_code;
    }

    @Override
    public PromotionCodePresenter createPresenters() {
        return new PromotionCodePresenter(this);
    }

    @Override
    public void init() {
        // The listener is attached before the prefill, so setText fires onTextChanged: a non-empty
        // code shows the delete icon and black text straight away.
        initListener();
        if (!TextUtils.isEmpty(mPromotionCode)) {
            mPromotionCodeEt.setText(mPromotionCode);
        }
    }

    private void initListener() {
        mRedeemTv.setOnClickListener(this);
        mDeleteIv.setOnClickListener(this);
        mPromotionCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field, by typing or with the delete icon, posts null at once and
                // hides the icon. Any non-empty text restores black text after a failure made it
                // red. The invalid row itself is hidden only by a successful redeem.
                if (s.length() == 0) {
                    LiveEventBus.get("event_redeem_promotion_data", RedeemPromotionCodeResponseData.class).post(null);
                    getDeleteIv(PromotionCodeFragment.this).setVisibility(View.GONE);
                } else {
                    getDeleteIv(PromotionCodeFragment.this).setVisibility(View.VISIBLE);
                    getPromotionCodeEt(PromotionCodeFragment.this).setTextColor(CommUtils.getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Static accessors that the anonymous watcher uses to reach this fragment's views.
     */
    public static EditText getPromotionCodeEt(PromotionCodeFragment promotionCodeFragment) {
        return promotionCodeFragment.mPromotionCodeEt;
    }

    public static ImageView getDeleteIv(PromotionCodeFragment promotionCodeFragment) {
        return promotionCodeFragment.mDeleteIv;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Arguments are read here, before init runs, because init uses mPromotionCode for the
        // prefill.
        mEmployerId = getArguments().getString("employer_id");
        mPromotionCode = getArguments().getString("promotion_code");
        mPromotionCodeEt = view.findViewById(R.id.et_promotion_code_code);
        mDeleteIv = view.findViewById(R.id.iv_promotion_code_delete);
        mRedeemTv = view.findViewById(R.id.tv_promotion_code_redeem);
        mInvalidLl = view.findViewById(R.id.ll_promotion_code_invalid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_promotion_code_redeem) {
            redeemPromotionCode();
        } else if (id == R.id.iv_promotion_code_delete) {
            // Setting empty text goes through the watcher, which posts null and hides the icon.
            mPromotionCodeEt.setText("");
        }
    }

    private void redeemPromotionCode() {
        // The code is trimmed before sending, while the text in the field stays as typed. An empty
        // code gets a toast and no request.
        String code = mPromotionCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.get().makeText(mContext, "Please input promotion code");
            return;
        }
        // The outcome arrives through either redeemPromotionCodeSuccess or
        // redeemPromotionCodeFailed.
        mPresenter.redeemPromotionCode(mEmployerId, code);
    }

    /**
     * 优惠码无效
     *
     * @param message
     */
    @Override
    public void redeemPromotionCodeFailed(String message) {
        ToastUtils.get().makeText(mActivity, message);
        mInvalidLl.setVisibility(View.VISIBLE);
        // The red text stays until the field is edited to non-empty text, which restores black.
        mPromotionCodeEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
    }

    @Override
    public void redeemPromotionCodeSuccess(RedeemPromotionCodeResponseData redeemPromotionCodeResponseData) {
        mInvalidLl.setVisibility(View.GONE);
        //发送数据
        LiveEventBus.get("event_redeem_promotion_data", RedeemPromotionCodeResponseData.class).post(redeemPromotionCodeResponseData);
        pop();
    }

}
