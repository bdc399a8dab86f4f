/*
 * Backs the eligibility step. It reads the options from the activity-scoped BursarySuperViewModel,
 * checks the email, and writes the email and school type into the shared draft. It can also save
 * that draft to the server. getParentViewmodel must be called before the other methods, because
 * they all go through superViewModel or bursaryOptions.
 */
package com.sollerex.bursary.mvp.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.mvp.model.BursaryModel;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class EligibilityCheckerViewModel extends BasicYYPresenter {
    private final BursaryModel bursaryModel = new BursaryModel();
    public MutableLiveData<Boolean> nextPageLD = new MutableLiveData<>();
    public BursarySuperViewModel superViewModel;
    public BursaryOptions bursaryOptions;
    public int schoolType = 0;

    public void getParentViewmodel(FragmentActivity activity) {
        superViewModel = ViewModelProviders.of(activity).get(BursarySuperViewModel.class);
        // saveForm2Memory later indexes into this value, so the options must already be loaded
        // when that method is called.
        bursaryOptions = superViewModel.bursaryOptionsLD.getValue();
    }

    public void saveDraft() {
        BursaryRequest bursaryDraftBean = superViewModel.curBursaryDraft;
        // The progress indicator shown on subscribe is hidden again in both the failure and the
        // success callback.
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
                        // On success the server's id is stored as draft_id on the shared draft
                        // object, which every step's saveDraft sends.
                        loadHideProgress();
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful);
                        //保存草稿id
                        bursaryDraftBean.draft_id = bursaryDraftEntity.id;
                    }
                });
    }


    public void saveForm2Memory(String email, int selectedSectionPos) {
        BursaryRequest curBursaryDraft = superViewModel.curBursaryDraft;
        //保存BursaryDraftBean
        curBursaryDraft.email = email;
        //schoolTypes中school_types总的种类
        int type = bursaryOptions.school_types.get(selectedSectionPos).type;
        // The draft stores the option's type, not the list position; selectedSectionPos 1 takes
        // school_types.get(1).type. The position must lie within school_types.
        curBursaryDraft.school_type = type;
        YYLogUtils.w("选中的学期索引为：" + selectedSectionPos + " 赋值之后的school_type：" +type);
    }

    public boolean verifyFormParams(String email) {
        //验证关键字段格式是否正确
        if (!CheckUtil.isValidEmail(email)) {
            // Only the email format is checked here; an invalid value shows a toast and returns
            // false.
            ToastUtils.get().makeText(CommUtils.getContext(), "Please enter a valid email address");
            return false;
        }
        return true;
    }

}
