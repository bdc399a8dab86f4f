/*
 * Builds the employer profile screen. init stores the employerId argument in the view model,
 * attaches the view model's three adapters, starts the profile and available-jobs requests, and
 * wires the click handlers. Replies arrive through LiveData watched in initObserver, and
 * showCompanyDetail fills or hides each section from the profile. A non-empty video link starts
 * YouTube thumbnail setup, and its callbacks come back to this fragment. Job-row actions record
 * the tapped position in the view model and keep the tapped job in a pending field, so the later
 * save and not-interested replies act on that exact object.
 */
package com.calderio.component_fulltime.ui.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJob;
import com.calderio.component_fulltime.bean.response.CompanyFollow;
import com.calderio.component_fulltime.bean.response.CompanyProfile;
import com.calderio.component_fulltime.mvvm.vm.CompanyProfileViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Shows one employer's profile, open jobs, images, news, reviews and an optional YouTube
 * thumbnail. The fragment receives the thumbnail view's init and load callbacks itself. Job
 * actions remember the tapped row in mPresenter.mClickPosition, which showShare reads back; the
 * save and not-interested observers use the job kept for their own request.
 */
public class CompanyProfileFragment extends BasicSupportFragment<CompanyProfileViewModel> implements YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
    private EasyTitleBar mEasyTitle;
    private ImageView mIvJobDetailEmployerLogo;
    private TextViewSemiBold mTvJobDetailEmployerName;
    private TextViewLight mTvCompanyCategoryName;
    private TextViewMedium mTvCompanyFollowerNum;
    private TextViewLight mBtnCompanyFollow;
    private TextViewLight mTvCompanyWebsite;//网址
    private TextViewLight mTvCompanyFacebook;
    private TextViewLight mTvCompanyContactNo;
    private TextViewLight mTvCompanyEmail;
    private TextViewLight mTvCompanySize;
    private LinearLayout mLlAllReviews;
    private TextViewLight mTvCompanyOverview;
    private TextViewLight mTvCompanyNews;
    private TextViewLight mTvCompanyMoreNews;
    private RecyclerView mRvCompanyImages;
    private LinearLayout mLlVideoBox;
    private LinearLayout mLlCompanyReviewBox;
    private TextViewMedium mTvReviewsNum;
    private RecyclerView mRvCompanyReviews;
    private RecyclerView mRvCompanyJobs;
    /**
     * Job whose save request is waiting for a reply. It is set just before saveJob and cleared
     * once a non-empty reply marks it saved, so a reply that arrives with nothing pending changes
     * nothing.
     */
    private CompanyAvailableJob mPendingSaveJob;
    /**
     * Job whose not-interested request is waiting for a reply. The observer removes this object,
     * not the row at a stored index, so the removal does not depend on positions staying the same
     * while the request runs.
     */
    private CompanyAvailableJob mPendingNotInterestedJob;
    private View mViewTextTopLine;
    private LinearLayout mLlCompanyNewsBox;
    private ConstraintLayout mClYoutubeBox;
    private YouTubeThumbnailView mThumbnailView;
    private ImageView mIvShowPlayIcon;
    private LinearLayout mLlWebsiteBox;
    private LinearLayout mLlFacebookBox;
    private LinearLayout mLlContactBox;
    private LinearLayout mLlEmailBox;
    private LinearLayout mLlCompanysizeBox;
    /**
     * Loader handed over by the last successful thumbnail setup. It is kept so a later setup can
     * release the earlier loader and onDestroyView can release the final one.
     */
    private YouTubeThumbnailLoader mThumbnailLoader;

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_company_profile;
    }

    @Override
    public void init() {
        // The id goes into the view model first, because the news and reviews screens opened from
        // initListener read mPresenter.mEmployerId.
        Bundle arguments = getArguments();
        mPresenter.mEmployerId = arguments.getString("employerId");

        initRV();
        initData();
        initListener();
    }

    private void initData() {
        mPresenter.getCompanyDetail();
        mPresenter.getCompanyAvailableJobs();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Each click stream uses throttleFirst with one second, so only the first tap in any
        // one-second window acts. A quick double tap therefore opens a single
        // CompanyAllNewsFragment.
        RxView.clicks(mTvCompanyMoreNews).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                start(CompanyAllNewsFragment.newInstance(mPresenter.mEmployerId)));//All News

        RxView.clicks(mLlAllReviews).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                start(CompanyAllReviewsFragment.newInstance(mPresenter.mEmployerId)));//All Reviews

        // mCompanyProfile is read when the tap happens, not when the listener is attached, so the
        // youtubeId passed is the one from the latest loaded profile.
        RxView.clicks(mClYoutubeBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                CompanyYoutubeActivity.startInstance(mPresenter.mCompanyProfile.youtubeId));//Youtube

        //图片的点击事件
        mPresenter.mImageAdapter.setOnItemChildClickListener((adapter, view, i) -> {

            // Only taps on the image view itself open the preview. Other child views of the row
            // fall through and do nothing.
            if (view.getId() == com.calderio.component_fulltime.R.id.iv_work_img) {
                ImageView imageView = view.findViewById(com.calderio.component_fulltime.R.id.iv_work_img);

                // Empty entries are left out of the preview list, so the adapter position i must
                // become an index into showDatas: showIndex counts the non-empty images before i.
                // Example: with entries a, an empty one and c, and a tap at i = 2, index 0 adds
                // one, index 1 is skipped, and showIndex is 1, which is c in showDatas [a, c].
                List<String> showDatas = new ArrayList<>();
                int showIndex = 0;
                int dataIndex = 0;
                for (String mWorkingImageData : mPresenter.mWorkingImageDatas) {
                    if (!CheckUtil.isEmpty(mWorkingImageData)) {
                        if (dataIndex < i) {
                            showIndex++;
                        }
                        showDatas.add(mWorkingImageData);
                    }
                    dataIndex++;
                }

                // As the user swipes the preview, this callback takes the RecyclerView child at
                // the new position as the source view. When getChildAt returns null for that
                // index, it falls back to the tapped image.
                ImagePreviewEngine.get().multipleImagePreview(mActivity, imageView, showDatas, showIndex, (popupView, position) -> {
                    View itemView = mRvCompanyImages.getChildAt(position);
                    ImageView imgV = null;
                    if (itemView != null) {
                        imgV = itemView.findViewById(com.calderio.component_fulltime.R.id.iv_work_img);
                    }
                    popupView.updateSrcView(imgV == null ? imageView : imgV);
                });
            }
        });

        mPresenter.mJobAdapter.setOnItemChildClickListener((adapter, view, mClickPosition) -> {
            int viewID = view.getId();

            // The job is looked up once by the tapped position before the branches, so every
            // action below works on the same CompanyAvailableJob object.
            CompanyAvailableJob companyAvailableJob = mPresenter.mJobDatas.get(mClickPosition);
            if (viewID == com.calderio.component_fulltime.R.id.ll_item_full_time_root) {
                // If the router's service is null, tapping the row does nothing.
                if (YYRouterService.fullTimeComponentService != null) {
                    YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity(companyAvailableJob.id);
                }
            } else if (viewID == com.calderio.component_fulltime.R.id.ll_item_home_job_not_interested) {
                // The request is sent only after the user confirms with Yes. No just closes the
                // dialog and leaves the list untouched.
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle("Alert").setMessage("You will no longer see this ad in your feed.").
                        setNegativeButton("No", view1 -> customDialog.dismiss()).
                        setPositiveButton("Yes", view1 -> {
                            customDialog.dismiss();
                            mPresenter.mClickPosition = mClickPosition;//不感兴趣的item被点击
                            // Kept so the observer can remove this exact job when the reply comes
                            // back.
                            mPendingNotInterestedJob = companyAvailableJob;
                            mPresenter.notInterestedJob(companyAvailableJob.id);//不感兴趣当前条目
                        }).show();

            } else if (viewID == com.calderio.component_fulltime.R.id.ll_item_home_job_save) {
                // A job already marked saved sends no request, so taps on the save button of a
                // saved row do nothing.
                if (!companyAvailableJob.saved) {
                    mPresenter.mClickPosition = mClickPosition;//当前收藏的item被点击
                    mPendingSaveJob = companyAvailableJob;
                    mPresenter.saveJob(companyAvailableJob.id);//收藏当前条目
                }
            } else if (viewID == com.calderio.component_fulltime.R.id.ll_item_home_job_share) {
                // showShare reads the position back from mPresenter.mClickPosition, so it has to
                // be set before the call.
                mPresenter.mClickPosition = mClickPosition;//当前分享的item被点击
                showShare();
            }
        });

        //当前公司 follow
        RxView.clicks(mBtnCompanyFollow).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Taps before the profile has loaded are ignored, because the follow flag and count
            // live on mCompanyProfile.
            if (mPresenter.mCompanyProfile != null) {
                // Each accepted tap calls companyFollow and observes the LiveData it returns. The
                // reply sets is_follow and moves follow_count by one. Example: a count of 10 with
                // reply true becomes 11 with the Following style, and with reply false becomes 9
                // with the Follow style.
                mPresenter.companyFollow().observe(this, follow -> {
                    mPresenter.mCompanyProfile.is_follow = follow;
                    if (follow) {
                        mPresenter.mCompanyProfile.follow_count += 1;
                        mTvCompanyFollowerNum.setText(mPresenter.mCompanyProfile.follow_count + "");
                        mBtnCompanyFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_10round_app_blue_border));
                        mBtnCompanyFollow.setText(CommUtils.getString(R.string.following));
                        mBtnCompanyFollow.setTextColor(CommUtils.getColor(R.color.app_blue));
                    } else {
                        mPresenter.mCompanyProfile.follow_count -= 1;
                        mTvCompanyFollowerNum.setText(mPresenter.mCompanyProfile.follow_count + "");
                        mBtnCompanyFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_10round_app_blue));
                        mBtnCompanyFollow.setText("Follow");
                        mBtnCompanyFollow.setTextColor(CommUtils.getColor(R.color.white));
                    }
                    // The new flag and count are posted under the EVENT_COMPANY_FOLLOW_SYSN key,
                    // so any observer of that key gets the same values this screen now shows.
                    LiveEventBus.get("EVENT_COMPANY_FOLLOW_SYSN").post(new CompanyFollow(follow, mPresenter.mCompanyProfile.follow_count));//通知更改follow
                });
            }
        });
    }

    private void initRV() {
        //工作环境
        mRvCompanyImages.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The images list scrolls horizontally. The reviews and jobs lists use the default
        // vertical LinearLayoutManager.
        mRvCompanyImages.setAdapter(mPresenter.mImageAdapter);

        //公司评论
        mRvCompanyReviews.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCompanyReviews.setAdapter(mPresenter.mReviewAdapter);
        // Only the reviews list gets the MyItemDecoration, built with 1.0f.
        mRvCompanyReviews.addItemDecoration(new MyItemDecoration(1.0f));

        //公司正在招的工作
        mRvCompanyJobs.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCompanyJobs.setAdapter(mPresenter.mJobAdapter);
    }

    public static ISupportFragment newInstance(String employerId) {
        CompanyProfileFragment fragment = new CompanyProfileFragment();

        Bundle args = new Bundle();
        // The id goes into the arguments Bundle under employerId, the same key init reads back.
        args.putString("employerId", employerId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void showCompanyDetail(CompanyProfile profile) {
        // A null profile leaves the whole screen unchanged. Each optional row below (website,
        // Facebook, phone, email, size) is shown only when its value is non-empty and set to GONE
        // otherwise, so a missing value takes no space.
        if (profile != null) {
            mEasyTitle.setTitle(profile.e_company_name);
            GlideImageEngine.get().imageLoad(mIvJobDetailEmployerLogo, profile.e_company_logo, com.calderio.component_fulltime.R.drawable.iv_full_time_home_picture);
            mTvJobDetailEmployerName.setText(profile.e_company_name);//公司名字
            mTvCompanyCategoryName.setText(profile.industry_name);//行业名字
            mTvCompanyFollowerNum.setText(profile.follow_count + "");//该公司关注人数

            //website
            if (!CheckUtil.isEmpty(profile.web_site)) {
                mLlWebsiteBox.setVisibility(View.VISIBLE);
                mTvCompanyWebsite.setText(profile.web_site);
            } else {
                mLlWebsiteBox.setVisibility(View.GONE);
            }

            //facebook
            if (!CheckUtil.isEmpty(profile.facebook)) {
                mLlFacebookBox.setVisibility(View.VISIBLE);
                mTvCompanyFacebook.setText(profile.facebook);
            } else {
                mLlFacebookBox.setVisibility(View.GONE);
            }

            //contact
            if (!CheckUtil.isEmpty(profile.contact_no)) {
                mLlContactBox.setVisibility(View.VISIBLE);
                mTvCompanyContactNo.setText(profile.contact_no);
            } else {
                mLlContactBox.setVisibility(View.GONE);
            }

            //email
            if (!CheckUtil.isEmpty(profile.contact_email)) {
                mLlEmailBox.setVisibility(View.VISIBLE);
                mTvCompanyEmail.setText(profile.contact_email);
            } else {
                mLlEmailBox.setVisibility(View.GONE);
            }

            //size
            if (!CheckUtil.isEmpty(profile.company_size)) {
                mLlCompanysizeBox.setVisibility(View.VISIBLE);
                mTvCompanySize.setText(profile.company_size);
            } else {
                mLlCompanysizeBox.setVisibility(View.GONE);
            }

            mTvCompanyOverview.setText(profile.company_overview);//当前公司概述的信息

            //follow btn
            if (profile.is_follow) {
                // These are the same two styles the follow-click handler applies, so a reload and
                // a tap agree on how the followed and not-followed states look.
                mBtnCompanyFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_10round_app_blue_border));
                mBtnCompanyFollow.setText(CommUtils.getString(R.string.following));
                mBtnCompanyFollow.setTextColor(CommUtils.getColor(R.color.app_blue));
            } else {
                mBtnCompanyFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_10round_app_blue));
                mBtnCompanyFollow.setText(CommUtils.getString(R.string.follow));
                mBtnCompanyFollow.setTextColor(CommUtils.getColor(R.color.white));
            }

            // The news box is hidden only when recent_news is null. When it is present, its
            // content is parsed as HTML before display.
            if (profile.recent_news == null) {
                mLlCompanyNewsBox.setVisibility(View.GONE);
            } else {
                mLlCompanyNewsBox.setVisibility(View.VISIBLE);
                mTvCompanyNews.setText(Html.fromHtml(profile.recent_news.content));
            }

            //video box
            if (CheckUtil.isEmpty(profile.video_link)) {
                // The box's visibility comes from video_link, while onInitializationSuccess loads
                // youtubeId from the profile.
                mLlVideoBox.setVisibility(View.GONE);
            } else {
                mLlVideoBox.setVisibility(View.VISIBLE);
                // 初始化YouTubeThumbnailView
                String GOOGLE_API_KEY = SPUtils.getInstance(CommUtils.getContext()).getString("key_google_api_key", "");
                // The API key is read from SharedPreferences under key_google_api_key. Setup
                // reports back to this fragment through onInitializationSuccess or
                // onInitializationFailure.
                mThumbnailView.initialize(GOOGLE_API_KEY, this);
            }

            //company Review
            if (CheckUtil.isEmpty(profile.recent_review)) {
                // Only the reviews list toggles on recent_review. The count label below is set
                // either way.
                mRvCompanyReviews.setVisibility(View.GONE);
            } else {
                mRvCompanyReviews.setVisibility(View.VISIBLE);
            }

            // Example: a reviews_count of 12 is shown as (12).
            mTvReviewsNum.setText("(" + profile.reviews_count + ")");
        }
    }

    private void showShare() {
        String shareTag = "";
        // The base link is chosen by BaseApplication.APP_COUNTRY. Values 1 to 5 have their own
        // cases, and any other value, including 0 or a negative number, falls to the default
        // branch.
        switch (BaseApplication.APP_COUNTRY) {
            case 1:
                shareTag = "https://malaysia.jobshare.example/fullTimeJobsDetails?job_id=";
                break;
            case 2:
                shareTag = "https://hongkong.jobshare.example/fullTimeJobsDetails?job_id=";
                break;
            case 3:
                shareTag = "https://thailand.jobshare.example/fullTimeJobsDetails?job_id=";
                break;
            case 4:
                shareTag = "https://indonesia.jobshare.example/fullTimeJobsDetails?job_id=";
                break;
            case 5:
                shareTag = "https://thailand.jobshare.example/fullTimeJobsDetails?job_id=";
                break;
            default:
                shareTag = "https://sg.jobshare.example/fullTimeJobsDetails?job_id=";
                break;
        }
        // The job id is taken from the row at mPresenter.mClickPosition, which the share tap set
        // just before calling this method.
        String shareMsg = "Hey! JobShare has an opening position for you. Check the job details on " + shareTag + mPresenter.mJobDatas.get(mPresenter.mClickPosition).id;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        // The text/plain type together with EXTRA_TEXT lets any app that accepts a plain-text
        // ACTION_SEND appear in the chooser.
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share Jobs Details to:"));
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Every profile emission, the first one included, refills the header through
        // showCompanyDetail. A repeat with a video link starts thumbnail setup again.
        mPresenter.mCompanyProfileLiveData.observe(this, this::showCompanyDetail);
        // A non-empty message counts as a successful save. The job kept for the request is
        // marked saved, and the whole list is redrawn.
        mPresenter.mSaveJobLiveData.observe(this, message -> {
            if (!TextUtils.isEmpty(message) && mPendingSaveJob != null) {
                //将当前的收藏状态改变
                mPendingSaveJob.saved = true;
                // Cleared so a later emission with no new request cannot mark anything a second
                // time.
                mPendingSaveJob = null;
                mPresenter.mJobAdapter.notifyDataSetChanged();
            }
        });

        mPresenter.mNotInterestedJobLiveData.observe(this, success -> {
            // Both a true reply and a pending job are needed. On a false reply the job stays in
            // the list and stays pending.
            if (success && mPendingNotInterestedJob != null) {
                // Removing moves every later row up by one, which is why the full list is
                // redrawn and not a single row.
                mPresenter.mJobDatas.remove(mPendingNotInterestedJob);
                mPendingNotInterestedJob = null;
                mPresenter.mJobAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        // Each view field is looked up from the inflated layout and stays null until this method
        // runs.
        mEasyTitle = rootView.findViewById(com.calderio.component_fulltime.R.id.easy_title);
        mIvJobDetailEmployerLogo = rootView.findViewById(com.calderio.component_fulltime.R.id.iv_job_detail_employer_logo);
        mTvJobDetailEmployerName = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_employer_name);
        mTvCompanyCategoryName = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_category_name);
        mTvCompanyFollowerNum = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_follower_num);
        mBtnCompanyFollow = rootView.findViewById(com.calderio.component_fulltime.R.id.btn_company_follow);
        mTvCompanyWebsite = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_website);
        mTvCompanyFacebook = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_facebook);

        mTvCompanyContactNo = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_contact_no);
        mTvCompanyEmail = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_email);
        mTvCompanySize = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_size);

        mLlAllReviews = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_all_reviews);
        mTvCompanyOverview = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_overview);
        mTvCompanyNews = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_news);
        mTvCompanyMoreNews = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_company_more_news);
        mRvCompanyImages = rootView.findViewById(com.calderio.component_fulltime.R.id.rv_company_images);
        mLlVideoBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_video_box);
        mLlCompanyReviewBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_company_review_box);
        mTvReviewsNum = rootView.findViewById(com.calderio.component_fulltime.R.id.tv_reviews_num);
        mRvCompanyReviews = rootView.findViewById(com.calderio.component_fulltime.R.id.rv_company_reviews);
        mRvCompanyJobs = rootView.findViewById(com.calderio.component_fulltime.R.id.rv_company_jobs);
        mViewTextTopLine = rootView.findViewById(com.calderio.component_fulltime.R.id.view_text_top_line);

        mLlCompanyNewsBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_company_news_box);

        mClYoutubeBox = rootView.findViewById(com.calderio.component_fulltime.R.id.cl_youtube_box);
        mThumbnailView = rootView.findViewById(com.calderio.component_fulltime.R.id.thumbnail);
        mIvShowPlayIcon = rootView.findViewById(com.calderio.component_fulltime.R.id.iv_show_play_icon);
        // setFlags replaces every flag already on the paint, so anti-aliasing is turned back on
        // right after the underline is set.
        mTvCompanyMoreNews.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvCompanyMoreNews.getPaint().setAntiAlias(true);//抗锯齿

        mLlWebsiteBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_website_box);
        mLlFacebookBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_facebook_box);
        mLlContactBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_contact_box);
        mLlEmailBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_email_box);
        mLlCompanysizeBox = rootView.findViewById(com.calderio.component_fulltime.R.id.ll_companysize_box);
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView thumbnailView, YouTubeInitializationResult result) {
        YYLogUtils.e("YouTubeThumbnailView初始化失败");
        // On setup failure the thumbnail shows no_thumbnail. No loader is stored, so onDestroyView
        // has nothing to release from this attempt.
        thumbnailView.setImageResource(com.calderio.component_fulltime.R.drawable.no_thumbnail);
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
        YYLogUtils.e("YouTubeThumbnailView初始化成功");
        // A new loader replaces the stored one, and the old one is released first unless both are
        // the same object. Repeated profile emissions that set up the thumbnail again therefore do
        // not leave earlier loaders alive.
        if (mThumbnailLoader != null && mThumbnailLoader != youTubeThumbnailLoader) {
            mThumbnailLoader.release();
        }
        mThumbnailLoader = youTubeThumbnailLoader;
        youTubeThumbnailLoader.setOnThumbnailLoadedListener(this);
        // The loading image stays until the loader delivers the thumbnail or onThumbnailError
        // swaps in no_thumbnail.
        youTubeThumbnailView.setImageResource(R.drawable.progressloading);//默认的加载的提示图
        // youtubeId is read from mCompanyProfile when this callback runs, so the latest loaded
        // profile decides which video is fetched.
        String youtubeID = mPresenter.mCompanyProfile.youtubeId;
        YYLogUtils.e("加载的youtube:" + youtubeID);
        youTubeThumbnailLoader.setVideo(youtubeID);
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView thumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
        YYLogUtils.e("YouTubeThumbnailView加载失败");
        // Load errors show the same no_thumbnail image as a setup failure. Only onThumbnailLoaded
        // makes the play icon visible, so it is not shown here.
        thumbnailView.setImageResource(com.calderio.component_fulltime.R.drawable.no_thumbnail);
    }

    @Override
    public void onDestroyView() {
        // The loader is released and the field cleared before super.onDestroyView. Clearing it
        // means a later onInitializationSuccess finds null and does not release it a second time.
        if (mThumbnailLoader != null) {
            mThumbnailLoader.release();
            mThumbnailLoader = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView thumbnailView, String videoId) {
        YYLogUtils.e("YouTubeThumbnailView加载成功");
        // The play icon appears only after a thumbnail has actually loaded, so a failed or
        // still-loading thumbnail never shows it through this code.
        mIvShowPlayIcon.setVisibility(View.VISIBLE);
    }
}
