/*
 * Hosts the resume editor and its preview as two ViewPager pages, both built for the same template
 * id, with a tab header above them. Tapping a header tab and swiping between pages both go through
 * setSelectTable. This keeps the highlighted tab in step with the page shown. initViews must run
 * before init, which sets the adapter on the pager.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @note 简历编辑页
 */

public class EditResumeFragment extends BasicSupportFragment {

    private ViewPager mViewPager; // 多页面切换
    private RelativeLayout mBasicEditorRl; // 基本信息
    private TextView mBasicEditorTv; // 基本信息
    private ImageView mBasicEditorIv; // 基本信息选中指示
    private RelativeLayout mPreviewRl; // 预览
    private TextView mPreviewTv; // 预览
    private ImageView mPreviewIv; // 预览选中指示

    private String mTemplateId; // 模板id
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerFragmentAdapter mViewPagerAdapter;

    public static EditResumeFragment newInstance(String templateId) {
        Bundle bundle = new Bundle();
        EditResumeFragment fragment = new EditResumeFragment();
        bundle.putString("template_id", templateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_resume.R.layout.fragment_edit_resume;
    }

    @Override
    public void init() {
        // 接收传递过来的数据
        Bundle bundle = getArguments();
        mTemplateId = bundle.getString("template_id");
        // Add order fixes page indices: 0 is the basic editor and 1 the preview; setSelectTable
        // and both tab handlers rely on these numbers.
        mFragments.add(ResumeBasicEditorFragment.newInstance(mTemplateId));
        mFragments.add(PreviewResumeFragment.newInstance(mTemplateId));
        // Uses the child fragment manager because the pages live inside this fragment.
        mViewPagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mViewPager = view.findViewById(com.sollerex.component_resume.R.id.view_pager);
        mBasicEditorRl = view.findViewById(com.sollerex.component_resume.R.id.rl_edit_resume_basic_editor);
        mBasicEditorTv = view.findViewById(com.sollerex.component_resume.R.id.tv_edit_resume_basic_editor);
        mBasicEditorIv = view.findViewById(com.sollerex.component_resume.R.id.iv_edit_resume_basic_editor);
        mPreviewRl = view.findViewById(com.sollerex.component_resume.R.id.rl_edit_resume_preview);
        mPreviewTv = view.findViewById(com.sollerex.component_resume.R.id.tv_edit_resume_preview);
        mPreviewIv = view.findViewById(com.sollerex.component_resume.R.id.iv_edit_resume_preview);
    }

    // 初始化事件
    @SuppressLint("CheckResult")
    private void initListener() {
        // 基本信息
        RxView.clicks(mBasicEditorRl).throttleFirst(1, TimeUnit.SECONDS).
                subscribe(o -> {
                    // The tab is highlighted before switching; setCurrentItem also fires
                    // onPageSelected when the page changes, which applies the same highlight
                    // again.
                    setSelectTable(0);
                    mViewPager.setCurrentItem(0);
                });
        // 预览
        RxView.clicks(mPreviewRl).throttleFirst(1, TimeUnit.SECONDS).
                subscribe(o -> {
                    setSelectTable(1);
                    mViewPager.setCurrentItem(1);
                });
        // 页面切换监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectTable(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // 设置选择表格的颜色
    private void setSelectTable(int selectPosition) {
        // Positions other than 0 or 1 match no case and change nothing; INVISIBLE keeps the hidden
        // indicator's space, so the tabs do not shift.
        switch (selectPosition) {
            case 0:
                mBasicEditorTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                mBasicEditorIv.setVisibility(View.VISIBLE);
                mPreviewTv.setTextColor(CommUtils.getColor(R.color.black_resume));
                mPreviewIv.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mPreviewTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                mPreviewIv.setVisibility(View.VISIBLE);
                mBasicEditorTv.setTextColor(CommUtils.getColor(R.color.black_resume));
                mBasicEditorIv.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
