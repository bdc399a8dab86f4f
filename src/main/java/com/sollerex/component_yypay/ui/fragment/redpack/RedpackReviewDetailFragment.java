/*
 * Previews a red packet cover in a two-page banner, showing the closed cover and then the opened
 * view with the current user's cached name and avatar, and offers either a "use" button or two
 * send buttons. init reads the arguments, then runs initStatus, initBanner and initListener in
 * that order; all three use the views bound in initViews, so those must be bound first. Using a
 * cover posts its id on the LiveEventBus channel "redpackId" and pops back to
 * RedpackAllConverFragment. Sending replaces this screen with a recipient chooser or a group
 * chooser, passing the cover id.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.BannerRedpackAdapter;
import com.sollerex.component_yypay.bean.MyRedpackReviewBean;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.ui.fragment.transfer.ChooseRecipientFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的红包界面
 */
public class RedpackReviewDetailFragment extends BasicSupportFragment {
    private EasyTitleBar mEasyTitleBar;
    private Banner mBannerRedpack;
    private TextView mTvRedpackUse;
    private TextView mTvSendRedpackNormal;
    private TextView mTvSendRedpackGroup;

    private RedpackConverBean mRedpackConver;

    private List<MyRedpackReviewBean> mDatas = new ArrayList<>();

    private boolean mNeedSelect;

    /**
     * Packs the cover bean and flag into the arguments Bundle; init reads them back under the same
     * two keys.
     */
    public static RedpackReviewDetailFragment newInstance(RedpackConverBean redpackConver, boolean needSelect) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("redpackConver", redpackConver);
        bundle.putBoolean("needSelect", needSelect);
        RedpackReviewDetailFragment fragment = new RedpackReviewDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_review_detail;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // The cover bean can come back null here; initBanner checks for that and returns early.
        mRedpackConver = arguments.getParcelable("redpackConver");
        mNeedSelect = arguments.getBoolean("needSelect");
        initStatus();
        initBanner();
        initListener();
    }

    private void initStatus() {
        // needSelect true means the screen was opened to pick a cover, so only the use button
        // shows; otherwise only the two send buttons show.
        if(mNeedSelect){
            mTvRedpackUse.setVisibility(View.VISIBLE);
            mTvSendRedpackNormal.setVisibility(View.GONE);
            mTvSendRedpackGroup.setVisibility(View.GONE);
        }else {
            mTvRedpackUse.setVisibility(View.GONE);
            mTvSendRedpackNormal.setVisibility(View.VISIBLE);
            mTvSendRedpackGroup.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // opens one chooser, not two.
        RxView.clicks(mTvSendRedpackNormal)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> startWithPop(ChooseRecipientFragment.newInstance(true, mRedpackConver.id)));
        RxView.clicks(mTvSendRedpackGroup)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> startWithPop(RedpackChooseGroupFragment.newInstance(mRedpackConver.id)));
        RxView.clicks(mTvRedpackUse)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Subscribers on "redpackId" get the cover id before this screen pops back to
                    // the cover list.
                    LiveEventBus.get("redpackId").post(mRedpackConver.id);
                    popTo(RedpackAllConverFragment.class,true);
                });
    }

    private void initBanner() {
        // If the cached profile, its data or the cover bean is missing, the method returns before
        // the title and banner are set.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile == null || userProfile.getData() == null || mRedpackConver==null) {
            return;
        }
        mEasyTitleBar.setTitle(mRedpackConver.title);
        String memberName = userProfile.getData().getMember_name();
        String newsFeedAvatar = userProfile.getData().news_feed_avatar;

        // Clearing first means a repeated call rebuilds exactly two pages instead of appending
        // more.
        mDatas.clear();
        // The first page is the closed cover with empty name, avatar and greeting; the second is
        // the opened image with the user's name, avatar and a fixed greeting.
        mDatas.add(new MyRedpackReviewBean(mRedpackConver.cover,false,"","",""));
        mDatas.add(new MyRedpackReviewBean(mRedpackConver.opened,true,memberName,newsFeedAvatar,"恭喜发财，大吉大利"));
        mBannerRedpack.addBannerLifecycleObserver(this);
        mBannerRedpack.setAdapter(new BannerRedpackAdapter(mDatas));
        mBannerRedpack.setBannerGalleryEffect(33, 12);
    }

    @Override
    public void onSupportVisible() {
        // Runs each time the fragment becomes visible, posting an EventMessage with code 2001 and
        // the red-packet black background color.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.redpack_black_bg)));
    }

    @Override
    public void initViews(View parentView) {
        mEasyTitleBar = parentView.findViewById(R.id.easy_title_bar);
        mBannerRedpack = parentView.findViewById(R.id.banner_redpack);
        mTvRedpackUse = parentView.findViewById(R.id.tv_redpack_use);
        mTvSendRedpackNormal = parentView.findViewById(R.id.tv_send_redpack_normal);
        mTvSendRedpackGroup = parentView.findViewById(R.id.tv_send_redpack_group);
    }
}
