/*
 * Shows one red packet's details with a cover image: the sender, the remark, the viewer's own
 * amount, an opened-count and totals line, and the list of receivers. init reads a packet id and
 * an optional serialized RedpackDetail from the arguments. If a detail was passed in, it is
 * rendered at once; otherwise getRedpackDetail is requested and the RedpackDetailLiveData observer
 * renders the reply. Both paths call showDetail2View and then showReceiveList on the same detail,
 * so the view lookups in initViews must already be done when either path runs. The title bar's
 * Record action opens the record screen through the router.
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

public class RedpackDetailPersonalConverFragment extends BasicSupportFragment<RedpackDetailViewModel> {


    /**
     * Used only to request the detail when no detail came in through the arguments.
     */
    private String mRedpackId;
    /**
     * Starts as the argument value and is then replaced by every value the LiveData observer
     * receives, including null.
     */
    private RedpackDetail mRedpackDetail;
    private ImageView mIvRedpackImg;

    private EasyTitleBar mEasyTitleBar;
    private CircleImageView mIvRedpackFromAvatar;
    private TextView mTvRedpackFromName;
    private TextViewRegular mTvRedpackMsg;
    private ViewGroup mLlRedpackMoneyBox;
    private TextViewLight mTvOpenMoneyNum;
    private TextViewSemiBold mTvRedpackMoney;

    private RecyclerView mRecyclerView;
    private LinearLayout mLlReceiveBox;
    private TextViewSemiBold mTvRedpackStatusMsg;

    /**
     * The adapter is constructed with this list; the field is never reassigned, only cleared and
     * refilled, and each refill is followed by notifyDataSetChanged.
     */
    private List<RedpackDetail.ReceiveBean> mDatas = new ArrayList<>();
    private RedpackMembersAdapter mAdapter = new RedpackMembersAdapter(mDatas);
    /**
     * Shown while the cover image loads, and hidden from the image loader's completion callback.
     */
    private ProgressBar mProgressBar;
    private TextView mTvNotReceive;
    private TextView mTvNotReceiveTips;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_detail_group_conver;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // These keys must match the ones newInstance writes; a fragment built any other way has to
        // supply the same keys.
        mRedpackId = arguments.getString("redpackId");
        mRedpackDetail = (RedpackDetail) arguments.getSerializable("redpackDetail");
        // initData runs before initRV, so with a passed-in detail the receiver list is filled
        // before the adapter is attached to the RecyclerView.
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

        // Both not-yet-opened texts start hidden; only the status 1 branch, or the status 5 branch
        // with an empty receive, of showDetail2View shows them.
        mTvNotReceive.setVisibility(View.GONE);
        mTvNotReceiveTips.setVisibility(View.GONE);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

        // Adds a right-side "Record" text whose click opens the red packet record screen.
        mEasyTitleBar.addRightText("Record", () -> {
            YYRouterService.yyPayComponentService.startRedpackRecodeActivity();
        });
    }


    /**
     * Stores both values under the keys init reads. redpackDetail may be null, and then init
     * requests the detail by id instead.
     */
    public static RedpackDetailPersonalConverFragment newInstance(String redpackId, RedpackDetail redpackDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redpackId);
        bundle.putSerializable("redpackDetail", redpackDetail);
        final RedpackDetailPersonalConverFragment fragment = new RedpackDetailPersonalConverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showReceiveList(RedpackDetail data) {
        // When receive is not empty, its contents replace the list; otherwise the list is just
        // cleared, so rows from an earlier render do not stay.
        if (!CheckUtil.isEmpty(data.receive)) {
            mLlReceiveBox.setVisibility(View.VISIBLE);
            mDatas.clear();
            mDatas.addAll(data.receive);
        } else {
            mDatas.clear();
        }

        // The status check that follows runs last and decides the box's final visibility from
        // status alone. For example, status 2 with three receivers fills the list but hides the
        // box, while status 1 with no receivers shows an empty box.
        mAdapter.notifyDataSetChanged();


        // 只有状态 1 和 5 显示领取列表
        if (data.status == 1 || data.status == 5) {
            mLlReceiveBox.setVisibility(View.VISIBLE);
        } else {
            mLlReceiveBox.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDetail2View(RedpackDetail data) {


        // ---------------  根据不同的状态 展示不同的布局 与文案  ---------------
        // 0 未使用的 1领取中 2已领完 3 过期的
        if (data.status == 2) { // 2已领完
            // A fully claimed packet hides the status message and both not-yet-opened texts and
            // shows the opened-count line.
            mTvRedpackStatusMsg.setVisibility(View.GONE);
            mTvNotReceiveTips.setVisibility(View.GONE);
            mTvNotReceive.setVisibility(View.GONE);

            mTvOpenMoneyNum.setVisibility(View.VISIBLE);


        } else if (data.status == 5 && !CheckUtil.isEmpty(data.receive)) { // 5 且领取列表不为空



            // Branch order matters: status 5 with receivers is handled here, so the later 1-or-5
            // branch sees status 5 only when receive is empty. For status 0 or any other value no
            // branch runs, and these four views keep whatever visibility they had before.
            mTvRedpackStatusMsg.setVisibility(View.GONE);
            mTvNotReceiveTips.setVisibility(View.GONE);
            mTvNotReceive.setVisibility(View.GONE);

            mTvOpenMoneyNum.setVisibility(View.VISIBLE);

        } else if (data.status == 3) { // 3 过期的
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


            // Nothing has been opened yet, so the opened-count line is swapped for the
            // not-yet-opened text, which puts the currency sign directly before the total with no
            // space.
            mTvRedpackStatusMsg.setVisibility(View.GONE);
            mTvNotReceiveTips.setVisibility(View.VISIBLE);
            mTvNotReceive.setVisibility(View.VISIBLE);
            mTvOpenMoneyNum.setVisibility(View.GONE);

            String amount = data.amount;
            mTvNotReceive.setText("eAngBow of " + SalaryUtils.getCurrencySignByCountry(true) + amount + " not yet opened.");

        }

        // ---------------  渲染具体的文案内容  ---------------

        String send_member_member_avatar = data.send_member_member_avatar;
        // A non-empty avatar URL is loaded with the default head as its placeholder; otherwise the
        // default head is set directly.
        if (!CheckUtil.isEmpty(send_member_member_avatar)) {
            GlideImageEngine.get().imageLoad(mIvRedpackFromAvatar, send_member_member_avatar, R.drawable.yypay_default_head);

        } else {
            mIvRedpackFromAvatar.setImageResource(R.drawable.yypay_default_head);
        }

        mTvRedpackFromName.setText(data.send_member_nick_name);


        // An empty remark hides the message view rather than showing blank text.
        if (!CheckUtil.isEmpty(data.remark)) {
            mTvRedpackMsg.setVisibility(View.VISIBLE);
            mTvRedpackMsg.setText(data.remark);
        } else {
            mTvRedpackMsg.setVisibility(View.GONE);
        }


        try {
            // receive_money is a string. For example, "12.50" shows the box with that exact text,
            // and "0.00" parses to 0 and hides it. Text that is not a number, such as "abc",
            // throws NumberFormatException, which is caught and also hides the box.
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
        // For example, opened 3, quantity 5, receive_money_count "15.00" and amount "25.00" give
        // "Opened 3 / 5, <sign> 15.00 / 25.00". Here a space follows the sign, unlike in the
        // not-yet-opened text.
        mTvOpenMoneyNum.setText("Opened " + opened + " / " + quantity + ", " + currencySign + " " + money + " / " + amount);


        // ---------------  渲染图片 ---------------
        // 0 未使用的 1领取中 2已领完 3 过期的
        // 几种状态
        int status = data.status;

        // 动态封面
        RedpackDetail.CoverBean cover = data.cover;

        String uri;
        // Only status 2 uses the opened artwork; every other status, including unknown ones, uses
        // the closed cover.
        if (status == 2) {
            uri = cover.opened; // 封面已打开
        } else {
            // 其他状态使用未打开的封面
            uri = cover.cover;
        }

        // The bar is made visible before the load starts, so the callback below is what hides it
        // again.
        mProgressBar.setVisibility(View.VISIBLE);// 显示进度加载框
        GlideImageEngine.get().imageLoad(mIvRedpackImg, uri, R.drawable.shape_redpack_img_bg, () -> {
            mProgressBar.setVisibility(View.GONE); // 图片加载完成, 隐藏进度
        });


    }

    @Override
    public void initObserver() {
        super.initObserver();

        //拿到红包详情了
        mPresenter.RedpackDetailLiveData.observe(this, snatchRedpackResponse1 -> {
            this.mRedpackDetail = snatchRedpackResponse1;
            if (snatchRedpackResponse1 != null) {
                showDetail2View(snatchRedpackResponse1);  // 渲染红包详情
                showReceiveList(snatchRedpackResponse1);  // 渲染展示红包的领取情况列表内容

            }
        });


    }


}
