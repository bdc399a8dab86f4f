/*
 * Shows a list of employers grouped under sticky headers, lets the user select at most two of them
 * by tapping, filters the list by keyword, and hands the selection back to the opening screen.
 * mMyIds is the selection state shared by every path: it is seeded from the fragment arguments and
 * changed by list taps and chip deletes, and each change also updates the chip row in
 * mLlMySkileBox and the "(n/2)" title. Data is requested only after the enter animation ends. Each
 * emission of mAllSkillsLiveData rebuilds the chips, and Save builds its result from the checked
 * items in that live data.
 */
package com.sollerex.component_parttime.ui.fragment.availablity;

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
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.InterestedEmployer;
import com.sollerex.component_parttime.mvvm.vm.InterestedEmployerViewModel;
import com.sollerex.component_parttime.widget.MyInterstedEmployerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AvailabilityInterestedEmployerFragment extends BasicSupportLoadingFragment<InterestedEmployerViewModel> {

    private PowerfulStickyDecoration mStickyDecoration;
    /**
     * Ids of the selected employers. The limit of two is checked only when an item is tapped in
     * the list, so ids passed in through the arguments are taken as they are.
     */
    private ArrayList<String> mMyIds = new ArrayList<>();
    private String mKeyword;
    /**
     * Time of the last search that went through. doSearch compares it with TIME_INTERVAL (1000 ms)
     * to drop repeated searches.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    private ImageView mIvTitleBack;
    private TextView mTvTitle;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private RecyclerView mRecyclerView;
    private ViewGroup mLlMySkileBox;
    private TextView mBtnSkillsSave;

    public static AvailabilityInterestedEmployerFragment newInstance(ArrayList<String> myIds) {
        Bundle args = new Bundle();
        // The "myIds" key must match the key read back in init.
        args.putStringArrayList("myIds", myIds);
        AvailabilityInterestedEmployerFragment fragment = new AvailabilityInterestedEmployerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_availability_intersted_employer;
    }

    @Override
    public int setPlaceholderViewRes() {
        return com.calderio.componentservice.R.layout.layout_placeholder_normal_no_status;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mIvTitleBack = (ImageView) rootView.findViewById(R.id.iv_title_back);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mIvSearchIcon = (ImageView) rootView.findViewById(R.id.iv_search_icon);
        mEtContactSearch = (EditText) rootView.findViewById(R.id.et_contact_search);
        mIvSearchDel = (ImageView) rootView.findViewById(R.id.iv_search_del);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mLlMySkileBox = (ViewGroup) rootView.findViewById(R.id.ll_my_skile_box);
        mBtnSkillsSave = (TextView) rootView.findViewById(R.id.btn_skills_save);
    }

    @Override
    public void init() {
        // This expects arguments set by newInstance. A null or empty list leaves the selection
        // empty.
        ArrayList<String> myIds = getArguments().getStringArrayList("myIds");
        if (!CheckUtil.isEmpty(myIds)) mMyIds.addAll(myIds);
        // The title is set before any data arrives, so the count from the arguments shows right
        // away.
        setupTitleCount();
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Each emission clears the chips and adds one for every listed employer whose id is
        // selected, so the chips follow list order. A selected id missing from the list gets no
        // chip but still counts in the title.
        mPresenter.mAllSkillsLiveData.observe(this, list -> {
            mLlMySkileBox.removeAllViews();
            for (InterestedEmployer employer : list) {
                if (mMyIds.contains(employer.id)) {
                    addMySkills(employer);
                }
            }
            setupTitleCount();
        });
    }

    /**
     * 入场动画结束后再加载数据
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
    }

    private void initData() {
        mPresenter.getInterstedEmployers(mMyIds);
    }

    private void initRV() {
        // Items with the same groupId share one header that shows the item's sort text. A position
        // past the end of mDatas gets a null group name and a plain white header view.
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (mPresenter.mDatas.size() > position)
                            return mPresenter.mDatas.get(position).groupId + "";
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (mPresenter.mDatas.size() > position) {
                            View view = CommUtils.inflate(R.layout.item_intersted_employer_header);
                            TextView sort = (TextView) view.findViewById(R.id.tv_skill_sort);
                            sort.setText(mPresenter.mDatas.get(position).sort);
                            return view;
                        } else {
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                            return view;
                        }
                    }
                })
                .setGroupHeight(CommUtils.dip2px(30))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                    }
                })
                .build();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // A tap toggles the item. Unselecting is always allowed. Selecting is refused with a toast
        // once two ids are held: with [a, b] chosen, tapping c returns before anything changes,
        // including the item refresh.
        mPresenter.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InterestedEmployer bean = mPresenter.mDatas.get(position);
            if (bean.isCheck) {
                bean.isCheck = false;
                mMyIds.remove(bean.id);
                // removeMySkills refreshes the title itself, which is why only the selecting
                // branch calls setupTitleCount directly.
                removeMySkills(bean.id);
            } else {
                if (mMyIds.size() >= 2) {
                    ToastUtils.get().makeText(mActivity, "You can only add up to 2 employers");
                    return;
                }
                bean.isCheck = true;
                mMyIds.add(bean.id);
                addMySkills(bean);
                setupTitleCount();
            }
            // The "check" payload asks the adapter for a partial rebind of just this row.
            mPresenter.mAdapter.notifyItemChanged(position, "check");
        });
    }

    private void addMySkills(InterestedEmployer data) {
        MyInterstedEmployerView myInterstedEmployerView = new MyInterstedEmployerView(mActivity, data);
        // The id is used as the tag so removeMySkills can find this chip with findViewWithTag.
        myInterstedEmployerView.setTag(data.id);
        // Deleting a chip removes it, then finds the list item with the same id, unchecks it,
        // drops the id from mMyIds, and refreshes that row.
        myInterstedEmployerView.setOnSkillDeleteListener(id -> {
            removeMySkills(id);
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                InterestedEmployer bean = mPresenter.mDatas.get(i);
                if (bean.id.equals(id)) {
                    bean.isCheck = false;
                    mMyIds.remove(bean.id);
                    removeMySkills(bean.id);
                    mPresenter.mAdapter.notifyItemChanged(i, "check");
                    break;
                }
            }
        });
        mLlMySkileBox.addView(myInterstedEmployerView);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst ignores further taps for one second after the first, so a double tap
        // cannot close the page twice.
        RxView.clicks(mIvTitleBack).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    finishPage();
                });

        RxView.clicks(mBtnSkillsSave).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // An empty selection only shows a toast. The result is built from the isCheck
                    // flags on the live data's items, not from mMyIds, and nothing is returned
                    // until the live data holds a value.
                    if (!CheckUtil.isEmpty(mMyIds)) {
                        ArrayList<IdNameBean> selectEmployers = new ArrayList<>();
                        if (mPresenter.mAllSkillsLiveData.getValue() != null) {
                            for (InterestedEmployer bean : mPresenter.mAllSkillsLiveData.getValue()) {
                                if (bean.isCheck) {
                                    IdNameBean select = new IdNameBean();
                                    select.id = bean.id;
                                    select.name = bean.name;
                                    selectEmployers.add(select);
                                }
                            }
                            Bundle data = new Bundle();
                            // The caller reads the picks as a serializable list of IdNameBean
                            // under "selectEmployers", with RESULT_OK.
                            data.putSerializable("selectEmployers", selectEmployers);
                            setFragmentResult(RESULT_OK, data);
                            pop();
                        }
                    } else {
                        ToastUtils.get().makeText(mActivity, "You must choose interested in working at");
                    }
                });

        // Typing only updates the trimmed keyword and the visibility of the clear icon; it does
        // not search. Text made only of spaces gives an empty keyword but still shows the clear
        // icon.
        RxTextView.textChanges(mEtContactSearch).subscribe(term -> {
            if (term.length() > 0) {
                mKeyword = term.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    doSearch();
                });

        // Clearing the text also reruns the search with an empty keyword, so the list goes back to
        // unfiltered.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });

        // Returning false lets the EditText handle the key normally. The listener fires for both
        // the key-down and key-up events of Enter, and the time check in doSearch lets only one of
        // them search.
        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
    }

    /**
     * Hides the keyboard and then calls searchData at most once per TIME_INTERVAL, passing the
     * current selection along. Calls at 0 ms and 400 ms run only the first search; a call at 1000
     * ms runs again.
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            mPresenter.searchData(mKeyword, mMyIds);
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Removes the chip whose tag equals the id, then recounts the title.
     */
    private void removeMySkills(String tag) {
        View viewByTag = mLlMySkileBox.findViewWithTag(tag);
        mLlMySkileBox.removeView(viewByTag);
        setupTitleCount();
    }

    /**
     * Builds the title as "<text> (count/2)" and colours the span from the first "(" through the
     * first ")". For example, one selected id gives "... (1/2)", with "(1/2)" shown in app blue.
     */
    private void setupTitleCount() {
        int count = 0;
        if (!CheckUtil.isEmpty(mMyIds)) {
            count = mMyIds.size();
        }
        String title = CommUtils.getString(com.calderio.componentservice.R.string.i_interested_in_working_at);
        String value = title + " (" + count + "/2" + ")";
        int start = value.indexOf("(");
        int end = value.indexOf(")") + 1;
        CharSequence charSequence = SpanUtils.getInstance().
                toColorSpan(value, start, end, CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

        mTvTitle.setText(charSequence);
    }
}
