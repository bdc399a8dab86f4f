/*
 * Shows one freelancer project: the project id comes from the fragment arguments, the view model
 * loads the detail once the enter animation ends, and the observer on mProjectDetailLiveData fills
 * the owner's avatar, name, rating, description, save count, category and skill chips and a
 * horizontal photo strip. Tapping save updates mFreelancerLikeBean and calls the view model; when
 * mLikeLiveData reports true, the bean's flag and count are flipped and posted on a LiveEventBus
 * channel. This fragment also listens on that channel, so its save icon and count change through
 * the same path as updates posted elsewhere. Photo taps open a multi-image preview; the title bar
 * shares a link; the avatar and name open the owner's profile.
 */
package com.calderio.component_freelancer.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.FreelancerProjectDetailAdapter;
import com.calderio.component_freelancer.bean.FreelancerLikeBean;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProjectDetailViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FreelancerProjectDetailFragment extends BasicSupportFragment<FreelancerProjectDetailViewModel> {

    private FlowLayout mCategoryFlowLayout;
    private FlowLayout mSkillFlowLayout;
    private ImageView mProjectPhotoIv;
    private TextView mProjectUserNameTv;
    private TextView mReviewTv;
    private RecyclerView mRecyclerView;

    private FreelancerProjectDetailAdapter mAdapter;

    /**
     * Owner id taken from the loaded detail; it stays null until the first detail arrives, and
     * both the profile navigation and one of the share links use it.
     */
    private String mUserId;

    /**
     * The keys "title" and "project_id" must match the ones read back in initViews and init.
     */
    public static FreelancerProjectDetailFragment newInstance(String title, String projectId) {
        Bundle args = new Bundle();
        FreelancerProjectDetailFragment fragment = new FreelancerProjectDetailFragment();
        args.putString("title", title);
        args.putString("project_id", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    private EasyTitleBar mTitleBar;
    private TextView mDesTv;
    private LinearLayout mPhotoLl;
    private ImageView mSaveIv;
    private TextView mSavedCountTv;

    /**
     * One bean object per fragment; it holds the save state and count that likeFreelancerOrProject
     * flips and posts to the event bus.
     */
    private FreelancerLikeBean mFreelancerLikeBean = new FreelancerLikeBean();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_project_detail;
    }

    @Override
    public void init() {
        // Only a YYFreelancerActivity host gets its status bar switched; any other host is left
        // unchanged.
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        // The project id is put on the view model, so the detail request, the like request and the
        // event filter in refreshLikeStatus all read the same value.
        mPresenter.mProjectId = getArguments().getString("project_id");

        // Relies on mRecyclerView already being bound by initViews.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The adapter is handed the view model's mPhotoDatas list itself, so the observer refills
        // that list in place and then calls notifyDataSetChanged, and does not swap in a new list.
        mAdapter = new FreelancerProjectDetailAdapter(mPresenter.mPhotoDatas);
        mRecyclerView.setAdapter(mAdapter);

        initListener();
    }

    /**
     * Called from onEnterAnimationEnd, so the request starts only after the transition has
     * finished.
     */
    private void initData() {
        mPresenter.getFreelancerProjectDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap through and drops any further taps within the next
        // second, so one burst of taps sends one like request.
        RxView.clicks(mSaveIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Type, id and the isLikeFreelancerProject flag are set before the request;
                    // likeFreelancerOrProject only flips the bean when that flag is true.
                    mPresenter.mLikeableType = "project";
                    mPresenter.mLikeableId = mPresenter.mProjectId;
                    mFreelancerLikeBean.id = mPresenter.mProjectId;
                    mFreelancerLikeBean.isLikeFreelancerProject = true;
                    mPresenter.likeFreelancerOrProject();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Project_Saved");
                });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item's root view open the preview.
                if (view.getId() == R.id.ll_freelancer_project_detail_root) {
                    ImageView img = view.findViewById(R.id.iv_item_freelancer_project_detail_photo);
                    List<String> photoList = new ArrayList<>();
                    List<Integer> adapterPositions = new ArrayList<>();
                    // Empty URLs are left out of the preview, so the index must count only the
                    // non-empty entries before the tapped one. Example: mPhotoDatas ["a", "", "c",
                    // "d"] and a tap at position 3 give photoList [a, c, d], adapterPositions [0,
                    // 2, 3] and previewIndex 2, which is "d".
                    int previewIndex = 0;
                    for (int i = 0; i < mPresenter.mPhotoDatas.size(); i++) {
                        String data = mPresenter.mPhotoDatas.get(i);
                        if (!CheckUtil.isEmpty(data)) {
                            if (i < position) {
                                previewIndex++;
                            }
                            photoList.add(data);
                            adapterPositions.add(i);
                        }
                    }
                    ImagePreviewEngine.get().multipleImagePreview(mActivity, img, photoList, previewIndex,
                            (popupView, position1) -> {
                                // position1 is the index inside photoList; adapterPositions maps
                                // it back to the strip position, so the popup can take its source
                                // view from the matching row.
                                View childView = getRecyclerView(FreelancerProjectDetailFragment.this).getLayoutManager().findViewByPosition(adapterPositions.get(position1));
                                ImageView childImg = null;
                                if (childView != null) {
                                    childImg = childView.findViewById(R.id.iv_item_freelancer_project_detail_photo);
                                }
                                // findViewByPosition returns null when that row has scrolled off
                                // or been recycled; the tapped image is then used instead.
                                popupView.updateSrcView((childImg != null) ? childImg : img);
                            });
                }
            }
        });

        // The share icon is added to the right of the title bar and calls doShare when tapped.
        mTitleBar.addRightImg(R.drawable.iv_freelancer_project_detail_share, this::doShare);
        // The avatar and the name both lead to the same profile page, each with its own one-second
        // throttle.
        RxView.clicks(mProjectPhotoIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            gotoFreelancerProfile();
        });
        RxView.clicks(mProjectUserNameTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            gotoFreelancerProfile();
        });
    }

    /**
     * BaseApplication.APP_COUNTRY picks the link: codes 1 and 2 build a project-details link from
     * the project id, code 3 builds a profile link from mUserId, and any other value falls back to
     * a default project-details link.
     */
    private void doShare() {
        String shareUrl = "";
        if (BaseApplication.APP_COUNTRY == 1) {
            shareUrl = "https://malaysia.share-host.example/mobile/#/freelanceProjects/details?project_id=" + mPresenter.mProjectId;
        } else if (BaseApplication.APP_COUNTRY == 2) {
            shareUrl = "https://hongkong.share-host.example/mobile/#/freelanceProjects/details?project_id=" + mPresenter.mProjectId;
        } else if (BaseApplication.APP_COUNTRY == 3) {
            shareUrl = "https://thailand.share-host.example/freelance/about?user_id=" + mUserId;
        } else {
            shareUrl = "https://www.share-host.example/mobile/#/freelanceProjects/details?project_id=" + mPresenter.mProjectId;
        }

        // 分享文本
        YYLogUtils.w("share_url:" + shareUrl);
        // The chooser lets the user pick the app that receives the plain-text link, and the
        // tracker event is sent right after the chooser is started.
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, "Share Freelancer:"));

        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Freelancer_Project_Share");
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initObserver() {
        super.initObserver();
        mPresenter.mProjectDetailLiveData.observe(this, dataBean -> {
            if (dataBean != null) {
                // mUserId is updated on every emission, so profile navigation and sharing use the
                // latest owner.
                mUserId = dataBean.user_id;
                FreelancerProjectDetailResponseData.FreelancerProjectDetailUser user = dataBean.user;
                GlideImageEngine.get().imageLoad(mProjectPhotoIv, user.avatar, com.calderio.componentservice.R.drawable.im_default_head);
                mProjectUserNameTv.setText(user.name);
                // The rating text is shown only when there is at least one review; with zero
                // reviews the no-rating string is shown.
                if (user.review_count > 0) {
                    mReviewTv.setText(user.review_rating + " ( " + user.review_count + CommUtils.getString(com.calderio.componentservice.R.string.reviews) + ")");
                } else {
                    mReviewTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.no_rating));
                }
                mDesTv.setText(dataBean.description);
                // likes_count arrives as a string: it is parsed to an int for the bean's counter
                // and set on the text view as it is.
                mFreelancerLikeBean.likeCount = Integer.valueOf(dataBean.likes_count);
                mSavedCountTv.setText(dataBean.likes_count);
                // An is_like value of "0" means not saved and shows the gray icon; any other value
                // counts as saved and shows the red one.
                if (dataBean.is_like.equals("0")) {
                    mFreelancerLikeBean.isLike = false;
                    mSaveIv.setImageResource(R.drawable.iv_freelancer_gray_17saved);
                } else {
                    mFreelancerLikeBean.isLike = true;
                    mSaveIv.setImageResource(R.drawable.iv_freelancer_red_17saved);
                }

                List<String> list = new ArrayList<>();
                // Subcategories take priority: main categories are listed only when the sub list
                // is empty, and with no category object no chips are made.
                if (dataBean.category != null) {
                    if (!CheckUtil.isEmpty(dataBean.category.sub)) {
                        for (int i = 0; i < dataBean.category.sub.size(); i++) {
                            list.add(dataBean.category.sub.get(i).name);
                        }
                    } else if (!CheckUtil.isEmpty(dataBean.category.main)) {
                        for (int i = 0; i < dataBean.category.main.size(); i++) {
                            list.add(dataBean.category.main.get(i).name);
                        }
                    }
                }
                // Old chips are removed first, so a repeated emission rebuilds the list and does
                // not append duplicates.
                mCategoryFlowLayout.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    String text = list.get(i);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_newly_joined_category, null);
                    TextView category = view.findViewById(R.id.tv_view_newly_joined_category);
                    category.setText(text);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    // Each chip gets 7dp to its right and 5dp below it, which spaces the chips as
                    // they wrap across rows.
                    params.setMargins(0, 0, CommUtils.dip2px(7f), CommUtils.dip2px(5f));
                    view.setLayoutParams(params);
                    mCategoryFlowLayout.addView(view);
                }

                List<FreelancerProjectDetailResponseData.PhotoBean> photoList = dataBean.photo;
                // With no photos the whole photo section is hidden and the previous list is left
                // untouched.
                if (photoList != null && photoList.size() > 0) {
                    mPhotoLl.setVisibility(View.VISIBLE);
                    // Both lists are cleared before refilling, so mPhotoDatas and mImageInfoList
                    // stay the same length and in the same order as dataBean.photo.
                    mPresenter.mPhotoDatas.clear();
                    mPresenter.mImageInfoList.clear();
                    for (FreelancerProjectDetailResponseData.PhotoBean photo : dataBean.photo) {
                        mPresenter.mPhotoDatas.add(photo.url);
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.bigImageUrl = photo.url;
                        imageInfo.thumbnailUrl = photo.url;
                        mPresenter.mImageInfoList.add(imageInfo);
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    mPhotoLl.setVisibility(View.GONE);
                }

                List<FreelancerProjectDetailResponseData.IdNameBean> skillList = dataBean.skill;
                // Skill chips are rebuilt only when the list has entries; a null or empty list
                // leaves the chips already shown in place.
                if (skillList != null && skillList.size() > 0) {
                    mSkillFlowLayout.removeAllViews();
                    for (int i = 0; i < dataBean.skill.size(); i++) {
                        FreelancerProjectDetailResponseData.IdNameBean idNameBean = dataBean.skill.get(i);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.view_newly_joined_category, null);
                        TextView category = view.findViewById(R.id.tv_view_newly_joined_category);
                        category.setText(idNameBean.name);
                        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, CommUtils.dip2px(7f), CommUtils.dip2px(5f));
                        view.setLayoutParams(params);
                        mSkillFlowLayout.addView(view);
                    }
                }
            }
        });

        mPresenter.mLikeLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLike) {
                // Only a true value leads to the local toggle and post; false leaves the bean and
                // the views unchanged.
                if (isLike) {
                    triggerLikeFreelancerOrProject(FreelancerProjectDetailFragment.this);
                }
            }
        });

        // Every like event on this channel reaches refreshLikeStatus, including the one this
        // fragment posts from likeFreelancerOrProject, which is how its own icon and count get
        // updated.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class).observe(this, new Observer<FreelancerLikeBean>() {
            @Override
            public void onChanged(FreelancerLikeBean bean) {
                triggerRefreshLikeStatus(FreelancerProjectDetailFragment.this, bean);
            }
        });
    }

    /**
     * Gives the anonymous observer above a way to reach the private instance method.
     */
    public static void triggerLikeFreelancerOrProject(FreelancerProjectDetailFragment fragment) {
        fragment.likeFreelancerOrProject();
    }

    /**
     * Flips the save state and moves the count by one in the matching direction. Example: isLike
     * false with likeCount 5 becomes true with 6, and a second toggle goes back to false with 5.
     */
    private void likeFreelancerOrProject() {
        if (mFreelancerLikeBean.isLikeFreelancerProject) {
            if (!mFreelancerLikeBean.isLike) {
                mFreelancerLikeBean.isLike = true;
                mFreelancerLikeBean.likeCount = mFreelancerLikeBean.likeCount + 1;
            } else {
                mFreelancerLikeBean.isLike = false;
                mFreelancerLikeBean.likeCount = mFreelancerLikeBean.likeCount - 1;
            }
        }

        // The fragment's own bean object is posted, so observers on this channel receive that
        // object, not a snapshot of its fields.
        LiveEventBus.get("event_freelancer_like_freelancer_or_project", FreelancerLikeBean.class)
                .post(mFreelancerLikeBean);
    }

    public static void triggerRefreshLikeStatus(FreelancerProjectDetailFragment fragment, FreelancerLikeBean bean) {
        fragment.refreshLikeStatus(bean);
    }

    private void refreshLikeStatus(FreelancerLikeBean bean) {
        // Events for other projects, or events where isLikeFreelancerProject is false, are
        // ignored; bean.id must be non-null for this check.
        if (bean.isLikeFreelancerProject && bean.id.equals(mPresenter.mProjectId)) {
            // The counter text is taken from the event's likeCount, not from the server value
            // shown when the detail loaded.
            mSavedCountTv.setText(String.valueOf(bean.likeCount));
            if (bean.isLike) {
                mSaveIv.setImageResource(R.drawable.iv_freelancer_red_17saved);
            } else {
                mSaveIv.setImageResource(R.drawable.iv_freelancer_gray_17saved);
            }
        }
    }

    private void gotoFreelancerProfile() {
        // Passes mUserId, which stays null until the detail has loaded.
        start(FreelancerProfileFragment.newInstance(mUserId));
    }

    /**
     * Gives the preview callback in initListener access to the private strip when it looks up the
     * row's view.
     */
    public static RecyclerView getRecyclerView(FreelancerProjectDetailFragment fragment) {
        return fragment.mRecyclerView;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        // Reads the title from the arguments set in newInstance, and the title bar shows it once
        // all views are bound.
        String title = getArguments().getString("title");

        mTitleBar = root.findViewById(R.id.easy_title_bar_freelancer_project_detail);
        mCategoryFlowLayout = root.findViewById(R.id.flow_layout_freelancer_project_detail_category);
        mSkillFlowLayout = root.findViewById(R.id.flow_layout_freelancer_project_detail_skill);
        mProjectPhotoIv = root.findViewById(R.id.iv_freelancer_project_detail_photo);
        mProjectUserNameTv = root.findViewById(R.id.tv_freelancer_project_detail_user_name);
        mReviewTv = root.findViewById(R.id.tv_freelancer_project_detail_review);
        mRecyclerView = root.findViewById(R.id.recycler_freelancer_project_detail);
        mDesTv = root.findViewById(R.id.tv_freelancer_project_detail_des);
        mPhotoLl = root.findViewById(R.id.ll_freelancer_project_detail_photo);
        mSaveIv = root.findViewById(R.id.iv_freelancer_project_detail_save);
        mSavedCountTv = root.findViewById(R.id.tv_freelancer_project_detail_saved_count);

        mTitleBar.setTitle(title);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The detail is requested here and not in init, so a response can only update views after
        // the transition has ended.
        initData();
    }
}
