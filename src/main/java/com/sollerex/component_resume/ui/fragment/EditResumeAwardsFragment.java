/*
 * Edits one award entry of a resume (title, description, year) and hands the result back through
 * LiveEventBus events rather than a return value. The factory used sets exactly one mode flag in
 * the arguments: add an entry to an existing section, add a new section, or edit an existing
 * entry. init reads the flags, builds the year list, wires the click handlers and fills the form
 * when entry data was passed. Save and delete only post events. The fragment closes itself when
 * event_submit_resume_data_success arrives.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 折叠式获奖荣誉编辑
 */
public class EditResumeAwardsFragment extends BasicSupportFragment {
    private EasyTitleBar mTitleBar;
    private TextView mYearTv;
    private EditText mTitleEt;
    private EditText mDesEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    /**
     * Mode flags read from the arguments in init; each factory sets exactly one of them, and
     * Bundle.getBoolean yields false for the others.
     */
    private Boolean isEditData = false;
    private Boolean isAddData = false;
    private Boolean isAddModel = false;
    /**
     * Non-null only in edit mode; neither add mode puts an entry into the arguments.
     */
    private ResumeCommonDataBean mAwardsData;
    /**
     * Index into mYearList at which the year picker opens.
     */
    private int mYearPosition;
    private List<String> mYearList = new ArrayList<>();
    private String mModelName;
    private LinearLayout mDeleteLl;

    /**
     * Add-entry mode: only the section name is passed, so mAwardsData stays null and the form
     * starts empty.
     */
    public static EditResumeAwardsFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumeAwardsFragment fragment = new EditResumeAwardsFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * awards must be non-null even in add-model mode, because its model_name is read; the bean
     * itself is stored only in edit mode. A null isAddModel would throw when unboxed.
     */
    public static EditResumeAwardsFragment newInstance(ResumeCommonDataBean awards, Boolean isAddModel) {
        Bundle bundle = new Bundle();
        EditResumeAwardsFragment fragment = new EditResumeAwardsFragment();
        if (isAddModel) {
            bundle.putBoolean("is_add_model", true);
        } else {
            bundle.putBoolean("is_edit_data", true);
            bundle.putSerializable("awards", awards);
        }
        bundle.putString("model_name", awards.model_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_awards;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mTitleEt = view.findViewById(R.id.et_edit_resume_awards_title);
        mDesEt = view.findViewById(R.id.et_edit_resume_awards_des);
        mYearTv = view.findViewById(R.id.tv_edit_resume_awards_year);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_awards_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_awards_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_awards_delete);

    }

    @Override
    public void init() {
        final Bundle arguments = getArguments();
        mAwardsData = (ResumeCommonDataBean) arguments.getSerializable("awards");
        mModelName = arguments.getString("model_name");
        isAddData = arguments.getBoolean("is_add_data");
        isEditData = arguments.getBoolean("is_edit_data");
        isAddModel = arguments.getBoolean("is_add_model");
        mYearList.clear();
        // Years 1970 to 2999, so year Y sits at index Y - 1970, e.g. 1985 at index 15.
        for (int i = 1970; i < 3000; i++) {
            mYearList.add(String.valueOf(i));
        }
        initListener();
        // Delete is offered only when editing an existing entry.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mModelName);
        if (mAwardsData != null) {
            setViewData();
        } else {
            // Without data, the picker opens at the current year, but the year text keeps whatever
            // the layout shows until a year is picked.
            final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            mYearPosition = mYearList.indexOf(String.valueOf(currentYear));
        }
    }

    /**
     * Every click stream uses throttleFirst, so repeat taps within one second are ignored and a
     * double tap cannot post save or delete twice. Delete only posts true; the receiver of that
     * event decides what to remove.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //时间点击事件
        RxView.clicks(mYearTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showYearPicker());
        //保存事件
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> saveData());
        //取消事件
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
        //删除的点击事件
        RxView.clicks(mDeleteLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true));
    }

    /**
     * Edit mode writes the form back into mAwardsData and posts only true. The add modes build a
     * new bean and post it, typed as ResumeMultiBean, on the add-data or add-model channel. Title
     * and description are trimmed; the year text is not.
     */
    private void saveData() {
        if (isEditData) { //编辑
            mAwardsData.title = mTitleEt.getText().toString().trim();
            mAwardsData.description = mDesEt.getText().toString().trim();
            mAwardsData.year = mYearTv.getText().toString();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        } else {
            final ResumeCommonDataBean awardsBean = new ResumeCommonDataBean();
            awardsBean.title = mTitleEt.getText().toString().trim();
            awardsBean.description = mDesEt.getText().toString().trim();
            awardsBean.year = mYearTv.getText().toString();
            if (isAddData) { //新增data数据
                LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(awardsBean);
            }
            if (isAddModel) { //新增模块
                LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(awardsBean);
            }
        }
    }


    @Override
    public void initObserver() {
        super.initObserver();
        //监听简历list数据是否保存或删除完成 是的话关闭当前页面
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                pop();
            }
        });
    }

    /**
     * 填充之前数据
     */
    private void setViewData() {
        mTitleEt.setText(mAwardsData.title);
        mDesEt.setText(mAwardsData.description);
        mYearTv.setText(mAwardsData.year);
        // indexOf returns -1 when the stored year is not one of 1970 to 2999.
        mYearPosition = mYearList.indexOf(mAwardsData.year);
    }

    /**
     * 选择年份的弹窗
     */
    private void showYearPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first level is used; its index is kept so the next picker opens at the
                // chosen year.
                mYearPosition = options1;
                //返回的分别是三个级别的选中位置
                mYearTv.setText(mYearList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mYearList);//一级选择器
        pvOptions.setSelectOptions(mYearPosition);
        pvOptions.show();
    }

}
