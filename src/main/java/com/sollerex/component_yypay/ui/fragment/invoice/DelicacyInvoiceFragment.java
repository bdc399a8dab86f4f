/*
 * Shows the detail of one home-cook purchase, looked up by a transaction id passed through the
 * fragment arguments. newInstance() stores the id, initViews() reads it back and binds the views,
 * and init() asks DelicacyTransactionPresenter to fetch the record. The presenter reports back
 * through the IDelicacyTransactionView callbacks. On failure they show a toast with the message;
 * on success they fill the amount, order number, date, dish, pickup point, member and rating
 * views.
 */
package com.sollerex.component_yypay.ui.fragment.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.StarBar;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.GetDelicacyInvoiceResponseData;
import com.sollerex.component_yypay.bean.response.GetDelicacyInvoiceResponseMemberReview;
import com.sollerex.component_yypay.mvp.present.DelicacyTransactionPresenter;
import com.sollerex.component_yypay.mvp.view.IDelicacyTransactionView;

import java.util.List;

public class DelicacyInvoiceFragment extends BasicSupportFragment<DelicacyTransactionPresenter> implements IDelicacyTransactionView {

    private String mTransactionId;
    private TextView mTransactionMoneyTv;
    private ImageView mHeadIv;
    private TextView mNameTv;
    private StarBar mStarBar;
    private TextView mStarsTv;
    private TextView mTransactionDateTv;
    private TextView mOrderIdTv;
    private TextView mDetailTv;
    private TextView mAddressTv;

    private void initData() {
        mPresenter.getDelicacyTransaction(mTransactionId);
    }

    /**
     * The id is stored under "transaction_id", the same key initViews() reads.
     */
    public static DelicacyInvoiceFragment newInstance(String transactionId) {
        Bundle args = new Bundle();
        DelicacyInvoiceFragment fragment = new DelicacyInvoiceFragment();
        args.putString("transaction_id",transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDelicacyTransactionFailed(String msg) {
        // The presenter's message is shown as a toast; the views keep whatever they showed before.
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void getDelicacyTransactionSuccess(GetDelicacyInvoiceResponseData result) {
        // A null result leaves every view unchanged. A null home_cook or member likewise skips
        // only the fields nested under it.
        if(result != null){
            mTransactionMoneyTv.setText(result.total_amount);
            mOrderIdTv.setText(result.sn);
            // created_at is parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, then
            // reformatted by stampToDate27 for display.
            long time = DateAndTimeUtil.getTimeStamp(result.created_at,"yyyy-MM-dd HH:mm:ss");
            mTransactionDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(time)));
            if(result.home_cook != null){
                mDetailTv.setText(result.home_cook.title);
                mAddressTv.setText(result.home_cook.point_name);
                if(result.home_cook.member != null){
                    GlideImageEngine.get().imageLoad(mHeadIv,result.home_cook.member.member_avatar);
                    mNameTv.setText(result.home_cook.member.member_name);
                    List<GetDelicacyInvoiceResponseMemberReview> list = result.home_cook.member.member_review;
                    // Only the first review's rate is used, parsed with Float.valueOf for the star
                    // bar and shown as text. With a null or empty list the bar is set to 0 and the
                    // rating text is hidden.
                    if(list != null && list.size() > 0){
                        GetDelicacyInvoiceResponseMemberReview member_review = result.home_cook.member.member_review.get(0);
                        mStarsTv.setVisibility(View.VISIBLE);
                        mStarBar.setStarMark(Float.valueOf(member_review.rate));
                        mStarsTv.setText(member_review.rate);
                    } else {
                        mStarBar.setStarMark(0);
                        mStarsTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_delicacy_transaction;
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Read here because init() calls initData(), which sends this id. A fragment built through
        // newInstance() always has the key in its arguments.
        mTransactionId = getArguments().getString("transaction_id");
        mTransactionMoneyTv = view.findViewById(R.id.tv_delicacy_transaction_money);
        mHeadIv = view.findViewById(R.id.iv_delicacy_transaction_head);
        mNameTv = view.findViewById(R.id.tv_delicacy_transaction_name);
        mStarBar = view.findViewById(R.id.star_bar_yy_pay_transaction_detail);
        mStarsTv = view.findViewById(R.id.tv_yy_pay_transaction_detail_stars);
        mTransactionDateTv = view.findViewById(R.id.tv_yy_pay_delicacy_transaction_detail_date);
        mOrderIdTv = view.findViewById(R.id.tv_yy_pay_delicacy_transaction_detail_order_id);
        mDetailTv = view.findViewById(R.id.tv_yy_pay_delicacy_transaction_detail_purchased);
        mAddressTv = view.findViewById(R.id.tv_delicacy_transaction_address);
    }

    @Override
    public DelicacyTransactionPresenter createPresenters() {
        // The presenter receives this fragment as its IDelicacyTransactionView, so its results
        // arrive in the two callbacks above.
        return new DelicacyTransactionPresenter(this);
    }
}
