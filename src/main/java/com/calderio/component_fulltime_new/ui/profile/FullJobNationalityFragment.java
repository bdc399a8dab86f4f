/*
 * Lets the user pick one nationality from a list that can be filtered by a search box, and sends
 * the choice back through LiveEventBus. Names arrive from the view model's mNationalityLiveData.
 * Each name is wrapped in a row object, and the same objects go into both mLocalDatas (the full
 * list) and mDatas (the list the adapter shows). A search rebuilds mDatas from mLocalDatas. Taps
 * change isSelected on the shared row objects. Save reads mLocalDatas, so a choice survives
 * filtering, then posts the result and closes the page.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_fulltime_new.adapter.FullJobLanguageAdapter;
import com.calderio.component_fulltime_new.bean.FullJobLanguageEventBean;
import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobNationalityViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @dec 选择国籍
 */
public class FullJobNationalityFragment extends BasicSupportFragment<FullJobNationalityViewModel> {

    private RecyclerView mRecyclerView;

    private TextView mSaveTv;
    private EasyTitleBar mTitleBar;

    private LinearLayout mSearchLl;
    private ImageView mSearchIv;
    private ImageView mDeleteIv;
    private EditText mSearchEt;


    private FullJobLanguageAdapter mAdapter;

    /**
     * The arguments Bundle is empty; the page needs no parameters.
     */
    public static FullJobNationalityFragment newInstance() {
        FullJobNationalityFragment fragment = new FullJobNationalityFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // Uses the layout and adapter named for language selection, and fills them with
        // nationality rows.
        return com.calderio.component_fulltime_new.R.layout.fragment_full_job_language;
    }

    @Override
    public void init() {
        // Uses views bound in initViews, so initViews must run first. The adapter gets mDatas, and
        // every later change to that list is followed by notifyDataSetChanged.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FullJobLanguageAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        initListener();
        initData();

    }

    private void initData() {
        mPresenter.getFullJobNationalityData();
    }


    /**
     * Filters by case-insensitive substring match on the name. For example, "ind" matches "India"
     * and "Indonesia". An empty query shows a toast and leaves the list unchanged.
     */
    private void doSearch() {
        if (CheckUtil.isEmpty(mPresenter.mSearchStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.enter_search_content));
            return;
        }
        // The flag is set and cleared within this one synchronous call, so it only guards against
        // a second search starting during the loop.
        if (!mPresenter.isSearching) {
            mPresenter.isSearching = true;
            //关闭键盘软件
            KeyboardUtils.hideKeyboard(mSearchEt);

            // Rebuilds mDatas from the full list so that each search starts from every row, not
            // from the previous result.
            mPresenter.mDatas.clear();
            for (FullJobLanguageResponseData data : mPresenter.mLocalDatas) {
                if (data.name.toLowerCase().contains(mPresenter.mSearchStr.toLowerCase())) {
                    mPresenter.mDatas.add(data);
                }
            }
            mAdapter.notifyDataSetChanged();
            mPresenter.isSearching = false;
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst drops any further clicks within one second of an accepted click.
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                KeyboardUtils.hideKeyboard(mSearchEt);
                // Clearing the text triggers onTextChanged with length zero, which restores the
                // full list and hides this icon.
                mSearchEt.setText("");
            }
        });

        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                doSearch();
            }
        });

        //  editView点击回车
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // onKey fires for both the down and up events of a key, so the ACTION_DOWN check
                // makes Enter search only once.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch();
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    // The stored query is trimmed while the length test uses the raw text, so
                    // typing only spaces gives an empty query with the delete icon shown.
                    mPresenter.mSearchStr = s.toString().trim();
                    mDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the box undoes any filter at once, without pressing search.
                    mPresenter.mSearchStr = "";
                    mDeleteIv.setVisibility(View.GONE);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(mPresenter.mLocalDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // position indexes mDatas, the filtered list. Its rows are the same objects held
                // in mLocalDatas, so the loop below can find and mark the tapped row there.
                FullJobLanguageResponseData bean = mPresenter.mDatas.get(position);
                if (id == com.calderio.component_fulltime_new.R.id.ll_item_full_job_language_root) {
                    //选择国籍，将之前选择的置空
                    if (bean.isSelected) {
                        bean.isSelected = false;
                    } else {
                        // All rows in mLocalDatas are reset here, including rows hidden by a
                        // search.
                        for (FullJobLanguageResponseData item : mPresenter.mLocalDatas) {
                            // Selecting an unselected row marks it and unselects every other row
                            // in the full list; tapping a selected row only unselects it.
                            if (bean.name == item.name) {
                                item.isSelected = true;
                            } else {
                                item.isSelected = false;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The selection rules leave at most one row selected, so the result normally holds a
        // single name.
        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                FullJobLanguageEventBean mEventBean = new FullJobLanguageEventBean();
                // Rows in the full list are collected, including rows hidden by a search.
                for (FullJobLanguageResponseData data : mPresenter.mLocalDatas) {
                    if (data.isSelected) {
                        // Each selected row appends a trailing separator. For example, a selected
                        // "Kenya" gives names "Kenya/".
                        mEventBean.names += data.name + "/";
                        mEventBean.ids += data.id + ",";
                    }
                }
                // If nothing is selected, both strings stay empty and the user is asked to choose
                // instead of posting.
                if (TextUtils.isEmpty(mEventBean.names) || TextUtils.isEmpty(mEventBean.ids)) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please Choose Your Nationality");
                } else {
                    // Removes the last trailing separator, turning "Kenya/" into "Kenya".
                    mEventBean.names = mEventBean.names.substring(0, mEventBean.names.length() - 1);
                    mEventBean.ids = mEventBean.ids.substring(0, mEventBean.ids.length() - 1);
                    // Listeners on the "full_job_select_nationality" key receive the result before
                    // the page closes.
                    LiveEventBus.get("full_job_select_nationality", FullJobLanguageEventBean.class).post(mEventBean);
                    finishPageNow();
                }

            }
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Each non-empty emission replaces both lists with new, unselected rows. Any earlier
        // selection and any active filter are therefore lost.
        mPresenter.mNationalityLiveData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                // A null or empty list is ignored, so rows already shown are kept.
                if (list != null && list.size() > 0) {
                    mPresenter.mDatas.clear();
                    mPresenter.mLocalDatas.clear();
                    for (String bean : list) {
                        // Only name is filled in, and each row object is shared by both lists.
                        FullJobLanguageResponseData data = new FullJobLanguageResponseData();
                        data.name = bean;
                        mPresenter.mDatas.add(data);
                        mPresenter.mLocalDatas.add(data);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = (RecyclerView) view.findViewById(com.calderio.component_fulltime_new.R.id.recycler_view_full_job_language);
        mSaveTv = (TextView) view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_job_language_save);
        mTitleBar = (EasyTitleBar) view.findViewById(com.calderio.component_fulltime_new.R.id.full_job_language_title_bar);

        mSearchLl = (LinearLayout) view.findViewById(com.calderio.component_fulltime_new.R.id.ll_title_search);
        mSearchIv = (ImageView) view.findViewById(com.calderio.component_fulltime_new.R.id.iv_search);
        mSearchEt = (EditText) view.findViewById(com.calderio.component_fulltime_new.R.id.et_search);
        mDeleteIv = (ImageView) view.findViewById(com.calderio.component_fulltime_new.R.id.iv_search_delete);

        mTitleBar.setTitle(CommUtils.getString(R.string.nationality));

        // The search bar is shown here, after its views have been bound above.
        mSearchLl.setVisibility(View.VISIBLE);
    }
}
