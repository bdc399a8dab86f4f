/*
 * Screen for adding or editing one work-experience entry, with state kept in the view model held
 * as mPresenter. init copies the mode (0 add, 1 edit) and the entry id from the arguments into the
 * view model, shows delete only when editing, wires the clicks and, when editing, requests the
 * stored entry. Input reaches the view model's string fields in two ways: text fields are copied
 * on save and dates as each picker reports them. The view model's LiveData results then fill the
 * form, post event-bus notifications and close the screen.
 */
package com.sollerex.app_uae.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.router.bean.UaeWorkExperienceResponseData;
import com.sollerex.app_uae.R;
import com.sollerex.app_uae.mvvm.UaeAddWorkExperienceViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 添加/编辑工作经历
 */
public class UaeAddWorkExperienceFragment extends BasicSupportFragment<UaeAddWorkExperienceViewModel> {
    private EditText mPositionEt;
    private EditText mEmployerEt;
    private TextView mStartDateTv;
    private TextView mEndDateTv;
    private LinearLayout mStartDateLl;
    private LinearLayout mEndDateLl;
    private TextView mDeleteTv;
    private TextView mSaveTv;

    public UaeAddWorkExperienceFragment() {

    }

    /**
     * The loaded entry arrives through mWorkExperienceDetailLiveData, observed in initObserver.
     */
    private void initData() {
        if (mPresenter.mType == 1) {
            //编辑
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.getWorkExperienceDetail();
        }
    }

    private void initListener() {
        // throttleFirst ignores further clicks within one second of the first, so a quick double
        // tap cannot send a second delete or save request.
        RxView.clicks(mDeleteTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            //删除工作经历
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.deleteUaeWorkExperience();
        });

        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Text fields are copied, trimmed, only at save time. Dates are not read here; they
            // come from the pickers or the loaded details.
            mPresenter.mPositionStr = mPositionEt.getText().toString().trim();
            mPresenter.mEmployerStr = mEmployerEt.getText().toString().trim();

            LoadingDialogManager.get().showLoading(mActivity);
            // Any mode other than 0 takes the edit path.
            if (mPresenter.mType == 0) {
                //添加
                mPresenter.addUaeWorkExperience();
            } else {
                //编辑
                mPresenter.editUaeWorkExperience();
            }
        });

        RxView.clicks(mStartDateLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            //开始时间
            mPresenter.showStartPickerView(mActivity).observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long aLong) {
                    mPresenter.mStartDateStr = DateAndTimeUtil.stampToDate24(aLong + "");
                    mStartDateTv.setText(mPresenter.mStartDateStr);
                }
            });
        });

        RxView.clicks(mEndDateLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            //结束时间
            mPresenter.showEndTimePicker(mActivity).observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long aLong) {
                    mPresenter.mEndDateStr = DateAndTimeUtil.stampToDate24(aLong + "");
                    mEndDateTv.setText(mPresenter.mEndDateStr);
                }
            });
        });
    }

    /**
     * Type 0 adds and 1 edits. The id is stored only when non-empty, and init then falls back to
     * "", so an add screen carries an empty id.
     */
    public static ISupportFragment newInstance(int type, String detailId) {
        UaeAddWorkExperienceFragment fragment = new UaeAddWorkExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (!CheckUtil.isEmpty(detailId)) {
            bundle.putString("work_experience_id", detailId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_uae_add_work_experience;
    }

    @Override
    public void init() {
        // The arguments are dereferenced without a null check, so the fragment must be created
        // through newInstance.
        Bundle arguments = getArguments();
        mPresenter.mType = arguments.getInt("type", 0); //0为添加，1为编辑
        mPresenter.mWorkExperienceId = arguments.getString("work_experience_id", ""); //只有当编辑时才要

        if (mPresenter.mType == 0) {
            //添加
            mDeleteTv.setVisibility(View.GONE);
        } else {
            //编辑
            mDeleteTv.setVisibility(View.VISIBLE);
        }

        // Listeners are wired before initData, which may already show the loading dialog.
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Loaded values are also copied into the view model, so saving an edit without reopening
        // the pickers still sends the original dates.
        mPresenter.mWorkExperienceDetailLiveData.observe(this, new Observer<UaeWorkExperienceResponseData>() {
            @Override
            public void onChanged(UaeWorkExperienceResponseData data) { //查看工作经历详情
                if (data != null) {
                    //获取到工作经历
                    mPositionEt.setText(data.position);
                    mEmployerEt.setText(data.company);
                    mStartDateTv.setText(data.start_date);
                    mEndDateTv.setText(data.end_date);

                    mPresenter.mPositionStr = data.position;
                    mPresenter.mEmployerStr = data.company;
                    mPresenter.mStartDateStr = data.start_date;
                    mPresenter.mEndDateStr = data.end_date;
                }
            }
        });

        // A non-null result posts true on the "2005" channel and the entry on the add channel,
        // then pops this screen; a null result leaves it open.
        mPresenter.mAddWorkExperienceLiveData.observe(this, new Observer<UaeWorkExperienceResponseData>() {
            @Override
            public void onChanged(UaeWorkExperienceResponseData data) {
                if (data != null) {
                    //添加工作经历成功
                    LiveEventBus.get("2005", Boolean.class).post(true);

                    LiveEventBus.get("event_uae_add_work_experience", UaeWorkExperienceResponseData.class).post(data);
                    pop();
                }
            }
        });

        // Only a true result notifies listeners and closes the screen.
        mPresenter.mDeleteWorkExperienceLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    //删除工作经历成功
                    LiveEventBus.get("2005", Boolean.class).post(true);

                    LiveEventBus.get("event_uae_delete_work_experience", Boolean.class).post(true);
                    pop();
                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        // init and the listeners dereference these fields, so the views must be bound here before
        // either runs.
        super.initViews(rootView);
        mPositionEt = rootView.findViewById(R.id.et_job_position);
        mEmployerEt = rootView.findViewById(R.id.et_job_company);
        mStartDateTv = rootView.findViewById(R.id.tv_start_date);
        mEndDateTv = rootView.findViewById(R.id.tv_end_date);
        mStartDateLl = rootView.findViewById(R.id.ll_start_date);
        mEndDateLl = rootView.findViewById(R.id.ll_end_date);
        mDeleteTv = rootView.findViewById(R.id.btn_delete);
        mSaveTv = rootView.findViewById(R.id.btn_save);
    }
}
