/*
 * Lets the member tick any number of sub categories and returns the ticked ones to the fragment
 * that opened this one. newInstance stores the list and the earlier selection in the arguments.
 * init reads them back, sets each item's isCheck from the selected ids and binds the list. It
 * relies on the views found in initViews, so it must run after them. Row taps flip isCheck on the
 * shared mDatas items, and save reads those flags in list order.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.ProjectSubCategoryAdapter;
import com.calderio.component_freelancer.bean.FreelancerCategorySon;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Multiple-choice picker over the sub categories of the chosen main category. On save it returns
 * "category_ids" and "category_names" through setFragmentResult.
 */
public class ProjectSubCategoryFragment extends BasicSupportFragment {

    private RecyclerView mRecyclerView;
    private TextView mBtnSave;
    /**
     * The adapter holds this same list, so the isCheck flags on its items are the only selection
     * state, and save reads them back.
     */
    private ArrayList<FreelancerCategorySon> mDatas;

    public static ProjectSubCategoryFragment newInstance(ArrayList<FreelancerCategorySon> datas, ArrayList<String> selectIds) {
        ProjectSubCategoryFragment fragment = new ProjectSubCategoryFragment();
        Bundle bundle = new Bundle();
        // A null selectIds is allowed, and init then starts with nothing ticked.
        bundle.putSerializable("son", datas);
        bundle.putStringArrayList("selectIds", selectIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_project_sub_category;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mBtnSave = view.findViewById(R.id.btn_save);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // The cast is unchecked and relies on newInstance having stored an ArrayList of
        // FreelancerCategorySon under "son".
        mDatas = (ArrayList<FreelancerCategorySon>) getArguments().getSerializable("son");
        ArrayList<String> selectIds = getArguments().getStringArrayList("selectIds");
        for (FreelancerCategorySon son : mDatas) {
            // Every flag is rewritten, not only the matches, so a true left on an item from
            // earlier use is cleared. With selectIds ["3"] and items with ids 2, 3 and 5, only
            // item 3 starts ticked, because contains compares the String ids with equals.
            son.isCheck = selectIds != null && selectIds.contains(son.id);
        }
        ProjectSubCategoryAdapter adapter = new ProjectSubCategoryAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The item at the tapped position is flipped in place, so a second tap on the same row
            // unticks it.
            mDatas.get(position).isCheck = !mDatas.get(position).isCheck;
            // Only the tapped row is refreshed, with the "check" payload, and not the whole list.
            adapter.notifyItemChanged(position, "check");
        });
        // throttleFirst keeps the first click in each one-second window, so a quick double tap
        // sets the result and pops once.
        RxView.clicks(mBtnSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // ids and names are parallel lists: index i in both comes from the same ticked item,
            // in list order.
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for (FreelancerCategorySon son : mDatas) {
                if (son.isCheck) {
                    ids.add(son.id);
                    names.add(son.name);
                }
            }
            // With nothing ticked the user sees a toast and stays on the page, and no result is
            // set.
            if (CheckUtil.isEmpty(ids)) {
                ToastUtils.get().makeText(mActivity, "You have to choose a category");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("category_ids", ids);
            bundle.putStringArrayList("category_names", names);
            // The result is set before pop, so the calling fragment receives both lists as it
            // comes back.
            setFragmentResult(RESULT_OK, bundle);
            pop();
        });
    }
}
