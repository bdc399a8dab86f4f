/*
 * Shows the detail screen for one full-time job and lets the user save it, apply for it, or chat
 * with its recruiter. The job id comes in through the fragment arguments and is copied to the view
 * model before the detail is requested. When the detail LiveData emits, every view is filled and
 * the save and apply flags are set. The click handlers read those flags and the view model's ids:
 * the title-bar star saves or unsaves, the company card opens the company page, and the apply
 * button applies or opens chat. Observers on the save and apply results update the flags, swap the
 * icon or label, and post bus events.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobDetailResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeKeywords;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseCompanyData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseRecruiterData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobDetailViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * All loading, saving and applying goes through mPresenter, the FullJobDetailViewModel instance.
 * Its fields isSaved, isApplied, mJobId and mCompanyId hold the state that the observers write and
 * the click handlers read.
 */
public class FullJobDetailFragment extends BasicSupportFragment<FullJobDetailViewModel> {

    private EasyTitleBar mTitleBar;
    private LinearLayout mCompanyInfoLl;
    private TextView mApplyTv;
    private TextView mJobTitle;
    private TextView mSalaryTv;
    private TextView mSalaryUnitTv;
    private TextView mWorkExperienceTv;
    private TextView mAddressAreaTv;
    private TextView mUpdateOnTv;
    private ImageView mHeadIv;
    private TextView mRecruiterNameTv;
    private TextView mRecruiterCompanyTv;
    private TextView mJobDesTv;
    private TextView mCompanyAddressTv;
    private FlowLayout mFlowLayout;
    private LinearLayout mLlConpanyBonus;
    private ImageView mCompanyLogoIv;
    private TextView mCompanyNameTv;
    private TextView mCompanyIndustryTv;
    /**
     * Unlike the other views, this one is not found in initViews. It is the image view that the
     * title bar creates for the star in initListener.
     */
    private ImageView mSaveIv;

    /**
     * The id is stored under the key "jobId", which init reads back, so both places must use the
     * same key.
     */
    public static FullJobDetailFragment newInstance(String jobId) {
        FullJobDetailFragment bonusDetailsFragment = new FullJobDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jobId", jobId);
        bonusDetailsFragment.setArguments(bundle);
        return bonusDetailsFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_detail;
    }

    @Override
    public void init() {
        // getArguments() holds the id only when the fragment was built through newInstance. mJobId
        // must be set before initData so the detail request and the later chat jump refer to this
        // job.
        mPresenter.mJobId = getArguments().getString("jobId");
        // initListener uses mTitleBar, mCompanyInfoLl and mApplyTv, so those views must already be
        // bound by initViews.
        initListener();
        initData();
    }

    private void initData() {
        // Nothing is returned here; the result arrives through mFullJobDetailLiveData, which is
        // observed in initObserver.
        mPresenter.getFullJobDetail();
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);
        mTitleBar = mRootView.findViewById(R.id.easy_title_bar);
        mCompanyInfoLl = mRootView.findViewById(R.id.ll_full_job_detail_company_info);
        mApplyTv = mRootView.findViewById(R.id.tv_full_job_detail_apply);
        mJobTitle = mRootView.findViewById(R.id.tv_full_job_detail_job_title);
        mSalaryTv = mRootView.findViewById(R.id.tv_full_job_detail_salary);
        mSalaryUnitTv = mRootView.findViewById(R.id.tv_full_job_detail_salary_unit);
        mWorkExperienceTv = mRootView.findViewById(R.id.tv_full_job_detail_work_experience);
        mAddressAreaTv = mRootView.findViewById(R.id.tv_full_job_detail_address_area);
        mUpdateOnTv = mRootView.findViewById(R.id.tv_full_job_detail_update_on);
        mHeadIv = mRootView.findViewById(R.id.iv_full_job_detail_head);
        mRecruiterNameTv = mRootView.findViewById(R.id.tv_full_job_detail_recruiter_name);
        mRecruiterCompanyTv = mRootView.findViewById(R.id.tv_full_job_detail_recruiter_company);
        mJobDesTv = mRootView.findViewById(R.id.tv_full_job_detail_job_des);
        mFlowLayout = mRootView.findViewById(R.id.flow_layout_full_job_detail);
        mLlConpanyBonus = mRootView.findViewById(R.id.ll_conpany_bonus);
        mCompanyAddressTv = mRootView.findViewById(R.id.tv_full_job_detail_company_address);
        mCompanyLogoIv = mRootView.findViewById(R.id.iv_full_job_detail_company_logo);
        mCompanyNameTv = mRootView.findViewById(R.id.tv_full_job_detail_company_name);
        mCompanyIndustryTv = mRootView.findViewById(R.id.tv_full_job_company_industry);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The save type is chosen from the current isSaved flag: "2" when the job is already
        // saved, "1" otherwise. isSaved itself does not change here; it flips only when
        // mSaveFullJobLiveData reports success.
        mTitleBar.addRightImg(R.drawable.iv_full_job_detail_star, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                //收藏或取消收藏职位
                if (mPresenter.isSaved) {
                    mPresenter.mSaveType = "2";
                } else {
                    mPresenter.mSaveType = "1";
                }
                mPresenter.fullJobSaveJob();
            }
        });
        // getRightLayout(0) takes the first right-side item, which is the star just added, so this
        // line must come after addRightImg. The cast relies on that item being an ImageView.
        mSaveIv = (ImageView) mTitleBar.getRightLayout(0);
        // throttleFirst keeps the first click and drops further clicks within one second, so a
        // double tap does not open two pages. mCompanyId is set only once a detail containing a
        // company has been shown.
        RxView.clicks(mCompanyInfoLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    FullJobInnerJumpManager.getInstance().startFullJobCompanyDetailPage(mPresenter.mCompanyId);
                });

        RxView.clicks(mApplyTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // isApplied comes from the detail's apply field or from a successful apply, so
                    // the same button either opens chat or starts an application.
                    if (mPresenter.isApplied) { //点击立即沟通
                        if (mPresenter.mFullJobDetailLiveData.getValue() != null) {
                            FullJobHomeResponseRecruiterData recruiter = mPresenter.mFullJobDetailLiveData.getValue().recruiter;
                            // Chat opens only when the loaded detail has a recruiter with a
                            // non-empty id; otherwise the click does nothing.
                            if (recruiter != null && !CheckUtil.isEmpty(recruiter.id)) {
                                FullJobInnerJumpManager.getInstance().startFullJobChatPage(recruiter.id, mPresenter.mJobId);
                            }
                        }
                    } else {
                        //点击申请
                        mPresenter.fullJobApplyJob(mActivity);
                    }

                });
    }

    @SuppressLint("SetTextI18n")
    private void setJobDetailView(FullJobDetailResponseData fullJobDetailResponseData) {
        mJobTitle.setText(fullJobDetailResponseData.title);

        // salary_type is used as an index into this string array, so it must stay within the
        // array's bounds. Type 0 shows the array entry itself and hides the unit. For example,
        // type 2 with salary "8000" shows "8000" and the unit "/" plus array entry 2.
        String[] salaryTypeArray = CommUtils.getStringArray(com.calderio.componentservice.R.array.full_job_salary_type);
        int salaryType = fullJobDetailResponseData.salary_type;
        if (salaryType == 0) {//面议
            mSalaryTv.setText(salaryTypeArray[salaryType]);
            mSalaryUnitTv.setVisibility(View.GONE);
        } else {
            mSalaryTv.setText(fullJobDetailResponseData.salary);
            mSalaryUnitTv.setVisibility(View.VISIBLE);
            mSalaryUnitTv.setText("/" + salaryTypeArray[fullJobDetailResponseData.salary_type]);
        }
        // This produces "experience - education name", for example "3 years - Bachelor". It
        // expects education to be present.
        mWorkExperienceTv.setText(fullJobDetailResponseData.experience + " - " + fullJobDetailResponseData.education.name);
        mAddressAreaTv.setText(fullJobDetailResponseData.districts);
        // updated_at is parsed with the pattern yyyy-MM-dd into a timestamp. The timestamp is then
        // passed as a string to stampToDate31 for display.
        long time = DateAndTimeUtil.getTimeStamp(fullJobDetailResponseData.updated_at, "yyyy-MM-dd");
        mUpdateOnTv.setText(DateAndTimeUtil.stampToDate31(String.valueOf(time)));
        // Without a recruiter, the head image and recruiter texts keep whatever they showed
        // before.
        if (fullJobDetailResponseData.recruiter != null) {
            GlideImageEngine.get().imageLoad(mHeadIv, fullJobDetailResponseData.recruiter.avatar, com.calderio.componentservice.R.drawable.iv_promotion_detail_default_head);
            mRecruiterNameTv.setText(fullJobDetailResponseData.recruiter.name + " - " + fullJobDetailResponseData.recruiter.position);
            mRecruiterCompanyTv.setText(fullJobDetailResponseData.recruiter.company);
        }
        mJobDesTv.setText(fullJobDetailResponseData.description);
        mCompanyAddressTv.setText(fullJobDetailResponseData.address);

        //0-未投递；其他-已投递
        if (fullJobDetailResponseData.apply.equals("0")) {
            mApplyTv.setText(com.calderio.componentservice.R.string.apply_immediately);
            mPresenter.isApplied = false;
        } else {
            mApplyTv.setText(com.calderio.componentservice.R.string.continue_to_communicate);
            mPresenter.isApplied = true;
        }

        //企业信息
        FullJobHomeResponseCompanyData companyData = fullJobDetailResponseData.company;
        // mCompanyId is copied to the view model here, and only here, for the company card's click
        // handler.
        if (companyData != null) {
            mPresenter.mCompanyId = companyData.id;
            GlideImageEngine.get().imageLoad(mCompanyLogoIv, fullJobDetailResponseData.company.logo, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
            mCompanyNameTv.setText(fullJobDetailResponseData.company.full_name);
            // A max of "0" is shown as an open range. With min 500 and max 0 the text is "500+
            // employees - industry"; with min 50 and max 200 it is "50-200 employees - industry".
            // Both branches expect industry to be present.
            if (fullJobDetailResponseData.company.staff_size_max.equals("0")) {//无上限
                mCompanyIndustryTv.setText(fullJobDetailResponseData.company.staff_size_min + "+ " + getString(com.calderio.componentservice.R.string.kong_employees) + " - " + fullJobDetailResponseData.company.industry.name);
            } else {
                mCompanyIndustryTv.setText(fullJobDetailResponseData.company.staff_size_min + "-" + fullJobDetailResponseData.company.staff_size_max + " " + getString(com.calderio.componentservice.R.string.kong_employees) + " - " + fullJobDetailResponseData.company.industry.name);
            }
        }
        List<FullJobHomeKeywords> keywordsList = fullJobDetailResponseData.highlights;
        // A null or empty highlights list hides the whole section. removeAllViews clears the old
        // tags first, so a repeated emission does not duplicate them.
        if (keywordsList != null && keywordsList.size() > 0) {
            mLlConpanyBonus.setVisibility(View.VISIBLE);
            mFlowLayout.removeAllViews();
            for (FullJobHomeKeywords keyword : fullJobDetailResponseData.highlights) {
                // Each tag is built in code as 12sp black text on a gray rounded background, with
                // 10dp horizontal and 8dp vertical padding. A 5dp right and bottom margin
                // separates the tags inside the flow layout.
                TextView textView = new TextViewLight(mContext);
                textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(keyword.name);
                textView.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_gray_3round));
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setPadding(CommUtils.dip2px(10), CommUtils.dip2px(8), CommUtils.dip2px(10), CommUtils.dip2px(8));
                params.setMargins(0, 0, CommUtils.dip2px(5), CommUtils.dip2px(5));
                textView.setLayoutParams(params);
                mFlowLayout.addView(textView);
            }
        } else {
            mLlConpanyBonus.setVisibility(View.GONE);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is tied to this fragment's lifecycle, and null emissions are ignored. As
        // the comment below says, collect "0" means not saved; any other value shows the selected
        // star and sets isSaved.
        mPresenter.mFullJobDetailLiveData.observe(this, new Observer<FullJobDetailResponseData>() {
            @Override
            public void onChanged(FullJobDetailResponseData fullJobDetailResponseData) {
                //设置界面数据
                if (fullJobDetailResponseData != null) {
                    setJobDetailView(fullJobDetailResponseData);
                    //0未收藏1已收藏
                    if (fullJobDetailResponseData.collect.equals("0")) {
                        mSaveIv.setImageResource(R.drawable.iv_full_job_detail_star);
                        mPresenter.isSaved = false;
                    } else {
                        mSaveIv.setImageResource(R.drawable.iv_full_job_detail_star_selected);
                        mPresenter.isSaved = true;
                    }
                }
            }
        });

        mPresenter.mSaveFullJobLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The flag and icon flip only on a true result. A null or false result leaves the
                // star unchanged, so the state stays in step with the server's last confirmed
                // answer.
                if (aBoolean != null && aBoolean) {
                    if (mPresenter.isSaved) {
                        mPresenter.isSaved = false;
                        mSaveIv.setImageResource(R.drawable.iv_full_job_detail_star);
                    } else {
                        mPresenter.isSaved = true;
                        mSaveIv.setImageResource(R.drawable.iv_full_job_detail_star_selected);
                    }
                    // The event is posted only after a successful toggle, so other screens refresh
                    // their saved state only when it actually changed.
                    LiveEventBus.get("event_full_job_collect_changed")
                            .post(true);

                }
            }
        });

        mPresenter.mApplyFullJobLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A successful apply repeats the applied branch of setJobDetailView without
                // reloading the detail. It then opens chat under the same recruiter check as the
                // button handler, so applying leads straight into the conversation.
                if (aBoolean) {
                    mApplyTv.setText(com.calderio.componentservice.R.string.continue_to_communicate);
                    mPresenter.isApplied = true;
                    if (mPresenter.mFullJobDetailLiveData.getValue() != null) {
                        FullJobHomeResponseRecruiterData recruiter = mPresenter.mFullJobDetailLiveData.getValue().recruiter;
                        if (recruiter != null && !CheckUtil.isEmpty(recruiter.id)) {
                            FullJobInnerJumpManager.getInstance().startFullJobChatPage(recruiter.id, mPresenter.mJobId);
                        }
                    }
                    // This event is posted on every successful apply, even when no recruiter id
                    // was available for the chat jump.
                    LiveEventBus.get("event_full_job_refresh_message_list", Boolean.class).post(true);
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        // Each time the fragment becomes visible, this posts -1 on the Integer channel keyed
        // "2001".
        LiveEventBus
                .get("2001", Integer.class)
                .post(-1);
    }
}
