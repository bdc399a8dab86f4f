/*
 * Shows a single-choice list of parent categories, passed in through the arguments, and returns
 * the chosen one to the caller. mAllDatas keeps the full list, while mDatas holds the rows shown:
 * either all of them or those whose name contains the keyword. Both lists share the same objects.
 * The choice is held in mSelectId as the id in string form, and each rebuild of mDatas resets
 * every shown row's isCheck from it. Saving looks that id up in the full list and returns its id
 * and name as a fragment result before closing.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.ProjectMainCategoryAdapter;
import com.calderio.component_freelancer.bean.FreelancerCategoryParent;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProjectMainCategoryFragment extends BasicSupportFragment {

    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private RecyclerView mRecyclerView;
    private TextView mBtnSave;
    private ArrayList<FreelancerCategoryParent> mAllDatas;
    private ProjectMainCategoryAdapter mAdapter;
    private String mKeyword;

    /**
     * Rows shown by the adapter. They are refilled in place, so the adapter keeps the same list
     * reference.
     */
    private List<FreelancerCategoryParent> mDatas = new ArrayList<>();
    /**
     * Selected id as text, compared against "" + id of each parent; empty means nothing has been
     * chosen yet.
     */
    private String mSelectId = "";

    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    /**
     * The list travels as a Serializable and init casts it back, so its elements must be
     * serializable for the bundle to carry them.
     */
    public static ProjectMainCategoryFragment newInstance(ArrayList<FreelancerCategoryParent> datas, String selectId) {
        ProjectMainCategoryFragment fragment = new ProjectMainCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("parent", datas);
        bundle.putString("selectId", selectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_project_category;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mBtnSave = view.findViewById(R.id.btn_save);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mAllDatas = (ArrayList<FreelancerCategoryParent>) arguments.getSerializable("parent");
        // selectId must not be null, because initRV and searchData call equals on mSelectId.
        mSelectId = arguments.getString("selectId");
        initRV();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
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
        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
        // An empty id only shows a toast. Otherwise the name comes from the matching parent in the
        // full list, not just the filtered rows. If no parent matches, no result is set and the
        // page stays open.
        RxView.clicks(mBtnSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(CheckUtil.isEmpty(mSelectId)){
                ToastUtils.get().makeText(mActivity,"You have to choose a category");
                return;
            }
            for (FreelancerCategoryParent freelancerCategoryParent:mAllDatas) {
                if (("" + freelancerCategoryParent.id).equals(mSelectId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category_id", mSelectId);
                    bundle.putString("category_name", freelancerCategoryParent.name);
                    setFragmentResult(RESULT_OK, bundle);
                    pop();
                    break;
                }
            }
        });
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // The same one-second gate also turns Enter's down and up events into a single search.
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            searchData();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void initRV() {
        mDatas.clear();
        for (FreelancerCategoryParent freelancerCategoryParent : mAllDatas) {
            // Checks only the row whose id text equals mSelectId. With mSelectId "12", the parent
            // with id 12 is checked and all others are cleared.
            freelancerCategoryParent.isCheck = mSelectId.equals("" + freelancerCategoryParent.id);
            mDatas.add(freelancerCategoryParent);
        }
        mAdapter = new ProjectMainCategoryAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MyItemDecoration(0.7f));
        // Enforces a single choice: every shown row is cleared, the tapped one is checked and the
        // whole list is redrawn. Rows hidden by a search keep their old flag until the next
        // rebuild recomputes it from mSelectId.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (FreelancerCategoryParent freelancerCategoryParent : mDatas) {
                freelancerCategoryParent.isCheck = false;
            }
            FreelancerCategoryParent freelancerCategoryParent = mDatas.get(position);
            freelancerCategoryParent.isCheck = true;
            mAdapter.notifyDataSetChanged();
            mSelectId = "" + freelancerCategoryParent.id;
        });
    }

    /**
     * Matching is a case-insensitive substring test on the name, so keyword "des" keeps a category
     * named "Web Design". An empty keyword restores the full list.
     */
    private void searchData() {
        if (!CheckUtil.isEmpty(mKeyword)) {
            mDatas.clear();
            for (FreelancerCategoryParent freelancerCategoryParent : mAllDatas) {
                if (freelancerCategoryParent.name.toLowerCase().contains(mKeyword.toLowerCase())) {
                    freelancerCategoryParent.isCheck = mSelectId.equals("" + freelancerCategoryParent.id);
                    mDatas.add(freelancerCategoryParent);
                }
            }
        } else {
            mDatas.clear();
            for (FreelancerCategoryParent freelancerCategoryParent : mAllDatas) {
                freelancerCategoryParent.isCheck = mSelectId.equals("" + freelancerCategoryParent.id);
                mDatas.add(freelancerCategoryParent);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
