/*
 * Shows one full-time job loaded by id, with its employer card, attachments, highlight chips and a
 * list of related jobs, and handles save, apply, follow, share and contact actions. init stores
 * the job id in the view model, starts the detail request, then builds both lists and the click
 * handlers. The observers set in initObserver receive the results: showJobDetails fills the views
 * and then requests related jobs by the job's category. The view model (mPresenter) holds the
 * shared state: the lists behind both adapters, mClickPosition, and the detail and resume data
 * reused by the apply and contact flows. Applying passes through several dialogs in turn:
 * confirmation, contact method, resume source, an optional introduction, and finally applyJob.
 */
package com.calderio.component_fulltime.ui.job;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.adapter.CompanyAttachmentAdapter;
import com.calderio.component_fulltime.adapter.FullTimeHomeAdapter;
import com.calderio.component_fulltime.bean.response.CompanyAttachment;
import com.calderio.component_fulltime.bean.response.CompanyFollow;
import com.calderio.component_fulltime.bean.response.Employer;
import com.calderio.component_fulltime.bean.response.FullTimeJobDetailResponseData;
import com.calderio.component_fulltime.bean.response.HighLight;
import com.calderio.component_fulltime.bean.response.HomeJobResponseListData;
import com.calderio.component_fulltime.mvvm.vm.FullTimeJobDetailViewModel;
import com.calderio.component_fulltime.ui.company.CompanyAvaliibleJobsFragment;
import com.calderio.component_fulltime.ui.company.CompanyProfileFragment;
import com.calderio.component_fulltime.widget.dialog.ApplyJobDialog;
import com.calderio.component_fulltime.widget.dialog.ContactMethodDialog;
import com.calderio.component_fulltime.widget.popup.ApplySelfIntroductionPopup;
import com.calderio.component_fulltime.widget.popup.SelectFileResumePopup;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.router.YYRouterService;
import com.calderio.router.fulltimeComponent.IFullTimeComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Bound to FullTimeJobDetailViewModel, which the inherited code exposes as mPresenter; mActivity
 * and mContext also come from the superclass, as do the lifecycle hooks overridden below.
 */
public class FullTimeJobDetailFragment extends BasicSupportFragment<FullTimeJobDetailViewModel> {

    private EasyTitleBar mEasyTitle;
    private RecyclerView mRecyclerView;
    private FullTimeHomeAdapter mAdapter;

    private TextView mJobDetailTitleTv;
    private TextView mExperienceYearTv;
    private TextView mCategoryTv;
    private TextView mLocationTv;
    private TextView mPostDateTv;
    private TextView mExpiringDateTv;
    private TextView mSalaryPrefixTv;
    private TextView mSectionSalaryTv;
    private TextView mSalaryTv;
    private TextView mSalaryUnitTv;
    private TextView mDescriptionTv;
    private ImageView mEmployerLogoIv;
    private TextView mEmployerName;
    private TextView mLikeTv;
    private FlowLayout mFlowLayout;
    private TextView mAdditionalJobDetailTv;
    private LinearLayout mApplyContainerLl;
    private LinearLayout mApplyLl;
    private ImageView mApplyIv;
    private TextView mApplyTv;
    private TextView mContactEmployerTv;
    private LinearLayout mSaveLl;
    private ImageView mSaveIv;
    private TextView mEducationTv;
    private LinearLayout mEducationLl;
    private LinearLayout mFoodHygieneLl;
    private TextView mTvCompanyCategoryName;
    private TextView mTvCompanyFollowerNum;
    private TextView mBtnCompanyFollow;
    private TextView mTvCompanyWebsite;
    private TextView mTvCompanyFacebook;
    private TextView mTvCompanyContactNo;
    private TextView mTvCompanyEmail;
    private TextView mTvCompanySize;
    private TextView mTvCompanyMore;
    private ImageView mIvCompanyMore;
    private LinearLayout mLlCompanyBox;
    private LinearLayout mLlRelatedAttachmentBox;
    private RecyclerView mRvRelatedAttachment;
    private CompanyAttachmentAdapter mAttachmentAdapter;
    private LinearLayout mLlWebsiteBox;
    private LinearLayout mLlFacebookBox;
    private LinearLayout mLlContactBox;
    private LinearLayout mLlEmailBox;
    private LinearLayout mLlCompanysizeBox;
    /**
     * Holds the latest file-resume chooser popup; it is rebuilt each time the list of file resumes
     * arrives in selectFileResume.
     */
    private BasePopupView mFileResumePopupView;

    /**
     * Stores the job id in the fragment arguments under "jobId"; init reads it back with the same
     * key, so the two must match.
     */
    public static ISupportFragment newInstance(String jobId) {

        Bundle args = new Bundle();
        args.putString("jobId", jobId);

        FullTimeJobDetailFragment fragment = new FullTimeJobDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static forwarders take an explicit fragment instance and only delegate to the private
     * flow methods; the listeners and dialogs below call them with FullTimeJobDetailFragment.this.
     */
    public static void callSelectFileResume(FullTimeJobDetailFragment fragment) {
        fragment.selectFileResume();
    }

    /**
     * When shouldChaper is true an introduction popup opens before applying; when false, the
     * application is sent at once with an empty introduction.
     */
    public static void callSelectYYResume(FullTimeJobDetailFragment fragment, boolean shouldChaper) {
        fragment.selectYYResume(shouldChaper);
    }

    public static void callSend2Email(FullTimeJobDetailFragment fragment, String email) {
        fragment.send2Email(email);
    }

    public static void callSend2WhatsApp(FullTimeJobDetailFragment fragment, String whatsapp) {
        fragment.send2WhatsApp(whatsapp);
    }

    public static void callShowApplyDialog(FullTimeJobDetailFragment fragment) {
        fragment.showApplyDialog();
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_fulltime_job_detail;
    }

    @Override
    public FullTimeJobDetailViewModel createViewModel() {
        // Builds the view model with the hosting activity; the view model keeps the job id, the
        // list data and the resume state for the whole screen.
        return new FullTimeJobDetailViewModel(mActivity);
    }

    @Override
    @SuppressLint("InflateParams")
    public void initViews(View view) {
        // Only looks up views and sets the underline style; data binding waits until init and the
        // observers run.
        super.initViews(view);
        mEasyTitle = view.findViewById(com.calderio.component_fulltime.R.id.easy_title_full_time_job_detail);
        mRecyclerView = view.findViewById(com.calderio.component_fulltime.R.id.recycler_view_full_job_detail);
        mJobDetailTitleTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_full_time_job_detail_title);
        mExperienceYearTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_experience_year);
        mCategoryTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_category);
        mLocationTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_location);
        mPostDateTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_post_date);
        mExpiringDateTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_expiring);
        mSalaryTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_salary);
        mSalaryUnitTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_salary_unit);
        mDescriptionTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_description);
        mEmployerLogoIv = view.findViewById(com.calderio.component_fulltime.R.id.iv_job_detail_employer_logo);
        mEmployerName = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_employer_name);
        mLikeTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_like);
        mFlowLayout = view.findViewById(com.calderio.component_fulltime.R.id.flow_layout_job_detail);
        mAdditionalJobDetailTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_additional_job_detail);
        mEducationTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_full_time_job_detail_education);
        mEducationLl = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_job_detail_education);
        mFoodHygieneLl = view.findViewById(com.calderio.component_fulltime.R.id.ll_full_time_job_detail_food_hygiene);
        mSalaryPrefixTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_salary_prefix);
        mSectionSalaryTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_salary_section);
        mTvCompanyCategoryName = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_category_name);
        mTvCompanyFollowerNum = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_follower_num);
        mBtnCompanyFollow = view.findViewById(com.calderio.component_fulltime.R.id.btn_company_follow);
        mTvCompanyWebsite = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_website);
        mTvCompanyFacebook = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_facebook);
        mTvCompanyContactNo = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_contact_no);
        mTvCompanyEmail = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_email);
        mTvCompanySize = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_size);
        mTvCompanyMore = view.findViewById(com.calderio.component_fulltime.R.id.tv_company_more);
        mIvCompanyMore = view.findViewById(com.calderio.component_fulltime.R.id.iv_company_more);
        mLlCompanyBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_company_box);
        //下划线
        mTvCompanyMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Paint.setFlags replaces every flag on the paint, including anti-aliasing, so
        // anti-aliasing is turned back on after the underline flag is set.
        mTvCompanyMore.getPaint().setAntiAlias(true);
        mLlRelatedAttachmentBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_related_attachment_box);
        mRvRelatedAttachment = view.findViewById(com.calderio.component_fulltime.R.id.rv_related_attachment);
        mLlWebsiteBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_website_box);
        mLlFacebookBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_facebook_box);
        mLlContactBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_contact_box);
        mLlEmailBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_email_box);
        mLlCompanysizeBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_companysize_box);
        mApplyLl = view.findViewById(com.calderio.component_fulltime.R.id.ll_job_detail_apply);
        mApplyIv = view.findViewById(com.calderio.component_fulltime.R.id.iv_job_detail_apply);
        mApplyTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_apply);
        mContactEmployerTv = view.findViewById(com.calderio.component_fulltime.R.id.tv_job_detail_contact_employer);
        mApplyContainerLl = view.findViewById(com.calderio.component_fulltime.R.id.ll_job_detail_apply_container);
        mSaveLl = view.findViewById(com.calderio.component_fulltime.R.id.ll_job_detail_save);
        mSaveIv = view.findViewById(com.calderio.component_fulltime.R.id.iv_job_detail_save);
    }

    @Override
    public void init() {
        // Requires creation through newInstance, because the job id is read only from the
        // arguments Bundle.
        mPresenter.mJobId = getArguments().getString("jobId");
        YYLogUtils.e("收到jobId：" + mPresenter.mJobId);
        // The detail request starts before the adapters exist. The related-job observer that
        // touches mAdapter is fed by getJobList, which showJobDetails calls only after the detail
        // has arrived.
        initData();
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Closes the loading dialog opened in initData, then renders the detail. Any null value is
        // ignored inside showJobDetails.
        mPresenter.mJobDetailLiveData.observe(this, fullTimeJobDetailResponseData -> {
            LoadingDialogManager.get().dismissLoading();
            showJobDetails(fullTimeJobDetailResponseData);
        });
        // Related jobs arrive after showJobDetails sets mCategoryId. The "like" header shows only
        // when the list is non-empty, and an empty or null list leaves the old rows in mDatas.
        mPresenter.mJobListLiveData.observe(this, homeJobResponseListData -> {
            LoadingDialogManager.get().dismissLoading();
            if (homeJobResponseListData != null && homeJobResponseListData.size() > 0) {
                // The list is cleared and refilled rather than replaced, because
                // FullTimeHomeAdapter was built on this same list object in initRV.
                mPresenter.mDatas.clear();
                mPresenter.mDatas.addAll(homeJobResponseListData);
                mAdapter.notifyDataSetChanged();

                mLikeTv.setVisibility(View.VISIBLE);
            } else {
                mLikeTv.setVisibility(View.GONE);
            }
        });
        // A non-empty string counts as a saved job. mClickPosition -1 means the bottom save button
        // started the request, so the bottom icon is switched and the button disabled. Any other
        // value marks that row. Example: saving row 2 sets mClickPosition to 2, then
        // mDatas.get(2).saved becomes true.
        mPresenter.mSaveJobLiveData.observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                if(mPresenter.mClickPosition != -1){
                    mPresenter.mDatas.get(mPresenter.mClickPosition).saved = true;
                    mAdapter.notifyDataSetChanged();
                }else {
                    mSaveIv.setBackgroundResource(com.calderio.component_fulltime.R.drawable.iv_full_time_home_save);
                    mSaveLl.setEnabled(false);
                }
            }
        });
        // A non-empty result means the application went through. The apply/save bar gives way to
        // the contact-employer button, the same state showJobDetails sets when is_apply is already
        // true.
        mPresenter.mApplyJobLiveData.observe(this, isSuccess -> {
            LoadingDialogManager.get().dismissLoading();
            if (!TextUtils.isEmpty(isSuccess)) {
                mApplyContainerLl.setVisibility(View.GONE);
                mContactEmployerTv.setVisibility(View.VISIBLE);
            }
        });
        // Removes the row chosen in the list listener, then sets mClickPosition back to -1, the
        // value meaning that no list row is targeted.
        mPresenter.mNotInterestedJobLiveData.observe(this, isSuccess -> {
            if(isSuccess){
                mPresenter.mDatas.remove(mPresenter.mClickPosition);
                mAdapter.notifyDataSetChanged();
                mPresenter.mClickPosition = -1;
            }
        });
        //监听 公司是否收藏状态
        LiveEventBus.get("EVENT_COMPANY_FOLLOW_SYSN", CompanyFollow.class).observe(this, companyFollow -> {
            // Follow changes broadcast on the bus are copied into the employer held in the current
            // detail value, taking is_follow and showFollowCount. The card is then redrawn.
            // Nothing happens until the detail has loaded or when it has no employer.
            if(mPresenter.mJobDetailLiveData.getValue() != null){
                FullTimeJobDetailResponseData fullTimeJobDetailData = mPresenter.mJobDetailLiveData.getValue();
                Employer employer = fullTimeJobDetailData.employer;
                if(null != employer){
                    employer.is_follow = companyFollow.is_follow;
                    employer.follow_count = companyFollow.showFollowCount;
                    showEmployerInfo(employer);
                }
            }
        });
    }


    private void initData() {
        // The loading dialog opened here is closed by the detail and related-job observers.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getFullTimeJobDetail();
    }

    private void initRV() {
        // Both lists use vertical layouts. Each adapter wraps a list owned by the view model, so
        // updates change that list in place and then call notifyDataSetChanged.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FullTimeHomeAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mRvRelatedAttachment.setLayoutManager(new LinearLayoutManager(mContext));
        mAttachmentAdapter = new CompanyAttachmentAdapter(mPresenter.mAttachmentDatas);
        mRvRelatedAttachment.setAdapter(mAttachmentAdapter);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The title bar share action shares the current job's id and sends a tracking event.
        mEasyTitle.addRightText(CommUtils.getString(R.string.share), () -> {
            showShare(mPresenter.mJobId);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("AI_Jobs_Matching_Share");
        });

        // Handles clicks inside the related-job rows. Before calling the view model, the
        // not-interested and save actions record the row in mClickPosition, so their observers
        // know which row to update. Save is ignored for rows already marked saved. The row root
        // opens that job's own detail through the router service, if the service is present.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            HomeJobResponseListData data = mPresenter.mDatas.get(position);
            if (id == com.calderio.component_fulltime.R.id.ll_item_full_time_root) {
                IFullTimeComponentService fullTimeComponentService = YYRouterService.fullTimeComponentService;
                if (fullTimeComponentService != null) {
                    fullTimeComponentService.startFullTimeJobDetailActivity(data.id);
                }
            } else if (id == com.calderio.component_fulltime.R.id.ll_item_home_job_not_interested) {
                mPresenter.mClickPosition = position;
                mPresenter.notInterestedJob(data.id);
            } else if (id == com.calderio.component_fulltime.R.id.ll_item_home_job_save) {
                if(!data.saved) {
                    mPresenter.mClickPosition = position;
                    mPresenter.saveJob(data.id);
                }
            } else if (id == com.calderio.component_fulltime.R.id.ll_item_home_job_share) {
                showShare(mPresenter.mDatas.get(position).id);
            }
        });

        // Links ending in jpg, jpeg, png or gif take the image branch. Any other link opens in
        // GoogleDocumentWebActivity, titled with the attachment name.
        mAttachmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            CompanyAttachment data = mPresenter.mAttachmentDatas.get(position);
            String url = data.url;
            if(url.toLowerCase().endsWith("jpg")
                    || url.endsWith("jpeg")
                    || url.endsWith("png")
                    || url.endsWith("gif")){
                List<LocalMedia> selectList = new ArrayList<>();
                LocalMedia local = new LocalMedia();
                local.setPath(url);
                selectList.add(local);
            }else{
                GoogleDocumentWebActivity.startInstance(data.name, url);
            }
        });

        // throttleFirst drops repeat taps within one second. A resume type of 1 or 4 leads to the
        // profile prompt instead of the apply flow. Otherwise a confirmation dialog quoting the
        // job title opens a ContactMethodDialog built from the job's mail and WhatsApp targets.
        RxView.clicks(mApplyLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(mPresenter.mResumeType == 1 || mPresenter.mResumeType == 4){
                        showDialogToProfile();
                        return;
                    }
                    CustomDialog customDialog = new CustomDialog(mActivity);
                    customDialog.setTitle(CommUtils.getString(R.string.apply_job))
                            .setMessage(getString(R.string.sure_apply_full_position) + mJobDetailTitleTv.getText() + "?")
                            .setNegativeButton(CommUtils.getString(R.string.no), v -> customDialog.dismiss())
                            .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                                customDialog.dismiss();
                                // Reads mDetailResponseData, so this path assumes the detail has
                                // already been loaded into the view model.
                                String mResumeToMail = mPresenter.mDetailResponseData.resume_to_mail;
                                String mResumeToWhatsapp = mPresenter.mDetailResponseData.resume_to_whatsapp;
                                ContactMethodDialog dialog = new ContactMethodDialog(mResumeToMail, mResumeToWhatsapp);
                                dialog.setOnClickContactListener(new ContactMethodDialog.OnClickContactListener() {
                                    @Override
                                    public void onContactApp() {
                                        // The app route applies with the platform resume and no
                                        // introduction, then opens a WhatsApp message to the job's
                                        // number. Both steps request resume info through the view
                                        // model.
                                        callSelectYYResume(FullTimeJobDetailFragment.this, false);
                                        callSend2WhatsApp(FullTimeJobDetailFragment.this, mPresenter.mDetailResponseData.resume_to_whatsapp);
                                    }

                                    @Override
                                    public void onContactEmail() {
                                        // The email route does not send mail at once. It opens the
                                        // resume-source chooser, which ends in the introduction
                                        // popup and applyJob.
                                        callShowApplyDialog(FullTimeJobDetailFragment.this);
                                    }
                                });
                                dialog.show(getChildFragmentManager(), "ApplyJob");
                            })
                            .show();
                });

        // Setting mClickPosition to -1 before saving tells the mSaveJobLiveData observer to update
        // the bottom save button, not a list row.
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //保存的是当前职位，不是列表中的职位
                    mPresenter.mClickPosition = -1;
                    mPresenter.saveJob(mPresenter.mJobId);
                });

        RxView.clicks(mContactEmployerTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The contact dialog opens only when the detail is loaded and at least one of
                    // mail or WhatsApp is non-empty. The tracking event below is sent either way.
                    if(null != mPresenter.mDetailResponseData &&
                            (!CheckUtil.isEmpty(mPresenter.mDetailResponseData.resume_to_mail) || !CheckUtil.isEmpty(mPresenter.mDetailResponseData.resume_to_whatsapp))){
                        String mResumeToMail = mPresenter.mDetailResponseData.resume_to_mail;
                        String mResumeToWhatsapp = mPresenter.mDetailResponseData.resume_to_whatsapp;
                        ContactMethodDialog dialog = new ContactMethodDialog(mResumeToMail, mResumeToWhatsapp);
                        dialog.setOnClickContactListener(new ContactMethodDialog.OnClickContactListener() {
                            @Override
                            public void onContactApp() {
                                callSend2WhatsApp(FullTimeJobDetailFragment.this, mPresenter.mDetailResponseData.resume_to_whatsapp);
                            }

                            @Override
                            public void onContactEmail() {
                                callSend2Email(FullTimeJobDetailFragment.this, mPresenter.mDetailResponseData.resume_to_mail);
                            }
                        });
                        dialog.show(getChildFragmentManager(), "ApplyJobDialog");
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("AI_Jobs_Matching_Contact_Employer_Btn");
                });

        // Toggles following the employer. The boolean that companyFollow returns becomes
        // is_follow, and follow_count moves by one to match. For example, 10 followers and a true
        // result give 11, a false result gives 9. The card is then redrawn. Taps before the detail
        // loads only send the tracking event.
        RxView.clicks(mBtnCompanyFollow).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(mPresenter.mJobDetailLiveData.getValue() != null){
                        FullTimeJobDetailResponseData fullTimeJobDetailData = mPresenter.mJobDetailLiveData.getValue();
                        Employer employer = fullTimeJobDetailData.employer;
                        if(null != employer){
                            mPresenter.companyFollow(employer.employer_admin_id).observe(this, follow -> {
                                fullTimeJobDetailData.employer.is_follow = follow;
                                if(follow) {
                                    fullTimeJobDetailData.employer.follow_count += 1;
                                }else {
                                    fullTimeJobDetailData.employer.follow_count -= 1;
                                }
                                showEmployerInfo(fullTimeJobDetailData.employer);
                            });
                        }
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("AI_Jobs_Employer_Follow_Btn");
                });
    }

    private void showShare(String jobId) {
        // Chooses the link host from BaseApplication.APP_COUNTRY. Values 1 to 5 each pick a
        // regional host, with 3 and 5 sharing one; any other value keeps the initial host. The job
        // id is appended to the query, and the result is embedded in the share text.
        String url = "https://sg.jobhub.example/fullTimeJobsDetails?job_id=";
        int appCountry = BaseApplication.APP_COUNTRY;
        if (appCountry == 1) {
            url = "https://malaysia.jobhub.example/fullTimeJobsDetails?job_id=";
        } else if (appCountry == 2) {
            url = "https://hongkong.jobhub.example/fullTimeJobsDetails?job_id=";
        } else if (appCountry == 3) {
            url = "https://thailand.jobhub.example/fullTimeJobsDetails?job_id=";
        } else if (appCountry == 4) {
            url = "https://indonesia.jobhub.example/fullTimeJobsDetails?job_id=";
        }else if(appCountry == 5){
            url = "https://thailand.jobhub.example/fullTimeJobsDetails?job_id=";
        }
        url = url + jobId;
        String content = "Hey! Job Hub has an opening position for you. Check the job details on " + url;

        showSharePopup(url, content);
    }

    /**
     * Opens SelectSharePopup at the bottom over a shadowed background. The popup gets both the
     * full message and the bare link.
     */
    private void showSharePopup(String url, String content) {
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Bottom)//可设置具体位置
                .dismissOnBackPressed(true)   // 按返回键关闭弹窗
                .hasShadowBg(true)
                .asCustom(new SelectSharePopup(mActivity, content, url))
                .show();
    }

    private void showJobDetails(FullTimeJobDetailResponseData data) {
        // A null detail changes nothing. Otherwise the category id is stored and the related-job
        // request is sent before the fields are filled.
        if (data != null) {
            mPresenter.mCategoryId = data.category_id;
            mPresenter.getJobList();
            mJobDetailTitleTv.setText(data.title);
            mExperienceYearTv.setText(data.experience_year);
            mCategoryTv.setText(data.category_name);
            mLocationTv.setText(data.location);
            mPostDateTv.setText(data.created_at);
            mExpiringDateTv.setText(data.expired_at);
            Spanned description;
            // Html.fromHtml with a mode flag exists from API 24. Older devices use the
            // one-argument form, which gives the same legacy parsing.
            if (Build.VERSION.SDK_INT >= 24) {
                description = Html.fromHtml(data.description, Html.FROM_HTML_MODE_LEGACY);
            } else {
                description = Html.fromHtml(data.description);
            }
            mDescriptionTv.setText(description);
            // SalaryUtils fills the prefix, amount, range and unit views from the min and max
            // salary and the salary type.
            SalaryUtils.setFullTimeSalary(mSalaryPrefixTv, mSalaryTv, data.max_salary, data.min_salary, mSectionSalaryTv, mSalaryUnitTv, data.salary_type);

            // The education row hides when the name is empty or exactly "Not Applicable". The
            // equals check is case-sensitive.
            if (TextUtils.isEmpty(data.education_level_name) || data.education_level_name.equals("Not Applicable")) {
                mEducationLl.setVisibility(View.GONE);
            } else {
                mEducationTv.setText(data.education_level_name);
            }

            // The food hygiene row appears only when hygiene_cert is the string "1"; any other
            // value hides it.
            if (data.hygiene_cert.equals("1")) {
                mFoodHygieneLl.setVisibility(View.VISIBLE);
            } else {
                mFoodHygieneLl.setVisibility(View.GONE);
            }

            //显示关联的附件
            if(!CheckUtil.isEmpty(data.attachment)){
                // The attachment list is refilled in place for the same reason as mDatas: the
                // adapter holds this list object.
                mLlRelatedAttachmentBox.setVisibility(View.VISIBLE);
                mPresenter.mAttachmentDatas.clear();
                mPresenter.mAttachmentDatas.addAll(data.attachment);
                mAttachmentAdapter.notifyDataSetChanged();
            }else{
                mLlRelatedAttachmentBox.setVisibility(View.GONE);
            }

            //显示：公司信息
            showEmployerInfo(data.employer);
            setAdditionalJobDetail(data.highlights);

            // An applied job shows only the contact button. Otherwise the apply/save bar shows,
            // and an already saved job gets the saved icon with the save button disabled, so it
            // cannot be saved again.
            if (data.is_apply) {
                mApplyContainerLl.setVisibility(View.GONE);
                mContactEmployerTv.setVisibility(View.VISIBLE);
            } else {
                mApplyContainerLl.setVisibility(View.VISIBLE);
                mContactEmployerTv.setVisibility(View.GONE);
                if (data.is_save) {
                    mSaveIv.setBackgroundResource(com.calderio.component_fulltime.R.drawable.iv_full_time_home_save);
                    mSaveLl.setEnabled(false);
                } else {
                    mSaveIv.setBackgroundResource(com.calderio.component_fulltime.R.drawable.iv_full_time_home_unsave);
                    mSaveLl.setEnabled(true);
                }
            }
        }
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    private void showEmployerInfo(Employer employer){
        if(null != employer) {
            GlideImageEngine.get().imageLoad(mEmployerLogoIv, employer.logo, com.calderio.component_fulltime.R.drawable.iv_full_time_home_picture);
            mEmployerName.setText(employer.name);

            if(!CheckUtil.isEmpty(employer.industry_name)) {
                mTvCompanyCategoryName.setVisibility(View.VISIBLE);
                mTvCompanyCategoryName.setText(employer.industry_name);
            }else{
                mTvCompanyCategoryName.setVisibility(View.GONE);
            }
            // Appending "" turns the numeric follower count into text for setText.
            mTvCompanyFollowerNum.setText(employer.follow_count + "");

            if(!CheckUtil.isEmpty(employer.web_site)) {
                mLlWebsiteBox.setVisibility(View.VISIBLE);
                mTvCompanyWebsite.setText(employer.web_site);
            }else{
                mLlWebsiteBox.setVisibility(View.GONE);
            }
            if(!CheckUtil.isEmpty(employer.facebook)) {
                mLlFacebookBox.setVisibility(View.VISIBLE);
                mTvCompanyFacebook.setText(employer.facebook);
            }else{
                mLlFacebookBox.setVisibility(View.GONE);
            }
            if(!CheckUtil.isEmpty(employer.contact_no)) {
                mLlContactBox.setVisibility(View.VISIBLE);
                mTvCompanyContactNo.setText(employer.contact_no);
            }else{
                mLlContactBox.setVisibility(View.GONE);
            }
            if(!CheckUtil.isEmpty(employer.contact_email)) {
                mLlEmailBox.setVisibility(View.VISIBLE);
                mTvCompanyEmail.setText(employer.contact_email);
            }else{
                mLlEmailBox.setVisibility(View.GONE);
            }
            if(!CheckUtil.isEmpty(employer.company_size)) {
                mLlCompanysizeBox.setVisibility(View.VISIBLE);
                mTvCompanySize.setText(employer.company_size);
            }else{
                mLlCompanysizeBox.setVisibility(View.GONE);
            }

            // The company box reads employer_admin_id from mDetailResponseData, not from the
            // employer passed in, and opens that employer's job list. The tracking event fires
            // even when no detail is loaded.
            RxView.clicks(mLlCompanyBox).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if(null != mPresenter.mDetailResponseData && null != mPresenter.mDetailResponseData.employer) {
                            start(CompanyAvaliibleJobsFragment.newInstance(mPresenter.mDetailResponseData.employer.employer_admin_id));
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("AI_Jobs_Company_Inforamtion_Btn");
                    });

            //以上几个字段都不为空时，才显示跳转公司信息页按钮
            if(!CheckUtil.isEmpty(employer.web_site)
                    && !CheckUtil.isEmpty(employer.facebook)
                    && !CheckUtil.isEmpty(employer.contact_no)
                    && !CheckUtil.isEmpty(employer.contact_email)
                    && !CheckUtil.isEmpty(employer.company_size)){
                // The "more" link and its arrow appear, and are wired to open
                // CompanyProfileFragment, only when all five fields checked above are non-empty.
                mTvCompanyMore.setVisibility(View.VISIBLE);
                mIvCompanyMore.setVisibility(View.VISIBLE);
                RxView.clicks(mTvCompanyMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(null != mPresenter.mDetailResponseData && null != mPresenter.mDetailResponseData.employer) {
                        start(CompanyProfileFragment.newInstance(mPresenter.mDetailResponseData.employer.employer_admin_id));
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("AI_Jobs_Company_Inforamtion_Btn");
                });
            }else{
                mTvCompanyMore.setVisibility(View.GONE);
                mIvCompanyMore.setVisibility(View.GONE);
            }

            // A followed employer gets a bordered button with blue "following" text. Otherwise the
            // button is solid blue with white "follow" text.
            if(employer.is_follow){
                mBtnCompanyFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_10round_app_blue_border));
                mBtnCompanyFollow.setText(CommUtils.getString(R.string.following));
                mBtnCompanyFollow.setTextColor(CommUtils.getColor(R.color.app_blue));
            }else {
                mBtnCompanyFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_10round_app_blue));
                mBtnCompanyFollow.setText(CommUtils.getString(R.string.follow));
                mBtnCompanyFollow.setTextColor(CommUtils.getColor(com.android.basiclib.R.color.white));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAdditionalJobDetail(List<HighLight> highLights) {
        // With no highlights, both the header and the chip area are hidden and nothing is added.
        if (highLights == null || highLights.size() == 0) {
            mAdditionalJobDetailTv.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
            return;
        }
        // Builds one chip per highlight: 14sp black text on a gray bordered background, with 20dp
        // horizontal and 4dp vertical padding. Each chip has 7dp right and 5dp bottom margins,
        // which set the gap between chips in the flow.
        for (int i = 0; i < highLights.size(); i++) {
            String text = highLights.get(i).name;
            TextView textView = new TextView(mContext);
            textView.setTextColor(CommUtils.getColor(R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(text);
            textView.setBackground(CommUtils.getDrawable(R.drawable.shape_gray_bg_border_line_3conner));
            ViewGroup.MarginLayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setPadding(CommUtils.dip2px(20), CommUtils.dip2px(4), CommUtils.dip2px(20), CommUtils.dip2px(4));
            layoutParams.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
            textView.setLayoutParams(layoutParams);
            mFlowLayout.addView(textView);
        }
    }

    private void jump2Whatsapp(String phone, String name) {
        // The second argument receives the complete message text built in send2WhatsApp, and the
        // first is the employer's WhatsApp number.
        YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, phone, name);
    }

    private void showDialogToProfile() {
        // Has only an OK button. Tapping it posts 3 on the main-activity position event, closes
        // the dialog and finishes the hosting activity.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.alert)
                .setMessage(getString(R.string.update_profile_befor_apply_job))
                .setPositiveButton(R.string.ok, v -> {
                    LiveEventBus.get("event_go_to_full_time_main_activity_position", Integer.class).post(3);
                    customDialog.dismiss();
                    mActivity.finish();
                })
                .show();
    }

    private void selectFileResume() {
        // Loads the user's file resumes, then shows a chooser. Picking one stores its id as an
        // int. Integer.parseInt throws NumberFormatException if the id is not numeric. It also
        // clears isYYCircleResume, loads resume info, and opens the introduction popup with type
        // 2.
        mPresenter.getFileReusmes().observe(this, fileResumes -> {
            SelectFileResumePopup selectFileResumePopup = new SelectFileResumePopup(mActivity, fileResumes, fileResume -> {
                mPresenter.mFileResumeId = Integer.parseInt(fileResume.id);
                mPresenter.isYYCircleResume = false;
                mPresenter.getReusmeInfo().observe(this, resumeInfo -> {
                    if (resumeInfo != null) {
                        showIntroductionPopup(2, String.valueOf(mPresenter.mResumeInfo.id), mPresenter.mFileResumeId);
                    }

                });
            });
            mFileResumePopupView = new XPopup.Builder(mActivity)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(selectFileResumePopup);
            // The popup is shown only when it is not already on screen.
            if (mFileResumePopupView != null && !mFileResumePopupView.isShow()) {
                mFileResumePopupView.show();
            }
        });
    }

    private void selectYYResume(boolean shouldChaper) {
        // Resets the file resume id to 0 and marks the platform resume before loading resume info.
        // A null result stops the flow. Otherwise the application uses type 1 and file id 0,
        // through the introduction popup or directly with an empty introduction.
        mPresenter.mFileResumeId = 0;
        mPresenter.isYYCircleResume = true;
        mPresenter.getReusmeInfo().observe(this, resumeInfo -> {
            if (resumeInfo != null) {
                if(shouldChaper){
                    showIntroductionPopup(1, String.valueOf(mPresenter.mResumeInfo.id), 0);
                }else {
                    mPresenter.applyJob(1, String.valueOf(mPresenter.mResumeInfo.id), 0, "");
                }
            }
        });
    }

    private void showIntroductionPopup(int type, String resumeID, int resumeFileId) {
        // Back and outside taps cannot close this popup. The submitted introduction goes to
        // applyJob together with the type, resume id and file id given here, and the outcome
        // arrives through the mApplyJobLiveData observer.
        new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new ApplySelfIntroductionPopup(mActivity, introduction -> {
                    mPresenter.applyJob(type, resumeID, resumeFileId, introduction);
                }))
                .show();
    }

    /**
     * 显示选择简历方式的申请弹窗
     */
    private void showApplyDialog() {
        // Both choices end in an application. Upload leads to the file resume chooser, and the
        // platform resume calls selectYYResume with the introduction step turned on.
        ApplyJobDialog applyJobDialog = new ApplyJobDialog();
        applyJobDialog.setOnClickApplyDialogListener(new ApplyJobDialog.OnClickApplyDialogListener() {
            @Override
            public void onUploadResumeClick() {
                callSelectFileResume(FullTimeJobDetailFragment.this);
            }

            @Override
            public void onYYCircleResumeClick() {
                callSelectYYResume(FullTimeJobDetailFragment.this, true);
            }
        });
        applyJobDialog.show(getChildFragmentManager(), "ApplyJobDialog");
    }

    // 发送邮件到雇主
    @SuppressLint("IntentReset")
    private void send2Email(String email) {
        //邮件发送：标题,内容
        YYLogUtils.w("发送邮件给雇主：" + email);
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps and fills the address,
        // plus a fixed subject and body. If no app can handle it, ActivityNotFoundException is
        // caught and a toast is shown.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Please kindly check the Report list in the attached.");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.get().makeText(mActivity, "Uninstall Email Application");
        }
    }

    // 发送消息给到雇主
    private void send2WhatsApp(String whatsapp) {
        // Cached resume info is used right away. Otherwise it is fetched first, and the message is
        // dropped if none comes back. The message combines the user's name, the job title and the
        // salary text from SalaryUtils, and it reads mDetailResponseData, so the detail must
        // already be loaded.
        if (mPresenter.mResumeInfo != null) {
            String userName = mPresenter.mResumeInfo.name;
            String jobTitle = mPresenter.mDetailResponseData.title;
            String salary = SalaryUtils.getFullTimeSalaryFormatStr(mPresenter.mDetailResponseData.max_salary,
                    mPresenter.mDetailResponseData.min_salary, mPresenter.mDetailResponseData.salary_type);
            jump2Whatsapp(whatsapp, "Hi, " + userName + " here. I would like to apply for the posistion " + jobTitle + " (" + salary + ") from Job Hub. Please contact me.");
        } else {
            mPresenter.getReusmeInfo().observe(this, resumeInfo -> {
                if (resumeInfo == null || mPresenter.mResumeInfo == null) {
                    return;
                }
                String userName = mPresenter.mResumeInfo.name;
                String jobTitle = mPresenter.mDetailResponseData.title;
                String salary = SalaryUtils.getFullTimeSalaryFormatStr(mPresenter.mDetailResponseData.max_salary,
                        mPresenter.mDetailResponseData.min_salary, mPresenter.mDetailResponseData.salary_type);
                jump2Whatsapp(whatsapp, "Hi, " + userName + " here. I would like to apply for the posistion " + jobTitle + " (" + salary + ") from Job Hub. Please contact me.");
            });
        }
    }
}
