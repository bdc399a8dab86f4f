/*
 * Shows a searchable list of nationalities loaded by the presenter and marks the one whose id
 * arrived in the intent. The user's choice goes back to other screens through LiveEventBus.
 * mLocalDatas holds the full list and mDatas the shown subset, which the adapter is bound to; a
 * search fills mDatas from mLocalDatas by case-insensitive title match, and clearing the field
 * restores the full list. Tapping a row posts that row on "event_select_nationality_britain" and
 * closes, while the save button joins the titles and ids of all selected rows and posts them on
 * "full_job_select_nationality".
 */
package com.sollerex.app_britain.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.calderio.component_fulltime_new.bean.FullJobLanguageEventBean;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData;
import com.sollerex.app_britain.adapter.BritainSelectNationalityAdapter;
import com.sollerex.app_britain.mvvm.BritainSelectNationalityViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 请选择国别
 */
public class BritainSelectNationalityActivity extends BasicYYActivity<BritainSelectNationalityViewModel> {
    private LinearLayout mSearchLl;
    private EasyTitleBar mTitleBar;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    private RecyclerView mRecyclerView;
    /**
     * Built over the presenter's mDatas list, so the list is changed in place and
     * notifyDataSetChanged is called instead of swapping in a new list.
     */
    private BritainSelectNationalityAdapter mAdapter;
    private TextView mSaveTv;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Read from the intent before the observer runs, so the loaded list can mark the matching
        // item; startInstance always puts this extra.
        mPresenter.mNationalityId = intent.getStringExtra("nationalityId");
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_britain.R.layout.activity_select_nationality_britain;
    }

    @Override
    public void init() {
        // Views and the adapter must exist before initListener attaches listeners to them, and
        // before initData starts the load.
        initViews();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mNationalityLiveData.observe(this, new Observer<List<BritainSelectNationalityData>>() {
            @Override
            public void onChanged(List<BritainSelectNationalityData> data) {
                // A null or empty delivery is ignored and the current list stays on screen.
                if (data != null && data.size() > 0) {
                    // Both lists are cleared before refilling so repeated deliveries do not
                    // duplicate rows.
                    mPresenter.mDatas.clear();
                    mPresenter.mLocalDatas.clear();

                    // Selection flags are reset only when an id was passed; otherwise isSelected
                    // stays as delivered.
                    if (!CheckUtil.isEmpty(mPresenter.mNationalityId)) {
                        for (BritainSelectNationalityData item : data) {
                            if (item.id.equals(mPresenter.mNationalityId)) {
                                item.isSelected = true;
                            } else {
                                item.isSelected = false;
                            }
                        }
                    }
                    //国籍补充
                    mPresenter.mDatas.addAll(data);
                    // Both lists hold the same item objects, so a flag changed through one is seen
                    // through the other.
                    mPresenter.mLocalDatas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        mPresenter.getBritainSelectNationalityData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        //删除搜索属性
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideKeyboard(mSearchEt);
            // Clearing the text fires onTextChanged with empty input, which restores the full
            // list.
            mSearchEt.setText("");
        });

        //点击搜索
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });

        //键盘监听
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The key action is not checked, so this runs on each Enter key event; returning
                // false leaves the event for the EditText too.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch();
                }
                return false;
            }
        });

        //搜索变化监听
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only records the trimmed term; the list is filtered only when a search
                // runs. Text made only of spaces stores "", so a search then shows the prompt.
                if (s.length() > 0) {
                    mPresenter.mSearchStr = s.toString().trim();
                    mDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    //还原本地数据
                    mPresenter.mSearchStr = "";
                    mDeleteIv.setVisibility(View.GONE);
                    // Restores the full list once the field becomes empty.
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(mPresenter.mLocalDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The position indexes mDatas, the filtered list on screen, not the full
                // mLocalDatas.
                BritainSelectNationalityData data = mPresenter.mDatas.get(position);
                // Only clicks on the row's root view act; a tap sends the single row and closes
                // without using the save button's multi-select result.
                if (viewId == com.sollerex.app_britain.R.id.ll_item_full_job_language_root) {
                    LiveEventBus.get("event_select_nationality_britain", BritainSelectNationalityData.class).post(data);
                    finish();
                }
            }
        });

        //保存按钮的事件
        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            FullJobLanguageEventBean selectEventBean = new FullJobLanguageEventBean();
            // Only shown rows are scanned, so a selected item hidden by the current search is left
            // out.
            for (BritainSelectNationalityData data : mPresenter.mDatas) {
                if (data.isSelected) {
                    // For selected France (id 3) and Spain (id 7) this builds "France/Spain/" and
                    // "3,7,", which the trim below turns into "France/Spain" and "3,7".
                    selectEventBean.names += data.title + "/";
                    selectEventBean.ids += data.id + ",";
                }
            }
            // No selected row leaves both strings empty, so the user is prompted and the screen
            // stays open.
            if (TextUtils.isEmpty(selectEventBean.names) || TextUtils.isEmpty(selectEventBean.ids)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please Choose Your Nationality");
            } else {
                //去除尾部多余的分隔符
                selectEventBean.names = selectEventBean.names.substring(0, selectEventBean.names.length()-1);
                selectEventBean.ids = selectEventBean.ids.substring(0, selectEventBean.ids.length()-1);
                LiveEventBus.get("full_job_select_nationality", FullJobLanguageEventBean.class).post(selectEventBean);
                finish();
            }
        });
    }

    private void doSearch() {
        // A search with no term only shows a prompt and leaves the list unchanged.
        if (CheckUtil.isEmpty(mPresenter.mSearchStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.enter_search_content));
            return;
        }
        // The filter runs synchronously, so the flag is set and cleared within one call.
        if (mPresenter.isSearching) return;
        mPresenter.isSearching = true;
        KeyboardUtils.hideKeyboard(mSearchEt);
        mPresenter.mDatas.clear();
        for (BritainSelectNationalityData item : mPresenter.mLocalDatas) {
            // Case-insensitive substring match: "bri" matches "British".
            if (item.title.toLowerCase().contains(mPresenter.mSearchStr.toLowerCase())) {
                mPresenter.mDatas.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
        mPresenter.isSearching = false;
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(com.sollerex.app_britain.R.id.recycler_view_full_job_language);
        mSaveTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_full_job_language_save);
        mTitleBar = (EasyTitleBar) findViewById(com.sollerex.app_britain.R.id.full_job_language_title_bar);
        mSearchLl = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_title_search);
        mSearchIv = (ImageView) findViewById(com.sollerex.app_britain.R.id.iv_search);
        mSearchEt = (EditText) findViewById(com.sollerex.app_britain.R.id.et_search);
        mDeleteIv = (ImageView) findViewById(com.sollerex.app_britain.R.id.iv_search_delete);
        //设置搜索为显示状态
        mSearchLl.setVisibility(View.VISIBLE);
        //基础设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created here so initListener can attach its item click listener.
        mAdapter = new BritainSelectNationalityAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }


    public static void startInstance(String nationalityId) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainSelectNationalityActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context from
        // CommUtils.getContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nationalityId", nationalityId);
        context.startActivity(intent);
    }

}
