/*
 * Shows the invoice of either a queue order or a runner order, chosen by an integer type from the
 * fragment arguments: 1 means queue, any other value means runner. initViews() reads the type and
 * transaction id, sets the title and which address block is visible. init() then asks
 * YYPayPostTransactionDetailPresenter for the matching invoice. Each kind has its own success and
 * failure callback. Both success paths fill the shared amount, date, description, order number,
 * name and rating views; queue fills the single address line, runner the from and to addresses.
 */
package com.sollerex.component_yypay.ui.fragment.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.StarBar;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.GetQueueInvoiceResponseData;
import com.sollerex.component_yypay.bean.response.GetQueueInvoiceResponseOrder;
import com.sollerex.component_yypay.bean.response.GetRunnerInvoiceResponseData;
import com.sollerex.component_yypay.bean.response.GetRunnerInvoiceResponseOrder;
import com.sollerex.component_yypay.mvp.present.YYPayPostTransactionDetailPresenter;
import com.sollerex.component_yypay.mvp.view.IYYPayPostTransactionDetailView;

public class QueueOrRunnerInvoiceFragment extends BasicSupportFragment<YYPayPostTransactionDetailPresenter> implements IYYPayPostTransactionDetailView {

    /**
     * Read from the arguments in initViews(). Bundle.getInt returns 0 when the key is missing,
     * which selects the runner path.
     */
    private int mType;

    private String mTransactionId;
    private TextView mTitleTv;
    private LinearLayout mAddressToLl;
    private LinearLayout mAddressFromLl;
    private TextView mAddressTv;
    private TextView mFareMoneyTv;
    private ImageView mHeadIv;
    private TextView mNameTv;
    private StarBar mStarBar;
    private TextView mStarsTv;
    private TextView mDateTv;
    private TextView mOrderIdTv;
    private TextView mFromAddressTv;
    private TextView mToAddressTv;
    private TextView mDescriptionTv;

    private void initData() {
        // Uses the same test as initViews(), so the layout shown and the request sent agree on the
        // invoice kind.
        if (mType == 1) {
            mPresenter.getQueueInvoice(mTransactionId);
        } else {
            mPresenter.getRunnerInvoice(mTransactionId);
        }
    }

    /**
     * Stores both values under the keys initViews() reads back.
     */
    public static QueueOrRunnerInvoiceFragment newInstance(int type, String transactionId) {
        Bundle args = new Bundle();
        QueueOrRunnerInvoiceFragment fragment = new QueueOrRunnerInvoiceFragment();
        args.putInt("type", type);
        args.putString("transaction_id", transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_queue_or_runner_invoicel;
    }

    @Override
    public void getQueueInvoiceFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void getQueueInvoiceSuccess(GetQueueInvoiceResponseData result) {
        if (result != null) {
            mFareMoneyTv.setText(result.total_amount);
            // Queue invoices take their date from updated_at, parsed with yyyy-MM-dd HH:mm:ss and
            // reformatted by stampToDate27; the runner path uses created_at instead.
            long time = DateAndTimeUtil.getTimeStamp(result.updated_at, "yyyy-MM-dd HH:mm:ss");
            mDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(time)));
            mDescriptionTv.setText(result.description);
            mAddressTv.setText(result.point_name);
            GetQueueInvoiceResponseOrder resultOder = result.order;
            // With no order, the order number, name, avatar and rating views keep their previous
            // content.
            if (resultOder != null) {
                mOrderIdTv.setText(result.order.sn);
                mNameTv.setText(result.order.member_name);
                // The avatar is loaded only when a URL is present, so an empty value leaves the
                // image view as it was.
                if (!TextUtils.isEmpty(result.order.member_avatar)) {
                    GlideImageEngine.get().imageLoad(mHeadIv, result.order.member_avatar);
                }
                // The rating is compared as text, so only the exact string "0" hides it. For
                // example, "4.5" shows the text and sets the bar to 4.5, while "0.0" takes the
                // else branch and sets the bar to 0 with the text shown.
                if (result.order.member_rate_avg.equals("0")) {
                    mStarsTv.setVisibility(View.GONE);
                    mStarBar.setStarMark(0);
                } else {
                    mStarsTv.setVisibility(View.VISIBLE);
                    mStarsTv.setText(result.order.member_rate_avg);
                    mStarBar.setStarMark(Float.valueOf(result.order.member_rate_avg));
                }
            }
        }
    }

    @Override
    public void getRunnerInvoiceFailed(String msg) {
        // Same toast handling as the queue failure; the views keep their previous content.
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void getRunnerInvoiceSuccess(GetRunnerInvoiceResponseData result) {
        if (result != null) {
            mFareMoneyTv.setText(result.total_amount);
            long time = DateAndTimeUtil.getTimeStamp(result.created_at, "yyyy-MM-dd HH:mm:ss");
            mDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(time)));
            // Only the runner path fills the from and to address views, which initViews() makes
            // visible when the type is not 1.
            mFromAddressTv.setText(result.from_point_name);
            mToAddressTv.setText(result.to_point_name);
            mDescriptionTv.setText(result.description);
            GetRunnerInvoiceResponseOrder resultOrder = result.order;
            if (resultOrder != null) {
                mOrderIdTv.setText(result.order.sn);
                mNameTv.setText(result.order.member_name);
                // Same text comparison against "0" as in the queue path.
                if (result.order.member_rate_avg.equals("0")) {
                    mStarsTv.setVisibility(View.GONE);
                    mStarBar.setStarMark(0);
                } else {
                    mStarsTv.setVisibility(View.VISIBLE);
                    mStarsTv.setText(result.order.member_rate_avg);
                    mStarBar.setStarMark(Float.valueOf(result.order.member_rate_avg));
                }
            }
        }
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        Bundle args = getArguments();
        mType = args.getInt("type");
        mTransactionId = args.getString("transaction_id");
        mTitleTv = view.findViewById(R.id.tv_post_transaction_detail_title);
        mAddressFromLl = view.findViewById(R.id.ll_post_transaction_from);
        mAddressToLl = view.findViewById(R.id.ll_post_transaction_to);
        mAddressTv = view.findViewById(R.id.tv_post_transaction_address);
        mFareMoneyTv = view.findViewById(R.id.tv_runner_post_transaction_money);
        mHeadIv = view.findViewById(R.id.iv_runner_post_transaction_head);
        mNameTv = view.findViewById(R.id.tv_runner_post_transaction_name);
        mStarBar = view.findViewById(R.id.star_bar_yy_pay_transaction_detail);
        mStarsTv = view.findViewById(R.id.tv_yy_pay_transaction_detail_stars);
        mDateTv = view.findViewById(R.id.tv_yy_pay_post_transaction_detail_date);
        mOrderIdTv = view.findViewById(R.id.tv_yy_pay_post_transaction_detail_order_id);
        mFromAddressTv = view.findViewById(R.id.tv_yy_pay_post_transaction_detail_from_address);
        mToAddressTv = view.findViewById(R.id.tv_yy_pay_post_transaction_detail_to_address);
        mDescriptionTv = view.findViewById(R.id.tv_yy_pay_post_transaction_detail_description);

        // Type 1 shows the single address line and hides the from and to blocks. Any other type
        // shows the from and to blocks and hides the single line, matching the fields each success
        // callback fills.
        if (mType == 1) {
            mTitleTv.setText("Queue Invoice");
            mAddressFromLl.setVisibility(View.GONE);
            mAddressToLl.setVisibility(View.GONE);
            mAddressTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setText("Runner Invoice");
            mAddressFromLl.setVisibility(View.VISIBLE);
            mAddressToLl.setVisibility(View.VISIBLE);
            mAddressTv.setVisibility(View.GONE);
        }
    }

    @Override
    public YYPayPostTransactionDetailPresenter createPresenters() {
        // The presenter receives this fragment as its view, so results come back through the four
        // callbacks above.
        return new YYPayPostTransactionDetailPresenter(this);
    }
}
