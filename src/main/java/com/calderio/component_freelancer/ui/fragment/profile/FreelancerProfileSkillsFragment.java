/*
 * Runs a skill picker: it lists all skills from the view model in a grouped list with sticky
 * section headers, lets the user toggle up to 20, and shows each chosen skill as a removable chip
 * plus a count in the title. The chosen ids live in mMyIds, which starts from the arguments; the
 * view model's full list and its shown list (mDatas) carry isCheck flags that row clicks and chip
 * deletes keep in step with mMyIds. Data is requested only after the enter animation ends. On
 * save, project mode hands the checked skills back to the caller as a fragment result, while
 * profile mode sends the ids through the view model and posts a profile refresh event before
 * popping.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.component_freelancer.bean.FreelancerSkill;
import com.calderio.component_freelancer.mvvm.vm.FreelancerSkillsViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.widget.MySkillsView;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FreelancerProfileSkillsFragment extends BasicSupportLoadingFragment<FreelancerSkillsViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private String mKeyword;

    private RecyclerView mRecyclerView;
    private PowerfulStickyDecoration mStickyDecoration;

    private ViewGroup mLlMySkileBox;
    private TextView mBtnSkillsSave;
    private TextView mTvMySkills;

    /**
     * Holds the chosen skill ids in the order they were added. It drives the 20-item cap, the
     * title count, which chips are rebuilt, and what search, load and profile save receive.
     */
    private ArrayList<String> mMyIds = new ArrayList<>();
    /**
     * Switches the title between project and personal skills, and switches save between returning
     * a result and editing the profile.
     */
    private boolean mIsFromProject = false;

    /**
     * Together with mLastClickTime, this lets doSearch drop any search that starts within 1000 ms
     * of the last one that ran. The Enter key path has no Rx throttle of its own, so it relies on
     * this gate.
     */
    public final int TIME_INTERVAL = 1000;
    private long mLastClickTime = 0;

    public FreelancerProfileSkillsFragment() {
    }

    @Override
    public int setPlaceholderViewRes() {
        return com.calderio.componentservice.R.layout.layout_placeholder_normal_with_status;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_profile_skills;
    }

    /**
     * myIds may be null or empty; init then starts with no selection.
     */
    public static FreelancerProfileSkillsFragment newInstance(ArrayList<String> myIds, boolean isFromProject) {
        Bundle args = new Bundle();
        args.putStringArrayList("myIds", myIds);
        args.putBoolean("isFromProject", isFromProject);

        FreelancerProfileSkillsFragment fragment = new FreelancerProfileSkillsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mLlMySkileBox = view.findViewById(R.id.ll_my_skile_box);
        mBtnSkillsSave = view.findViewById(R.id.btn_skills_save);
        mTvMySkills = view.findViewById(R.id.tv_my_skills);
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }

        // Arguments are expected to come from newInstance. Building the fragment with only the
        // empty constructor leaves getArguments null here.
        Bundle arguments = getArguments();
        ArrayList<String> myIds = arguments.getStringArrayList("myIds");
        mIsFromProject = arguments.getBoolean("isFromProject", false);
        if (!CheckUtil.isEmpty(myIds)) {
            // Copies the ids into the fragment's own list, so later adds and removes don't touch
            // the list passed in.
            mMyIds.addAll(myIds);
        }
        initStatus();
        initRV();

        initListener();
    }

    private void initStatus() {
        mTvMySkills.setText(CommUtils.getString(mIsFromProject ? com.calderio.componentservice.R.string.project_skills_upper : com.calderio.componentservice.R.string.my_skills_upper));
    }

    private void initRV() {
        // Rows whose groupId matches an adjacent row share one sticky header. The header shows
        // that row's sort text. For positions past the end of mDatas, the name is null and the
        // header is a blank white view.
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (mPresenter.mDatas.size() > position) {
                            return "" + mPresenter.mDatas.get(position).groupId;
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {//自定义布局
                        if (mPresenter.mDatas.size() > position) {
                            View view = getLayoutInflater().inflate(R.layout.item_freelancer_skills_header, null);
                            TextView textView = (TextView) view.findViewById(R.id.tv_skill_sort);
                            textView.setText(mPresenter.mDatas.get(position).sort);
                            return view;
                        } else {
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                            return view;
                        }
                    }
                }).setGroupHeight(CommUtils.dip2px(30))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                    }
                }).build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(mStickyDecoration);
        // The adapter belongs to the view model, so the rows shown are whatever the view model
        // puts in mDatas.
        mRecyclerView.setAdapter(mPresenter.mAdapter);

        // Tapping a checked row unchecks it and removes its id and chip; removeMySkills also
        // refreshes the title. Tapping an unchecked row with 20 ids already chosen shows a toast
        // and returns before the row changes. The "check" payload lets the adapter redraw only the
        // check state.
        mPresenter.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FreelancerSkill freelancerSkill = mPresenter.mDatas.get(position);
            if (freelancerSkill.isCheck) {
                freelancerSkill.isCheck = false;
                mMyIds.remove(freelancerSkill.id);
                removeMySkills(freelancerSkill.id);
            } else {
                if (mMyIds.size() >= 20) {
                    ToastUtils.get().makeText(mActivity, "You can only add up to 20 skills");
                    return;
                }
                freelancerSkill.isCheck = true;
                mMyIds.add(freelancerSkill.id);
                addMySkills(freelancerSkill);
                // Needed here because addMySkills doesn't update the title, while removeMySkills
                // does.
                setupTitleCount();
            }
            mPresenter.mAdapter.notifyItemChanged(position, "check");
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Save handles at most one click per second, and an empty selection only shows a toast.
        RxView.clicks(mBtnSkillsSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!CheckUtil.isEmpty(mMyIds)) {
                        if (mIsFromProject) {
                            // The result is built from the checked flags in the full list, not
                            // from mMyIds, so its order follows the full list. If the full list
                            // hasn't loaded (null), nothing is returned and the screen stays open.
                            ArrayList<FreelancerProjectDetailResponseData.IdNameBean> selectSkills = new ArrayList<>();
                            if (mPresenter.mAllSkillsLiveData.getValue() != null) {
                                for (FreelancerSkill freelancerSkill : mPresenter.mAllSkillsLiveData.getValue()) {
                                    if (freelancerSkill.isCheck) {
                                        FreelancerProjectDetailResponseData.IdNameBean idNameBean = new FreelancerProjectDetailResponseData.IdNameBean();
                                        idNameBean.id = freelancerSkill.id;
                                        idNameBean.name = freelancerSkill.name;
                                        selectSkills.add(idNameBean);
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("selectSkills", selectSkills);
                                setFragmentResult(-1, bundle);
                                pop();
                            }
                        } else {
                            // The refresh event and pop run on whatever value the request emits;
                            // that value isn't inspected.
                            mPresenter.editProfileSkills(mMyIds).observe(this, aBoolean -> {
                                LiveEventBus.get("event_freelancer_profile_refresh").post(true);
                                pop();
                            });
                        }
                    } else {
                        ToastUtils.get().makeText(mActivity, "You must choose at least one skill!");
                    }
                });

        // Keeps mKeyword trimmed and shows the clear icon only while there is text. RxBinding
        // emits the current text on subscribe, so mKeyword starts as "". Typing alone never starts
        // a search.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        RxView.clicks(mIvSearchIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    doSearch();
                });

        RxView.clicks(mIvSearchDel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clears the keyword and the field, then searches again so the full list comes
                    // back.
                    mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });

        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            // Enter arrives as both a key-down and a key-up event; the 1000 ms gate in doSearch
            // lets only the first one through. Returning false leaves the key to the EditText's
            // normal handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
    }

    private void doSearch() {
        // The keyboard is hidden even when the time gate drops the search.
        KeyboardUtils.hideSoftInput(mActivity);
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            // The current selection goes along with the keyword, and the time is recorded only for
            // searches that actually run.
            mPresenter.searchData(mKeyword, mMyIds);
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void addMySkills(FreelancerSkill skill) {
        MySkillsView mySkillsView = new MySkillsView(mActivity, skill);
        // The chip is tagged with the skill id so that removeMySkills can find it later with
        // findViewWithTag.
        mySkillsView.setTag(skill.id);
        mySkillsView.setOnSkillDeleteListener(id -> {
            // Drops the id and removes the chip first, clears the check flag in the full list,
            // then unchecks the matching row if it is in the currently shown data.
            mMyIds.remove(id);
            removeMySkills(id);
            if (mPresenter.mAllSkillsLiveData.getValue() != null) {
                for (FreelancerSkill allSkill : mPresenter.mAllSkillsLiveData.getValue()) {
                    if (allSkill.id.equals(id)) {
                        allSkill.isCheck = false;
                    }
                }
            }
            // Only the first matching row is reset. Because the id and chip were already removed
            // above, repeating the removal here just re-runs the title update before the row is
            // redrawn.
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                FreelancerSkill dataSkill = mPresenter.mDatas.get(i);
                if (dataSkill.id.equals(id)) {
                    dataSkill.isCheck = false;
                    mMyIds.remove(dataSkill.id);
                    removeMySkills(dataSkill.id);
                    mPresenter.mAdapter.notifyItemChanged(i, "check");
                    break;
                }
            }
        });
        mLlMySkileBox.addView(mySkillsView);
    }

    private void removeMySkills(String skillId) {
        // Finds the chip by its id tag, and always refreshes the title count afterwards.
        View viewWithTag = mLlMySkileBox.findViewWithTag(skillId);
        mLlMySkileBox.removeView(viewWithTag);
        setupTitleCount();
    }

    private void setupTitleCount() {
        // With a title string of length n and 3 skills, content is that string + " (3/20)". "("
        // sits at n+1 and ")" at n+6, so the span runs from n+1 to n+7.
        String content = CommUtils.getString(com.calderio.componentservice.R.string.add_skills) + " (" + mMyIds.size() + "/20)";
        // highlight the "(count/20)" part of the title
        int start = content.indexOf("(");
        int end = content.indexOf(")") + 1;
        CharSequence charSequence = SpanUtils.getInstance().toColorSpan(content, start, end, CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        mEasyTitleBar.setTitle(charSequence);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Each time the full list arrives, the chip box is cleared and rebuilt in the full list's
        // order, only for skills whose id is in mMyIds. A chosen id that is missing from the list
        // gets no chip but still counts in the title.
        mPresenter.mAllSkillsLiveData.observe(this, freelancerSkills -> {
            mLlMySkileBox.removeAllViews();
            for (FreelancerSkill freelancerSkill : freelancerSkills) {
                if (mMyIds.contains(freelancerSkill.id)) {
                    addMySkills(freelancerSkill);
                }
            }
            setupTitleCount();
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
    }

    private void initData() {
        mPresenter.getFreelancerSkills(mMyIds);
    }
}
