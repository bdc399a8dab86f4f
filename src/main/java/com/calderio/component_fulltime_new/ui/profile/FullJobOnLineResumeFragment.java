/*
 * Shows an online resume: avatar, name, a row of tags for age, years of work and education levels,
 * the personal-advantage text, and three lists for job intentions, work experience and education,
 * whose adapters and data lists belong to the view model. init attaches those adapters, asks the
 * view model for the resume detail and wires the click handlers. The view model's LiveData then
 * drives popupResumeData and ends any pull-to-refresh. A reload comes from pulling down, from the
 * "event_full_job_resume_refuresh_online" bus event, or from reloadData, and each one calls
 * getFullJobResumeDetail again. The advantage text is edited on a text-input page whose result
 * returns through onFragmentResult, which submits it and posts a general resume refresh event.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeEducationData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeWorkExperienceData;
import com.calderio.component_fulltime_new.mvvm.vm.OnLineResumeViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.component_fulltime_new.ui.job.FullJobIntentionEditFragment;
import com.calderio.component_fulltime_new.ui.online.OnlineTextInputFragment;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Implements OnRefreshListener so that the fragment itself can be registered with the
 * pull-to-refresh layout in initListener.
 */
public class FullJobOnLineResumeFragment extends BasicSupportFragment<OnLineResumeViewModel> implements OnRefreshListener {
    /**
     * Request code passed to startForResult for the advantage editor and matched again in
     * onFragmentResult; the two places only need to agree on the value.
     */
    private static final int REQUEST_ADVANTAGE = 10150;
    private ImageView mIvResumeAvatar;
    private LinearLayout mLlResumeBox;
    private TextView mTvMemberName;
    private FlowLayout mFlowTags;
    private ImageView mBtnEditAdvantage;
    private TextView mTvPersonalAdventage;
    private TextView mBtnAddObjective;
    private RecyclerView mRvObjective;
    private TextView mBtnAddExperiences;
    private RecyclerView mRvExperiences;
    private TextView mBtnAddEducation;
    private RecyclerView mRvEducation;
    /**
     * Kept in a field so that the same instance registered with observeForever in initObserver can
     * be removed in onDestroy; observeForever is not tied to any lifecycle, so without that
     * removal the bus would keep calling into a destroyed fragment.
     */
    private RefreshObserver mRefreshObserver;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_online_resume;
    }

    @Override
    public void init() {
        mRefreshObserver = new RefreshObserver();
        initRV();
        initData();
        initListener();
    }

    /**
     * Each of the five button streams keeps only the first click in any one-second window, so a
     * double tap opens one page, not two.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //查看/编辑个人基础信息
        RxView.clicks(mLlResumeBox)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(false));

        //编辑个人优势
        RxView.clicks(mBtnEditAdvantage)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> {
                    // Reads the most recent resume from the LiveData; while no load has finished
                    // the value is null and the click does nothing, so the editor never opens
                    // without the current bio.
                    FullJobResumeDetailData fullJobResumeDetailData = mPresenter.mResumeDetailLiveData.getValue();
                    if (fullJobResumeDetailData == null) {
                        return;
                    }
                    // The dialog title and the current bio are passed as the initial text; the
                    // edited text comes back under REQUEST_ADVANTAGE in onFragmentResult.
                    this.startForResult(OnlineTextInputFragment.newInstance(getString(com.calderio.componentservice.R.string.personal_advantage), fullJobResumeDetailData.bio), REQUEST_ADVANTAGE);
                });

        //新增工作意向
        RxView.clicks(mBtnAddObjective)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> {
                    // Every add and edit page needs the resume id; until the detail load has set
                    // it, these clicks are ignored.
                    if (!CheckUtil.isEmpty(mPresenter.mResumeId)) {
                        // Opened with false and null here, against true plus the item on an item
                        // click, so the same page serves both adding and editing an intention.
                        this.start(FullJobIntentionEditFragment.newInstance(false, null, mPresenter.mResumeId));
                    }
                });

        //添加新的工作经历
        RxView.clicks(mBtnAddExperiences)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> {
                    if (!CheckUtil.isEmpty(mPresenter.mResumeId)) {
                        // The second flag is false with no item here and true with the tapped item
                        // on an item click, which separates adding from editing an experience.
                        this.start(FullJobResumeWorkExperienceFragment.newInstance(false, false, null, mPresenter.mResumeId));
                    }
                });

        //添加学历
        RxView.clicks(mBtnAddEducation)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> {
                    if (!CheckUtil.isEmpty(mPresenter.mResumeId)) {
                        this.start(FullJobResumeEducationFragment.newInstance(false, false, null, mPresenter.mResumeId));
                    }
                });

        //工作意向说明列表点击事件
        mPresenter.mObjectiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter position indexes mObjectiveDatas directly, so this list must be the same
            // list, in the same order, that the adapter shows; otherwise the wrong entry opens or
            // the get throws.
            FullJobResumeExpectedJobData fullJobResumeExpectedJobData = mPresenter.mObjectiveDatas.get(position);
            if (fullJobResumeExpectedJobData != null && !CheckUtil.isEmpty(mPresenter.mResumeId)) {
                this.start(FullJobIntentionEditFragment.newInstance(true, fullJobResumeExpectedJobData, mPresenter.mResumeId));
            }
        });

        //工作经历说明列表点击事件
        mPresenter.mExperiencesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position is taken as an index into mExperienceDatas, so that list must match the
            // adapter's contents.
            FullJobResumeWorkExperienceData fullJobResumeWorkExperienceData = mPresenter.mExperienceDatas.get(position);
            if (fullJobResumeWorkExperienceData != null && !CheckUtil.isEmpty(mPresenter.mResumeId)) {
                this.start(FullJobResumeWorkExperienceFragment.newInstance(false, true, fullJobResumeWorkExperienceData, mPresenter.mResumeId));
            }
        });

        //教育经历说明列表点击事件
        mPresenter.mEducationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position is taken as an index into mEducationDatas, so that list must match the
            // adapter's contents.
            FullJobResumeEducationData fullJobResumeEducationData = mPresenter.mEducationDatas.get(position);
            if (fullJobResumeEducationData != null && !CheckUtil.isEmpty(mPresenter.mResumeId)) {
                this.start(FullJobResumeEducationFragment.newInstance(false, true, fullJobResumeEducationData, mPresenter.mResumeId));
            }
        });

        // A pull-down calls onRefresh, which reloads the detail; the spinner is stopped in the
        // LiveData observer, not here.
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initRV() {
        // Each section is a plain vertical list backed by the adapter held in the view model.
        mRvObjective.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvObjective.setAdapter(mPresenter.mObjectiveAdapter);

        mRvExperiences.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvExperiences.setAdapter(mPresenter.mExperiencesAdapter);

        mRvEducation.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvEducation.setAdapter(mPresenter.mEducationAdapter);
    }

    private void initData() {
        mPresenter.getFullJobResumeDetail();
    }

    /**
     * Static entry point to the private initData, used by RefreshObserver to trigger a reload from
     * outside the instance methods.
     */
    public static void reloadData(FullJobOnLineResumeFragment fullJobOnLineResumeFragment) {
        fullJobOnLineResumeFragment.initData();
    }

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static FullJobOnLineResumeFragment newInstance() {
        FullJobOnLineResumeFragment mFullJobInReviewResumeFragment = new FullJobOnLineResumeFragment();
        Bundle args = new Bundle();
        mFullJobInReviewResumeFragment.setArguments(args);
        return mFullJobInReviewResumeFragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Bound to the view's lifecycle, so emissions stop once the view is destroyed.
        mPresenter.mResumeDetailLiveData.observe(getViewLifecycleOwner(), fullJobResumeDetailData -> {
            // Called on every emission, null included, so the pull-to-refresh spinner stops even
            // when a load yields no resume.
            mRefreshLayout.finishRefresh();
            if (fullJobResumeDetailData != null) {
                popupResumeData(fullJobResumeDetailData);
            }
        });
        if (mRefreshObserver != null) {
            // Any value posted on this key, true or false, leads to a full reload; the observer is
            // removed in onDestroy.
            LiveEventBus.get("event_full_job_resume_refuresh_online", Boolean.class).observeForever(mRefreshObserver);
        }
    }

    /**
     * Rebuilds the header from a fresh detail. The tag row is cleared first, so repeated refreshes
     * do not pile up duplicate tags. The tags are then added in the order age, work experience,
     * education, and each one is skipped when its source field is empty.
     */
    @SuppressLint("SetTextI18n")
    private void popupResumeData(FullJobResumeDetailData fullJobResumeDetailData) {
        //头像
        GlideImageEngine.get().imageLoad(mIvResumeAvatar, fullJobResumeDetailData.avatar, com.calderio.componentservice.R.drawable.im_default_head);

        //姓名
        mTvMemberName.setText(fullJobResumeDetailData.name);

        //标签
        mFlowTags.removeAllViews();

        //年龄
        if (!CheckUtil.isEmpty(fullJobResumeDetailData.dob)) {

            // dob is parsed with the pattern "yyyy-MM-dd" into a timestamp, which is turned into a
            // string for getDiffYear; the tag text is that year count followed by the years_old
            // string.
            String diffYear = DateAndTimeUtil.getDiffYear(String.valueOf(DateAndTimeUtil.getTimeStamp(fullJobResumeDetailData.dob, "yyyy-MM-dd")));
            TextViewLight item = new TextViewLight(mActivity);
            item.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray2));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            item.setText(diffYear + getString(com.calderio.componentservice.R.string.years_old));
            item.setBackground(CommUtils.getDrawable(R.drawable.shape_full_job_online_tag_bg));
            item.setPadding(CommUtils.dip2px(10), CommUtils.dip2px(5), CommUtils.dip2px(10), CommUtils.dip2px(5));
            // Each tag wraps its text, and the 5dp right and bottom margins keep neighbours apart
            // both along a line and between wrapped lines.
            ViewGroup.MarginLayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, CommUtils.dip2px(5), CommUtils.dip2px(5));
            item.setLayoutParams(layoutParams);
            mFlowTags.addView(item);
        }

        //工作经验
        if (!CheckUtil.isEmpty(fullJobResumeDetailData.first_work_date)) {

            // first_work_date is parsed with the pattern "yyyy-MM", so this date carries only
            // month precision.
            String diffYear = DateAndTimeUtil.getDiffYear(String.valueOf(DateAndTimeUtil.getTimeStamp(fullJobResumeDetailData.first_work_date, "yyyy-MM")));
            TextViewLight item = new TextViewLight(mActivity);
            item.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray2));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            item.setText(diffYear + getString(com.calderio.componentservice.R.string.years_work_experiences));
            item.setBackground(CommUtils.getDrawable(R.drawable.shape_full_job_online_tag_bg));
            item.setPadding(CommUtils.dip2px(10), CommUtils.dip2px(5), CommUtils.dip2px(10), CommUtils.dip2px(5));
            ViewGroup.MarginLayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, CommUtils.dip2px(5), CommUtils.dip2px(5));
            item.setLayoutParams(layoutParams);
            mFlowTags.addView(item);
        }

        //学历
        if (!CheckUtil.isEmpty(fullJobResumeDetailData.education)) {

            // Every education entry contributes its level, and the levels are joined by
            // list2SlashStr into one tag; two entries therefore still give a single tag, not two.
            List<String> educationList = fullJobResumeDetailData.education.stream().map(new Function<FullJobResumeEducationData, String>() {
                @Override
                public String apply(FullJobResumeEducationData fullJobResumeEducationData) {
                    return fullJobResumeEducationData.level;
                }
            }).collect(Collectors.toList());

            String educationStr = StringListUtils.list2SlashStr(educationList);
            TextViewLight item = new TextViewLight(mActivity);
            item.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray2));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            item.setText(educationStr);
            item.setBackground(CommUtils.getDrawable(R.drawable.shape_full_job_online_tag_bg));
            item.setPadding(CommUtils.dip2px(10), CommUtils.dip2px(5), CommUtils.dip2px(10), CommUtils.dip2px(5));
            ViewGroup.MarginLayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, CommUtils.dip2px(5), CommUtils.dip2px(5));
            item.setLayoutParams(layoutParams);
            mFlowTags.addView(item);
        }

        //个人优势
        if (!CheckUtil.isEmpty(fullJobResumeDetailData.bio)) {
            // The bio is written only when it is non-empty; otherwise the view keeps whatever it
            // showed before, including text from an earlier load.
            mTvPersonalAdventage.setText(fullJobResumeDetailData.bio);
        }

        //控制是否可以添加新的工作意向
        if (CheckUtil.isEmpty(fullJobResumeDetailData.expected_job) || fullJobResumeDetailData.expected_job.size() < 3) {
            mBtnAddObjective.setVisibility(View.VISIBLE);
        } else {
            mBtnAddObjective.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Each cast assumes the id exists in fragment_fulljob_online_resume with the matching view
        // type; a missing id leaves the field null and fails later, at first use.
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mLlResumeBox = (LinearLayout) view.findViewById(R.id.ll_resume_box);
        mIvResumeAvatar = (ImageView) view.findViewById(R.id.iv_resume_avatar);
        mTvMemberName = (TextView) view.findViewById(R.id.tv_member_name);
        mFlowTags = (FlowLayout) view.findViewById(R.id.flow_tags);
        mBtnEditAdvantage = (ImageView) view.findViewById(R.id.btn_edit_advantage);
        mTvPersonalAdventage = (TextView) view.findViewById(R.id.tv_personal_adventage);
        mBtnAddObjective = (TextView) view.findViewById(R.id.btn_add_objective);
        mRvObjective = (RecyclerView) view.findViewById(R.id.rv_objective);
        mBtnAddExperiences = (TextView) view.findViewById(R.id.btn_add_experiences);
        mRvExperiences = (RecyclerView) view.findViewById(R.id.rv_experiences);
        mBtnAddEducation = (TextView) view.findViewById(R.id.btn_add_education);
        mRvEducation = (RecyclerView) view.findViewById(R.id.rv_education);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same instance that initObserver registered with observeForever.
        LiveEventBus.get("event_full_job_resume_refuresh_online", Boolean.class).removeObserver(mRefreshObserver);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled edit, leaves the bio unchanged.
        if (requestCode == REQUEST_ADVANTAGE && resultCode == RESULT_OK) {
            if (data != null) {
                // The input page returns its edited text under the key "text".
                String text = data.getString("text");
                YYLogUtils.w("收到我的优势的回调：" + text);
                // Empty text is not submitted, so the bio cannot be cleared from this screen.
                if (!CheckUtil.isEmpty(text)) {
                    // The submit result is observed on the view lifecycle; a null or false result
                    // leaves both the server-side refresh and the shown text untouched.
                    mPresenter.submitResumeBio(text).observe(getViewLifecycleOwner(), aBoolean -> {
                        if (aBoolean != null && aBoolean) {
                            //手动通知简历刷新
                            LiveEventBus.get("event_full_job_resume_refuresh").post(true);
                            // The new text is shown directly instead of waiting for a reload of
                            // the detail.
                            mTvPersonalAdventage.setText(text);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refetches the detail; the spinner is stopped when the LiveData observer receives the
        // result.
        initData();
    }

    /**
     * A non-static inner class, so it holds the enclosing fragment and can reload it; the posted
     * Boolean is ignored.
     */
    public class RefreshObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean aBoolean) {
            FullJobOnLineResumeFragment.reloadData(FullJobOnLineResumeFragment.this);
        }
    }
}
