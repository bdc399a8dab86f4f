/*
 * Shows a paged list of salary transactions, grouped under sticky month headers, that can be
 * filtered by a search keyword, a day range or a month. Each query goes to the presenter with the
 * same filter fields: page, page size, start and end date, keyword, search mode and month. The
 * presenter answers through one of three success/failure callback pairs: first load or search,
 * pull-to-refresh, and load-more. Those callbacks rewrite mDatas in place, and the sticky
 * decoration, the item click routing and setDived all read that same list. Date filters arrive as
 * an Intent posted on LiveEventBus key "2051".
 */
package com.calderio.yywalletcomponent.ui.fragment.history;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.adapter.TransactionHistoryAdapter;
import com.calderio.yywalletcomponent.bean.TransactionHistoryBean;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.SalaryHistoryPresent;
import com.calderio.yywalletcomponent.mvp.view.ISalaryHistoryFragmentView;
import com.calderio.yywalletcomponent.ui.fragment.details.CashWithdrawalDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.ChargeYYPayDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.EWalletCommonTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.GiroDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.HomecookPaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.JobIncentiveTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.MCApproveDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartJobInvoiceDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobReportIssueTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.QueueCancelDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.QueuePaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.RunnerCancelDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.RunnerPaymentDetailFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;


/**
 * @describe 薪水历史交易记录Fragment
 **/
public class SalaryHistoryFragment extends BasicSupportFragment<SalaryHistoryPresent> implements View.OnClickListener, ISalaryHistoryFragmentView {
    /**
     * Passed to the adapter at construction and only changed with clear/addAll, never reassigned.
     * The header decoration, the click handlers and setDived all index into it by adapter
     * position.
     */
    private List<TransactionHistoryBean> mDatas = new ArrayList<>();
    private ImageView mBackIv, mDeleteIv, mCalendarIv, mSearchIv;//返回,删除内容,日历,搜索按钮
    private EditText mSearchEt;//搜索框
    private RecyclerView mRecyclerView;            //薪水历史交易记录列表
    private TransactionHistoryAdapter mAdapter;    //薪水历史交易记录适配器
    private SmartRefreshLayout mRefreshLayout;        //刷新加载布局
    private ConstraintLayout mEmptyLayout;        //空白布局

    /**
     * Filled directly for a day search, or worked out as the first and last day of the chosen
     * month for a month search; cleared by pull-to-refresh.
     */
    private String mStartDate = "";   //开始时间
    private String mEndDate = "";     //结束时间
    private String mMonth = "";       //月份(yyyy-MM格式)
    /**
     * Handed to ByDateFragment so the picker opens in the mode of the current filter.
     */
    private Boolean isDate = false;   //是否用日期方式搜索
    private String mKeyword = "";     //关键词
    /**
     * Reset to 1 for every new query, raised before each load-more request, and lowered again when
     * that load fails so the same page is asked for next time.
     */
    private int mCurrentPage = 1;     //第几页
    /**
     * Also the threshold in setData: a page with fewer items than this is treated as the last
     * page.
     */
    private int mPageSize = 10;       //每页的条数
    /**
     * Guards search() against sending a second request while one is pending; it is cleared here
     * and set back to true only in the getTransactionHistoryList success and failure callbacks.
     */
    private boolean isSearch = true;
    /*
     *searchBy
     * day   按天搜索
     * month    按月搜索
     */
    private String mSelectBy = "";

    /**
     * The argument s is not read; the fragment starts with an empty arguments bundle and every
     * filter at its default.
     */
    public static ISupportFragment newInstance(String s) {
        SalaryHistoryFragment fragment = new SalaryHistoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_salary_history;
    }

    /**
     * Registers the date-filter listener; observe(this, ...) ties the subscription to this
     * fragment's lifecycle.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        // Each event replaces the date filters, keeps the current keyword and starts a fresh query
        // from page 1.
        LiveEventBus.get("2051", Intent.class).observe(this, intent -> {
            isDate = intent.getBooleanExtra("is_date", false);
            if (isDate) {//根据日期查询
                //searchBy    day   按天搜索      month    按月搜索
                mSelectBy = "day";
                mStartDate = intent.getStringExtra("start_date");
                mEndDate = intent.getStringExtra("end_date");
                mMonth = "";
            } else {
                // A month search still sends a start and end date, worked out from the month
                // string, together with mMonth itself.
                mSelectBy = "month";
                mStartDate = "";
                mEndDate = "";
                mMonth = intent.getStringExtra("month");
                // The timestamp is used as milliseconds in setTimeInMillis and divided by 1000
                // below, because stampToDate2 is given a value in seconds.
                long timeStamp = DateAndTimeUtil.getTimeStamp(mMonth, "yyyy-MM");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeStamp);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                mStartDate = DateAndTimeUtil.stampToDate2(String.valueOf(calendar.getTime().getTime() / 1000));//获取前月的第一天
                // Moving forward one month and back one day gives the last day of any month
                // length: for a 30-day month, day 1 plus one month is day 1 of the next month, and
                // minus one day is day 30.
                calendar.add(Calendar.MONTH, 1);// 月份加一，得到下个月的第一天
                calendar.add(Calendar.DATE, -1);// 日期减一,得到本月的最后一天
                mEndDate = DateAndTimeUtil.stampToDate2(String.valueOf(calendar.getTime().getTime() / 1000));//获取前月的最后一天
            }
            YYLogUtils.e("SalaryHistoryFragment-isDate=" + isDate + ",mStartDate=" + mStartDate + ",mEndDate=" + mEndDate + ",mMonth=" + mMonth);
            mCurrentPage = 1;
            // Paging stays off until a successful first-page response turns it back on, so a
            // load-more cannot fire against the old filter meanwhile.
            mAdapter.loadMoreComplete();
            mAdapter.setEnableLoadMore(false);
            // The presenter is created lazily on every request path, so none of them depends on
            // another having run first.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getTransactionHistoryList(mCurrentPage, mPageSize, mStartDate, mEndDate, mKeyword, mSelectBy, mMonth);
        });
    }

    /**
     * 初始化布局
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mBackIv = rootView.findViewById(R.id.iv_title_back);
        mSearchEt = rootView.findViewById(R.id.et_search_content);
        mDeleteIv = rootView.findViewById(R.id.iv_search_delete);
        mCalendarIv = rootView.findViewById(R.id.iv_transaction_history_calendar);
        mSearchIv = rootView.findViewById(R.id.iv_title_search);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_salary_history);
        mEmptyLayout = rootView.findViewById(com.calderio.componentservice.R.id.cl_empty_view);
        mRecyclerView = rootView.findViewById(R.id.recycler_transaction_history);

        // The decoration groups rows by groupId; positions past the end of mDatas return null so
        // they belong to no group.
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                if (mDatas.size() > position) {
                    return mDatas.get(position).groupId + "";
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int position) {
                // A header shows the formatted groupId and the month's income with the currency
                // sign, and uses "0" when monthIncome is empty; out-of-range positions get a blank
                // white view.
                if (mDatas.size() > position) {
                    View view = CommUtils.inflate(R.layout.item_transaction_hisotry_head);
                    TextView tvHead = view.findViewById(R.id.tv_item_transaction_history_head);
                    TextView tvIncome = view.findViewById(R.id.tv_item_transaction_history_income);
                    tvHead.setText(DateAndTimeUtil.stampToDate7(mDatas.get(position).groupId + ""));
                    if (TextUtils.isEmpty(mDatas.get(position).monthIncome)) {
                        tvIncome.setText(SalaryUtils.getCurrencySignByCountry(false, true) + "0");
                    } else {
                        tvIncome.setText(SalaryUtils.getCurrencySignByCountry(false, true) + mDatas.get(position).monthIncome);
                    }
                    return view;
                } else {
                    View view = new View(mActivity);
                    view.setBackgroundColor(CommUtils.getColor(R.color.white));
                    return view;
                }

            }
        }).setGroupHeight(CommUtils.dip2px(35)).setCacheEnable(true).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int pos, int id) {
                // Only a tap on the income label or amount asks for the payslip, and only when
                // that row has a monthIncome. The row's processTime, formatted by stampToDate24,
                // is the key sent to the presenter.
                if (id == R.id.tv_item_transaction_history_income_text || id == R.id.tv_item_transaction_history_income) {
                    TransactionHistoryBean itemBean = mDatas.get(pos);
                    //下载薪资单
                    String stampTime = DateAndTimeUtil.stampToDate24(itemBean.processTime);
                    if (!CheckUtil.isEmpty(itemBean.monthIncome)) {
                        mPresenter.getPDFNetUrl(stampTime).observe(mActivity, url -> {
                            if (!CheckUtil.isEmpty(url)) {
                                YYLogUtils.e("服务器资源路径：" + url);
                                // When APP_COUNTRY is 3 the URL opens in the external browser with
                                // the date appended as a query parameter; for any other value it
                                // opens in the in-app document viewer.
                                if (BaseApplication.APP_COUNTRY == 3) {
                                    CommUtils.startWebUrlBrowser(url + "?date=" + stampTime);
                                } else {
                                    GoogleDocumentWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.my_payment_invoice), url);
                                }
                            }
                        });
                    }
                }
            }
        }).build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TransactionHistoryAdapter(mActivity, mDatas);
        // The sticky decoration is attached before the adapter, so headers are drawn from the
        // first layout.
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mAdapter);
        View viewState = rootView.findViewById(R.id.status_view);
        // From API 35 the status_view spacer takes the status bar height so content sits below the
        // bar; on older versions it collapses to zero. The cast needs the spacer's parent to be a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewState.getLayoutParams();
            layoutParams.height = EasyUtil.getStateBarHeight(getContext());
            viewState.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewState.getLayoutParams();
            layoutParams.height = 0;
            viewState.setLayoutParams(layoutParams);
        }
    }

    /**
     * Built in initViews and cleared on pull-to-refresh.
     */
    private PowerfulStickyDecoration mStickyDecoration;

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        // Listeners are wired before the first request; both steps rely on initViews having
        // created the views and mAdapter.
        initListener();
        initData();


    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mBackIv.setOnClickListener(this);
        mDeleteIv.setOnClickListener(this);
        mCalendarIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
        // Pull-to-refresh drops every date filter but keeps mKeyword, then uses the refresh path,
        // whose callbacks finish the refresh animation.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mStickyDecoration.clearCache();
            mSelectBy = "";
            mStartDate = "";
            mEndDate = "";
            mMonth = "";
            isDate = false;
            mCurrentPage = 1;
            mAdapter.loadMoreComplete();
            mAdapter.setEnableLoadMore(false);

            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.refreshTransactionHistoryList(mCurrentPage, mPageSize, mStartDate, mEndDate, mKeyword, mSelectBy, mMonth);
        });
        // Load-more reuses the current filters; the page is raised before the request and lowered
        // again in loadTransactionHistoryListFailed.
        mAdapter.setOnLoadMoreListener(() -> {
            mCurrentPage++;
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.loadTransactionHistoryList(mCurrentPage, mPageSize, mStartDate, mEndDate, mKeyword, mSelectBy, mMonth);
        }, mRecyclerView);

        // Routes a tapped row to a detail screen by its type string and passes the row id; type
        // must not be null because equals is called on it.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TransactionHistoryBean itemBean = mDatas.get(position);
            YYLogUtils.w("itemBean.getType():" + itemBean.type);
            if (mDatas.get(position).type.equals("counter")) {
                start(CashWithdrawalDetailFragment.newInstance(itemBean.id));
            } else if (mDatas.get(position).type.equals("giro")) {
                start(GiroDetailFragment.newInstance(itemBean.id));
            } else if (mDatas.get(position).type.equals("queuePayment")) {
                start(QueuePaymentDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("runnerPayment")) {
                start(RunnerPaymentDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("homeCookPayment")) {
                start(HomecookPaymentDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("queueReceiverCancel")) {
                start(QueueCancelDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("runnerReceiverCancel")) {
                start(RunnerCancelDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("chargeYYPay")) {//charge YYPay
                start(ChargeYYPayDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("job") || mDatas.get(position).type.equals("noShowDeduction") || mDatas.get(position).type.equals("noShowReversal")) {
                start(PartJobInvoiceDetailFragment.newInstance(itemBean.id));
            } else if (mDatas.get(position).type.equals("JobIncentive")) {
                start(JobIncentiveTransactionDetailFragment.newInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("McAuditApprove")) {
                start(MCApproveDetailFragment.startInstance(mDatas.get(position).id));
            } else if (mDatas.get(position).type.equals("reportIssues")) {
                start(PartTimeJobReportIssueTransactionDetailFragment.newInstance(mDatas.get(position).id));
            } else {
                start(EWalletCommonTransactionDetailFragment.newInstance(mDatas.get(position).id));
            }
        });
        // mKeyword follows the text as it is typed, so refresh, load-more and date-filter queries
        // use the current text even when search was never pressed.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                YYLogUtils.e("afterTextChanged--s=" + s.toString());
                // Empty text hides the clear button and resets the keyword to an empty string.
                if (s.length() == 0) {
                    mDeleteIv.setVisibility(View.GONE);
                    mKeyword = "";
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    mKeyword = s.toString().trim();
                }

            }
        });
        // Enter calls search(); returning false leaves the key event to the default handling. The
        // listener runs for both key-down and key-up, and isSearch stops the second call from
        // sending another request while the first is pending.
        mSearchEt.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                YYLogUtils.e("setOnKeyListener--KEYCODE_ENTER");
                search();
            }
            return false;
        });
    }

    /**
     * 数据填充
     */
    private void initData() {
        // Used for the first load and again by networkRefresh; both use whatever filters and page
        // are current.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getTransactionHistoryList(mCurrentPage, mPageSize, mStartDate, mEndDate, mKeyword, mSelectBy, mMonth);
    }

    /**
     * 默认presenter
     */
    @Override
    public SalaryHistoryPresent createPresenters() {
        return new SalaryHistoryPresent(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes this page at once.
        if (v.getId() == R.id.iv_title_back) {//返回
            finishPageNow();
        } else if (v.getId() == R.id.iv_search_delete) {//删除内容
            // Clearing the text fires afterTextChanged first, which resets mKeyword to empty
            // before the request below reads it, so the list reloads without a keyword but keeps
            // any date filter.
            mSearchEt.setText("");
            mAdapter.setEnableLoadMore(false);
            mCurrentPage = 1;
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getTransactionHistoryList(mCurrentPage, mPageSize, mStartDate, mEndDate, mKeyword, mSelectBy, mMonth);
        } else if (v.getId() == R.id.iv_transaction_history_calendar) {//选择日历
            Intent intent = new Intent();
            intent.putExtra("start_date", mStartDate);
            intent.putExtra("end_date", mEndDate);
            intent.putExtra("month", mMonth);
            // The picker gets the current mode and dates so it opens showing the active filter.
            start(ByDateFragment.newInstance(isDate, mStartDate, mEndDate, mMonth));
        } else if (v.getId() == R.id.iv_title_search) {//搜索
            search();
        }
    }

    /**
     * An empty or blank keyword only shows a toast and sends nothing; otherwise the query restarts
     * at page 1 with the current date filters.
     */
    private void search() {
        mKeyword = mSearchEt.getText().toString().trim();
        if (TextUtils.isEmpty(mKeyword)) {
            ToastUtils.get().makeText(mActivity, "Please input search content");
            return;
        }
        if (isSearch) {
            isSearch = false;
            mCurrentPage = 1;
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getTransactionHistoryList(mCurrentPage, mPageSize, mStartDate, mEndDate, mKeyword, mSelectBy, mMonth);
        }
    }

    /**
     * A null list counts as size 0. A refresh replaces the adapter data; otherwise items are
     * appended only when there are some. For example, with a page size of 10, a page of 7 items
     * marks the end of loading and shows "no more data", while a page of 10 keeps load-more
     * available.
     */
    private void setData(boolean isRefresh, List data) {
        int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else if (size > 0) {
            mAdapter.addData(data);
        }
        if (size < mPageSize) {
            mAdapter.loadMoreEnd(isRefresh);
            ToastUtils.get().makeText(mActivity, "no more data");
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 下拉刷新
     *
     * @param data 数据
     */
    @Override
    public void refreshTransactionHistoryListSuccess(TransactionHistoryListResponseData data, List<TransactionHistoryBean> datas) {
        mRefreshLayout.finishRefresh();
        // An empty result shows the empty layout and leaves mDatas as it was.
        if (datas == null || datas.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mAdapter.setEnableLoadMore(true);
        mDatas.clear();
        mDatas.addAll(datas);
        // Divider flags are set before notifyDataSetChanged so rows draw from the updated flags.
        setDived();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTransactionHistoryListFailed(String errorMsg) {
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mActivity, errorMsg);
    }

    /**
     * 上拉加载更多
     *
     * @param data 数据
     */
    @Override
    public void loadTransactionHistoryListSuccess(TransactionHistoryListResponseData data, List<TransactionHistoryBean> datas) {
        // Clears the loading footer, then an empty page ends paging; otherwise the page is
        // appended and divider flags are recomputed over the whole list.
        YYLogUtils.e("loadTransactionHistoryListSuccess--" + datas);
        mAdapter.loadMoreComplete();
        if (datas == null || datas.size() == 0) {
            mAdapter.loadMoreEnd();
            return;
        }
        mAdapter.setEnableLoadMore(true);
        mDatas.addAll(datas);
        setDived();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadTransactionHistoryListFailed(String errorMsg) {
        // Undoes the page increment made before the request, so the next load-more asks for the
        // same page again.
        mCurrentPage--;
        mAdapter.loadMoreComplete();
        ToastUtils.get().makeText(mActivity, errorMsg);
    }

    /**
     * 加载全部薪水历史交易记录成功
     *
     * @param data 数据
     */
    @Override
    public void getTransactionHistoryListSuccess(TransactionHistoryListResponseData data, List<TransactionHistoryBean> datas) {
        // Handles the first load, keyword searches, clears and date-filter queries; the list is
        // replaced, not appended.
        YYLogUtils.e("getTransactionHistoryListSuccess--" + datas);
        // Set on both success and failure so the next search() can send a request.
        isSearch = true;
        mAdapter.loadMoreComplete();
        if (datas == null || datas.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mAdapter.setEnableLoadMore(true);
        mDatas.clear();
        mDatas.addAll(datas);
        setDived();
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 加载全部薪水历史记录失败
     *
     * @param msg 消息
     */
    @Override
    public void getTransactionHistoryListFailed(String msg) {
        isSearch = true;
        // Failure re-enables load-more and leaves the existing rows unchanged.
        mAdapter.setEnableLoadMore(true);
        ToastUtils.get().makeText(mActivity, msg);
    }

    /**
     * Marks a divider under each row whose next row has a different groupId, and never under the
     * last row. For example, groupIds A, A, B give false, true, false. Callers run it only after
     * checking the list is not empty, since an empty list would make get(-1) throw.
     */
    private void setDived() {
        if (mDatas.size() == 1) {
            mDatas.get(0).isShowDived = false;
            return;
        }
        mDatas.get(mDatas.size() - 1).isShowDived = false;
        for (int i = 0; i < mDatas.size() - 1; i++) {
            if (mDatas.get(i).groupId != mDatas.get(i + 1).groupId) {
                mDatas.get(i).isShowDived = true;
            } else {
                mDatas.get(i).isShowDived = false;
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on key "2001" every time this page becomes visible.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the soft keyboard when the page leaves the screen so it does not stay over the
        // next page.
        KeyboardUtils.hideKeyboard(mSearchEt);
    }


    @Override
    public void networkRefresh() {
        // Re-sends the query with the current page and filters when the network is retried.
        initData();
    }
}
