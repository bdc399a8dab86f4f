/*
 * Search entry screen for jobs. It lists past search terms stored in ACache under
 * "cache_job_searches", newest first, and opens JobSearchResultActivity for a typed keyword or a
 * tapped entry, then closes itself. init builds the views and adapter, reads the "option" extra
 * and wires the listeners. onResume rebuilds the history through resetDataes each time the screen
 * comes back. No presenter is used: createPresenters returns null.
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.fenridor.yyjobs.adapter.SearchesTextAdapter;
import com.fenridor.yyjobs.entity.SearchesAdapterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class JobsSearchActivity extends BasicYYActivity {
    private ImageView tvBack;
    private LinearLayout llTitleSearch;
    private ImageView tvSearch;
    private EditText etSearch;
    private ImageView ivSearchDelete;
    private RecyclerView rvSearchHistory;
    /**
     * Lets the Enter key start only one search, since it fires on both press and release.
     * resetDataes sets it back to true.
     */
    private boolean isSearch = true;
    private String mLongitude;
    private String mLatitude;
    private ArrayList<SearchesAdapterBean> mSearchesList = new ArrayList<>();
    private SearchesTextAdapter mAdapter;
    /**
     * Starts as the "option" extra and is later set to the typed keyword or a tapped entry. init
     * uses it to prefill the search box.
     */
    private String mOptionStr;
    private boolean mIsgetLocation;
    private ImageView ivDeleteSearches;


    @Override
    @SuppressLint("ObsoleteSdkInt")
    public int getLayoutResId() {
        // Window.requestFeature has to run before the window content is set. The Slide transitions
        // then apply when this activity enters and exits.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Slide());
        getWindow().setExitTransition(new Slide());
        return com.fenridor.yyjobs.R.layout.activity_jobs_search;
    }

    @Override
    public void init() {
        // initView must run first because the listeners use its views and the adapter it creates.
        // initIntent must run before the prefill below reads mOptionStr.
        initView();
        initIntent();
        initListener();
        YYLogUtils.w("mOptionStr:" + mOptionStr);
        if (!CheckUtil.isEmpty(mOptionStr)) {
            // The text watcher is already attached at this point, so the prefilled text also shows
            // the delete icon.
            etSearch.setText(mOptionStr);
        }
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    private void initIntent() {
        mOptionStr = getIntent().getStringExtra("option");
    }

    private void initListener() {
        tvBack.setOnClickListener(view -> onBackPressed());

        //开始搜索
        tvSearch.setOnClickListener(view -> doSearchJobs());

        ivSearchDelete.setOnClickListener(view -> {
            etSearch.setText("");
            ivSearchDelete.setVisibility(View.GONE);
        });

        ivDeleteSearches.setOnClickListener(view -> {
            // Removes the whole stored history, then resetDataes redraws the now empty list.
            ACache.get(CommUtils.getContext()).remove("cache_job_searches");
            resetDataes();
        });

        etSearch.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER ) {
                // An empty box shows a toast and leaves isSearch untouched, so a later Enter can
                // still search.
                if (TextUtils.isEmpty(etSearch.getText().toString())){
                    CommUtils.showToastInThread(getString(R.string.enter_search_content));
                    return false;
                }
                if (isSearch) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Cleared before searching so the release event of the same key does not start
                    // a second search.
                    isSearch = false;
                    doSearchJobs();
                }
            }
            return false;
        });

        // The lambda parameter shadows the field. Inside, mOptionStr is the tapped text, and
        // JobsSearchActivity.this.mOptionStr is the field.
        mAdapter.setOnSearchesClickListener(mOptionStr -> {
            if (mOptionStr.equals(getString(R.string.jobs_near_home))) {
                // no action for this option
            } else if (mOptionStr.equals(getString(R.string.latest_jobs))) {
                // These preset options send only option_text and no search_text.
                startActivity(new Intent(mActivity, JobSearchResultActivity.class).putExtra("option_text", mOptionStr));
                finish();
            } else if (mOptionStr.equals(getString(R.string.hour_rate_hight_low))) {
                startActivity(new Intent(mActivity, JobSearchResultActivity.class).putExtra("option_text", mOptionStr));
                finish();
            } else if (mOptionStr.equals(getString(R.string.job_date_latest_now))) {
                startActivity(new Intent(mActivity, JobSearchResultActivity.class).putExtra("option_text", mOptionStr));
                finish();
            } else if (mOptionStr.equals(getString(R.string.part_active_jobs))) {
                startActivity(new Intent(mActivity, JobSearchResultActivity.class).putExtra("option_text", mOptionStr));
                finish();
            } else {
                // Any other entry, such as a history term, is sent as both search_text and
                // option_text. It is also stored in the field and shown in the box before the
                // screen closes.
                Intent intent = new Intent(mActivity, JobSearchResultActivity.class);
                intent.putExtra("search_text", mOptionStr);
                JobsSearchActivity.this.mOptionStr = mOptionStr;
                etSearch.setText(JobsSearchActivity.this.mOptionStr);
                if (!TextUtils.isEmpty(JobsSearchActivity.this.mOptionStr)) {
                    intent.putExtra("option_text", JobsSearchActivity.this.mOptionStr);
                }
                startActivity(intent);
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivSearchDelete.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initView() {
        tvBack = findViewById(com.fenridor.yyjobs.R.id.tv_back);
        llTitleSearch = findViewById(com.fenridor.yyjobs.R.id.ll_title_search);
        tvSearch = findViewById(com.fenridor.yyjobs.R.id.tv_search);
        etSearch = findViewById(com.fenridor.yyjobs.R.id.et_search);
        ivSearchDelete = findViewById(com.fenridor.yyjobs.R.id.iv_search_delete);
        ivDeleteSearches = findViewById(com.fenridor.yyjobs.R.id.iv_delete_searches);
        rvSearchHistory = findViewById(com.fenridor.yyjobs.R.id.rv_search_history);

        mAdapter = new SearchesTextAdapter(mSearchesList);
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        rvSearchHistory.setAdapter(mAdapter);
        View mStatusView = findViewById(com.fenridor.yyjobs.R.id.status_view);
        // On this platform level and newer, the status spacer is sized to the status bar height.
        // On older levels it is collapsed to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
            layoutParams.height = EasyUtil.getStateBarHeight(this);
            mStatusView.setLayoutParams(layoutParams);
        }else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
            layoutParams.height = 0;
            mStatusView.setLayoutParams(layoutParams);
        }

    }

    private void doSearchJobs() {
        String keyword = etSearch.getText().toString();
        // Since mOptionStr is set to the keyword here, option_text below carries the same string
        // as search_text.
        mOptionStr = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            //保存搜索词
            ArrayList<String> cacheList = (ArrayList<String>) ACache.get(CommUtils.getContext())
                    .getAsObject("cache_job_searches");
            // A missing or empty cache starts a fresh list.
            if (cacheList == null || cacheList.size() <= 0){
                cacheList = new ArrayList<>();
            }
            // Terms are appended at the end, and repeats are allowed. resetDataes removes repeats
            // only when displaying.
            cacheList.add(keyword);
            //缓存搜索词
            ACache.get(CommUtils.getContext()).put("cache_job_searches", cacheList);

            Intent intent = new Intent(mActivity, JobSearchResultActivity.class);
            intent.putExtra("search_text", keyword);
            if (!TextUtils.isEmpty(mOptionStr)){
                intent.putExtra("option_text", mOptionStr);
            }
            startActivity(intent);
            // The screen closes once results open, for every path that reaches
            // JobSearchResultActivity.
            finish();
        } else {
            CommUtils.showToastInThread(getString(R.string.enter_search_content));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void resetDataes() {
        // Re-arms the Enter key, since each return to this screen allows a new search.
        isSearch = true;
        mSearchesList.clear();
        ArrayList<String> listSearches = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_job_searches");
        if (listSearches != null && listSearches.size() > 0) {
            // distinct keeps the first occurrence, and the reverse then puts later terms on top. A
            // cache of [a, b, a, c] shows as c, b, a.
            List<String> mList = listSearches.stream().distinct().collect(Collectors.toList());
            Collections.reverse(mList);
            for (String searchText : mList) {
                mSearchesList.add(new SearchesAdapterBean(1, searchText, -1));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume keeps the list in step with terms added or cleared since the
        // last visit.
        resetDataes();
    }
}
