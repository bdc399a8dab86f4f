/*
 * Runs the screen for adding or editing one expected-job entry on a resume. newInstance packs the
 * add/edit flag, the resume id and an optional existing entry, and init copies that entry into the
 * view model's fields and the text views before it sets up the buttons and click handlers. Each
 * selector row opens a picker with startForResult, and onFragmentResult writes the chosen ids back
 * into the view model as comma-joined strings; salary comes from a picker's LiveData instead.
 * Submit, edit and delete go through the view model, and on success refresh events are posted and
 * the page closes.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.bean.response.ResumeIndustry;
import com.calderio.component_fulltime_new.mvvm.vm.JobIntentionEditViewModel;
import com.calderio.component_fulltime_new.ui.online.OnlineChooseJobIndustryFragment;
import com.calderio.component_fulltime_new.ui.online.OnlineChooseJobTypeFragment;
import com.calderio.component_fulltime_new.ui.widget.FullJobSalaryPicker;
import com.calderio.component_fulltime_new.utils.FullSalaryFormatUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FullJobIntentionEditFragment extends BasicSupportFragment<JobIntentionEditViewModel> {

    /**
     * Request codes tell onFragmentResult which picker returned; the three values must stay
     * distinct.
     */
    private static final int REQUEST_JOBTYPE = 10153;
    private static final int REQUEST_JOBINDUSTRY = 10154;
    private static final int REQUEST_JOBLOCATION = 10155;
    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mLlJobLocation;
    private TextView mTvJobLocation;
    private LinearLayout mLlSelectJobType;
    private TextView mTvJobType;
    private LinearLayout mLlSelectSalary;
    private TextView mTvJobSalary;
    private LinearLayout mLlSelectIndustry;
    private TextView mTvJobIndustry;
    private TextView mBtnDelete;
    private TextView mBtnSave;
    /**
     * True when an existing entry is being edited: the delete button shows and saving calls
     * editExpectJob instead of addResumeExpectedJob.
     */
    private boolean isEditType;

    /**
     * Pass null for expectedJob when adding; the entry travels in the arguments as a Serializable,
     * so its type must stay serializable.
     */
    public static FullJobIntentionEditFragment newInstance(boolean isEdit, FullJobResumeExpectedJobData expectedJob, String resume_id) {
        FullJobIntentionEditFragment fragment = new FullJobIntentionEditFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEdit", isEdit);
        args.putString("resume_id", resume_id);
        args.putSerializable("expectedJob", expectedJob);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_full_job_intention_edit;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // Reads the arguments without a null check, so the fragment is expected to be created
        // through newInstance.
        isEditType = arguments.getBoolean("isEdit", false);
        mPresenter.mResumeId = arguments.getString("resume_id");
        // Null in add mode, in which case the view model fields keep their defaults and the labels
        // stay empty.
        FullJobResumeExpectedJobData expectedJob = (FullJobResumeExpectedJobData) arguments.getSerializable("expectedJob");
        if (expectedJob != null) {
            parseParams(expectedJob);
        }
        // Runs after parseParams; both only touch views, which must already be bound by initViews.
        popupData();
        initListener();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mEasyTitleBar = rootView.findViewById(com.calderio.component_fulltime_new.R.id.easy_title_bar);
        mLlJobLocation = rootView.findViewById(com.calderio.component_fulltime_new.R.id.ll_job_location);
        mTvJobLocation = rootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_job_location);
        mLlSelectJobType = rootView.findViewById(com.calderio.component_fulltime_new.R.id.ll_select_job_type);
        mTvJobType = rootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_job_type);
        mLlSelectSalary = rootView.findViewById(com.calderio.component_fulltime_new.R.id.ll_select_salary);
        mTvJobSalary = rootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_job_salary);
        mLlSelectIndustry = rootView.findViewById(com.calderio.component_fulltime_new.R.id.ll_select_industry);
        mTvJobIndustry = rootView.findViewById(com.calderio.component_fulltime_new.R.id.tv_job_industry);
        mBtnDelete = rootView.findViewById(com.calderio.component_fulltime_new.R.id.btn_delete);
        mBtnSave = rootView.findViewById(com.calderio.component_fulltime_new.R.id.btn_save);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //删除期望职位
        RxView.clicks(mBtnDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    showDeleteAlertDialog();
                });
        //保存或者提交使用意职位
        RxView.clicks(mBtnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    if (isEditType) {
                        requireEditExpection();
                    } else {
                        requireSaveExpection();
                    }
                });

        //选择从事行业
        RxView.clicks(mLlSelectIndustry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    ArrayList<String> jobType = new ArrayList<>();
                    // mIndustryId holds comma-joined ids; they are split back into a list so the
                    // picker opens with the current industries preselected.
                    if (!CheckUtil.isEmpty(mPresenter.mIndustryId)) {
                        jobType.addAll(StringListUtils.string2CommaList(mPresenter.mIndustryId));
                    }
                    startForResult(OnlineChooseJobIndustryFragment.newInstance(true, jobType), REQUEST_JOBINDUSTRY);
                });
        //选择期望岗位
        RxView.clicks(mLlSelectJobType)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    //选择期望职位
                    ArrayList<String> jobType = new ArrayList<>();
                    // Same comma-joined format as the industry ids, used to preselect current job
                    // types.
                    if (!CheckUtil.isEmpty(mPresenter.mExpectJobIds)) {
                        jobType.addAll(StringListUtils.string2CommaList(mPresenter.mExpectJobIds));
                    }
                    startForResult(OnlineChooseJobTypeFragment.newInstance(false, jobType, true), REQUEST_JOBTYPE);
                });
        //选择期望工作区域
        RxView.clicks(mLlJobLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    String countryId = "";
                    String cityId = "";
                    // mAddressId has the form "countryId,cityId", e.g. "3,17" gives countryId "3"
                    // and cityId "17"; with no comma both stay empty and the location picker opens
                    // with nothing preselected.
                    if (!CheckUtil.isEmpty(mPresenter.mAddressId) && mPresenter.mAddressId.contains(",")) {
                        String[] array = mPresenter.mAddressId.split(",");
                        if (array.length > 1) {
                            countryId = array[0];
                            cityId = array[1];
                        }
                    }
                    startForResult(FullJobIntentionChooseLocationFragment.newInstance(false, countryId, cityId), REQUEST_JOBLOCATION);
                });
        //选择期望薪资
        RxView.clicks(mLlSelectSalary)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    // The previous picker value is passed in so the picker can start at it; the
                    // result arrives through LiveData observed with this fragment as owner.
                    FullJobSalaryPicker.getInstance().showOptionPicker(mActivity, mPresenter.mSelectSalaryValue)
                            .observe(this, salary -> {
                                // Three salary shapes are handled. A range such as "1000 - 2000"
                                // is split at the hyphen and trimmed into min "1000" and max
                                // "2000", and the label puts the currency sign before each bound.
                                // The first entry of the minimum list stores both bounds as "0"
                                // and shows the text as is. The last entry stores min "0" and max
                                // equal to that entry. Any other value without a hyphen only
                                // updates mSelectSalaryValue.
                                if (!CheckUtil.isEmpty(salary)) {
                                    List<String> minSalaryList = FullJobSalaryPicker.getInstance().getMinSalaryList();
                                    mPresenter.mSelectSalaryValue = salary;
                                    if (salary.contains("-")) {
                                        String[] salaryArray = salary.split("-");
                                        mPresenter.mMinSalaryStr = salaryArray[0].trim();
                                        mPresenter.mMaxSalaryStr = salaryArray[1].trim();
                                        String value = SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMinSalaryStr + "-" + SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMaxSalaryStr;
                                        mTvJobSalary.setText(value);
                                    } else if (salary.equals(minSalaryList.get(0))) {
                                        mPresenter.mMinSalaryStr = "0";
                                        mPresenter.mMaxSalaryStr = "0";
                                        mTvJobSalary.setText(salary);
                                    } else if (salary.equals(minSalaryList.get(minSalaryList.size() - 1))) {
                                        mPresenter.mMinSalaryStr = "0";
                                        mPresenter.mMaxSalaryStr = minSalaryList.get(minSalaryList.size() - 1);
                                        mTvJobSalary.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mMaxSalaryStr);
                                    }
                                }
                            });
                });
    }

    /**
     * Only reached from the confirmation dialog's positive button.
     */
    private void requireDeleteExpection() {
        //删除期望职位
        mPresenter.deleteExpectJob().observe(getViewLifecycleOwner(), this::handleActionSuccess);
    }

    private void requireSaveExpection() {
        // Nothing is sent unless every required field passes validation.
        if (checkUploadParams()) {
            mPresenter.addResumeExpectedJob().observe(getViewLifecycleOwner(), this::handleActionSuccess);
        }
    }

    private void requireEditExpection() {
        if (checkUploadParams() && isEditType) {
            //修改期望职位
            mPresenter.editExpectJob().observe(getViewLifecycleOwner(), this::handleActionSuccess);
        }
    }

    /**
     * Checks run in order and stop at the first empty field with a toast: resume id, address, job
     * ids, then salary. Salary passes if either bound is set, so the "0"/"0" choice passes.
     * Industry is not required and may be empty.
     */
    private boolean checkUploadParams() {
        if (CheckUtil.isEmpty(mPresenter.mResumeId)) {
            ToastUtils.get().makeText(mActivity, "Please create a resume first!");
            return false;
        }
        if (CheckUtil.isEmpty(mPresenter.mAddressId)) {
            ToastUtils.get().makeText(mActivity, "Please select expect work place!");
            return false;
        }
        if (CheckUtil.isEmpty(mPresenter.mExpectJobIds)) {
            ToastUtils.get().makeText(mActivity, "Please select expect job!");
            return false;
        }
        if (CheckUtil.isEmpty(mPresenter.mMinSalaryStr) && CheckUtil.isEmpty(mPresenter.mMaxSalaryStr)) {
            ToastUtils.get().makeText(mActivity, "Please select expect salary!");
            return false;
        }
        return true;
    }

    /**
     * A null or false result counts as failure and leaves the page open so the user can retry.
     */
    private void handleActionSuccess(Boolean success) {
        if (success != null && success) {
            // Three bus events tell other screens holding resume or expected-job data to reload
            // before this page closes.
            LiveEventBus.get("event_full_job_resume_refuresh").post(true);
            LiveEventBus.get("event_full_job_resume_refuresh_online").post(true);
            LiveEventBus.get("event_full_refresh_expect_job").post(true);
            finishPage();
        }
    }

    @SuppressLint("SetTextI18n")
    private void parseParams(FullJobResumeExpectedJobData expectedData) {
        //赋值期望职位id
        mPresenter.mExpectId = expectedData.id;

        // Location is filled only when both country and area exist, since the address id needs
        // both parts.
        if (expectedData.country != null && expectedData.area != null) {
            //赋值期望工作位置id
            mPresenter.mAddressId = expectedData.country.id + "," + expectedData.area.id;
            // An area id of "0" shows only the area name; otherwise the label reads
            // "country-area".
            if (expectedData.area.id.equals("0")) {
                mTvJobLocation.setText(expectedData.area.name);
            } else {
                mTvJobLocation.setText(expectedData.country.name + "-" + expectedData.area.name);
            }
        }
        //赋值期望任工作岗位id
        IdNameBean category = expectedData.category;
        if (category != null) {
            mPresenter.mExpectJobIds = category.id;
            mTvJobType.setText(category.name);
        }

        //赋值期望行业
        if (!CheckUtil.isEmpty(expectedData.industry)) {
            List<String> naswerList = new ArrayList<>();
            List<String> textList = new ArrayList<>();
            for (int i = 0; i < expectedData.industry.size(); i++) {
                ResumeIndustry tempData = expectedData.industry.get(i);
                naswerList.add(tempData.id);
                textList.add(tempData.name);
            }
            mPresenter.mIndustryId = StringListUtils.list2CommaStr(naswerList);
            mTvJobIndustry.setText(StringListUtils.list2CommaStr(textList));
        }

        //赋值期望薪酬
        if (!CheckUtil.isEmpty(expectedData.min_salary) && !CheckUtil.isEmpty(expectedData.max_salary)) {
            mPresenter.mMinSalaryStr = expectedData.min_salary.trim();
            mPresenter.mMaxSalaryStr = expectedData.max_salary.trim();
            mPresenter.mSelectSalaryValue = FullSalaryFormatUtils.formatSalary(mPresenter.mMinSalaryStr,mPresenter.mMaxSalaryStr);
            mTvJobSalary.setText(mPresenter.mSelectSalaryValue);
        }
    }

    private void popupData() {
        // Edit mode shows delete and a Save label; add mode hides delete and shows Submit.
        if (isEditType) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSave.setText(R.string.save);
            mEasyTitleBar.setTitle(getString(R.string.edit_expected_job));
        } else {
            mBtnDelete.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSave.setText(R.string.submit);
            mEasyTitleBar.setTitle(getString(R.string.add_expected_job));
        }
    }

    private void showDeleteAlertDialog() {
        // Deletion waits for explicit confirmation; "no" only closes the dialog.
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle(R.string.remind)
                .setMessage("Do you want to delete this Job Expection?")
                .setNegativeButton(R.string.no, view -> dialog.dismiss())
                .setPositiveButton(R.string.yes, view -> {
                    dialog.dismiss();
                    requireDeleteExpection();
                }).show();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results without RESULT_OK, such as a cancelled picker, fall through every branch and
        // leave the current selection untouched.
        if (requestCode == REQUEST_JOBTYPE && resultCode == RESULT_OK) {
            // All three pickers return their selection as a list of JobCategories.JobType under
            // the same "jobType" key.
            ArrayList<JobCategories.JobType> mJobTypes = (ArrayList<JobCategories.JobType>) data.getSerializable("jobType");

            // An empty job-type result keeps the previous selection, unlike the industry branch
            // below.
            if (!CheckUtil.isEmpty(mJobTypes)) {
                List<String> jobNameList = new ArrayList<>();
                List<String> jobIdList = new ArrayList<>();
                for (int i = 0; i < mJobTypes.size(); i++) {
                    jobNameList.add(mJobTypes.get(i).jobType);
                    jobIdList.add(mJobTypes.get(i).id);
                }
                mTvJobType.setText(StringListUtils.list2CommaStr(jobNameList));
                mPresenter.mExpectJobIds = StringListUtils.list2CommaStr(jobIdList);
            }
        } else if (requestCode == REQUEST_JOBINDUSTRY && resultCode == RESULT_OK) {
            ArrayList<JobCategories.JobType> mJobTypes = (ArrayList<JobCategories.JobType>) data.getSerializable("jobType");

            if (!CheckUtil.isEmpty(mJobTypes)) {
                List<String> jobNameList = new ArrayList<>();
                List<String> jobIdList = new ArrayList<>();
                for (int i = 0; i < mJobTypes.size(); i++) {
                    jobNameList.add(mJobTypes.get(i).jobType);
                    jobIdList.add(mJobTypes.get(i).id);
                }
                mTvJobIndustry.setText(StringListUtils.list2CommaStr(jobNameList));
                mPresenter.mIndustryId = StringListUtils.list2CommaStr(jobIdList);
            } else {
                mTvJobIndustry.setText("All Industries");
                mPresenter.mIndustryId = "";
            }
        } else if (requestCode == REQUEST_JOBLOCATION && resultCode == RESULT_OK) {
            ArrayList<JobCategories.JobType> mJobTypes = (ArrayList<JobCategories.JobType>) data.getSerializable("jobType");

            // Only the first returned location is used for the id, though every returned name goes
            // into the label.
            if (!CheckUtil.isEmpty(mJobTypes)) {
                List<String> jobNameList = new ArrayList<>();
                for (int i = 0; i < mJobTypes.size(); i++) {
                    jobNameList.add(mJobTypes.get(i).jobType);
                }
                mTvJobLocation.setText(StringListUtils.list2CommaStr(jobNameList));
                // Builds "parent_id,id" from the first item, e.g. parent_id "3" and id "17" give
                // "3,17", the same format the location click handler splits back into country and
                // city.
                mPresenter.mAddressId = mJobTypes.get(0).parent_id + "," + mJobTypes.get(0).id;
            }
        }
    }
}
