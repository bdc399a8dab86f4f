/*
 * Fetches a rendered preview of the resume for mTemplateId, also passing mNewTemplateId, and posts
 * the answer to mPreviewResumeLiveData. Both ids are read when the call starts, so they must be
 * set before getPreviewResumeData is called. The page's load state is switched by loadSuccess or
 * loadError, which this class inherits.
 */
package com.sollerex.component_resume.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_resume.bean.response.PreviewResumeResponseData;
import com.sollerex.component_resume.mvvm.model.ResumeModel;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * The resume rendered with its template; with mNewTemplateId set, rendered with (and moved to) that
 * template instead.
 */
public class PreviewResumeViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    public String mTemplateId;
    public String mNewTemplateId;
    public MutableLiveData<PreviewResumeResponseData> mPreviewResumeLiveData = new MutableLiveData<>();

    public void getPreviewResumeData() {
        mModel.getPreviewResumeData(mTemplateId, mNewTemplateId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PreviewResumeResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // On failure nothing is posted, so observers keep whatever preview they
                    // already had. The language and template view models, by contrast, post null
                    // on failure.
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(@NotNull PreviewResumeResponseData data) {
                        // The page state is switched before the data is posted.
                        loadSuccess();
                        mPreviewResumeLiveData.setValue(data);
                    }
                });
    }
}
