/*
 * Lets the user pick up to 20 profile categories from a list with sticky group headers, then save
 * them. The view model (mPresenter) owns the row data mDatas and its adapter. This fragment wires
 * them to the RecyclerView and keeps the chosen ids in mMyIds, seeded from the "myIds" argument.
 * Each pick adds a removable MyCategoryView chip to mLlMySkileBox, tagged with the id so it can be
 * found later. Searching passes the keyword and current ids to the view model. Saving sends the
 * ids joined into one string, and on success posts a refresh event and closes the page.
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
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.ProfileCategory;
import com.calderio.component_freelancer.mvvm.vm.ProfileCategorysViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.widget.MyCategoryView;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.utils.StringListUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ProfileSelectCategoryFragment extends BasicSupportLoadingFragment<ProfileCategorysViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private RecyclerView mRecyclerView;
    private ViewGroup mLlMySkileBox;
    private TextView mBtnSkillsSave;
    private TextView mTvMySkills;
    private PowerfulStickyDecoration mStickyDecoration;
    /**
     * Selected category ids. Save requests and the 20-item limit read them, and the click and
     * chip-delete handlers keep the list rows and chips in step with them.
     */
    private ArrayList<String> mMyIds = new ArrayList<>();
    /**
     * Trimmed search text, reset to an empty string when the field is cleared; doSearch sends it
     * as it stands.
     */
    private String mKeyword;

    /**
     * Time of the last search that was actually sent; doSearch ignores any call made within
     * TIME_INTERVAL milliseconds of it.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    /**
     * Packs the preselected ids under "myIds". init reads them back from the arguments, so the
     * fragment is expected to be built through this method.
     */
    public static ProfileSelectCategoryFragment newInstance(ArrayList<String> myIds) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("myIds", myIds);
        ProfileSelectCategoryFragment fragment = new ProfileSelectCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_profile_skills;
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

    /**
     * Copies the preselected ids before the list is built, so they are already in mMyIds when
     * initData first asks the view model for data.
     */
    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        // getArguments() must be non-null here. A null or empty list leaves mMyIds empty instead
        // of failing.
        ArrayList<String> strings = getArguments().getStringArrayList("myIds");
        if (!CheckUtil.isEmpty(strings)) {
            mMyIds.addAll(strings);
        }
        YYLogUtils.w("mMyIds:" + mMyIds.toString());
        initStatus();
        initRV();
        initListener();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading waits until the enter transition has finished. By then init has already attached
        // the adapter, so the loaded rows appear in place.
        initData();
    }

    private void initData() {
        mPresenter.getAllCateogrys(mMyIds);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only tracks the keyword and shows or hides the clear button; typing alone never starts a
        // search.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });
        // Android delivers both the down and up events for Enter, so this can call doSearch twice;
        // the time gate there lets only the first through. Returning false lets the EditText
        // handle the key as well.
        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        // Saving needs at least one id. The result LiveData is observed with this fragment as
        // owner. False or null keeps the page open, while true notifies other screens through the
        // refresh event and then closes this one.
        RxView.clicks(mBtnSkillsSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (!CheckUtil.isEmpty(mMyIds)) {
                mPresenter.editProfileCategory(StringListUtils.list2CommaStr(mMyIds)).observe(this,
                                isSuc -> {
                                    if (!Boolean.TRUE.equals(isSuc)) {
                                        return;
                                    }
                                    LiveEventBus.get("event_freelancer_profile_refresh").post(true);
                                    pop();
                                });
            } else {
                ToastUtils.get().makeText(mActivity, "You must choose at least one skill!");
            }
        });
    }

    /**
     * Hides the keyboard on every call but sends at most one search per second. With
     * mLastClickTime at 10000, a call at 10500 is ignored, and a call at 11000 goes through and
     * moves mLastClickTime to 11000.
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            mPresenter.searchData(mKeyword, mMyIds);
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void initRV() {
        // The decoration groups rows by the string from getGroupName, which here is the row's
        // groupId. The header view shows that row's groupName.
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new
                PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Positions beyond mDatas return null instead of indexing past the list.
                        if (mPresenter.mDatas.size() > position) {
                            return mPresenter.mDatas.get(position).groupId + "";
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (mPresenter.mDatas.size() > position) {
                            View view = getLayoutInflater().inflate(R.layout.item_freelancer_skills_header, null);
                            TextView tvSort = view.findViewById(R.id.tv_skill_sort);
                            tvSort.setText(mPresenter.mDatas.get(position).groupName);
                            return view;
                        } else {
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                            return view;
                        }
                    }
                })
                .setGroupHeight(CommUtils.dip2px(30))
                .setCacheEnable(true)//允许生成group悬浮View缓存
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                    }
                })
                .build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // Toggles the tapped row. Unchecking always works, but checking is refused once 20 ids are
        // held, so a 21st pick only shows a toast. The row's flag, mMyIds and the chip box change
        // together, and then only that row is redrawn, with the "check" payload.
        mPresenter.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProfileCategory profileCategory = mPresenter.mDatas.get(position);
            if (profileCategory.isCheck) {
                profileCategory.isCheck = false;
                // id is a String, so this removes the first equal entry rather than an index.
                mMyIds.remove(profileCategory.id);
                removeMyCategory(profileCategory.id);
            } else {
                if (mMyIds.size() >= 20) {
                    ToastUtils.get().makeText(mActivity, "You can only add up to 20 categorys");
                    return;
                }
                profileCategory.isCheck = true;
                mMyIds.add(profileCategory.id);
                addMyCategory(profileCategory);
            }
            mPresenter.mAdapter.notifyItemChanged(position, "check");
        });
    }

    @SuppressLint("SetTextI18n")
    private void initStatus() {
        mTvMySkills.setText(CommUtils.getString(com.calderio.componentservice.R.string.my_category_upper));
        mEasyTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.personal_category));
        mEtContactSearch.setHint(CommUtils.getString(com.calderio.componentservice.R.string.search_for_category));
    }

    @Override
    public int setPlaceholderViewRes() {
        return com.calderio.componentservice.R.layout.layout_placeholder_normal_with_status;
    }


    /**
     * Each chip's tag is the category id, which removeMyCategory looks up. Deleting a chip removes
     * it, then scans the loaded rows for the same id to uncheck and redraw that row. If the id is
     * not in mDatas, for example after a search narrowed it, the loop ends with i equal to the
     * size and the id is dropped from mMyIds directly.
     */
    private void addMyCategory(ProfileCategory profileCategory) {
        MyCategoryView myCategoryView = new MyCategoryView(mActivity, profileCategory);
        myCategoryView.setTag(profileCategory.id);
        myCategoryView.setOnCategoryDelListener(categoryId -> {
            removeMyCategory(categoryId);
            int i = 0;
            while (i < mPresenter.mDatas.size()) {
                ProfileCategory category = mPresenter.mDatas.get(i);
                if (category.id.equals(categoryId)) {
                    category.isCheck = false;
                    mMyIds.remove(category.id);
                    removeMyCategory(category.id);
                    mPresenter.mAdapter.notifyItemChanged(i, "check");
                    break;
                } else {
                    i++;
                }
            }
            if (i >= mPresenter.mDatas.size()) {
                mMyIds.remove(categoryId);
            }
        });
        mLlMySkileBox.addView(myCategoryView);
    }

    /**
     * findViewWithTag returns the first view whose tag equals the id, so one call removes at most
     * one chip.
     */
    private void removeMyCategory(String categoryId) {
        View view = mLlMySkileBox.findViewWithTag(categoryId);
        mLlMySkileBox.removeView(view);
    }
}
