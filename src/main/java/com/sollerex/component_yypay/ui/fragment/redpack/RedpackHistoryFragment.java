/*
 * Hosts the sent and received red packet history as two pages of a ViewPager, with two text views
 * acting as tab buttons. A tap on a tab goes through setCurrentPage, which moves the pager and
 * recolours the tabs. A swipe reaches the same recolouring through onPageSelected. The page
 * indices 0 and 1 used in onClick and setIndicator must match the order in which the child
 * fragments are added in initAdapter.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.sollerex.component_yypay.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedpackHistoryFragment extends BasicSupportFragment implements View.OnClickListener {
    private EasyTitleBar mEasyTitleBar;
    private TextViewRegular  mTvSendPacks;
    private TextViewRegular  mTvReceivePacks;
    private ViewPager mViewPager;
    /**
     * Child pages in pager order: index 0 is sent history and index 1 is received history.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public static RedpackHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        RedpackHistoryFragment fragment = new RedpackHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_history;
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mTvSendPacks = view.findViewById(R.id.tv_send_packs);
        mTvReceivePacks = view.findViewById(R.id.tv_receive_packs);
        mViewPager = view.findViewById(R.id.view_pager);
    }

    @Override
    public void init() {
        initAdapter();
        initListener();
    }

    @Override
    public void onSupportVisible() {
        // Posts event code 2001 with a colour value resolved from resources, not a resource id;
        // the friends screen posts -1 with the same code.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.yypay_red_pack_red)));
    }

    private void initAdapter() {
        mFragments.add(new RedpackHistorySendFragment());
        mFragments.add(new RedpackHistoryReceiveFragment());
        // The child fragment manager is used so the pages are owned by this fragment and not by
        // its activity.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
    }

    private void initListener() {
        mTvSendPacks.setOnClickListener(this);
        mTvReceivePacks.setOnClickListener(this);

        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes instead of tapping.
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab's view id maps to a fixed page index, matching the order of mFragments.
        if (id == R.id.tv_send_packs) {
            setCurrentPage(0);
        } else if (id == R.id.tv_receive_packs) {
            setCurrentPage(1);
        }
    }

    private void setIndicator(int position) {
        // Position 0 highlights the sent tab; any other position highlights the received tab, so
        // only two pages are expected.
        if (position == 0) {
            mTvSendPacks.setTextColor(CommUtils.getColor(R.color.white));
            mTvSendPacks.setBackgroundResource(R.drawable.shape_round_redpack_red);
            mTvReceivePacks.setTextColor(CommUtils.getColor(R.color.black));
            mTvReceivePacks.setBackgroundResource(R.drawable.shape_round_white);
        } else {
            mTvSendPacks.setTextColor(CommUtils.getColor(R.color.black));
            mTvSendPacks.setBackgroundResource(R.drawable.shape_round_white);
            mTvReceivePacks.setTextColor(CommUtils.getColor(R.color.white));
            mTvReceivePacks.setBackgroundResource(R.drawable.shape_round_redpack_red);
        }
    }

    /**
     * setIndicator is called here as well because selecting the page that is already current does
     * not fire onPageSelected.
     */
    public void setCurrentPage(int position) {
        mViewPager.setCurrentItem(position);
        setIndicator(position);
    }
}
