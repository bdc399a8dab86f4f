/*
 * Search page for job tips that collects a keyword and hands it back to the activity that started
 * it. A keyword passed in the intent prefills the field, and past searches stored under the cache
 * key cache_jobs_tips_searchs appear as tappable tags. A search starts from the search icon, the
 * Enter key or a tag tap. doSerach records the keyword in that history list, returns it as the
 * searchText extra with RESULT_OK and finishes. The delete icon beside the tags wipes the stored
 * history and the shown tags together.
 */
package com.fenridor.yyjobs.ui.activity.jobtips;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class JobTipSearchActivity extends BasicYYActivity {

    private            ImageView  mIvBack;
    private            ImageView  mIvSearch;
    private            TextView   mEtSearch;
    private            FlowLayout mFlowSearchTag;
    private            ImageView  mIvDeleteSearchTag;
    private            LinearLayout mLlTitleSearch;
    private            ImageView mIvSearchDelete;
    private String              mKeyword;
    /**
     * Guards the Enter key path so that only one search starts; it is never reset, because a
     * successful search finishes the activity.
     */
    private boolean  isSearch = true;

    @Override
    public void getDataFromIntent(Intent intent) {
        mKeyword = intent.getStringExtra("keyword");
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_job_tip_search;
    }

    @Override
    public void init() {

        initView();

        initData();

        initListener();

    }


    private void initData() {
        if (!CheckUtil.isEmpty(mKeyword)) {
            mEtSearch.setText(mKeyword);
            // The clear icon is shown here by hand because the text watcher that normally toggles
            // it is only added later in initListener.
            mIvSearchDelete.setVisibility(View.VISIBLE);

        }
        // History is stored as a serialized ArrayList of strings; a missing or empty entry shows
        // no tags.
        ArrayList<String> cacheDatas = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_jobs_tips_searchs");
        if (!CheckUtil.isEmpty(cacheDatas)) {
            for (String tag : cacheDatas) {
                TextViewLight flow = new TextViewLight(mActivity);
                flow.setTextColor(CommUtils.getColor(R.color.light_gray));
                flow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                flow.setText(tag);
                flow.setBackground(CommUtils.getDrawable(R.drawable.shape_profile_skills_flow_bg));
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flow.setPadding(CommUtils.dip2px(13), CommUtils.dip2px(8), CommUtils.dip2px(13), CommUtils.dip2px(8));
                lp.setMargins(0, 0, CommUtils.dip2px(9), CommUtils.dip2px(9));
                flow.setLayoutParams(lp);
                // A tag tap copies its text into the field and searches at once, so the activity
                // returns that tag as the result.
                flow.setOnClickListener(v -> {
                    mEtSearch.setText(flow.getText().toString());
                    doSerach();
                });
                mFlowSearchTag.addView(flow);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot finish or search twice.
        RxView.clicks(mIvBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> finish());
        RxView.clicks(mIvDeleteSearchTag).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            ACache.get(CommUtils.getContext()).remove("cache_jobs_tips_searchs");
            mFlowSearchTag.removeAllViews();
        });
        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            mIvSearchDelete.setVisibility(View.GONE);
        });

        RxView.clicks(mIvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> doSerach());

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mIvSearchDelete.setVisibility(!TextUtils.isEmpty(charSequence)? View.VISIBLE:View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Enter arrives for both key down and key up, so isSearch stops the second event from
            // searching again. Returning false leaves the event unconsumed for default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    CommUtils.showToastInThread(getString(R.string.enter_search_content));
                } else {
                    if (isSearch) {
                        // 先隐藏键盘
                        KeyboardUtils.hideSoftInput(mActivity);
                        isSearch = false;
                        doSerach();
                    }
                }
            }
            return false;
        });
    }

    /**
     * An empty field does nothing. A new keyword is appended to the end of the history and a
     * repeated one leaves it unchanged: history [a, b] searched with b stays [a, b], while c makes
     * it [a, b, c].
     */
    private void doSerach() {
        String mSearchKeyword = mEtSearch.getText().toString();
        if(!TextUtils.isEmpty(mSearchKeyword)){
            //拿到之前保存的搜索内容
            ArrayList<String> cacheDatas = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_jobs_tips_searchs");
            //已有缓存时只追加新的关键字，否则新建列表
           if (cacheDatas != null && cacheDatas.size() > 0) {
                    if (!cacheDatas.contains(mSearchKeyword)) {
                        cacheDatas.add(mSearchKeyword);
                    }
            }else{
                cacheDatas = new ArrayList<String>();
                cacheDatas.add(mSearchKeyword);
            }
            //再次保存到缓存中
            ACache.get(CommUtils.getContext()).put("cache_jobs_tips_searchs", cacheDatas);
            // The caller receives the keyword under searchText in its activity result.
            Intent intent = new Intent();
            intent.putExtra("searchText", mSearchKeyword);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initView() {
        mIvBack = findViewById(com.fenridor.yyjobs.R.id.iv_back);
        mLlTitleSearch = findViewById(com.fenridor.yyjobs.R.id.ll_title_search);
        mIvSearch = findViewById(com.fenridor.yyjobs.R.id.iv_search);
        mEtSearch = findViewById(com.fenridor.yyjobs.R.id.et_search);
        mIvSearchDelete = findViewById(com.fenridor.yyjobs.R.id.iv_search_delete);
        mIvDeleteSearchTag = findViewById(com.fenridor.yyjobs.R.id.iv_delete_search_tag);
        mFlowSearchTag = findViewById(com.fenridor.yyjobs.R.id.flow_search_tag);

    }
}
