/*
 * A search entry screen that takes a keyword, keeps a history of past searches in an ACache entry,
 * and hands the chosen text back to the page that opened it. init reads the starting keyword,
 * initData fills the box and builds one tag per cached search, and initListener wires back, clear
 * history, clear text, the search icon and the Enter key. Every search path ends in doSerach,
 * which adds new non-empty text to the history, sets the result bundle under "searchText" and
 * closes the page. The tags and doSerach read and write the same cache key, so they share one
 * history list.
 */
package com.calderio.component_fulltime.ui.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class CompanyNewSerachFragment extends BasicSupportFragment {

    private ImageView mIvBack;
    private LinearLayout mLlTitleSearch;
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private ImageView mIvSearchDelete;
    private ImageView mIvDeleteSearchTag;
    private FlowLayout mFlowSearchTag;


    /**
     * Keyword passed through newInstance. It is put into the box only when it is not empty.
     */
    private String mKeyword;

    /**
     * Lets the Enter key start a search only once. The key listener is called for both key down
     * and key up, so without this flag one press could search twice.
     */
    private boolean isSearch = true;

    public static ISupportFragment newInstance(String keyword) {
        CompanyNewSerachFragment companyNewSerachFragment = new CompanyNewSerachFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        companyNewSerachFragment.setArguments(bundle);
        return companyNewSerachFragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_company_news_search;
    }

    @Override
    public void init() {

        Bundle arguments = getArguments();
        mKeyword = arguments.getString("keyword");

        initData();
        initListener();
    }

    private void initData() {

        if (!CheckUtil.isEmpty(mKeyword)) {
            mEtSearch.setText(mKeyword);
            mIvSearchDelete.setVisibility(View.VISIBLE);
        }

        // The cast expects the ArrayList of strings that doSerach stores under this key.
        ArrayList<String> searchList = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_company_news_searchs");
        if (!CheckUtil.isEmpty(searchList)) {
            for (String searchItem : searchList) {
                // Tags are added in list order. doSerach appends to the end, so the oldest
                // searches come first.
                TextViewLight textViewLight = new TextViewLight(mActivity);
                textViewLight.setTextColor(CommUtils.getColor(R.color.light_gray));
                textViewLight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textViewLight.setText(searchItem);
                textViewLight.setBackground(CommUtils.getDrawable(com.calderio.component_fulltime.R.drawable.shape_profile_skills_flow_bg));
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Sizes are given in dp and converted to pixels: 13dp horizontal and 8dp vertical
                // padding, plus a 9dp gap to the right and below each tag.
                textViewLight.setPadding(CommUtils.dip2px(13f), CommUtils.dip2px(8f), CommUtils.dip2px(13f), CommUtils.dip2px(8f));
                layoutParams.setMargins(0, 0, CommUtils.dip2px(9f), CommUtils.dip2px(9f));
                textViewLight.setLayoutParams(layoutParams);

                textViewLight.setOnClickListener(view -> {
                    // Tapping a tag copies its text into the box and searches at once. That text
                    // is already in the history, so the list does not change.
                    mEtSearch.setText(textViewLight.getText().toString());
                    doSerach();
                });
                mFlowSearchTag.addView(textViewLight);
            }
        }
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps the first click and drops any others for one second, so a double tap
        // cannot close the page or search twice.
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finishPageNow());
        RxView.clicks(mIvDeleteSearchTag)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Both the cache entry and the shown tags are removed, so the screen and the
                    // stored history stay in step.
                    ACache.get(CommUtils.getContext()).remove("cache_company_news_searchs");
                    mFlowSearchTag.removeAllViews();
                });
        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            mIvSearchDelete.setVisibility(View.GONE);
        });

        RxView.clicks(mIvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSerach());
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button shows whenever the box has text, and that includes text set by
                // code in initData or by a tag tap.
                mIvSearchDelete.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                if (isSearch) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    isSearch = false;
                    doSerach();
                }
            }
            // Returning false lets the EditText still handle the key itself.
            return false;
        });
    }

    private void doSerach() {
        String inputText = mEtSearch.getText().toString();

        // Empty text is not added to the history but is still returned, so the opener gets an
        // empty searchText.
        if (!TextUtils.isEmpty(inputText)) {
            ArrayList<String> searchList = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_company_news_searchs");
            // Example: with history ["a","b"], input "b" leaves it unchanged, while input "c"
            // gives ["a","b","c"], which is written back. An empty or missing list starts a new
            // one.
            if (searchList != null && searchList.size() > 0) {
                if (!searchList.contains(inputText)) {
                    searchList.add(inputText);
                }
            } else {
                searchList = new ArrayList<>();
                searchList.add(inputText);
            }
            ACache.get(CommUtils.getContext()).put("cache_company_news_searchs", searchList);
        }

        Bundle bundle = new Bundle();
        bundle.putString("searchText", inputText);
        // The opener receives RESULT_OK with the text under "searchText" once this page finishes.
        setFragmentResult(RESULT_OK, bundle);
        finishPageNow();
    }

    @Override
    public void initViews(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(com.calderio.component_fulltime.R.id.iv_back);
        mLlTitleSearch = (LinearLayout) rootView.findViewById(com.calderio.component_fulltime.R.id.ll_title_search);
        mIvSearch = (ImageView) rootView.findViewById(com.calderio.component_fulltime.R.id.iv_search);
        mEtSearch = (EditText) rootView.findViewById(com.calderio.component_fulltime.R.id.et_search);
        mIvSearchDelete = (ImageView) rootView.findViewById(com.calderio.component_fulltime.R.id.iv_search_delete);
        mIvDeleteSearchTag = (ImageView) rootView.findViewById(com.calderio.component_fulltime.R.id.iv_delete_search_tag);
        mFlowSearchTag = (FlowLayout) rootView.findViewById(com.calderio.component_fulltime.R.id.flow_search_tag);
    }


}
