/*
 * Hosts the transaction list in a ViewPager under two tab labels and a title bar with reset and
 * date-filter actions, and passes date filters on to the list. The date action opens a filter
 * screen from a router service, preset with the last filter chosen. The chosen filter comes back
 * as an EventBus message with code 2051 carrying an Intent. That filter is stored here and passed
 * to YYPayTransactionFragment.searchByDate, while reset clears it and calls resetSearchDate. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, so it receives
 * filters only between those calls.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.YYPayTransactionHistoryFragmentAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YYPayTransactionMainFragment extends BasicSupportFragment<BasicPresenter> implements View.OnClickListener {

    private EasyTitleBar mEasyTitle;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private YYPayTransactionHistoryFragmentAdapter mPagerAdapter;
    private YYPayTransactionFragment mYYPayTransactionFragment;
    private TextView mYYPayTv;
    private TextView mEWalletTv;


    private String mStartDate = "";
    private String mEndDate = "";
    private String mMonth = "";
    /**
     * True means a day range and false means a month. Together with the three strings above, it
     * holds the last filter so the filter screen can reopen with it.
     */
    private Boolean isDate = false;

    private String mSelectDataStr;

    public static YYPayTransactionMainFragment newInstance() {
        Bundle args = new Bundle();
        YYPayTransactionMainFragment fragment = new YYPayTransactionMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_transaction_main;
    }

    /**
     * initListener uses the views found in initViews, so those must be set before this runs.
     */
    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mEasyTitle = (EasyTitleBar) view.findViewById(R.id.easy_title_bar_yy_pay_transaction_history);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager_transaction_history);
        mYYPayTv = (TextView) view.findViewById(R.id.tv_yy_pay_transaction_yy_pay);
        mEWalletTv = (TextView) view.findViewById(R.id.tv_yy_pay_transaction_e_wallet);

        // A direct reference is kept so the reset action and filter events can call the list. It
        // is the only fragment added to mFragments.
        mYYPayTransactionFragment = new YYPayTransactionFragment();
        mFragments.add(mYYPayTransactionFragment);
        mPagerAdapter = new YYPayTransactionHistoryFragmentAdapter(getChildFragmentManager(),mFragments);
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onSupportVisible() {
        //设置状态栏背景为白色
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }

    private void initListener() {
        mYYPayTv.setOnClickListener(this);
        mEWalletTv.setOnClickListener(this);
        mEasyTitle.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                //重置
                if (mYYPayTransactionFragment != null){
                    isDate = false;
                    mStartDate = "";
                    mEndDate = "";
                    mMonth = "";
                    mYYPayTransactionFragment.resetSearchDate();
                }
            }
        });
        // getChildAt(0) expects the reset text added just above to be the first child of the right
        // layout, and colors that child blue.
        TextView mRightTv = (TextView) mEasyTitle.getRightLayout().getChildAt(0);
        mRightTv.setTextColor(CommUtils.getColor(R.color.app_blue));
        mEasyTitle.addRightImg(R.drawable.iv_yy_pay_transaction_history_date , new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // The stored filter is passed so the filter screen opens on it. The router must
                // return a SupportFragment, or the cast throws.
                start((SupportFragment) YYRouterService.salaryCardComponentService.getByDateFragment(isDate,mStartDate,mEndDate,mMonth));
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the highlighted tab label in step with the page shown.
                setTitleView(position);
            }
        });
    }

    /**
     * Position 0 gives the YYPay label the blue style; any other position gives it to the e-wallet
     * label.
     */
    private void setTitleView(int position) {
        if (position == 0){
            mYYPayTv.setTextColor(CommUtils.getColor(R.color.white));
            mYYPayTv.setBackgroundResource(R.drawable.shape_round_blue);
            mEWalletTv.setTextColor(CommUtils.getColor(R.color.black));
            mEWalletTv.setBackgroundResource(R.drawable.shape_round_white);
        }else {
            mYYPayTv.setTextColor(CommUtils.getColor(R.color.black));
            mYYPayTv.setBackgroundResource(R.drawable.shape_round_white);
            mEWalletTv.setTextColor(CommUtils.getColor(R.color.white));
            mEWalletTv.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_yy_pay_transaction_yy_pay) {//YYPAY
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_yy_pay_transaction_e_wallet) {//EWALLET
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds a year-month-day picker, since the flags enable only the first three columns. It
     * opens on the last date picked, stored as milliseconds text, or on the current time if none
     * was picked yet.
     */
    private void showTimePickerView() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The date is kept as a milliseconds string and parsed back with Long.valueOf the
                // next time the picker opens.
                mSelectDataStr = String.valueOf(date.getTime());
            }
        }).setType(new boolean[]{true, true, true, false, false, false});
        if (!TextUtils.isEmpty(mSelectDataStr)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.valueOf(mSelectDataStr));
            timePickerBuilder.setDate(calendar);
        } else {
            timePickerBuilder.setDate(Calendar.getInstance());
        }

        timePickerBuilder.setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content));
        timePickerBuilder.build().show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to this fragment's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 2051:
                // data must be an Intent for code 2051, or this cast throws. The extras is_date,
                // start_date, end_date and month carry the filter.
                Intent intent = (Intent)eventMessage.data;
                isDate = intent.getBooleanExtra("is_date",false);
                // Each mode clears the other mode's fields, so only one kind of filter is stored
                // at a time.
                if (isDate) {//day
                    mStartDate = intent.getStringExtra("start_date");
                    mEndDate = intent.getStringExtra("end_date");
                    mMonth = "";
                }else {//month
                    mStartDate = "";
                    mEndDate = "";
                    mMonth = intent.getStringExtra("month");
                }
                YYLogUtils.e("YYPayTransactionMainFragment-isDate="+isDate+",mStartDate="+mStartDate+",mEndDate="+mEndDate+",mMonth="+mMonth);
                if (mYYPayTransactionFragment != null){
                    mYYPayTransactionFragment.searchByDate(isDate,mStartDate,mEndDate,mMonth);
                }
            default:
                break;
        }
    }

    @Override
    public BasicPresenter createPresenters() {
        // This screen uses no presenter.
        return null;
    }
}
