/*
 * Shows a freelancer's profile page: a header with banner, avatar, name, address, intro, rating
 * and like count, above a two-page ViewPager with an about page and a reviews page. The fragment
 * reads its arguments in init, and the view model delivers profile data through mBasicLiveData to
 * popupBasicData, which fills the header and sets up the title bar through initStatus. Whether the
 * page is the user's own profile decides which actions the UI offers: avatar editing, profile
 * editing and the liked list, or email, share and like. Data loads at different times depending on
 * how the fragment is hosted. Pull-to-refresh, an event-bus refresh message and avatar changes all
 * reload through the same view model calls.
 */
package com.calderio.component_freelancer.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SizeUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.CircleImageView;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.bean.FreelancerProfileBasic;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileAboutFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileBasicFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileLikedListFragment;
import com.calderio.component_freelancer.ui.fragment.profile.FreelancerProfileReviewsFragment;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.StarBar;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 自由人个人主页信息界面
 */
public class FreelancerProfileFragment extends BasicSupportFragment<FreelancerProfileViewModel> implements OnRefreshListener {
    /**
     * 用于区分，个人端，或者是 子fragment添加 的
     */
    private boolean mIsMainChild = false;
    /**
     * Starts as true, is then set in init from whether a member id was passed, and is finally
     * replaced by the server's self flag in popupBasicData.
     */
    private boolean isSelf = true;
    /**
     * Read from the arguments; the instance built by newInstance(boolean) never stores it, so it
     * is null there and the basic-profile request gets null.
     */
    private String mMemberId;
    /**
     * Public and filled only when the loaded profile has a non-empty name, so it keeps its old
     * value if a later load has no name.
     */
    public String mMemberName;
    /**
     * Last profile received from the view model; the like handler changes its is_like and
     * like_count in place, so it can drift from mBasicLiveData's value until the next load.
     */
    private FreelancerProfileBasic mProfileBasic;
    /**
     * The order matters: index 0 is the about page and index 1 the reviews page, which
     * setTablePosition and the tab click handlers rely on.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();//ViewPager数据
    private FreelancerProfileAboutFragment mProfileAboutFragment;
    private FreelancerProfileReviewsFragment mProfileReviewsFragment;//评论列表界面

    private EasyTitleBar mEasyTitleBar;//标题
    private CircleImageView mIvFreelanceProfileAvatar;//头像
    private TextView mTvFreelanceProfileName;//名字
    private View mIvMemberEmail;
    private TextView mTvFreelanceProfileAddress;//地址
    private StarBar mStartBarFreelance;//评论
    private TextView mTvFreelanceProfileStarNum;
    private TextView mTvFreelanceProfileIntro;//个人简介
    private ConstraintLayout mClAboutBox;//关于我 标签
    private TextView mTvTabAbout;
    private ImageView mViewTabAbout;
    private ConstraintLayout mClReviewsBox;////评论 标签
    private TextViewMedium mTvTabReviews;
    private ImageView mViewTabReviews;
    private ViewPager mViewPager;//关于我、以及评论切换
    private View mFlAvatarBox;//头像相关，包含底部按钮
    private View mIvAvatarBottomBg;////头像底部布局，底部bar状区域
    private View mIvAvatarEditIcon;////头像底部编辑按钮
    private View mFlProfileBasicBox;//顶部界面信息区域，用于计算顶部区域的高度
    private ImageView mIvProfileBannerImage;//顶部背景

    //点赞相关
    private View mLlProfileLike;//点赞按钮相关布局
    private ImageView mIvFreelanceProfileLike;//点赞
    private TextView mTvFreelanceProfileLikesNum;//点赞人数

    private SmartRefreshLayout mRefreshLayout;
    private View mProgressBar;//加载中

    /**
     * Builds the instance used when the page is hosted as a child tab; with no member id in the
     * arguments, init treats it as the user's own profile until the server says otherwise.
     */
    public static FreelancerProfileFragment newInstance(boolean isMainChild) {
        FreelancerProfileFragment freelancerProfileFragment = new FreelancerProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMainChild", isMainChild);
        freelancerProfileFragment.setArguments(bundle);
        return freelancerProfileFragment;
    }

    /**
     * Builds a standalone instance for a given member; a null id is stored as an empty string, and
     * isMainChild is forced to false so data loads after the enter animation and back pops the
     * fragment.
     */
    public static FreelancerProfileFragment newInstance(String memberId) {
        FreelancerProfileFragment freelancerProfileFragment = new FreelancerProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId == null ? "" : memberId);
        bundle.putBoolean("isMainChild", false);
        freelancerProfileFragment.setArguments(bundle);
        return freelancerProfileFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_freelance;
    }

    @Override
    public void initViews(View view) {
        // Every view is looked up here, before init runs, because init and initListener
        // dereference these fields directly.
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar_freelance_profile);
        mIvFreelanceProfileAvatar = view.findViewById(R.id.iv_freelance_profile_avatar);
        mTvFreelanceProfileName = view.findViewById(R.id.tv_freelance_profile_name);
        mIvMemberEmail = view.findViewById(R.id.iv_member_email);
        mTvFreelanceProfileAddress = view.findViewById(R.id.tv_freelance_profile_address);
        mStartBarFreelance = view.findViewById(R.id.star_bar_freelance);
        mTvFreelanceProfileStarNum = view.findViewById(R.id.tv_freelance_profile_star_num);
        mTvFreelanceProfileIntro = view.findViewById(R.id.tv_freelance_profile_intro);
        mClAboutBox = view.findViewById(R.id.cl_about_box);
        mTvTabAbout = view.findViewById(R.id.tv_tab_about);
        mViewTabAbout = view.findViewById(R.id.view_tab_about);
        mClReviewsBox = view.findViewById(R.id.cl_reviews_box);
        mTvTabReviews = view.findViewById(R.id.tv_tab_reviews);
        mViewTabReviews = view.findViewById(R.id.view_tab_reviews);
        mViewPager = view.findViewById(R.id.view_pager_freelance_profile);
        mFlAvatarBox = view.findViewById(R.id.fl_avatar_box);
        mIvAvatarBottomBg = view.findViewById(R.id.iv_avatar_bottom_bg);
        mIvAvatarEditIcon = view.findViewById(R.id.iv_avatar_edit_icon);
        mFlProfileBasicBox = view.findViewById(R.id.fl_profile_basic_box);
        mIvProfileBannerImage = view.findViewById(R.id.iv_profile_banner_image);
        mLlProfileLike = view.findViewById(R.id.ll_profile_like);
        mIvFreelanceProfileLike = view.findViewById(R.id.iv_freelance_profile_like);
        mTvFreelanceProfileLikesNum = view.findViewById(R.id.tv_freelance_profile_likes_num);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_freelance_profile);
        mProgressBar = view.findViewById(R.id.progress_bar_freelance_profile);
    }

    @Override
    public void init() {
        // Only the freelancer activity gets its status bar whitened; the same check is repeated in
        // onResume and onHiddenChanged so the style comes back after other screens change it.
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarWhite();
        }
        mMemberId = getArguments().getString("memberId");
        mIsMainChild = getArguments().getBoolean("isMainChild", false);

        // CheckUtil decides what counts as empty; a profile opened without a member id is treated
        // as the user's own until popupBasicData applies the server's flag.
        isSelf = CheckUtil.isEmpty(mMemberId);

        // Banner sizing is queued here, before data arrives, so the banner covers both the title
        // bar and the header area whatever the profile content.
        offImageHeight();

        // A child-tab instance loads at once; a standalone instance waits for onEnterAnimationEnd,
        // so the request does not run during the transition.
        if (mIsMainChild) {
            initData();
        }

        initViewPager();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //初始化界面数据
        mPresenter.mBasicLiveData.observe(this, basicBean -> popupBasicData(basicBean));
        //刷新个人信息
        LiveEventBus.get("event_freelancer_profile_refresh", Boolean.class).observe(this, aBoolean -> {
            // Lets other screens, such as the edit page, ask this page to reload the basic profile
            // by posting to this event key.
            initData();
        });
        // Receives the local image path produced after showPickImageDialog's album or camera flow;
        // empty paths are ignored, and any other path is uploaded by changeAvatar.
        mPresenter.mPathLiveData.observe(this, imgPath -> {
            if (!CheckUtil.isEmpty(imgPath)) {
                changeAvatar(imgPath);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initViewPager() {
        // Clearing first keeps the list at exactly two pages if this method runs again.
        mFragmentList.clear();
        // Both pages get the initial isSelf and member id; they do not see the later change
        // popupBasicData may make to isSelf.
        mProfileAboutFragment = FreelancerProfileAboutFragment.newInstance(isSelf, mMemberId);
        mProfileReviewsFragment = FreelancerProfileReviewsFragment.newInstance(isSelf, mMemberId);
        mFragmentList.add(mProfileAboutFragment);
        mFragmentList.add(mProfileReviewsFragment);
        // Child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // hosting activity.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes; taps on the tabs also land here
                // through setCurrentItem.
                setTablePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // The result arrives asynchronously through mBasicLiveData, not as a return value; a null
        // id asks for the user's own profile.
        mPresenter.getFreelancerProfileBasic(mMemberId);
    }

    //初始化监听
    @SuppressLint("CheckResult")
    private void initListener() {
        // Routes the title-bar back arrow through goback so it behaves the same as the system back
        // key.
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> {
            goback();
        });

        //点击切换viewPager点击
        RxView.clicks(mClAboutBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            mViewPager.setCurrentItem(0);
        });
        RxView.clicks(mClReviewsBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            mViewPager.setCurrentItem(1);
            //自由人 -个人主页 - 选中评论
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Profile_Reviews");
        });

        //点击头像
        RxView.clicks(mFlAvatarBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            // Only the owner can change the avatar, but the tracking event below is sent for every
            // tap, whoever owns the profile.
            if (isSelf) {
                showPickImageDialog();
            }
            //自由人 -个人主页 - 编辑头像
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Profile_Modify_Avatar_Btn");
        });

        //点击邮箱
        RxView.clicks(mIvMemberEmail).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            // Reads the view model's current value rather than mProfileBasic; the button is also
            // hidden by initStatus when there is no email, so this check covers taps before data
            // loads.
            FreelancerProfileBasic basic = mPresenter.mBasicLiveData.getValue();
            if (basic != null && !isSelf && !CheckUtil.isEmpty(basic.email)) {
                send2Email(basic.email);
            }
        });
        //点赞相关按钮
        RxView.clicks(mLlProfileLike).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            // On the user's own profile the like area opens the list of people who liked it; on
            // someone else's it toggles the like, and before the first load it does nothing but
            // track.
            if (isSelf) {
                gotoLikeListPage();
            } else if (mProfileBasic != null) {
                // The state is captured before the request, so the reply is applied as a flip of
                // the state at tap time, e.g. unliked with 5 likes becomes liked with 6.
                boolean oldIsLike = mProfileBasic.is_like != 0;
                // Each tap observes a new LiveData with this fragment as owner, and only a true
                // reply changes the UI; false or null leaves the counter and icon as they were.
                mPresenter.likeFreelancerUser(mProfileBasic.user_id).observe(this, isLike -> {
                    if (isLike != null && isLike) {
                        if (!oldIsLike) {
                            mProfileBasic.is_like = 1;
                            mProfileBasic.like_count = mProfileBasic.like_count + 1;
                        } else {
                            mProfileBasic.is_like = 0;
                            mProfileBasic.like_count = mProfileBasic.like_count - 1;
                        }

                        //更新数据
                        mIvFreelanceProfileLike.setImageResource(mProfileBasic.is_like != 0 ? R.drawable.freelance_profile_liked : R.drawable.freelance_profile_likes_white);
                        mTvFreelanceProfileLikesNum.setText(mProfileBasic.like_count + "");
                        // Runs only after a confirmed toggle, so other screens are told only about
                        // changes the server accepted.
                        sendSyncMessage();
                    }
                });
            }

            //自由人 -个人主页 - 点击收藏 YYCircle_Freelancer_Profile_Saved
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Profile_Saved");
        });

        //下拉刷新事件
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 同步刷新
     */
    private void sendSyncMessage() {
        // Posts the new like state and count on the shared event key so lists elsewhere can update
        // without reloading.
        FreelancerLikeBean freelancerLikeBean = new FreelancerLikeBean();
        freelancerLikeBean.likeCount = mProfileBasic.like_count;
        // False marks this as a like of a freelancer user, not a project, for receivers that
        // handle both on the same key.
        freelancerLikeBean.isLikeFreelancerProject = false;
        freelancerLikeBean.isLike = mProfileBasic.is_like != 0;
        freelancerLikeBean.id = mProfileBasic.user_id;
        LiveEventBus.get("event_freelancer_like_freelancer_or_project").post(freelancerLikeBean);
    }


    /**
     * 设置title状态
     *
     */
    private void initStatus(FreelancerProfileBasic basic) {
        // Cleared first because this runs on every profile load; without it each refresh would add
        // another edit or share icon.
        mEasyTitleBar.getRightLayout().removeAllViews();
        if (isSelf) {
            // The edit action passes the view model's current profile to the edit page and does
            // nothing if none has loaded yet.
            mEasyTitleBar.addRightImg(R.drawable.freelance_profile_edit, () -> {
                //编辑信息
                if (mPresenter.mBasicLiveData.getValue() != null) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SupportActivity) {
                        ((SupportActivity) activity).start(FreelancerProfileBasicFragment.newInstance(mPresenter.mBasicLiveData.getValue()));
                    }
                }
                //自由人 -个人主页   - 编辑个人主页
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Profile_Edit");

            });
            mIvAvatarBottomBg.setVisibility(View.VISIBLE);
            mIvAvatarEditIcon.setVisibility(View.VISIBLE);
            // Owners cannot email themselves, so the envelope is hidden on their own profile.
            mIvMemberEmail.setVisibility(View.GONE);
        } else {
            mEasyTitleBar.addRightImg(R.drawable.freelance_profile_share, () -> {
                //分享
                showShare();
            });
            mIvAvatarBottomBg.setVisibility(View.GONE);
            mIvAvatarEditIcon.setVisibility(View.GONE);
            // For other members the envelope shows only when the profile has an email, which
            // matches the guard in the email click handler.
            mIvMemberEmail.setVisibility(CheckUtil.isEmpty(basic.email) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 界面数据
     *
     * @param basic
     */
    @SuppressLint({"SetTextI18n", "CheckResult"})
    private void popupBasicData(FreelancerProfileBasic basic) {
        // Stops the pull-to-refresh spinner whether the load came from a pull or not.
        mRefreshLayout.finishRefresh();
        mProfileBasic = basic;
        // The server's self flag replaces the guess made in init, so the layout follows the real
        // owner even when a member id pointed at the user.
        isSelf = basic.self == 1;
        initStatus(basic);

        // Only the first photo is used as the banner; other photos in the list are ignored here.
        if (!CheckUtil.isEmpty(basic.photo)) {
            //轮播图照片路径
            GlideImageEngine.get().imageLoad(mIvProfileBannerImage, basic.photo.get(0).url, R.drawable.freelancer_profile_top_img_normal);
        }

        //头像
        if (!CheckUtil.isEmpty(basic.avatar)) {
            // The default head drawable is passed as the fallback image for this load.
            GlideImageEngine.get().imageLoad(mIvFreelanceProfileAvatar, basic.avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        }

        //名字
        if (!CheckUtil.isEmpty(basic.name)) {
            // Each text field is written only when the value is non-empty, so an empty value
            // leaves the previous text or the layout default in place.
            mMemberName = basic.name;
            mTvFreelanceProfileName.setText(basic.name);
        }

        //地址
        if (!CheckUtil.isEmpty(basic.address)) {
            mTvFreelanceProfileAddress.setText(basic.address);
        }

        //个人简介
        if (!CheckUtil.isEmpty(basic.signature)) {
            mTvFreelanceProfileIntro.setText(basic.signature);
        }

        //评论信息
        mStartBarFreelance.setCanClick(false);
        mStartBarFreelance.setIntegerMark(false);
        // With reviews the text reads rating then count, e.g. review_rating 4.5 and review_count
        // 12 gives "4.5 (12)"; with none the stars are hidden and a localized no-rating string is
        // shown.
        if (basic.review_count > 0) {
            mStartBarFreelance.setVisibility(View.VISIBLE);
            mStartBarFreelance.setStarMark(basic.review_rating);
            mTvFreelanceProfileStarNum.setText(basic.review_rating + " (" + basic.review_count + ")");
        } else {
            mStartBarFreelance.setVisibility(View.GONE);
            mTvFreelanceProfileStarNum.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_rating));
        }

        //点赞人数
        mTvFreelanceProfileLikesNum.setText(basic.like_count + "");

        //点赞
        if (isSelf) {
            // The owner always sees the plain likes icon, since they cannot like their own
            // profile.
            mIvFreelanceProfileLike.setImageResource(R.drawable.freelance_profile_likes);
        } else {
            mIvFreelanceProfileLike.setImageResource(basic.is_like != 0 ? R.drawable.freelance_profile_liked : R.drawable.freelance_profile_likes_white);
        }
    }

    /**
     * 返回事件
     */
    private void goback() {
        // A child-tab instance is not popped; it asks the parent main fragment to switch to tab 0,
        // and does nothing if the parent is another type.
        if (mIsMainChild) {
            if (getParentFragment() instanceof FreelancerMainFragment) {
                ((FreelancerMainFragment) getParentFragment()).setCurFragment(0);
            }
        } else {
            pop();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        goback();
        // Returning true tells the fragmentation library the back press was handled, so it does
        // not pop on its own as well.
        return true;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Standalone instances load here, after the entry transition, which pairs with the
        // immediate load in init for child-tab instances.
        if (!mIsMainChild) {
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again; hiding it leaves the status bar alone.
        if (!hidden && mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarWhite();
        }
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the header and asks both pages to reload; popupBasicData or
        // showStateError ends the spinner.
        initData();
        if (mProfileAboutFragment != null) {
            mProfileAboutFragment.onRefresh();
        }
        if (mProfileReviewsFragment != null) {
            mProfileReviewsFragment.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarWhite();
        }
    }

    private void gotoLikeListPage() {
        // Opens the liked list only when hosted in the shared base activity, which provides start.
        if (getActivity() instanceof BasicSupportActivity) {
            ((BasicSupportActivity) getActivity()).start(FreelancerProfileLikedListFragment.newInstance());
        }
    }


    /**
     * 设置tab位置
     */
    private void setTablePosition(int position) {
        // Position 0 is the about tab and any other position counts as reviews, matching the order
        // of mFragmentList.
        if (position == 0) {
            mViewTabAbout.setVisibility(View.VISIBLE);
            mViewTabReviews.setVisibility(View.GONE);
            mTvTabAbout.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
            mTvTabReviews.setTextColor(Color.parseColor("#666666"));
        } else {
            mViewTabAbout.setVisibility(View.GONE);
            mViewTabReviews.setVisibility(View.VISIBLE);
            mTvTabAbout.setTextColor(Color.parseColor("#666666"));
            mTvTabReviews.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        }
    }

    @SuppressLint("IntentReset")
    private void send2Email(String email) {
        YYLogUtils.w("发送邮件给雇主：" + email);

        // ACTION_SENDTO with a mailto URI lets only email apps handle the intent, with the subject
        // and body filled in ahead of time.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "ExampleApp Freelancer");
        intent.putExtra(Intent.EXTRA_TEXT, "I’ve found your profile on ExampleApp and I am interested in your freelance services. Please advise an available time slot for a call to exchange more information.");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.get().makeText(mActivity, "Uninstall Email Application");
        }
    }

    @Override
    public void showStateLoading(String message) {
        // The base class calls these state hooks around view model requests; only the progress
        // view is toggled, and the message is not shown.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStateSuccess() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showStateError(String message) {
        mProgressBar.setVisibility(View.GONE);
        // Errors also end a pull-to-refresh, since popupBasicData will not run to do it.
        mRefreshLayout.finishRefresh();
    }

    private void offImageHeight() {
        //主动减去顶部距离
        SizeUtils.forceGetViewSize(mFlProfileBasicBox, view -> {
            int mBasicHeight = view.getHeight();
            SizeUtils.forceGetViewSize(mEasyTitleBar, view1 -> {
                int titleHeight = view1.getHeight();
                int totalHeight = mBasicHeight + titleHeight;
                YYLogUtils.w("mBasicHeight:" + mBasicHeight + " titleHeight:" + titleHeight + " totalHeight:" + totalHeight);

                ViewGroup.LayoutParams layoutParams = mIvProfileBannerImage.getLayoutParams();
                layoutParams.height = totalHeight;
                mIvProfileBannerImage.setLayoutParams(layoutParams);
            });
        });
    }

    private void changeAvatar(String avatar) {
        // Uploads the new avatar through the view model; when the reply arrives it shows a success
        // toast and loads the local file into the avatar view without waiting for a profile
        // reload.
        mPresenter.editProfileBaisc(avatar).observe(this, status -> {
            ToastUtils.get().showSuccessText(mActivity, "Successful!");
            GlideImageEngine.get().imageLoad(mIvFreelanceProfileAvatar, avatar);
        });
    }

    /**
     * 显示选择相机界面
     */
    private void showPickImageDialog() {
        // The dialog only starts the album or camera flow; the chosen image comes back as a path
        // through mPathLiveData, which the observer in initObserver hands to changeAvatar.
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                mPresenter.startPickPhoto(mActivity);
            }

            @Override
            public void chooseCamera() {
                mPresenter.startCamera(mActivity);
            }
        });
        pickPhotoDialog.show();
    }

    /**
     * 分享方法
     */
    private void showShare() {
        //按国家选择分享链接
        String shareUrlPrefix;
        // The share link prefix depends on the app's country setting, with a default link for any
        // value not listed.
        switch (BaseApplication.APP_COUNTRY) {
            case 1:
                shareUrlPrefix = "https://malaysia.app.example/mobile/#/freelanceProfile/about?user_id=";
                break;
            case 2:
                shareUrlPrefix = "https://hongkong.app.example/mobile/#/freelanceProfile/about?user_id=";
                break;
            case 3:
                shareUrlPrefix = "https://thailand.app.example/freelance/about?user_id=";
                break;
            default:
                shareUrlPrefix = "https://www.app.example/mobile/#/freelanceProfile/about?user_id=";
                break;
        }

        // Nothing is shared before the profile loads; the link ends with the profile's user_id,
        // after a localized lead-in string.
        FreelancerProfileBasic basic = mPresenter.mBasicLiveData.getValue();
        if (basic != null) {
            String user_id = basic.user_id;
            String shareContent = CommUtils.getString(com.calderio.componentservice.R.string.hey_here_is_an_excellent_freelancer) + shareUrlPrefix + user_id;
            YYLogUtils.w("shareContent:" + shareContent);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            //添加分享内容
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setType("text/plain");
            //创建分享的Dialog
            startActivity(Intent.createChooser(shareIntent, "Share Freelancer:"));
        }
        //自由人 - 点击分享 YYCircle_Freelancer_Profile_Share
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Profile_Share");
    }
}
