/*
 * Backs the household step. It caches the relationship, marital status and employment option lists
 * from the activity-scoped options and validates each household member row. It converts the rows
 * into request members in the shared draft and can save that draft to the server.
 * getParentViewmodel must run first, and it throws if the options are not loaded. Each row carries
 * list positions chosen in the form, and saveForm2Memory turns those positions into option ids
 * using the same lists the positions came from.
 */
package com.sollerex.bursary.mvp.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.FamilySectionBean;
import com.sollerex.bursary.mvp.model.BursaryModel;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class FamilySectionViewModel extends BasicYYPresenter {
    private final BursaryModel bursaryModel = new BursaryModel();
    public MutableLiveData<Boolean> nextPageLD = new MutableLiveData<>();

    public BursarySuperViewModel superViewModel;
    public BursaryOptions bursaryOptions;
    /**
     * These are the option lists whose positions appear as relationPos, maritalPos and
     * employmentPos in each FamilySectionBean.
     */
    public List<BursaryOptions.IDTextBean> relationship;
    public List<BursaryOptions.IDTextBean> marital_status;
    public List<BursaryOptions.IDTextBean> employment_status;


    public void getParentViewmodel(FragmentActivity activity) {
        superViewModel = ViewModelProviders.of(activity).get(BursarySuperViewModel.class);
        bursaryOptions = superViewModel.bursaryOptionsLD.getValue();
        if (bursaryOptions == null) {
            throw new RuntimeException("Bursary Options is null");
        }
        relationship = bursaryOptions.relationship;
        marital_status = bursaryOptions.marital_status;
        employment_status = bursaryOptions.employment_status;
    }

    public void saveDraft() {
        BursaryRequest bursaryDraftBean = superViewModel.curBursaryDraft;
        // The progress indicator shown on subscribe is hidden again in both callbacks.
        bursaryModel.saveBursaryDraft(checkTokenAndStutus(), bursaryDraftBean)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadShowProgress())//开始请求
                .subscribe(new HandleErrorVMSubscriber<BursaryDraftEntity>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadHideProgress();//进度条隐藏
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(@NotNull BursaryDraftEntity bursaryDraftEntity) {
                        // On success the returned id is written to draft_id on the shared draft
                        // object.
                        loadHideProgress();
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful);
                        //保存草稿id
                        bursaryDraftBean.draft_id = bursaryDraftEntity.id;
                    }
                });
    }


    public void saveForm2Memory(List<FamilySectionBean> orgDataLD, String other_income,String household_monthly_income) {
        BursaryRequest curBursaryDraft = superViewModel.curBursaryDraft;
        curBursaryDraft.other_income = other_income;
        curBursaryDraft.household_monthly_income = household_monthly_income;
        // Replaces the whole household_members list with one request member per row, kept in row
        // order; an empty input list gives an empty member list.
        curBursaryDraft.household_members = orgDataLD.stream().map(bean -> {
            int relationPos = bean.relationPos;
            int maritalPos = bean.maritalPos;
            int employmentPos = bean.employmentPos;
            // A negative position means nothing was chosen and maps to id 0. Otherwise the
            // position indexes the option list, so relationPos 2 sends relationship.get(2).id and
            // relationPos -1 sends 0.
            int relationship_option_id = relationPos >= 0 ? bursaryOptions.relationship.get(relationPos).id : 0;
            int marital_status_option_id = maritalPos >= 0 ? bursaryOptions.marital_status.get(maritalPos).id : 0;
            int employment_status_option_id = employmentPos >= 0 ? bursaryOptions.employment_status.get(employmentPos).id : 0;
            BursaryRequest.HouseholdMembers households = new BursaryRequest.HouseholdMembers();
            households.name = bean.name;
            households.age = bean.age;
            households.relationship_option_id = relationship_option_id;
            households.nric = bean.nric;
            households.marital_option_id = marital_status_option_id;
            households.employment_option_id = employment_status_option_id;
            households.occupation = bean.occupation;
            // The row's income field is sent as monthly_income.
            households.monthly_income = bean.income;
            return households;
        }).collect(Collectors.toList());
    }

    public boolean verifyFormParams(FamilySectionBean bean) {
        // A null row fails without showing any message.
        if (bean == null) {
            return false;
        }
        // Checks run in form order and stop at the first failure, so the user sees only one
        // message at a time.
        if (CheckUtil.isEmpty(bean.name)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter name");
            return false;
        }
        if (CheckUtil.isEmpty(bean.age)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter age");
            return false;
        }
        // A negative position means that picker was never set.
        if (bean.relationPos < 0) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select relationship");
            return false;
        }
        if (CheckUtil.isEmpty(bean.nric)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter NRIC");
            return false;
        }
        // This runs after the emptiness check, so the NRIC is present here. A value of 8 or 10
        // characters fails, and exactly 9 passes.
        if (bean.nric.length() != 9) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The NRIC must be 9 characters");
            return false;
        }
        if (bean.maritalPos < 0) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select marital status");
            return false;
        }
        if (bean.employmentPos < 0) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select employment status");
            return false;
        }
        if (CheckUtil.isEmpty(bean.occupation)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter occupation");
            return false;
        }
        if (CheckUtil.isEmpty(bean.income)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter monthly income");
            return false;
        }
        return true;

    }
}
