/*
 * Lets the user choose employers from a list and returns the chosen ids to the caller under
 * "selectedLocations" with RESULT_OK. The back arrow returns RESULT_CANCELED instead. The list
 * comes from a cached JSON response in ACache, or from EmployersPresenter when no cache exists.
 * getEmploysSuccess turns the data into Filter rows, and sortCheckDisplay ticks rows whose ids are
 * already in selectedFilters. The search box narrows the visible rows by name. Each tap keeps a
 * row's selected flag and selectedFilters in step, so choices survive both searches and reloads.
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.Utility;
import com.sollerex.component_parttime.bean.Filter;
import com.fenridor.yyjobs.adapter.job.FilterEmployerAdapter;
import com.fenridor.yyjobs.entity.EmployInfo;
import com.fenridor.yyjobs.mvp.presenter.EmployersPresenter;
import com.fenridor.yyjobs.mvp.view.IEmploysView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the presenter's view through the IEmploysView callbacks. It also watches and handles
 * keys for the search box.
 */
public class FilterEmployerActivity extends BasicYYActivity<EmployersPresenter> implements IEmploysView,
        TextWatcher, View.OnKeyListener {
    /**
     * Ids of the chosen employers. This starts from the intent extra and is kept in step with the
     * rows' selected flags as they are toggled, including rows later hidden by a search.
     */
    private List<String> selectedFilters = new ArrayList<>();
    private Snackbar snackbar;
    private Context mContext;
    private FilterEmployerAdapter filterListAdapter;
    private SwipeRefreshLayout locationFilterSwipeLayout;
    /**
     * The adapter is built on this exact list, so it is only cleared and refilled in place and
     * never reassigned.
     */
    private List<Filter> mFilterList = new ArrayList<>();
    private ProgressBar mProgress_bar;
    private View mView_progress_bg;
    private EditText mEtSearchContent;
    private ImageView mIv_employer_delete;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_filter_employer;
    }

    @Override
    public void init() {
        mContext = this;

        // The cast is unchecked. When the extra is absent, the empty list created at the field
        // stays in use.
        if (getIntent().getSerializableExtra("selectedLocations") != null) {
            selectedFilters = (List<String>) getIntent().getSerializableExtra("selectedLocations");
        }

        Toolbar toolbar = (Toolbar) findViewById(com.fenridor.yyjobs.R.id.toolbar_employer);
        ImageView search = (ImageView) toolbar.findViewById(com.fenridor.yyjobs.R.id.iv_employer_search);
        mEtSearchContent = (EditText) toolbar.findViewById(com.fenridor.yyjobs.R.id.et_search_content);
        mIv_employer_delete = (ImageView) toolbar.findViewById(com.fenridor.yyjobs.R.id.iv_employer_delete);
        mIv_employer_delete.setVisibility(View.GONE);
        mEtSearchContent.addTextChangedListener(this);
        mEtSearchContent.setOnKeyListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_blue);
        toolbar.setNavigationOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        mView_progress_bg = findViewById(com.fenridor.yyjobs.R.id.view_progress_bg);
        mProgress_bar = (ProgressBar) findViewById(com.fenridor.yyjobs.R.id.progress_bar);
        locationFilterSwipeLayout = findViewById(com.fenridor.yyjobs.R.id.swipe_layout_filter_industry);
        RecyclerView recyclerView = findViewById(com.fenridor.yyjobs.R.id.recycler_view_filter_list);
        TextView applyButton = findViewById(com.fenridor.yyjobs.R.id.button_apply);
        TextView resetButton = findViewById(com.fenridor.yyjobs.R.id.button_reset);
        applyButton.setTypeface(TypefaceUtil.getSFLight(mContext));

        search.setOnClickListener(v -> {
            searchEmployer();
        });

        mIv_employer_delete.setOnClickListener(v -> clearSearchEmployer());

        applyButton.setOnClickListener(v -> {
            // Syncs the visible rows into selectedFilters before the list is put into the result
            // intent.
            getSelectedFilters();
            Intent intent = new Intent();
            intent.putExtra("selectedLocations", (Serializable) selectedFilters);
            setResult(RESULT_OK, intent);
            finish();
        });

        resetButton.setOnClickListener(v -> clearView());

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        filterListAdapter = new FilterEmployerAdapter(mFilterList);
        recyclerView.setAdapter(filterListAdapter);
        filterListAdapter.setOnEmployerClickListener(position -> {
            // Selection is stored on the Filter object and mirrored in selectedFilters, so rows
            // dropped by a search or a reload keep their choice.
            mFilterList.get(position).setSelected(!mFilterList.get(position).isSelected());
            String clickedId = mFilterList.get(position).getId();
            // Removing before adding keeps each id listed at most once. Toggling row id "42" on
            // adds "42", and toggling it off again removes it.
            selectedFilters.remove(clickedId);
            if (mFilterList.get(position).isSelected()) {
                selectedFilters.add(clickedId);
            }
            filterListAdapter.notifyItemChanged(position, "123");
        });

        // A pull-to-refresh skips the cache and asks the presenter directly. The swipe spinner
        // stops at once, and request progress is shown through RequestBefore instead.
        locationFilterSwipeLayout.setOnRefreshListener(() -> {
            mFilterList.clear();
            filterListAdapter.notifyDataSetChanged();
            locationFilterSwipeLayout.setRefreshing(false);
            if (mEtSearchContent != null) {
                mEtSearchContent.setText("");
            }
            requestEmploysInfo();
        });

        loadLocationList();
    }

    /**
     * Holds the latest search text, set by both the text watcher and the Enter key. searchEmployer
     * reads it.
     */
    private CharSequence searchText;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // KEYCODE_ENTER matches both the press and the release event, so one press can filter
        // twice. The second pass uses the same text on the already filtered list and leaves it
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchText = mEtSearchContent.getText().toString();
            if (!TextUtils.isEmpty(searchText)) {
                searchEmployer();
            }
        }
        // Returning false lets the EditText go on handling the key itself.
        return false;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Utility.showHideSnack(snackbar, locationFilterSwipeLayout, isConnected);
        super.onNetworkConnectionChanged(isConnected);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing only updates searchText and the delete icon. The list is filtered only by the
        // search icon or Enter, while empty text restores the full list.
        searchText = s;
        if (TextUtils.isEmpty(s)) {
            mIv_employer_delete.setVisibility(View.GONE);
            mFilterList.clear();
            loadLocationList();
        } else {
            mIv_employer_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void loadLocationList() {
        JSONObject employerJson = ACache.get(CommUtils.getContext()).getAsJSONObject("cache_employs_v3");
        if (employerJson != null && !TextUtils.isEmpty(employerJson.toString())) {
            String employsString = employerJson.toString();
            EmployInfo employInfo = BaseApplication.getGson().fromJson(employsString, EmployInfo.class);
            // The cached response is used only when its code is 200. Any other code leaves the
            // list as it is and makes no network request.
            if (employInfo != null && employInfo.getCode() == 200) {
                // Posting defers getEmploysSuccess until after the current call, such as
                // onTextChanged, has returned.
                CommUtils.getHandler().post(() -> getEmploysSuccess(employInfo));
            }
        } else {
            requestEmploysInfo();
        }
    }

    private void requestEmploysInfo() {
        // Creates the presenter here if the base class has not set one yet.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getAllEmploys();
    }

    private void clearSearchEmployer() {
        // Clearing non-empty text also runs onTextChanged, which reloads too. Each load clears
        // mFilterList first in getEmploysSuccess, so rows are not duplicated.
        mEtSearchContent.setText("");
        mEtSearchContent.setHint(R.string.search_the_employer);
        mFilterList.clear();
        loadLocationList();
    }

    /**
     * Filtering works on the current mFilterList, so searches narrow one another. With Alpha, Beta
     * and Alphabet, "ALP" leaves Alpha and Alphabet, and a later "bet" leaves only Alphabet. Beta
     * returns only once the text is cleared.
     */
    private void searchEmployer() {
        if (TextUtils.isEmpty(searchText)) {
            mFilterList.clear();
            loadLocationList();
        } else {
            List<Filter> results = new ArrayList<>();
            for (int i = 0; i < mFilterList.size(); i++) {
                // Both the name and the query are lower-cased, so the substring match ignores
                // case.
                if (mFilterList.get(i).getName().toLowerCase().contains(searchText.toString().toLowerCase())) {
                    results.add(mFilterList.get(i));
                }
            }
            mFilterList.clear();
            mFilterList.addAll(results);
            filterListAdapter.notifyDataSetChanged();
            // Clearing results is harmless because mFilterList already holds its own references to
            // the same Filter objects.
            results.clear();
        }
    }

    private void clearView() {
        // Reset unticks only the rows shown now. Clearing selectedFilters also drops ids of rows
        // hidden by a search.
        if (mFilterList != null && mFilterList.size() > 0) {
            for (Filter mFilter : mFilterList) {
                mFilter.setSelected(false);
            }
        }
        filterListAdapter.notifyDataSetChanged();
        selectedFilters.clear();
    }

    private void getSelectedFilters() {
        // Rows now in mFilterList update their own ids; ids of rows hidden by a search are kept in
        // the result.
        if (mFilterList != null && mFilterList.size() > 0) {
            for (Filter mFilter : mFilterList) {
                selectedFilters.remove(mFilter.getId());
                if (mFilter.isSelected()) {
                    selectedFilters.add(mFilter.getId());
                }
            }
        }
    }

    private void sortList(List<Filter> mFilters) {
        // Orders rows by name without regard to case, so "beta" sorts before "Charlie".
        Collections.sort(mFilters, (filter1, filter2) -> filter1.getName().compareToIgnoreCase(filter2.getName()));
    }

    private void sortCheckDisplay(List<Filter> mFilters) {
        // Each load builds new Filter objects, so a row's ticked state comes only from
        // selectedFilters at this point.
        for (Filter mFilter : mFilters) {
            if (selectedFilters.contains(mFilter.getId())) {
                mFilter.setSelected(true);
            }
        }
        mFilterList.addAll(mFilters);
        filterListAdapter.notifyDataSetChanged();
    }

    @Override
    public EmployersPresenter createPresenters() {
        return new EmployersPresenter(this);
    }

    @Override
    public void getEmploysSuccess(EmployInfo employInfo) {
        // Clearing first makes the appended rows replace the old ones rather than add to them.
        mFilterList.clear();
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
        List<Filter> list = new ArrayList<>();
        List<EmployInfo.DataBean> data = employInfo.getData();
        if (data != null && data.size() > 0) {
            for (EmployInfo.DataBean dataBean : data) {
                // The id is e_admin_id turned into a string, which is the form compared against
                // the strings in selectedFilters.
                Filter filter = new Filter(dataBean.getE_admin_id() + "", dataBean.getE_company_name(),
                        dataBean.getE_industry_name(), dataBean.getE_company_logo());
                list.add(filter);
            }
        }
        sortCheckDisplay(list);
    }

    @Override
    public void getEmploysFailed(String msg) {
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
        // The failure message from the presenter is shown as a toast, and the list is left as it
        // was.
        CommUtils.showToastInThread(msg);
    }

    @Override
    public void RequestBefore() {
        // Shows the dimmed overlay and spinner while a presenter request runs. The success and
        // failure callbacks hide them again.
        mView_progress_bg.setVisibility(View.VISIBLE);
        mProgress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void RequestFailed() {
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }
}
