/*
 * Shows the detail screen of one group red packet without a cover image. The screen holds the
 * sender's avatar, name and remark, the amount this user received, a status line picked from the
 * status code, an open-count summary and the list of members who received a share. The detail
 * comes either from the fragment arguments or from the RedpackDetailViewModel, which is asked to
 * load it by id when none was passed. The initObserver callback then renders what
 * RedpackDetailLiveData emits. Both routes call showDetail2View for the header and
 * showReceiveList, which refills mDatas in place and refreshes mAdapter.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.view.CircleImageView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.RedpackMembersAdapter;
import com.sollerex.component_yypay.bean.response.RedpackDetail;
import com.sollerex.component_yypay.mvp.present.RedpackDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class RedpackDetailGroupNormalFragment extends BasicSupportFragment<RedpackDetailViewModel> {
    private TextViewMedium mTvRedpackFromName;
    private TextViewRegular mTvRedpackMsg;
    private TextViewSemiBold mTvRedpackMoney;
    private ViewGroup mLlRedpackMoneyBox;
    private RecyclerView mRecyclerView;
    private EasyTitleBar mEasyTitleBar;
    private TextViewSemiBold mTvRedpackStatusMsg;

    private LinearLayout mLlReceiveBox;
    private CircleImageView mIvRedpackFromAvatar;
    private TextViewLight mTvOpenMoneyNum;
    private TextView mTvNotReceive;
    private TextView mTvNotReceiveTips;

    /**
     * Member rows given to mAdapter at construction. They are later cleared and refilled but never
     * replaced by a new list.
     */
    private List<RedpackDetail.ReceiveBean> mDatas = new ArrayList<>();
    private RedpackMembersAdapter mAdapter = new RedpackMembersAdapter(mDatas);

    private String mRedpackId;

    /**
     * Holds the supplied or last observed detail; it is null until one is available.
     */
    private RedpackDetail mRedpackDetail;

    /**
     * A detail from the arguments is drawn immediately. Without one, only a load by mRedpackId is
     * started, and the observer draws the result.
     */
    private void initData() {
        if (mRedpackDetail == null) {
            mPresenter.getRedpackDetail(mRedpackId);
        } else {
            showDetail2View(mRedpackDetail);
            showReceiveList(mRedpackDetail);
        }
    }


    /**
     * Adds a right-hand "Record" text to the title bar that launches the record activity via the
     * router service.
     */
    private void initListener() {
        mEasyTitleBar.addRightText("Record", () -> {
            YYRouterService.yyPayComponentService.startRedpackRecodeActivity();
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * @param redpackId     红包ID
     * @param redpackDetail 红包详情
     * @return 普通红包详情
     */
    public static RedpackDetailGroupNormalFragment newInstance(String redpackId, RedpackDetail redpackDetail) {
        // init() reads the same two keys back. Passing a null detail is allowed and triggers a
        // fetch by id.
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redpackId);
        bundle.putSerializable("redpackDetail", redpackDetail);
        RedpackDetailGroupNormalFragment redpackDetailGroupNormalFragment = new RedpackDetailGroupNormalFragment();
        redpackDetailGroupNormalFragment.setArguments(bundle);
        return redpackDetailGroupNormalFragment;
    }

    /**
     * Fills the header from a detail. Only the visibility of the status line, the not-opened texts
     * and the open-count line depends on status; the sender fields, remark, received amount and
     * counts are written every time.
     */
    @SuppressLint("SetTextI18n")
    private void showDetail2View(RedpackDetail redpackDetail) {
        // Unlisted codes match no case and keep the current visibilities, which at first are those
        // set in initViews.
        switch (redpackDetail.status) {
            case 1:
            case 5:
                mTvRedpackStatusMsg.setVisibility(View.GONE);
                mTvNotReceiveTips.setVisibility(View.VISIBLE);
                mTvNotReceive.setVisibility(View.VISIBLE);
                mTvOpenMoneyNum.setVisibility(View.GONE);

                // Amount "25" yields "eAngBow of ", the currency sign and "25 not yet opened.",
                // joined without spaces around the sign.
                mTvNotReceive.setText("eAngBow of " + SalaryUtils.getCurrencySignByCountry(true) + redpackDetail.amount + " not yet opened.");
                break;
            case 2:
                mTvRedpackStatusMsg.setVisibility(View.GONE);
                mTvNotReceiveTips.setVisibility(View.GONE);
                mTvNotReceive.setVisibility(View.GONE);
                mTvOpenMoneyNum.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTvRedpackStatusMsg.setVisibility(View.VISIBLE);
                mTvRedpackStatusMsg.setText("The eAngBao has been expired!");
                mTvNotReceiveTips.setVisibility(View.GONE);
                mTvNotReceive.setVisibility(View.GONE);
                mTvOpenMoneyNum.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTvRedpackStatusMsg.setVisibility(View.VISIBLE);
                mTvRedpackStatusMsg.setText("Better luck next time!");
                mTvNotReceiveTips.setVisibility(View.GONE);
                mTvNotReceive.setVisibility(View.GONE);
                mTvOpenMoneyNum.setVisibility(View.VISIBLE);
                break;
        }

        // 红包头像
        if (!CheckUtil.isEmpty(redpackDetail.send_member_member_avatar)) {
            GlideImageEngine.get().imageLoad(mIvRedpackFromAvatar, redpackDetail.send_member_member_avatar, R.drawable.yypay_default_head);
        } else {
            mIvRedpackFromAvatar.setImageResource(R.drawable.yypay_default_head);
        }

        mTvRedpackFromName.setText(redpackDetail.send_member_nick_name);

        if (!CheckUtil.isEmpty(redpackDetail.remark)) {
            mTvRedpackMsg.setVisibility(View.VISIBLE);
            mTvRedpackMsg.setText(redpackDetail.remark);
        } else {
            mTvRedpackMsg.setVisibility(View.GONE);
        }
        // 显示金额
        try {
            // "1.50" parses to more than zero, so the box shows "1.50" as received. A zero value
            // or an unparsable string hides the box.
            float receiveMoney = Float.parseFloat(redpackDetail.receive_money);
            if (receiveMoney > 0) {
                mLlRedpackMoneyBox.setVisibility(View.VISIBLE);
                mTvRedpackMoney.setText(redpackDetail.receive_money);
            } else {
                mLlRedpackMoneyBox.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mLlRedpackMoneyBox.setVisibility(View.GONE);
        }
        // For opened 1, quantity 3, receive_money_count 2 and amount 6 the line reads "Opened 1 /
        // 3, ", the currency sign, a space, then "2 / 6".
        mTvOpenMoneyNum.setText("Opened "
                + redpackDetail.opened
                + " / "
                + redpackDetail.quantity
                + ", "
                + SalaryUtils.getCurrencySignByCountry(true)
                + " "
                + redpackDetail.receive_money_count
                + " / "
                + redpackDetail.amount
        );
    }

    /**
     * Copies the receive list into the rows and refreshes the adapter in full. An empty list
     * clears the rows, and the receive box is only ever switched to visible.
     */
    private void showReceiveList(RedpackDetail redpackDetail) {
        // 接收人员
        if (!CheckUtil.isEmpty(redpackDetail.receive)) {
            // 显示红包详情列表
            mLlReceiveBox.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated renders from duplicating rows.
            mDatas.clear();
            mDatas.addAll(redpackDetail.receive);
        } else {
            mDatas.clear();
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_detail_group_normal;
    }

    @Override
    public void init() {
        // Takes the id and optional detail stored by newInstance. The list is filled in initData
        // before initRV attaches the adapter, so argument rows are already present at attach time.
        Bundle arguments = getArguments();
        //获取参数
        mRedpackId = arguments.getString("redpackId");
        mRedpackDetail = (RedpackDetail) arguments.getSerializable("redpackDetail");

        initData();
        initRV();
        initListener();
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // Each emission overwrites mRedpackDetail, null included, while only non-null values
        // redraw the screen.
        mPresenter.RedpackDetailLiveData.observe(this, redpackDetail -> {
            mRedpackDetail = redpackDetail;
            if (redpackDetail != null) {
                // 显示
                showDetail2View(redpackDetail);

                showReceiveList(redpackDetail);
            }
        });
    }

    @Override
    public void initViews(View view) {
        mTvRedpackFromName = view.findViewById(R.id.tv_redpack_from_name);
        mTvRedpackMsg = view.findViewById(R.id.tv_redpack_msg);
        mTvRedpackMoney = view.findViewById(R.id.tv_redpack_money);
        mLlRedpackMoneyBox = view.findViewById(R.id.ll_redpack_money_box);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvRedpackFromAvatar = view.findViewById(R.id.iv_redpack_from_avatar);
        mTvRedpackStatusMsg = view.findViewById(R.id.tv_redpack_status_msg);
        mLlReceiveBox = view.findViewById(R.id.ll_receive_box);
        mTvOpenMoneyNum = view.findViewById(R.id.tv_open_money_num);
        mTvNotReceive = view.findViewById(R.id.tv_not_receive);
        mTvNotReceiveTips = view.findViewById(R.id.tv_not_receive_tips);

        // Both not-opened texts begin hidden and are revealed only for status 1 or 5.
        mTvNotReceive.setVisibility(View.GONE);
        mTvNotReceiveTips.setVisibility(View.GONE);
    }

}
