/*
 * Lets the user pick up to six industries for the full-time job filter and returns the choice over
 * the LiveEventBus key event_select_industry_to_home. startInstance passes the current selection
 * in as a parcelable list, and getDataFromIntent copies it into mSelectedIdList. init builds the
 * views, attaches the listeners and requests the category list. Each list that arrives on the view
 * model's mCategoryLiveData replaces the shown rows and re-marks those whose id is in the
 * selection. Searching puts the keyword on the view model and requests the list again, so no
 * filtering happens in this class.
 */
package com.calderio.component_fulltime.ui.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.adapter.FullTimeIndustryAdapter;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseData;
import com.calderio.component_fulltime.mvvm.vm.IndustryViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * 全职-选择行业
 */
public class FullTimeIndustryActivity extends BasicSupportActivity<IndustryViewModel> {

    /*  适配器相关 */
    private FullTimeIndustryAdapter mAdapter;
    /**
     * Rows shown by the list. The adapter is built on this same instance in initView, so the list
     * is only cleared and refilled, never reassigned.
     */
    private ArrayList<FullTimeCategoryResponseData> mDatas = new ArrayList<>();
    /**
     * The current selection, capped at six by the item click handler. Entries are matched to rows
     * by id, not by identity, because entries from the intent stay separate objects until the
     * observer swaps in the matching rows.
     */
    private ArrayList<FullTimeCategoryResponseData> mSelectedIdList = new ArrayList<>();

    /* UI */
    private ImageView mIvSearchDelete; //删除搜索内容
    private ImageView mIvSearch; //点击搜索
    private EasyTitleBar mIndustryEasyTitle; //初始化头部状态上方按钮
    private EditText mEtSearch;
    /**
     * Guards the Enter key. The key listener does not check the action, so one press arrives as
     * both down and up, and this flag keeps it to one search. Reset and the Enter key up set it
     * back to true.
     */
    private boolean isSearch = true;

    /**
     * The keyword is set on the view model first, and then the list is requested again. Reset and
     * the clear icon pass an empty string.
     */
    private void doSearch(String keyword) {
        mPresenter.mKeyword = keyword;
        initData();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Read under the same key that startInstance writes. The entries are copied into the
        // field's own list rather than keeping the intent's list.
        ArrayList<FullTimeCategoryResponseData> selectedList = intent.getParcelableArrayListExtra("select_list");
        mSelectedIdList.clear();
        mSelectedIdList.addAll(selectedList);
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.activity_full_time_industry;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getFullTimeCategoryList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mIndustryEasyTitle.addRightText(CommUtils.getString(R.string.submit), () -> {
            // A copy is posted, so later edits to mSelectedIdList in this screen do not change the
            // receiver's list.
            LiveEventBus.get("event_select_industry_to_home").post(new ArrayList<>(mSelectedIdList));
            finish();
        });

        // Clears the selection, the search text and the keyword, and requests the unfiltered list.
        // It then unmarks the rows still shown and posts the now-empty mSelectedIdList itself to
        // the same key as submit. The screen stays open.
        mIndustryEasyTitle.addRightText(CommUtils.getString(R.string.reset), () -> {
            mSelectedIdList.clear();
            isSearch = true;
            mEtSearch.setText("");
            doSearch("");
            for (int i = 0; i < mDatas.size(); i++) {
                FullTimeCategoryResponseData responseData = mDatas.get(i);
                if (responseData.isSelected) {
                    responseData.isSelected = false;
                }
            }
            mAdapter.notifyDataSetChanged();
            LiveEventBus.get("event_select_industry_to_home").post(mSelectedIdList);
        });

        // Tapping a row toggles it. Deselecting removes the first selection entry with the same
        // id. Selecting is refused with a toast once six are held: with six selected, a seventh
        // tap changes nothing, while tapping one of the six still deselects it.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FullTimeCategoryResponseData responseData = mDatas.get(position);
            if (view.getId() == com.calderio.component_fulltime.R.id.ll_item_full_time_industry) {
                if (responseData.isSelected) {
                    responseData.isSelected = false;
                    for (int j = 0; j < mSelectedIdList.size(); j++) {
                        FullTimeCategoryResponseData fullTimeCategoryResponseData = mSelectedIdList.get(j);
                        if (responseData.id.equals(fullTimeCategoryResponseData.id)) {
                            mSelectedIdList.remove(j);
                            break;
                        }
                    }
                } else {
                    if (mSelectedIdList.size() >= 6) {
                        ToastUtils.get().makeText(CommUtils.getContext(), "You can select up to 6 industries");
                        return;
                    }
                    responseData.isSelected = true;
                    mSelectedIdList.add(responseData);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // RxBinding emits the current text on subscribe, so the clear icon starts hidden when the
        // box is empty and then follows each edit.
        RxTextView.textChanges(mEtSearch)
                .subscribe(charSequence -> {
                    mIvSearchDelete.setVisibility(CheckUtil.isEmpty(mEtSearch.getText().toString()) ? View.GONE : View.VISIBLE);
                });

        //监听回车键功能
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // The keyboard is hidden on every Enter event. The search runs only when the box has
            // text, but the flag is still cleared until the key comes up.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(this);
                if (isSearch) {
                    isSearch = false;
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString()))
                        doSearch(mEtSearch.getText().toString());
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    isSearch = true;
                }
            }
            return false;
        });

        // An empty box is ignored here, so the clear icon is the way back to the full list.
        mIvSearch.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mEtSearch.getText().toString()))
                doSearch(mEtSearch.getText().toString());
        });

        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            doSearch("");
        });

    }

    private void initView() {
        RecyclerView mRecyclerView = findViewById(com.calderio.component_fulltime.R.id.recycler_view_industry);
        mIndustryEasyTitle = findViewById(com.calderio.component_fulltime.R.id.easy_title_industry);
        mIvSearch = findViewById(com.calderio.component_fulltime.R.id.iv_search);
        mEtSearch = findViewById(com.calderio.component_fulltime.R.id.et_search);
        mIvSearchDelete = findViewById(com.calderio.component_fulltime.R.id.iv_search_delete);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FullTimeIndustryAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A non-empty list replaces the rows and re-marks the selected ones, comparing each
        // selection entry with every row. An empty result, as CheckUtil judges it, clears the rows
        // and shows the empty view.
        mPresenter.mCategoryLiveData.observe(this, responseData -> {
            if (!CheckUtil.isEmpty(responseData)) {
                mDatas.clear();
                mDatas.addAll(responseData);
                for (int i = 0; i < mSelectedIdList.size(); i++) {
                    String selectedId = mSelectedIdList.get(i).id;
                    for (int j = 0; j < mDatas.size(); j++) {
                        FullTimeCategoryResponseData category = mDatas.get(j);
                        if (selectedId.equals(category.id)) {
                            category.isSelected = true;
                            // Kept as the row, so submit hands back its name (an entry from the intent may hold only the id).
                            mSelectedIdList.set(i, category);
                        }
                    }
                }
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_empty_runner_v8, null);
                mDatas.clear();
                mAdapter.setEmptyView(view);
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity. The list is
     * written under select_list for getDataFromIntent.
     */
    public static void startInstance(ArrayList<FullTimeCategoryResponseData> selectedIdList) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullTimeIndustryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("select_list", selectedIdList);
        context.startActivity(intent);
    }
}
