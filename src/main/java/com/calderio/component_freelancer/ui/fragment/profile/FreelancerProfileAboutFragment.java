/*
 * Shows a freelancer's "about" profile section, with categories, summary, portfolio projects,
 * skills and certifications, and lets the profile owner edit or add to each. init reads the
 * arguments, applies owner-only visibility, attaches the adapters, asks the view model to load and
 * wires the clicks. The view model's about LiveData then drives popupAboutData, which rebuilds
 * every section and re-decides owner mode from the loaded self flag. Several click handlers read
 * that same LiveData value to build navigation arguments, so they do nothing until a load has
 * finished. Reloads come from onRefresh and from a bus event; init relies on initViews having
 * already bound every view field.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.FreelancerAboutCertificationAdapter;
import com.calderio.component_freelancer.adapter.FreelancerAboutProjectAdapter;
import com.calderio.component_freelancer.bean.FreelancerProfileAbout;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileAboutViewModel;
import com.calderio.component_freelancer.ui.fragment.FreelancerProjectDetailFragment;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

public class FreelancerProfileAboutFragment extends BasicFragment<FreelancerProfileAboutViewModel> {

    /**
     * Starts from the "isSelf" argument, which defaults to true, and is overwritten on each load
     * by the data's self flag; it decides which edit controls and empty-state texts appear.
     */
    private boolean isSelf;
    /**
     * Passed to the view model on every load; it is null when the argument was not supplied.
     */
    private String mMemberId;

    private LinearLayout mLlProjectCategoryBox;
    private ImageView mIvCategoryMore;
    private FlowLayout mFlowLayoutProjectCategory;
    private EditText mEtSummaryText;
    private ImageView mIvSummaryEdit;
    private TextView mBtnSummarySave;
    private TextView mTvSummaryContent;
    private TextView mTvSummaryReadAllText;
    private ImageView mIvSummaryReadAllMore;
    private LinearLayout mLlSummaryReadAllBox;
    private TextView mTvProtfolioAll;
    private TextView mTvProtfolioHilt;
    private TextView mBtnProtfolioAdd;
    private RecyclerView mRecyclerViewProtfolio;
    private ImageView mIvSkillsAdd;
    private TextView mTvSkillsHilt;
    private TextView mBtnSkillsAdd;
    private TextView mTvSkillsConetent;
    private ImageView mIvCertificationAdd;
    private TextView mTvCertificationHilt;
    private TextView mBtnCertificationAdd;
    private RecyclerView mRecyclerViewCertification;

    private TextView mViewAboutCategoryEmpty;
    private View mViewAboutSummaryEmpty;
    private View mViewAboutProjectEmpty;
    private View mViewAboutSkillsEmpty;
    private View mViewAboutCertificationEmpty;

    /**
     * The adapter is built on this same list instance, so updates clear and refill it in place and
     * then notify; the item click handler indexes into it by adapter position.
     */
    private final List<FreelancerProfileAbout.ProjectBean> mProjectDatas = new ArrayList<>();
    private final FreelancerAboutProjectAdapter mProjectAdapter = new FreelancerAboutProjectAdapter(mProjectDatas);

    /**
     * Same in-place contract as the project list: the certification adapter shares this instance,
     * and the child click handler reads from it by position.
     */
    private final List<FreelancerProfileAbout.CertificationBean> mCertificationDatas = new ArrayList<>();
    private final FreelancerAboutCertificationAdapter mCertificationAdapter = new FreelancerAboutCertificationAdapter(mCertificationDatas);

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_profile_about;
    }

    @Override
    public void init() {
        // Expects arguments placed by newInstance under the "isSelf" and "memberId" keys.
        Bundle bundle = getArguments();
        isSelf = bundle.getBoolean("isSelf", true);
        mMemberId = bundle.getString("memberId");
        // Applies the argument's owner flag before any data arrives, so edit controls are right
        // from the first frame; popupAboutData applies it again once the server flag is known.
        checkIsSelf();
        // Adapters are attached before the load is requested, so the later notifyDataSetChanged
        // calls reach RecyclerViews that already have a layout manager.
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Each emission, including a re-delivered last value when the lifecycle restarts, rebuilds
        // all five sections from scratch.
        mPresenter.mAboutLiveData.observe(this, data -> popupAboutData(data));
        // Any Boolean posted on this bus key triggers the same reload as onRefresh; the posted
        // value itself is ignored.
        LiveEventBus.get("event_freelancer_profile_refresh", Boolean.class).observe(this, result -> initData());
    }

    /**
     * The visitor branch hides every edit entry point and forces the display widgets visible. The
     * owner branch only reveals the edit icons and leaves each section's hint, add button and list
     * to popupAboutData, which chooses them by whether that section's data is empty.
     */
    private void checkIsSelf() {
        if (!isSelf) {
            mIvCategoryMore.setVisibility(View.GONE);
            // A disabled view does not run its click handling, so visitors cannot open the
            // category picker from this box.
            mLlProjectCategoryBox.setEnabled(false);
            mIvSummaryEdit.setVisibility(View.GONE);
            mTvProtfolioAll.setVisibility(View.GONE);
            mIvSkillsAdd.setVisibility(View.GONE);
            mIvCertificationAdd.setVisibility(View.GONE);

            // common
            mEtSummaryText.setVisibility(View.GONE);
            mBtnSummarySave.setVisibility(View.GONE);
            mTvSummaryContent.setVisibility(View.VISIBLE);

            mTvProtfolioHilt.setVisibility(View.GONE);
            mBtnProtfolioAdd.setVisibility(View.GONE);
            mRecyclerViewProtfolio.setVisibility(View.VISIBLE);

            mTvSkillsHilt.setVisibility(View.GONE);
            mBtnSkillsAdd.setVisibility(View.GONE);
            mTvSkillsConetent.setVisibility(View.VISIBLE);

            mTvCertificationHilt.setVisibility(View.GONE);
            mBtnCertificationAdd.setVisibility(View.GONE);
            mRecyclerViewCertification.setVisibility(View.VISIBLE);
        } else {
            mIvCategoryMore.setVisibility(View.VISIBLE);
            mLlProjectCategoryBox.setEnabled(true);
            mIvSummaryEdit.setVisibility(View.VISIBLE);
            mTvProtfolioAll.setVisibility(View.VISIBLE);
            mIvSkillsAdd.setVisibility(View.VISIBLE);
            mIvCertificationAdd.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        // throttleFirst passes the first click and drops any others for one second, so a quick
        // double tap opens only one page; every handler below uses the same guard.
        RxView.clicks(mLlProjectCategoryBox).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    gotoCategoryPage();
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("YYCircle_Freelancer_Profile_AddPersonalCategory");
                });

        // Switches the summary into edit mode: the editor and save button appear, while the
        // read-only text, the edit icon and the read-all toggle are hidden.
        RxView.clicks(mIvSummaryEdit).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    mEtSummaryText.setVisibility(View.VISIBLE);
                    mBtnSummarySave.setVisibility(View.VISIBLE);
                    mTvSummaryContent.setVisibility(View.GONE);
                    mIvSummaryEdit.setVisibility(View.GONE);
                    mLlSummaryReadAllBox.setVisibility(View.GONE);
                });

        RxView.clicks(mBtnSummarySave).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    // The text is captured before the request, so the success callback displays
                    // exactly what was sent even if the editor changes in the meantime.
                    final String summary = mEtSummaryText.getText().toString();
                    // Blank input sends nothing and leaves edit mode open; the tracker event below
                    // still fires on every save click.
                    if (!CheckUtil.isEmpty(summary)) {
                        // Each save observes a fresh LiveData from the view model. A null or false
                        // result returns early, which keeps the editor visible so the user can try
                        // again.
                        mPresenter.editProfileBaisc(summary).observe(this, result -> {
                            if (result == null || !result) return;

                            mEtSummaryText.setVisibility(View.GONE);
                            mBtnSummarySave.setVisibility(View.GONE);
                            mTvSummaryContent.setVisibility(View.VISIBLE);
                            mIvSummaryEdit.setVisibility(View.VISIBLE);
                            // Max lines are lifted before the text is set, so the later line count
                            // measures the full text and not a previous 4-line clip.
                            mTvSummaryContent.setMaxLines(Integer.MAX_VALUE);
                            mTvSummaryContent.setText(summary);

                            // getLineCount returns 0 until the text has a layout, so the check is
                            // posted to run later. For example, 6 lines are clipped to 4 with
                            // "Read all" shown, while 3 lines hide the toggle.
                            CommUtils.getHandler().post(() -> {
                                if (mTvSummaryContent.getLineCount() > 4) {
                                    mTvSummaryContent.setMaxLines(4);
                                    mIvSummaryReadAllMore.setImageResource(com.calderio.componentservice.R.drawable.freelance_arraw_down);
                                    mTvSummaryReadAllText.setText("Read all");
                                    mLlSummaryReadAllBox.setVisibility(View.VISIBLE);
                                } else {
                                    mLlSummaryReadAllBox.setVisibility(View.GONE);
                                }
                            });
                        });
                    }
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("YYCircle_Freelancer_Profile_AddSummary");
                });

        // The toggle treats a max-lines value of 4 as "collapsed": in that state it expands with
        // "Read less", and otherwise it collapses back to 4 lines with "Read all". This handler
        // has no throttle.
        mLlSummaryReadAllBox.setOnClickListener(v -> {
            if (mTvSummaryContent.getMaxLines() == 4) {
                mTvSummaryContent.setMaxLines(Integer.MAX_VALUE);
                mIvSummaryReadAllMore.setImageResource(com.calderio.componentservice.R.drawable.freelance_arraw_up);
                mTvSummaryReadAllText.setText("Read less");
            } else {
                mTvSummaryContent.setMaxLines(4);
                mIvSummaryReadAllMore.setImageResource(com.calderio.componentservice.R.drawable.freelance_arraw_down);
                mTvSummaryReadAllText.setText("Read all");
            }
        });

        RxView.clicks(mTvProtfolioAll).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    // Needs loaded data for user_id, so clicks before the first load do nothing.
                    // The parent fragment is cast to FreelancerProfileFragment to read the member
                    // name, so this fragment must be nested in one.
                    FreelancerProfileAbout aboutData = mPresenter.mAboutLiveData.getValue();
                    if (aboutData != null) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof SupportActivity) {
                            ((SupportActivity) activity).start(
                                    FreelancerProfilePortfoliosFragment.newInstance(isSelf, aboutData.user_id, ((FreelancerProfileFragment) getParentFragment()).mMemberName));
                        }
                    }
                });

        RxView.clicks(mBtnProtfolioAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    // Opens the add-portfolio page with 0 and null, that is, with no existing item
                    // to edit.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SupportActivity) {
                        ((SupportActivity) activity).start(FreelancerProfilePortfolioAddFragment.newInstance(0, null));
                    }
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("YYCircle_Freelancer_Profile_AddPortfolio");
                });

        // The skills icon and the skills button open the same picker, but only the button sends a
        // tracker event.
        RxView.clicks(mIvSkillsAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> gotoSkillsPage());

        RxView.clicks(mBtnSkillsAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    gotoSkillsPage();
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("YYCircle_Freelancer_Profile_AddSkill");
                });

        // The certification icon and the certification button both open the certificates page;
        // only the button click is tracked.
        RxView.clicks(mIvCertificationAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SupportActivity) {
                        ((SupportActivity) activity).start(FreelanceProfileCertificatesFragment.newInstance());
                    }
                });

        RxView.clicks(mBtnCertificationAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(x -> {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SupportActivity) {
                        ((SupportActivity) activity).start(FreelanceProfileCertificatesFragment.newInstance());
                    }
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("YYCircle_Freelancer_Profile_AddCertificate");
                });

        // project click event
        mProjectAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter position maps directly onto mProjectDatas, because the adapter holds
            // that same list.
            FreelancerProfileAbout.ProjectBean bean = mProjectDatas.get(position);
            FragmentActivity activity = getActivity();
            if (activity instanceof SupportActivity) {
                ((SupportActivity) activity).start(FreelancerProjectDetailFragment.newInstance(bean.name, bean.id));
            }
        });

        // certification image preview
        mCertificationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The id of the clicked child chooses the front or the back picture URL. Calling
            // findViewById on a view with its own id returns that view, so targetView is the
            // tapped ImageView, which the preview uses as its source.
            FreelancerProfileAbout.CertificationBean bean = mCertificationDatas.get(position);
            if (view.getId() == R.id.iv_zheng_image) {
                View targetView = view.findViewById(R.id.iv_zheng_image);
                ImagePreviewEngine.get().singleImagePreview(mActivity, (ImageView) targetView, bean.picture_front_url);
            } else if (view.getId() == R.id.iv_fan_image) {
                View targetView = view.findViewById(R.id.iv_fan_image);
                ImagePreviewEngine.get().singleImagePreview(mActivity, (ImageView) targetView, bean.picture_back_url);
            }
        });
    }

    /**
     * Collects the ids of the currently loaded categories so the picker opens with them
     * preselected; with no categories an empty list is passed, and before any load the method does
     * nothing.
     */
    private void gotoCategoryPage() {
        FreelancerProfileAbout data = mPresenter.mAboutLiveData.getValue();
        if (data != null) {
            ArrayList<String> checkedIDs = new ArrayList<>();
            if (!CheckUtil.isEmpty(data.category)) {
                for (FreelancerProfileAbout.IdNameBean category : data.category) {
                    checkedIDs.add(category.id);
                }
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof SupportActivity) {
                ((SupportActivity) activity).start(ProfileSelectCategoryFragment.newInstance(checkedIDs));
            }
        }
    }

    /**
     * Builds the same preselected-id list from the loaded skills and opens the skills picker with
     * false as its second argument; before any load it does nothing.
     */
    private void gotoSkillsPage() {
        FreelancerProfileAbout data = mPresenter.mAboutLiveData.getValue();
        if (data != null) {
            ArrayList<String> checkedIDs = new ArrayList<>();
            if (!CheckUtil.isEmpty(data.skill)) {
                for (FreelancerProfileAbout.IdNameBean skill : data.skill) {
                    checkedIDs.add(skill.id);
                }
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof SupportActivity) {
                ((SupportActivity) activity).start(FreelancerProfileSkillsFragment.newInstance(checkedIDs, false));
            }
        }
    }

    /**
     * Only issues the request; the result arrives asynchronously through the mAboutLiveData
     * observer registered in initObserver.
     */
    private void initData() {
        mPresenter.getFreelancerProfileAbout(mMemberId);
    }

    private void initRV() {
        // Portfolio items scroll horizontally, and certifications use the default vertical list.
        mRecyclerViewProtfolio.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewProtfolio.setAdapter(mProjectAdapter);

        mRecyclerViewCertification.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerViewCertification.setAdapter(mCertificationAdapter);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void popupAboutData(FreelancerProfileAbout data) {
        // A null value is ignored, so whatever was shown before stays on screen.
        if (data == null) return;
        // Only a self value of exactly 1 means owner; any other value, including 0, is treated as
        // a visitor view.
        isSelf = (data.self == 1);
        // Resets the base visibility for the new flag before the per-section branches below refine
        // it, so a flag that flips between loads is fully applied.
        checkIsSelf();

        // category
        if (!CheckUtil.isEmpty(data.category)) {
            mViewAboutCategoryEmpty.setVisibility(View.GONE);
            mFlowLayoutProjectCategory.setVisibility(View.VISIBLE);
            // Old chips are cleared before new ones are added, so repeated loads do not duplicate
            // categories.
            mFlowLayoutProjectCategory.removeAllViews();
            for (FreelancerProfileAbout.IdNameBean category : data.category) {
                TextViewLight tv = new TextViewLight(mActivity);
                tv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                tv.setText(category.name);
                tv.setBackground(CommUtils.getDrawable(R.drawable.shape_freelancer_category_text_bg));
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each chip gets 12dp horizontal and 5dp vertical padding, plus 10dp right and
                // bottom margins that space chips apart in the flow layout.
                tv.setPadding(CommUtils.dip2px(12), CommUtils.dip2px(5), CommUtils.dip2px(12), CommUtils.dip2px(5));
                params.setMargins(0, 0, CommUtils.dip2px(10), CommUtils.dip2px(10));
                tv.setLayoutParams(params);
                mFlowLayoutProjectCategory.addView(tv);
            }
        } else {
            mViewAboutCategoryEmpty.setVisibility(View.VISIBLE);
            mFlowLayoutProjectCategory.setVisibility(View.GONE);
            mFlowLayoutProjectCategory.removeAllViews();
            // Only the owner gets the prompt text; a visitor keeps whatever text the empty view
            // already holds.
            if (isSelf) {
                mViewAboutCategoryEmpty.setText(CommUtils.getString(com.calderio.componentservice.R.string.showcase_your_personal_category_to_get));
            }
        }

        // summary
        if (!CheckUtil.isEmpty(data.summary)) {
            mViewAboutSummaryEmpty.setVisibility(View.GONE);
            mEtSummaryText.setVisibility(View.GONE);
            // The editor is prefilled with the saved summary, so tapping edit starts from the
            // current text instead of a blank field.
            mEtSummaryText.setText(data.summary);
            mBtnSummarySave.setVisibility(View.GONE);
            mTvSummaryContent.setVisibility(View.VISIBLE);
            // The edit icon is only turned on here, never off; for visitors checkIsSelf has
            // already hidden it.
            if (isSelf) {
                mIvSummaryEdit.setVisibility(View.VISIBLE);
            }
            mTvSummaryContent.setMaxLines(Integer.MAX_VALUE);
            mTvSummaryContent.setText(data.summary);

            // Same deferred 4-line check as after a successful save, run once the new text has
            // been laid out.
            CommUtils.getHandler().post(() -> {
                if (mTvSummaryContent.getLineCount() > 4) {
                    mTvSummaryContent.setMaxLines(4);
                    mIvSummaryReadAllMore.setImageResource(com.calderio.componentservice.R.drawable.freelance_arraw_down);
                    mTvSummaryReadAllText.setText("Read all");
                    mLlSummaryReadAllBox.setVisibility(View.VISIBLE);
                } else {
                    mLlSummaryReadAllBox.setVisibility(View.GONE);
                }
            });
        } else {
            // An owner with no summary is put straight into edit mode, while a visitor sees only
            // the empty placeholder.
            if (isSelf) {
                mEtSummaryText.setVisibility(View.VISIBLE);
                mBtnSummarySave.setVisibility(View.VISIBLE);
                mTvSummaryContent.setVisibility(View.GONE);
                mIvSummaryEdit.setVisibility(View.GONE);
                mLlSummaryReadAllBox.setVisibility(View.GONE);
                mViewAboutSummaryEmpty.setVisibility(View.GONE);
            } else {
                mEtSummaryText.setVisibility(View.GONE);
                mBtnSummarySave.setVisibility(View.GONE);
                mTvSummaryContent.setVisibility(View.GONE);
                mIvSummaryEdit.setVisibility(View.GONE);
                mLlSummaryReadAllBox.setVisibility(View.GONE);
                mViewAboutSummaryEmpty.setVisibility(View.VISIBLE);
            }
        }

        // project
        if (!CheckUtil.isEmpty(data.project)) {
            mViewAboutProjectEmpty.setVisibility(View.GONE);
            mTvProtfolioHilt.setVisibility(View.GONE);
            mBtnProtfolioAdd.setVisibility(View.GONE);
            // The "all" link is shown whenever projects exist, overriding checkIsSelf, which hides
            // it for visitors.
            mTvProtfolioAll.setVisibility(View.VISIBLE);
            mRecyclerViewProtfolio.setVisibility(View.VISIBLE);

            // The shared list is replaced in place rather than reassigned, so the adapter keeps
            // pointing at the current data.
            mProjectDatas.clear();
            mProjectDatas.addAll(data.project);
            mProjectAdapter.notifyDataSetChanged();
        } else {
            // An owner with no projects sees a hint and an add button instead of the list; a
            // visitor sees the empty placeholder.
            if (isSelf) {
                mTvProtfolioHilt.setVisibility(View.VISIBLE);
                mBtnProtfolioAdd.setVisibility(View.VISIBLE);
                mTvProtfolioAll.setVisibility(View.GONE);
                mRecyclerViewProtfolio.setVisibility(View.GONE);
                mViewAboutProjectEmpty.setVisibility(View.GONE);
            } else {
                mTvProtfolioHilt.setVisibility(View.GONE);
                mBtnProtfolioAdd.setVisibility(View.GONE);
                mTvProtfolioAll.setVisibility(View.GONE);
                mRecyclerViewProtfolio.setVisibility(View.GONE);
                mViewAboutProjectEmpty.setVisibility(View.VISIBLE);
            }
        }

        // skills
        if (!CheckUtil.isEmpty(data.skill)) {
            mViewAboutSkillsEmpty.setVisibility(View.GONE);
            mTvSkillsHilt.setVisibility(View.GONE);
            mBtnSkillsAdd.setVisibility(View.GONE);
            if (isSelf) {
                mIvSkillsAdd.setVisibility(View.VISIBLE);
            }
            mTvSkillsConetent.setVisibility(View.VISIBLE);
            // Skill names are joined with a newline between them and none after the last; for
            // example, ["Java", "Kotlin"] becomes "Java\nKotlin".
            StringBuilder textBuilder = new StringBuilder();
            for (int i = 0; i < data.skill.size(); i++) {
                FreelancerProfileAbout.IdNameBean bean = data.skill.get(i);
                if (i == data.skill.size() - 1) {
                    textBuilder.append(bean.name);
                } else {
                    textBuilder.append(bean.name + "\n");
                }
            }
            mTvSkillsConetent.setText(textBuilder.toString());
        } else {
            // An empty skill list gives the owner a hint and an add button, with the icon hidden
            // because the button takes its place; a visitor sees the empty placeholder.
            if (isSelf) {
                mTvSkillsHilt.setVisibility(View.VISIBLE);
                mBtnSkillsAdd.setVisibility(View.VISIBLE);
                mIvSkillsAdd.setVisibility(View.GONE);
                mTvSkillsConetent.setVisibility(View.GONE);
                mViewAboutSkillsEmpty.setVisibility(View.GONE);
            } else {
                mTvSkillsHilt.setVisibility(View.GONE);
                mBtnSkillsAdd.setVisibility(View.GONE);
                mIvSkillsAdd.setVisibility(View.GONE);
                mTvSkillsConetent.setVisibility(View.GONE);
                mViewAboutSkillsEmpty.setVisibility(View.VISIBLE);
            }
        }

        // certification
        if (!CheckUtil.isEmpty(data.certification)) {
            mViewAboutCertificationEmpty.setVisibility(View.GONE);
            mTvCertificationHilt.setVisibility(View.GONE);
            mBtnCertificationAdd.setVisibility(View.GONE);
            if (isSelf) {
                mIvCertificationAdd.setVisibility(View.VISIBLE);
            }
            mRecyclerViewCertification.setVisibility(View.VISIBLE);

            // Same in-place refresh as the project list, keeping the certification adapter and its
            // child-click lookups on one list.
            mCertificationDatas.clear();
            mCertificationDatas.addAll(data.certification);
            mCertificationAdapter.notifyDataSetChanged();
        } else {
            // With no certifications the owner gets a hint and an add button, while a visitor sees
            // the empty placeholder.
            if (isSelf) {
                mTvCertificationHilt.setVisibility(View.VISIBLE);
                mBtnCertificationAdd.setVisibility(View.VISIBLE);
                mIvCertificationAdd.setVisibility(View.GONE);
                mRecyclerViewCertification.setVisibility(View.GONE);
                mViewAboutCertificationEmpty.setVisibility(View.GONE);
            } else {
                mTvCertificationHilt.setVisibility(View.GONE);
                mBtnCertificationAdd.setVisibility(View.GONE);
                mIvCertificationAdd.setVisibility(View.GONE);
                mRecyclerViewCertification.setVisibility(View.GONE);
                mViewAboutCertificationEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initViews(View v) {
        // Binds every view field used elsewhere; checkIsSelf and initRV dereference these fields,
        // so this must finish before init.
        super.initViews(v);
        mLlProjectCategoryBox = v.findViewById(R.id.ll_project_category_box);
        mIvCategoryMore = v.findViewById(R.id.iv_category_more);
        mFlowLayoutProjectCategory = v.findViewById(R.id.flow_layout_project_category);

        mIvSummaryEdit = v.findViewById(R.id.iv_summary_edit);
        mEtSummaryText = v.findViewById(R.id.et_summary_text);
        mBtnSummarySave = v.findViewById(R.id.btn_summary_save);
        mTvSummaryContent = v.findViewById(R.id.tv_summary_content);
        mLlSummaryReadAllBox = v.findViewById(R.id.ll_summary_read_all_box);
        mTvSummaryReadAllText = v.findViewById(R.id.tv_summary_read_all_text);
        mIvSummaryReadAllMore = v.findViewById(R.id.iv_summary_read_all_more);

        mTvProtfolioAll = v.findViewById(R.id.tv_protfolio_all);
        mTvProtfolioHilt = v.findViewById(R.id.tv_protfolio_hilt);
        mBtnProtfolioAdd = v.findViewById(R.id.btn_protfolio_add);
        mRecyclerViewProtfolio = v.findViewById(R.id.recycler_view_protfolio);

        mIvSkillsAdd = v.findViewById(R.id.iv_skills_add);
        mTvSkillsHilt = v.findViewById(R.id.tv_skills_hilt);
        mBtnSkillsAdd = v.findViewById(R.id.btn_skills_add);
        mTvSkillsConetent = v.findViewById(R.id.tv_skills_conetent);

        mIvCertificationAdd = v.findViewById(R.id.iv_certification_add);
        mTvCertificationHilt = v.findViewById(R.id.tv_certification_hilt);
        mBtnCertificationAdd = v.findViewById(R.id.btn_certification_add);
        mRecyclerViewCertification = v.findViewById(R.id.recycler_view_certification);

        mViewAboutCategoryEmpty = v.findViewById(R.id.view_about_category_empty);
        mViewAboutSummaryEmpty = v.findViewById(R.id.view_about_summary_empty);
        mViewAboutProjectEmpty = v.findViewById(R.id.view_about_project_empty);
        mViewAboutSkillsEmpty = v.findViewById(R.id.view_about_skills_empty);
        mViewAboutCertificationEmpty = v.findViewById(R.id.view_about_certification_empty);

        // Applies the light typeface to the editor from code.
        mEtSummaryText.setTypeface(TypefaceUtil.getSFLight(mActivity));
    }

    /**
     * Public reload hook that runs the same request as initial loading, with the same memberId.
     */
    public void onRefresh() {
        initData();
    }

    /**
     * Stores both values under the keys init reads back; when "isSelf" is missing, init falls back
     * to true.
     */
    public static FreelancerProfileAboutFragment newInstance(boolean isSelf, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putString("memberId", memberId);
        FreelancerProfileAboutFragment fragment = new FreelancerProfileAboutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
