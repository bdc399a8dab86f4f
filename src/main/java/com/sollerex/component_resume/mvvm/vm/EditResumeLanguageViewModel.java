/*
 * Loads the language names that a resume can list and publishes them through mLanguageLiveData. If
 * the load fails, the message is shown as a toast and null is posted. Observers must therefore
 * read null as a failed load, not as an empty list. mDatas is only held here; nothing in this
 * class fills it.
 */
package com.sollerex.component_resume.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_resume.bean.ResumeAddLanguageBean;
import com.sollerex.component_resume.mvvm.model.ResumeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The languages a resume can list; the page turns them into rows the user rates.
 */
public class EditResumeLanguageViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    /**
     * These are the rows the page builds from the loaded names.
     */
    public List<ResumeAddLanguageBean> mDatas = new ArrayList<>();
    public MutableLiveData<List<String>> mLanguageLiveData = new MutableLiveData<>();

    public void getResumeLanguage() {
        mModel.getResumeLanguage(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Adding the subscription to the inherited mDisposables lets it be
                        // disposed together with the presenter's other requests.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mLanguageLiveData.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull List<String> languages) {
                        // LiveData.setValue must run on the main thread, so the observable has to
                        // deliver its result there.
                        mLanguageLiveData.setValue(languages);
                    }
                });
    }
}
