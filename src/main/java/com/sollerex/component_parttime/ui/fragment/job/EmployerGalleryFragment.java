/*
 * Lays out the image URLs from the "imgs" argument in a three-column grid, each loaded through the
 * Glide engine. A tap opens a single-image preview of that URL. With no arguments or no list, the
 * grid is empty.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;

import java.util.ArrayList;

/**
 * The employer's photos of a job's detail ("imgs"), three a row; a tap shows the photo.
 */
public class EmployerGalleryFragment extends BasicSupportFragment<BasicPresenter> {

    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_employer_gallery;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        // A missing arguments bundle and a missing "imgs" list both become an empty list below, so
        // the adapter is never given null.
        ArrayList<String> imgs = getArguments() == null ? null : getArguments().getStringArrayList("imgs");
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_employer_gallery, imgs == null ? new ArrayList<>() : imgs) {
            @Override
            protected void convert(BaseViewHolder helper, String url) {
                GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_employer_gallery), url);
                // Registers the image as a child click target. The click itself is handled by the
                // item child listener set just after the adapter.
                helper.addOnClickListener(R.id.iv_employer_gallery);
            }
        };
        adapter.setOnItemChildClickListener((a, view, position) ->
                ImagePreviewEngine.get().singleImagePreview(mActivity, (ImageView) view, (String) a.getData().get(position)));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.setAdapter(adapter);
    }
}
