/*
 * Shows a paged list of transactions grouped under sticky date headers, with pull-to-refresh and
 * load-more, and opens a detail screen for the tapped row. init builds a header decoration that
 * groups rows by each item's groupId, and an adapter over the shared mDatas list. initData and the
 * refresh listener request page 1 through the presenter, while load-more raises mCurPage and asks
 * for the next page. The presenter answers through the get and load callbacks: the get callbacks
 * replace mDatas and the load callbacks append to it. The filter fields are set by resetSearchDate
 * or searchByDate and sent with every request, so each of those methods sets them before starting
 * the refresh that uses them.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.router.YYRouterService;
import com.calderio.router.foodComponent.IFoodComponent;
import com.calderio.router.yypayNewComponent.IYYPayComponentService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.YYPayTransactionAdapter;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseDataList;
import com.sollerex.component_yypay.mvp.present.YYPayTransactionPresent;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YYPayTransactionFragment extends BasicLazzyLoadingFragment<YYPayTransactionPresent> implements IYYPayTransactionView {

    private SmartRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private RecyclerView mYYPayRecyclerView;
    private YYPayTransactionAdapter mAdapter;
    private PowerfulStickyDecoration mStickyDecoration;
    /**
     * The only list the adapter is built over and the only list the header listener reads. It is
     * never reassigned; it is cleared, refilled or appended in place, and notifyDataSetChanged is
     * called after each change.
     */
    private List<YYPayTransactionResponseDataList> mDatas = new ArrayList<>();

    /**
     * 1-based page number. A refresh resets it to 1, each load-more raises it before the request,
     * and a failed load lowers it again. For example, if loading page 3 fails, it goes back to 2
     * and the next load-more asks for page 3 again.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;

    /**
     * Empty means no date filter. "day" sends both mStartDate and mEndDate, while "month" puts the
     * month string in mStartDate.
     */
    private String mSelectBy = "";
    private String mStartDate = "";
    private String mEndDate = "";
    private String mSelectDateStr;


    @Override
    public int getLayoutResId() {
        return (R.layout.fragment_yy_pay_transaction);
    }

    @Override
    public void init(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_yy_pay_transaction);
        mEmptyView = view.findViewById(R.id.yy_pay_transaction_empty);
        mYYPayRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_yy_pay_transaction);
        // Rows whose group names match share one header. The name is the row's groupId as text, so
        // consecutive rows with the same groupId sit under one 50dp header. Header views are
        // cached, which is why onRefresh clears the cache before reloading.
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // A position past the end of mDatas gets a null group name instead of an
                        // index error.
                        if (mDatas.size() > position) {
                            return mDatas.get(position).groupId + "";
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (mDatas.size() > position) {
                            View view = CommUtils.inflate(R.layout.item_yy_pay_transaction_item_head);
                            TextView tvHead = (TextView) view.findViewById(R.id.tv_item_yy_pay_transaction_history_head);
                            // groupId is divided by 1000 before formatting, so it is treated as
                            // milliseconds and passed as seconds. For example, 86400000 becomes
                            // "86400".
                            tvHead.setText(DateAndTimeUtil.stampToDate7(String.valueOf(mDatas.get(position).groupId / 1000L)));
                            return view;
                        }
                        // For a position outside the list, a plain white view takes the header's
                        // place.
                        View view = new View(mActivity);
                        view.setBackgroundColor(CommUtils.getColor(R.color.white));
                        return view;
                    }
                })
                .setGroupHeight(CommUtils.dip2px(50.0F))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                    }
                })
                .build();
        mAdapter = new YYPayTransactionAdapter(mDatas);
        mYYPayRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mYYPayRecyclerView.addItemDecoration(mStickyDecoration);
        mYYPayRecyclerView.setAdapter(mAdapter);
        // This must come after the adapter and views are set above, because initListener attaches
        // listeners to mRefreshLayout and mAdapter.
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // The first load goes through the get path, so its result replaces the list rather than
        // appending.
        mPresenter.getYYPayTransactionList(mCurPage, mPageSize,mSelectBy,mStartDate,mEndDate);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off and any pending load-more is ended while page 1 is
                // fetched. getYYPayTransactionListSuccess switches it back on when rows arrive.
                mAdapter.setEnableLoadMore(false);
                mAdapter.loadMoreComplete();
                // Without this, headers cached for the old rows could be drawn over the new ones.
                mStickyDecoration.clearCache();
                mCurPage = 1;
                mPresenter.getYYPayTransactionList(mCurPage, mPageSize,mSelectBy,mStartDate,mEndDate);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; loadYYPayTransactionListFailed undoes
                // this if the request fails.
                mCurPage ++;
                mPresenter.loadYYPayTransactionList(mCurPage, mPageSize,mSelectBy,mStartDate,mEndDate);
            }
        }, mYYPayRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens a detail only when it lands on the row's root view; other child
                // views do nothing here.
                if (view.getId() == R.id.rl_item_yy_pay_transaction_salary_root){
                    clickTransactionItem(position);
                }
            }
        });
    }

    /**
     * Chooses a detail screen from the row's type string. Most types are exact matches that start
     * a fragment in the parent with the row's id. Food, red-packet and transfer types go through
     * router services with transaction_id. Exact matches are tested first, then the startsWith and
     * contains checks, so a type containing both "EAngBao" and "Transfer" opens the red-packet
     * detail. "refundFromStripe" does nothing, and any unmatched type opens the common detail. The
     * parent fragment must be a YYPayTransactionMainFragment, or the cast throws.
     */
    private void clickTransactionItem(int position) {
        YYPayTransactionResponseDataList yyPayTransactionResponseDataList = mDatas.get(position);
        // type must be non-null, because equals is called on it.
        if (yyPayTransactionResponseDataList.type.equals("chargeFromWallet")){
            //ewallet transaction detail
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayTopUpDetailFromEWalletFragment.newInstance(yyPayTransactionResponseDataList.id));
        } else if (yyPayTransactionResponseDataList.type.equals("chargeFromStripe")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayTopUpDetailFromBankCardFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("queuePost")){
            //queuePost
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayQueueTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("runnerPost")){
            //runnerPost
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayRunnerPostTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("homeCookBuy")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayHomeCookTransactionDetailFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("queuePostCancel")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(QueuePenaltyTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("runnerPostCancel")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(RunnerPenaltyTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("queuePostCancelRefund")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(QueueRefundTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("runnerPostCancelRefund")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(RunnerRefundTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("chargeWallet")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayChargeToEWalletFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("refundFromStripe")){
            //refund from stripe,do nothing click
        }else if (yyPayTransactionResponseDataList.type.equals("runnerDepositRefund")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayRunnerDepositRefundFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("runnerDeposit")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayRunnerDepositFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("queuePostExpiredRefund")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayCommonTransactionDetailFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("runnerPostExpiredRefund")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayCommonTransactionDetailFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("runnerPostExpiredGoodsRefund")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayCommonTransactionDetailFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("yyPayment")){
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(BusinessPaymentTransactionFragment.newInstance(yyPayTransactionResponseDataList.id));
        }else if (yyPayTransactionResponseDataList.type.equals("buyFood")){
            // If the food router service is null, the tap does nothing. buyFood, buyFoodSelfPick
            // and any type starting with refundFood pass 1, 2 and 3 as the second argument.
            IFoodComponent foodService = YYRouterService.foodComponent;
            if (foodService != null){
                foodService.startOrderInvoiceActivity(yyPayTransactionResponseDataList.transaction_id,1);
            }
        }else if (yyPayTransactionResponseDataList.type.equals("buyFoodSelfPick")){
            IFoodComponent foodService = YYRouterService.foodComponent;
            if (foodService != null){
                foodService.startOrderInvoiceActivity(yyPayTransactionResponseDataList.transaction_id,2);
            }
        }else if (yyPayTransactionResponseDataList.type.startsWith("refundFood")){
            IFoodComponent foodService = YYRouterService.foodComponent;
            if (foodService != null){
                foodService.startOrderInvoiceActivity(yyPayTransactionResponseDataList.transaction_id,3);
            }
        }else if (yyPayTransactionResponseDataList.type.contains("EAngBao")){
            //redPack，eAngPao
            IYYPayComponentService service = YYRouterService.yyPayComponentService;
            // "EAngBao" may appear anywhere in the type string, and this check runs before the
            // "Transfer" check.
            if (service != null){
                service.startRedpackDetail(yyPayTransactionResponseDataList.transaction_id);
            }
        }else if (yyPayTransactionResponseDataList.type.contains("Transfer")){
            IYYPayComponentService service = YYRouterService.yyPayComponentService;
            if (service != null){
                service.startTransferDetail(mActivity,yyPayTransactionResponseDataList.transaction_id);
            }
        } else {
            ((YYPayTransactionMainFragment)(getParentFragment())).
                    start(YYPayCommonTransactionDetailFragment.newInstance(yyPayTransactionResponseDataList.id));
        }

    }


    @Override
    public void getYYPayTransactionListFailed(String errorMsg) {
        // On failure the spinner stops and a toast appears; mDatas and mCurPage keep their values.
        this.showContent();
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
    }

    @Override
    public void getYYPayTransactionListSuccess(List<YYPayTransactionResponseDataList> yyPayTransactionResponseDataLists) {
        this.showContent();
        mRefreshLayout.finishRefresh();
        // A null or empty first page shows the empty view in place of the list.
        if (yyPayTransactionResponseDataLists == null || yyPayTransactionResponseDataLists.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mYYPayRecyclerView.setVisibility(View.GONE);
        } else {
            // This turns load-more back on after onRefresh switched it off.
            mAdapter.setEnableLoadMore(true);
            mYYPayRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Clearing and refilling keeps the same list instance that the adapter and header
            // listener use.
            mDatas.clear();
            mDatas.addAll(yyPayTransactionResponseDataLists);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadYYPayTransactionListFailed(String errorMsg) {
        // This undoes the raise in onLoadMoreRequested, so the next load-more asks for the same
        // page again.
        mCurPage--;
        mAdapter.loadMoreComplete();
        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
    }

    @Override
    public void loadYYPayTransactionListSuccess(List<YYPayTransactionResponseDataList> yyPayTransactionResponseDataLists) {
        if ((yyPayTransactionResponseDataLists == null || yyPayTransactionResponseDataLists.size() == 0)) {
            // An empty page marks the end of the list.
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
            // Page size is not checked, so only an empty reply ends loading. For example, a last
            // page of 4 rows out of 10 still triggers one more request, which comes back empty.
            mDatas.addAll(yyPayTransactionResponseDataLists);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public YYPayTransactionPresent createPresenters() {
        return new YYPayTransactionPresent(this);
    }


    /**
     * Clears the filter and scrolls to the top. autoRefresh then runs the refresh listener, which
     * reloads page 1 with no filter.
     */
    public void resetSearchDate() {
        mSelectBy = "";
        mStartDate = "";
        mEndDate = "";
        mYYPayRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    /**
     * In day mode both dates are stored. In month mode the month goes into mStartDate and mEndDate
     * keeps its previous value.
     */
    public void searchByDate(boolean isDate, String startDate, String endDate, String month) {
        if (isDate){//按天
            mSelectBy = "day";
            mStartDate = startDate;
            mEndDate = endDate;
        }else {//按月
            mSelectBy = "month";
            mStartDate = month;
        }
        mYYPayRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }
}
