/*
 * Shows one red packet's details without cover artwork: the sender, the remark, the viewer's own
 * amount, an opened-count and totals line, and the list of receivers. init takes a packet id and
 * an optional serialized RedpackDetail from the arguments. A passed-in detail is rendered
 * directly; without one, the ViewModel is asked for it and the RedpackDetailLiveData observer
 * renders whatever arrives. Rendering always calls showDetail2View before showReceiveList, and
 * both write to views that initViews must have looked up first. The title bar's Record text opens
 * the record screen through the router.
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

public class RedpackDetailPersonalNormalFragment extends BasicSupportFragment<RedpackDetailViewModel> {


    /**
     * Read only when no detail was passed in, as the id for getRedpackDetail.
     */
    private String mRedpackId;
    /**
     * Overwritten by every observer callback, even when the posted value is null.
     */
    private RedpackDetail mRedpackDetail;

    private EasyTitleBar mEasyTitleBar;
    private CircleImageView mIvRedpackFromAvatar;
    private TextViewMedium mTvRedpackFromName;
    private TextViewRegular mTvRedpackMsg;
    private ViewGroup mLlRedpackMoneyBox;
    private TextViewLight mTvOpenMoneyNum;
    private TextViewSemiBold mTvRedpackMoney;

    private RecyclerView mRecyclerView;
    private LinearLayout mLlReceiveBox;
    private TextViewSemiBold mTvRedpackStatusMsg;

    /**
     * Handed to the adapter at construction and never reassigned; refills are done in place and
     * then announced with notifyDataSetChanged.
     */
    private List<RedpackDetail.ReceiveBean> mDatas = new ArrayList<>();
    private RedpackMembersAdapter mAdapter = new RedpackMembersAdapter(mDatas);
    private TextView mTvNotReceive;
    private TextView mTvNotReceiveTips;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_detail_group_normal;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mRedpackId = arguments.getString("redpackId");
        // Keys must equal those written by newInstance.
        mRedpackDetail = (RedpackDetail) arguments.getSerializable("redpackDetail");
        // Rendering a passed-in detail happens here, before initRV attaches the adapter, so the
        // list rows are already in mDatas when the adapter is set.
        initData();


        initRV();
        initListener();
    }

    private void initData() {
        if (mRedpackDetail == null) { // 如果外部没有传入保存详情 则主动请求数据
            mPresenter.getRedpackDetail(mRedpackId);
        } else { // 直接使用外部传入的进行展示数据
            showDetail2View(mRedpackDetail);  // 渲染红包详情
            showReceiveList(mRedpackDetail);  // 渲染展示红包的领取情况列表内容
        }
    }


    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvRedpackFromAvatar = view.findViewById(R.id.iv_redpack_from_avatar);
        mTvRedpackFromName = view.findViewById(R.id.tv_redpack_from_name);
        mTvRedpackMsg = view.findViewById(R.id.tv_redpack_msg);

        mLlRedpackMoneyBox = view.findViewById(R.id.ll_redpack_money_box);
        mTvRedpackMoney = view.findViewById(R.id.tv_redpack_money);
        mTvOpenMoneyNum = view.findViewById(R.id.tv_open_money_num);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        mTvRedpackStatusMsg = view.findViewById(R.id.tv_redpack_status_msg);
        mLlReceiveBox = view.findViewById(R.id.ll_receive_box);
        mTvNotReceive = view.findViewById(R.id.tv_not_receive);
        mTvNotReceiveTips = view.findViewById(R.id.tv_not_receive_tips);

        // Hidden until showDetail2View reaches the status 1 branch, or status 5 with an empty
        // receive.
        mTvNotReceive.setVisibility(View.GONE);
        mTvNotReceiveTips.setVisibility(View.GONE);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {


        // The right-side "Record" text opens the red packet record screen when clicked.
        mEasyTitleBar.addRightText("Record", () -> {
            YYRouterService.yyPayComponentService.startRedpackRecodeActivity();
        });
    }


    /**
     * A null redpackDetail is allowed and makes init request the detail by id.
     */
    public static RedpackDetailPersonalNormalFragment newInstance(String redpackId, RedpackDetail redpackDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redpackId);
        bundle.putSerializable("redpackDetail", redpackDetail);
        final RedpackDetailPersonalNormalFragment fragment = new RedpackDetailPersonalNormalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showReceiveList(RedpackDetail data) {
        // 有人领取时才填充领取列表
        if (!CheckUtil.isEmpty(data.receive)) {
            // Setting VISIBLE here does not settle the box; the status check after
            // notifyDataSetChanged sets its final visibility.
            mLlReceiveBox.setVisibility(View.VISIBLE);
            mDatas.clear();
            mDatas.addAll(data.receive);
        } else {
            // Clearing on an empty receive keeps rows from an earlier render from staying on
            // screen.
            mDatas.clear();
        }

        // For example, status 3 with two receivers loads both rows, but the status check that
        // follows still hides the box.
        mAdapter.notifyDataSetChanged();


        // 几种状态
        if (data.status == 1 || data.status == 5) {
            // 状态 1 或 5 显示领取列表
            mLlReceiveBox.setVisibility(View.VISIBLE);

        } else {
            // 其他状态不显示领取列表
            mLlReceiveBox.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDetail2View(RedpackDetail data) {

        // ---------------  根据不同的状态 展示不同的布局 与文案  ---------------
        // 0 未使用的 1领取中 2已领完 3 过期的
        if (data.status == 2) { // 2已领完

            // Status 2 needs only the opened-count line, so every other status view is hidden.
            mTvRedpackStatusMsg.setVisibility(View.GONE);
            mTvNotReceiveTips.setVisibility(View.GONE);
            mTvNotReceive.setVisibility(View.GONE);

            mTvOpenMoneyNum.setVisibility(View.VISIBLE);


        } else if(data.status == 5 && !CheckUtil.isEmpty(data.receive)) { // 5 且领取列表不为空

            // Because this branch comes before the 1-or-5 branch, that later branch gets status 5
            // only with an empty receive. Status 0 or any unlisted value matches nothing and
            // leaves these views as they were.
            mTvRedpackStatusMsg.setVisibility(View.GONE);
            mTvNotReceiveTips.setVisibility(View.GONE);
            mTvNotReceive.setVisibility(View.GONE);

            mTvOpenMoneyNum.setVisibility(View.VISIBLE);


        }  else if (data.status == 3) { // 3 过期的

            // Expired and status 4 both show a fixed status message along with the opened-count
            // line.
            mTvRedpackStatusMsg.setVisibility(View.VISIBLE);
            mTvRedpackStatusMsg.setText("The eAngBao has been expired!");


            mTvNotReceiveTips.setVisibility(View.GONE);
            mTvNotReceive.setVisibility(View.GONE);
            mTvOpenMoneyNum.setVisibility(View.VISIBLE);


        } else if (data.status == 4) { //  4 未领到


            mTvRedpackStatusMsg.setVisibility(View.VISIBLE);
            mTvRedpackStatusMsg.setText("Better luck next time!");


            mTvNotReceiveTips.setVisibility(View.GONE);
            mTvNotReceive.setVisibility(View.GONE);
            mTvOpenMoneyNum.setVisibility(View.VISIBLE);
        } else if (data.status == 1 || data.status == 5) { // 1领取中, 或 5 但领取列表为空

            // Before anything is opened, the not-yet-opened text replaces the opened-count line.
            mTvRedpackStatusMsg.setVisibility(View.GONE);
            mTvNotReceiveTips.setVisibility(View.VISIBLE);
            mTvNotReceive.setVisibility(View.VISIBLE);
            mTvOpenMoneyNum.setVisibility(View.GONE);

            String amount = data.amount;
            // The total is shown with the country's currency sign. For example, amount "10.00" gives
            // "eAngBow of S$10.00 not yet opened." in Singapore.
            mTvNotReceive.setText("eAngBow of " + SalaryUtils.getCurrencySignByCountry(true) + amount + " not yet opened.");

        }

        // ---------------  渲染具体的文案内容  ---------------

        String send_member_member_avatar = data.send_member_member_avatar;
        // With no avatar URL, the default head drawable is set directly instead of being loaded.
        if (!CheckUtil.isEmpty(send_member_member_avatar)) {
            GlideImageEngine.get().imageLoad(mIvRedpackFromAvatar, send_member_member_avatar, R.drawable.yypay_default_head);

        } else {
            mIvRedpackFromAvatar.setImageResource(R.drawable.yypay_default_head);
        }

        mTvRedpackFromName.setText(data.send_member_nick_name);


        // A blank remark removes the message view from the layout.
        if (!CheckUtil.isEmpty(data.remark)) {
            mTvRedpackMsg.setVisibility(View.VISIBLE);
            mTvRedpackMsg.setText(data.remark);
        } else {
            mTvRedpackMsg.setVisibility(View.GONE);
        }


        try {
            // For example, "8.80" shows the box with that exact string, "0" hides it, and an
            // unparsable string such as "n/a" is caught as NumberFormatException and hides it too.
            if (Float.parseFloat(data.receive_money) > 0) {  // 领取的金额
                mLlRedpackMoneyBox.setVisibility(View.VISIBLE);
                mTvRedpackMoney.setText(data.receive_money);
            } else {
                mLlRedpackMoneyBox.setVisibility(View.GONE);
            }
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
            mLlRedpackMoneyBox.setVisibility(View.GONE);
        }


        //  xxx Opened x / 总数量, $ 已领金额 / $ 总额
        String amount = data.amount; // 总额
        int quantity = data.quantity; // 总数量
        int opened = data.opened; // 已领的数量
        String money = data.receive_money_count; // 已领的金额的总额

        final String currencySign = SalaryUtils.getCurrencySignByCountry(true);// 货币符号
        // For example, opened 2, quantity 4, receive_money_count "9.00" and amount "20.00" render
        // as "Opened 2 / 4, <sign> 9.00 / 20.00", with a space after the sign.
        mTvOpenMoneyNum.setText("Opened " + opened + " / " + quantity + ", " + currencySign + " " + money + " / " + amount);




    }

    @Override
    public void initObserver() {
        // The base setup runs before this fragment adds its own observer.
        super.initObserver();

        //拿到红包详情了
        mPresenter.RedpackDetailLiveData.observe(this, snatchRedpackResponse1 -> {
            // A null post still clears the stored detail, but nothing is redrawn, so the views
            // keep their last values.
            this.mRedpackDetail = snatchRedpackResponse1;
            if (snatchRedpackResponse1 != null) {
                showDetail2View(snatchRedpackResponse1);  // 渲染红包详情
                showReceiveList(snatchRedpackResponse1);  // 渲染展示红包的领取情况列表内容
            }
        });


    }


}
