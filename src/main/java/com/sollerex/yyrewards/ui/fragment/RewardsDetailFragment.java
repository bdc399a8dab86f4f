/*
 * Loads one reward by the id passed in through the fragment arguments and fills the detail views.
 * A purchase button opens a quantity picker, and the chosen quantity is sent to the presenter for
 * conversion. The presenter reports back through the success and failure callbacks. On success,
 * the button state is updated, two LiveEventBus events are posted with true, and the screen is
 * popped. The button is disabled when stock minus the converted count leaves nothing.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.ITrackerService;
import com.sollerex.yyrewards.bean.RewardsDetail;
import com.sollerex.yyrewards.mvp.presenter.RewardsDetailPresenter;
import com.sollerex.yyrewards.mvp.view.IRewardsDetailView;
import com.sollerex.yyrewards.utils.PointFormatUtils;
import com.sollerex.yyrewards.widget.PickRewardsDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

@Deprecated
public class RewardsDetailFragment extends BasicSupportFragment<RewardsDetailPresenter> implements IRewardsDetailView {

    private EasyTitleBar mEasyTitle;
    private ImageView mIvTopImg;
    private ImageView mIvCompanyLogo;
    private TextViewFlower mTvBrowseTitle;
    private TextViewLight mTvBrowseValidTime;
    private TextViewFlower mTvBrowsePoint;
    private TextView mTvTermsDetail;
    private TextView mTvHighLight;
    private TextViewLight mButtonApply;

    /**
     * This holds 0 when no arguments were given, and in that case initData sends no request.
     */
    private int mRewardsId;
    /**
     * This stays null until the first detail response arrives. The purchase dialog and
     * onConvertSuccess both read stock and points from it.
     */
    private RewardsDetail mRewardsDetail;

    private void initData() {
        // An id of 0 means there is nothing to load, so no presenter call is made.
        if (mRewardsId!=0){
            if (mPresenter==null){
                mPresenter= createPresenters();
            }
            mPresenter.getRewardsDetail(mRewardsId);
        }
    }

    private void initListener() {
        mButtonApply.setOnClickListener(v -> {
            // The quantity dialog opens only once the detail has loaded, since it needs the
            // reward's point cost.
            if (mRewardsDetail != null) {
            PickRewardsDialog dialog = new PickRewardsDialog(mActivity, mRewardsDetail.points);
                dialog.SetOnChooseClickListener(quantity -> {
                    if (mPresenter==null){
                        mPresenter= createPresenters();
                    }
                    mPresenter.convertRewards(mRewardsId,quantity);
                });
                dialog.show();
            }
            // The tracking event is sent on every tap, even when the detail has not loaded and no
            // dialog opens.
            ITrackerService trackerService = YYRouterService.trackerService;
            if (trackerService!=null){
                trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Rewards_Detail_Purchase_Btn");
            }
        });
    }

    /**
     * The id is stored under the "rewardsId" key so that init can read it back after the fragment
     * is created.
     */
    public static ISupportFragment newInstance(int rewardsId) {
        RewardsDetailFragment RewardsDetailFragment = new RewardsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rewardsId", rewardsId);
        RewardsDetailFragment.setArguments(bundle);
        return RewardsDetailFragment;
    }

    private void showData2View(RewardsDetail rewardsDetail) {
        GlideImageEngine.get().imageLoad(mIvTopImg,rewardsDetail.image);
        // An empty icon falls back to a bundled logo drawable, and the logo is drawn with 5dp
        // rounded corners.
        GlideImageEngine.get().imageLoad(mIvCompanyLogo, CheckUtil.isEmpty(rewardsDetail.icon)?R.drawable.reward_yy_circle_logo:rewardsDetail.icon,0,0, CommUtils.dip2px(5));
        mTvBrowseTitle.setText(rewardsDetail.title);
        mTvBrowseValidTime.setText(String.format(getString(R.string.valid_from_to), rewardsDetail.start_time, rewardsDetail.end_time));
        mTvBrowsePoint.setText(PointFormatUtils.formatPoints(rewardsDetail.points));
        if (!CheckUtil.isEmpty(rewardsDetail.terms_condition)){
            // On API 24 and above, the legacy mode flag is passed; older versions use the
            // one-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                mTvTermsDetail.setText(Html.fromHtml(rewardsDetail.terms_condition,Html.FROM_HTML_MODE_LEGACY));
            }else {
                mTvTermsDetail.setText(Html.fromHtml(rewardsDetail.terms_condition));
            }
        }

        if (!CheckUtil.isEmpty(rewardsDetail.highlight)){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                mTvHighLight.setText(Html.fromHtml(rewardsDetail.highlight,Html.FROM_HTML_MODE_LEGACY));
            }else {
                mTvHighLight.setText(Html.fromHtml(rewardsDetail.highlight));
            }
        }

        // The stock check below runs after this, so a sold-out reward shows the fully-redeemed
        // text even if it was converted before.
        if (rewardsDetail.has_convert>0){
            mButtonApply.setText(R.string.purchas_again);
        }

        // With stock_num 5 and convert_num 5 the remainder is 0, so the button is disabled and
        // greyed out.
        if (rewardsDetail.stock_num-rewardsDetail.convert_num<=0){
            mButtonApply.setEnabled(false);
            mButtonApply.setText(R.string.fully_redeem);
            mButtonApply.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        }

    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_browse_detail;
    }

    @Override
    public void initViews(View view) {
        mEasyTitle = (EasyTitleBar) view.findViewById(com.sollerex.yyrewards.R.id.easy_title);
        mIvTopImg = (ImageView) view.findViewById(com.sollerex.yyrewards.R.id.iv_top_img);
        mIvCompanyLogo = (ImageView) view.findViewById(com.sollerex.yyrewards.R.id.iv_company_logo);
        mTvBrowseTitle = (TextViewFlower) view.findViewById(com.sollerex.yyrewards.R.id.tv_browse_title);
        mTvBrowseValidTime = (TextViewLight) view.findViewById(com.sollerex.yyrewards.R.id.tv_browse_valid_time);
        mTvBrowsePoint = (TextViewFlower) view.findViewById(com.sollerex.yyrewards.R.id.tv_browse_point);
        mTvTermsDetail = (TextView) view.findViewById(com.sollerex.yyrewards.R.id.tv_terms_detail);
        mTvHighLight = (TextView) view.findViewById(com.sollerex.yyrewards.R.id.tv_high_light);
        mButtonApply = (TextViewLight) view.findViewById(com.sollerex.yyrewards.R.id.button_apply);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "rewardsId" key reads as 0, which skips loading.
            mRewardsId = arguments.getInt("rewardsId");
        }
        initData();
        initListener();
    }

    @Override
    public void onRewardsDetailSuccess(RewardsDetail rewardsDetail) {
        // A null response leaves the old detail and views unchanged.
        if (rewardsDetail!=null){
            mRewardsDetail = rewardsDetail;
            showData2View(rewardsDetail);
        }
    }

    @Override
    public void onRewardsFailed() {

    }

    @Override
    public void onConvertSuccess() {
        ToastUtils.get().showSuccessText(mActivity,R.string.successful_note);
        // The counts are the ones from the last detail load, not updated after this conversion.
        // With stock 5 and 3 converted, the remainder is 2, which is above 1, so a repeat purchase
        // stays allowed; a remainder of 1 disables the button.
        if (mRewardsDetail.stock_num-mRewardsDetail.convert_num>1){
            mButtonApply.setText(R.string.purchas_again);
        }else {
            mButtonApply.setEnabled(false);
            mButtonApply.setText(R.string.fully_redeem);
            mButtonApply.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        }
        // Both events are posted before pop() closes this screen, so other screens listening on
        // these keys can react to the conversion.
        LiveEventBus.get("2020", Boolean.class).post(true);
        LiveEventBus.get("2026", Boolean.class).post(true);
        pop();
    }

    @Override
    public void onConvertFailed(String msg) {

        // The message text comes straight from the failure callback, and OK only dismisses the
        // dialog.
        CustomDialog dialog = new  CustomDialog(mActivity);
        dialog.setTitle(R.string.remind).
                setMessage(msg).
                setPositiveButton(R.string.ok,  v -> {
                    dialog.dismiss();
                }).
                show();

    }

    @Override
    public RewardsDetailPresenter createPresenters() {
        return new RewardsDetailPresenter(this);
    }
}
