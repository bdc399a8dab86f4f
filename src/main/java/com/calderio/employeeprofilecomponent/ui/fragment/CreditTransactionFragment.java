/*
 * Lists credit transactions in a RecyclerView with sticky group headers, fed by the view model
 * mPresenter. init builds the header decoration, attaches the adapter over mPresenter.mDatas and
 * then requests the list. The result comes back through mCreditTransactionListLiveData and, when
 * non-empty, replaces the rows. The header callbacks read mPresenter.mDatas by position, so they
 * see whatever rows the observer last put there.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.CreditTransactionAdapter;
import com.calderio.employeeprofilecomponent.bean.response.CreditTransactionResponseData;
import com.calderio.employeeprofilecomponent.mvp.presenter.CreditTransactionViewModel;

import java.util.List;

public class CreditTransactionFragment extends BasicSupportFragment<CreditTransactionViewModel> {

    private EasyTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private CreditTransactionAdapter mAdapter;
    private PowerfulStickyDecoration mStickyDecoration;


    /**
     * Attaches an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static CreditTransactionFragment newInstance() {

        Bundle args = new Bundle();

        CreditTransactionFragment fragment = new CreditTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_credit_transaction;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mTitleBar = rootView.findViewById(R.id.easy_title_bar_credit_transaction);

        mRecyclerView = rootView.findViewById(R.id.recycler_view_credit_transaction);
    }

    /**
     * Relies on initViews having already assigned mTitleBar and mRecyclerView, since both are used
     * here.
     */
    @Override
    public void init() {


        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if(mPresenter.mDatas.size() > position){
                    // The key is created_at parsed with the "dd/MM/yyyy HH:mm" pattern, divided by
                    // 1000, formatted by stampToDate24 and parsed again with "yyyy-MM".
                    // Neighbouring rows with equal keys share one header, and a changed key starts
                    // a new one.
                    return "" + DateAndTimeUtil.getTimeStamp(DateAndTimeUtil.stampToDate24(String.valueOf(
                            DateAndTimeUtil.getTimeStamp(mPresenter.mDatas.get(position).created_at, "dd/MM/yyyy HH:mm") / 1000L)), "yyyy-MM");
                }
                // Positions past the end of mDatas get a null key instead of an index error.
                return null;
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                if(mPresenter.mDatas.size() > position){
                    View view = CommUtils.inflate(R.layout.item_head_credit_transaction);
                    // The header text is built from the same created_at value, formatted with
                    // stampToDate28 instead of being used as a key.
                    String date = DateAndTimeUtil.stampToDate28(String.valueOf(
                            DateAndTimeUtil.getTimeStamp(mPresenter.mDatas.get(position).created_at, "dd/MM/yyyy HH:mm") / 1000L));
                    ((TextView)view.findViewById(R.id.tv_item_head_credit_transaction_date)).setText(date);
                    return view;
                }
                // A position outside mDatas gets a blank white view, so the decoration still has
                // something to draw.
                View view = new View(mActivity);
                view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                return view;
            }
        })
                .setGroupHeight(CommUtils.dip2px(50)) //设置高度
                .setCacheEnable(true) //开启缓存
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                    }
                }).build();



        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CreditTransactionAdapter(mPresenter.mDatas);
        // The decoration is added before the adapter is set, and its callbacks read the same
        // mPresenter.mDatas list the adapter was built from.
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mAdapter);


        initListener();

        // Called last, after mAdapter is assigned, because the observer calls notifyDataSetChanged
        // on it when the result arrives.
        initData();
    }

    private void initData() {
        mPresenter.getCreditTransactionList();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mCreditTransactionListLiveData.observe(this, new Observer<List<CreditTransactionResponseData.CreditTransactionListData>>() {
            @Override
            public void onChanged(List<CreditTransactionResponseData.CreditTransactionListData> creditTransactionListData) {
                // A null or empty result is ignored, so rows from the last non-empty result stay
                // on screen and no empty view is set.
                if(creditTransactionListData != null && creditTransactionListData.size()>0){
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(creditTransactionListData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initListener() {
        mTitleBar.addRightImg(R.drawable.iv_credit_time_title_right_icon, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {

                // The right icon only shows a "Date" toast; it does not filter or reload the list.
                ToastUtils.get().makeText(CommUtils.getContext(),"Date");

            }
        });
    }
}
