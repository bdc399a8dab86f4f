/*
 * Entry screen for red packets. It shows a three-column grid of the user's packets and offers
 * title bar actions for the history and receive-code screens, plus entries for a normal or group
 * packet. init attaches the view model's adapter before starting the requests in initData, so
 * results have a list to land in. initListener then wires the navigation. Item clicks look up the
 * packet in the view model's mDatas list by adapter position. Whenever the fragment becomes
 * visible, it posts an EventBus message carrying the red colour.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.calderio.componentservice.widget.popup.WebViewFullScreenPopup;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.RedpackHomeViewModel;
import com.sollerex.component_yypay.ui.fragment.receive.RedpackReceiveCodeFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.ChooseRecipientFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RedpackHomeFragment extends BasicSupportFragment<RedpackHomeViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private TextViewMedium mTvSendRedpack;
    private LinearLayout mLlNormalRedpack;
    private LinearLayout mLlGroupRedpack;
    private RecyclerView mRecyclerView;

    private void initData() {
        // The observer ignores the value it receives. The grid gets its items through
        // mPresenter.mAdapter, which initRV has already attached.
        mPresenter.getAllRedpack(true).observe(this, o -> {
        });

        mPresenter.requestGongXiFaCai().observe(this, s -> {
            YYLogUtils.w("半透明的弹窗url:" + s);
            // The popup opens only for a non-empty result. Drag is disabled, so it cannot be
            // swiped away, and no status bar shadow is drawn.
            if (!CheckUtil.isEmpty(s)) {
                WebViewFullScreenPopup popup = new WebViewFullScreenPopup(mActivity, "http://redpack-test.example/gongxifacai/index.html");
                new XPopup.Builder(mActivity).enableDrag(false).hasStatusBarShadow(false).asCustom(popup).show();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.record), () -> {
            start(RedpackHistoryFragment.newInstance());
        });

        mEasyTitleBar.addRightImg(R.drawable.profile_me_friend_code, () -> {
            start(RedpackReceiveCodeFragment.newInstance());
        });

        // The click position indexes mDatas directly. This holds only while the adapter has no
        // header and its items stay in the same order as mDatas. The false flag is passed through
        // unchanged to the detail screen.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> start(RedpackReviewDetailFragment.newInstance(mPresenter.mDatas.get(position), false)));

        // Both entry buttons ignore repeated taps for one second, so a quick double tap cannot
        // push the same screen twice.
        RxView.clicks(mLlNormalRedpack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start(ChooseRecipientFragment.newInstance(true, ""));
        });

        RxView.clicks(mLlGroupRedpack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start(RedpackChooseGroupFragment.newInstance(""));
        });
    }

    private void initRV() {
        // The span count of 3 here must match the first argument of the spacing decoration, or the
        // 8dp gaps will be worked out for the wrong number of columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, CommUtils.dip2px(8), true));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static RedpackHomeFragment newInstance() {
        // Created with an empty arguments bundle, because this screen takes no parameters.
        Bundle args = new Bundle();
        RedpackHomeFragment fragment = new RedpackHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_home;
    }

    @Override
    public void init() {
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initViews(View rootView) {
        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar);
        mTvSendRedpack = rootView.findViewById(R.id.tv_send_redpack);
        mLlNormalRedpack = rootView.findViewById(R.id.ll_normal_redpack);
        mLlGroupRedpack = rootView.findViewById(R.id.ll_group_redpack);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSupportVisible() {
        // 发送事件 2001，携带红包主题的红色
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.yypay_red_pack_red)));
    }
}
