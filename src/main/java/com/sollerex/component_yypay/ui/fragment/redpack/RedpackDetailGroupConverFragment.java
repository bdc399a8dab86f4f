/*
 * Shows the detail screen of one group red packet that has a cover image. The screen holds the
 * sender's avatar, name and remark, the amount this user received, a status line chosen from the
 * status code, an open-count summary and the list of members who received a share. The detail
 * either arrives ready in the fragment arguments or is requested by id from the
 * RedpackDetailViewModel. In the second case the initObserver callback renders it once
 * RedpackDetailLiveData emits. Both routes go through showDetail2View for the header and
 * showReceiveList for the rows, which refills mDatas in place and refreshes mAdapter.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class RedpackDetailGroupConverFragment extends BasicSupportFragment<RedpackDetailViewModel> {
    private TextViewMedium mTvRedpackFromName;
    private TextViewRegular mTvRedpackMsg;
    private TextViewSemiBold mTvRedpackMoney;
    private ViewGroup mLlRedpackMoneyBox;
    private RecyclerView mRecyclerView;
    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvRedpackImg;
    private TextViewSemiBold mTvRedpackStatusMsg;

    private LinearLayout mLlReceiveBox;
    private CircleImageView mIvRedpackFromAvatar;
    private TextViewLight mTvOpenMoneyNum;
    private ProgressBar mProgressBar;
    private TextView mTvNotReceive;
    private TextView mTvNotReceiveTips;

    /**
     * Backing rows for the member list. It is handed to mAdapter once and afterwards only cleared
     * and refilled, never reassigned, so showReceiveList always mutates the list the adapter was
     * built with.
     */
    private List<RedpackDetail.ReceiveBean> mDatas = new ArrayList<>();
    private RedpackMembersAdapter mAdapter = new RedpackMembersAdapter(mDatas);

    private String mRedpackId;

    /**
     * Holds the detail from the arguments or the latest LiveData value; it is null while nothing
     * has been supplied or loaded.
     */
    private RedpackDetail mRedpackDetail;

    /**
     * Renders at once when the caller supplied a detail. Otherwise it asks the view model to load
     * it by mRedpackId and leaves rendering to the initObserver callback.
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
     * Puts a "Record" action on the right of the title bar that opens the red packet record screen
     * through the router service.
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
     * @return 红包详情
     */
    public static RedpackDetailGroupConverFragment newInstance(String redpackId, RedpackDetail redpackDetail) {
        // The keys "redpackId" and "redpackDetail" must match the ones read in init(). A null
        // redpackDetail makes the fragment fetch the detail by id instead.
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redpackId);
        bundle.putSerializable("redpackDetail", redpackDetail);
        RedpackDetailGroupConverFragment redpackDetailGroupConverFragment = new RedpackDetailGroupConverFragment();
        redpackDetailGroupConverFragment.setArguments(bundle);
        return redpackDetailGroupConverFragment;
    }

    /**
     * Fills the header from one detail. The status switch only toggles which of the status line,
     * the not-opened texts and the open-count line show. The avatar, name, remark, received amount
     * and cover image are set for every status.
     */
    @SuppressLint("SetTextI18n")
    private void showDetail2View(RedpackDetail redpackDetail) {
        // A code outside 1 to 5 matches no case and leaves the visibilities as they were, so on a
        // first render the not-opened texts stay hidden as initViews left them.
        switch (redpackDetail.status) {
            case 1:
            case 5:
                mTvRedpackStatusMsg.setVisibility(View.GONE);
                mTvNotReceiveTips.setVisibility(View.VISIBLE);
                mTvNotReceive.setVisibility(View.VISIBLE);
                mTvOpenMoneyNum.setVisibility(View.GONE);

                // For amount "10" this reads "eAngBow of ", then the currency sign, then "10 not
                // yet opened.", with no space between the sign and the amount.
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
            // The received amount is a string. "5.20" parses above zero and is shown as the raw
            // string, while "0.00" or text that fails to parse hides the whole money box.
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
        // With opened 2, quantity 5, receive_money_count 3.50 and amount 10 this gives "Opened 2 /
        // 5, ", then the currency sign, a space and "3.50 / 10".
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

        // 计算红包图

        String imgUrl;
        // Status 2 picks the cover's opened image; every other status, including unknown codes,
        // shows the plain cover.
        if (redpackDetail.status == 2) {//已领取
            imgUrl = redpackDetail.cover.opened;
        } else {
            imgUrl = redpackDetail.cover.cover;
        }
        // The progress bar is shown before the load starts and is hidden only by the callback
        // passed to imageLoad.
        mProgressBar.setVisibility(View.VISIBLE);
        //红包图片
        GlideImageEngine.get().imageLoad(mIvRedpackImg, imgUrl, R.drawable.shape_redpack_img_bg
                , () -> {
                    mProgressBar.setVisibility(View.GONE);
                }
        );
    }

    /**
     * Replaces the member rows with the detail's receive list and notifies the adapter. An empty
     * list just clears the rows. The receive box is only made visible here and is never hidden.
     */
    private void showReceiveList(RedpackDetail redpackDetail) {
        // 接收人员
        if (!CheckUtil.isEmpty(redpackDetail.receive)) {
            // 显示红包详情列表
            mLlReceiveBox.setVisibility(View.VISIBLE);
            // Clearing before addAll stops a second render from appending to the rows of the
            // first.
            mDatas.clear();
            mDatas.addAll(redpackDetail.receive);
        } else {
            mDatas.clear();
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_detail_group_conver;
    }

    @Override
    public void init() {
        // Reads the arguments written by newInstance. initData runs before initRV, so rows filled
        // from an argument detail are already in mDatas when the adapter is attached.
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
        // Stores every emitted value, even null, but renders only non-null details. A null
        // emission therefore leaves the previous detail on screen.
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
        mIvRedpackImg = view.findViewById(R.id.iv_redpack_img);
        mTvRedpackStatusMsg = view.findViewById(R.id.tv_redpack_status_msg);
        mLlReceiveBox = view.findViewById(R.id.ll_receive_box);
        mIvRedpackFromAvatar = view.findViewById(R.id.iv_redpack_from_avatar);
        mTvOpenMoneyNum = view.findViewById(R.id.tv_open_money_num);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTvNotReceive = view.findViewById(R.id.tv_not_receive);
        mTvNotReceiveTips = view.findViewById(R.id.tv_not_receive_tips);

        // Starts the not-opened texts hidden so that they appear only when status 1 or 5 is
        // rendered.
        mTvNotReceive.setVisibility(View.GONE);
        mTvNotReceiveTips.setVisibility(View.GONE);
    }

}
