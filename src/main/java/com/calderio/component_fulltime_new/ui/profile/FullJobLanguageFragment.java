/*
 * Lets the user pick several languages and send them back as one event. init binds the adapter to
 * the view model's mDatas list and requests the languages, and the observer refills that list in
 * place. Each tap flips an item's isSelected flag. Save joins the selected names and ids, posts
 * them on full_job_select_language and closes the page at once.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.FullJobLanguageAdapter;
import com.calderio.component_fulltime_new.bean.FullJobLanguageEventBean;
import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobLanguageViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description : 个人Item：full job 语言
 */
public class FullJobLanguageFragment extends BasicSupportFragment<FullJobLanguageViewModel> {

    private FullJobLanguageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mSaveTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_language;
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares mPresenter.mDatas, so the in-place clear and addAll in the observer
        // are what it displays.
        mAdapter = new FullJobLanguageAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();
    }

    public static FullJobLanguageFragment newInstance() {
        FullJobLanguageFragment fragment = new FullJobLanguageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mLanguageLiveData.observe(this, new Observer<List<FullJobLanguageResponseData>>() {
            @Override
            public void onChanged(List<FullJobLanguageResponseData> datas) {
                // Null or empty results are ignored, so the previous list and its selections
                // remain.
                if (null != datas && datas.size() > 0) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    getAdapter(FullJobLanguageFragment.this).notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_full_job_language);
        mSaveTv = view.findViewById(R.id.tv_full_job_language_save);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The item is fetched before the id check, so the position must be valid even for
                // taps on other children.
                FullJobLanguageResponseData data = mPresenter.mDatas.get(position);
                if (id == R.id.ll_item_full_job_language_root) {
                    //点击Item
                    if (data.isSelected) {
                        data.isSelected = false;
                    } else {
                        data.isSelected = true;
                    }
                    getAdapter(FullJobLanguageFragment.this).notifyDataSetChanged();
                }
            }
        });

        // One click is accepted per second, and each accepted click builds a new event bean.
        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            FullJobLanguageEventBean fullJobLanguageEventBean = new FullJobLanguageEventBean();
            for (FullJobLanguageResponseData fullJobLanguageResponseData : mPresenter.mDatas) {
                if (fullJobLanguageResponseData.isSelected) {
                    // Selected items are appended in list order, each name followed by "/" and
                    // each id by ",". If both strings start empty, English (id 3) and French (id
                    // 5) give "English/French/" and "3,5," here.
                    fullJobLanguageEventBean.names += (fullJobLanguageResponseData.name + "/");
                    fullJobLanguageEventBean.ids += (fullJobLanguageResponseData.id + ",");
                }
            }
            // When nothing is selected the strings are not extended, and if they are empty the
            // user gets a prompt and the page stays open.
            if (!TextUtils.isEmpty(fullJobLanguageEventBean.names) && !TextUtils.isEmpty(fullJobLanguageEventBean.ids)) {
                // Dropping the last character removes the trailing separator, turning the example
                // into "English/French" and "3,5".
                fullJobLanguageEventBean.names = fullJobLanguageEventBean.names.substring(0, fullJobLanguageEventBean.names.length() - 1);
                fullJobLanguageEventBean.ids = fullJobLanguageEventBean.ids.substring(0, fullJobLanguageEventBean.ids.length() - 1);
                LiveEventBus.get("full_job_select_language", FullJobLanguageEventBean.class).post(fullJobLanguageEventBean);
                // finishPageNow follows the post, so the receiver must read the choice from the
                // event.
                finishPageNow();
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please Choose Your Language Skills");
            }
        });
    }

    private void initData() {
        mPresenter.getFullJobLanguageData();
    }

    public static FullJobLanguageAdapter getAdapter(FullJobLanguageFragment instance) {
        return instance.mAdapter;
    }

}
