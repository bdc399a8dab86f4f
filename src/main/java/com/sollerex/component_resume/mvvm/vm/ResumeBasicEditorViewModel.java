/*
 * Loads the resume for mTemplateId and flattens it into rows for the editor. Each section becomes
 * a title row from titleOf, followed by its entries. rowsOf reads each entry back into the bean
 * that beanOf picks for the section key. It then sets the entry's row type and copies the
 * section's key and names onto it. The rows go out in a new list through mResumeLiveData, while
 * mAddSectionList is refilled in place with one title row for each section that can be added.
 * submitResumeData saves one section and reports the outcome through mSubmitLiveData.
 */
package com.sollerex.component_resume.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.google.gson.Gson;
import com.sollerex.component_resume.bean.ResumeAddLanguageBean;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeEducationBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumePersonalInfoBean;
import com.sollerex.component_resume.bean.ResumeProfileBean;
import com.sollerex.component_resume.bean.ResumeProjectsBean;
import com.sollerex.component_resume.bean.ResumeSkillBean;
import com.sollerex.component_resume.bean.ResumeTrainingCertificationsBean;
import com.sollerex.component_resume.bean.ResumeWorkExperienceBean;
import com.sollerex.component_resume.bean.response.ResumeDetailModelResponseData;
import com.sollerex.component_resume.bean.response.ResumeDetailResponseData;
import com.sollerex.component_resume.mvvm.model.ResumeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The resume being edited, as the editor's rows: per section a title row, then its entries in the
 * bean of that section (see rowsOf); and the sections that can still be added.
 */
public class ResumeBasicEditorViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();
    public String mTemplateId;
    /** The rows the editor shows; the page refills it from mResumeLiveData. */
    public List<ResumeMultiBean> mResumeList = new ArrayList<>();
    /** The sections that can be added; changed in place. */
    public List<ResumeCommonDataBean> mAddSectionList = new ArrayList<>();
    public MutableLiveData<List<ResumeMultiBean>> mResumeLiveData = new MutableLiveData<>();
    /** true when a submitted section was saved, false when it was refused. */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    /**
     * If the load fails, neither list changes and nothing is posted.
     */
    public void getResumeDetail() {
        mModel.getResumeDetail(mTemplateId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ResumeDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(@NotNull ResumeDetailResponseData data) {
                        loadSuccess();
                        // mAddSectionList is cleared first, so a reload replaces the old entries
                        // instead of adding to them. If add_section is null, the list stays empty.
                        mAddSectionList.clear();
                        if (data.add_section != null) {
                            for (ResumeDetailModelResponseData section : data.add_section) {
                                mAddSectionList.add(titleOf(section));
                            }
                        }
                        // Example: a list holding profile with one entry and education with two
                        // entries gives five rows. Their itemTypes are 1, 2, 1, 4 and 4.
                        List<ResumeMultiBean> rows = new ArrayList<>();
                        if (data.list != null) {
                            for (ResumeDetailModelResponseData section : data.list) {
                                rows.addAll(rowsOf(section));
                            }
                        }
                        mResumeLiveData.setValue(rows);
                    }
                });
    }

    /** Saves one whole section (sectionJson, a ResumeDetailModelResponseData) under its key. */
    public void submitResumeData(String sectionJson, String key) {
        // mTemplateId must already be set. On a failure false is posted, so a single observer of
        // mSubmitLiveData handles both outcomes.
        mModel.submitResumeData(mTemplateId, "", sectionJson, key, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mSubmitLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NotNull Object result) {
                        mSubmitLiveData.setValue(true);
                    }
                });
    }

    /**
     * The title row carries the section's key, url, names and add flag, but none of its entries;
     * itemType 1 selects the title layout.
     */
    private static ResumeCommonDataBean titleOf(ResumeDetailModelResponseData section) {
        ResumeCommonDataBean title = new ResumeCommonDataBean();
        title.itemType = 1;
        title.key = section.key;
        title.url = section.url;
        title.model_name = section.model_name;
        title.model_name_back = section.model_name_back;
        title.add = section.add;
        return title;
    }

    /** The title row of a section followed by its entries, each read into its section's bean. */
    static List<ResumeMultiBean> rowsOf(ResumeDetailModelResponseData section) {
        List<ResumeMultiBean> rows = new ArrayList<>();
        rows.add(titleOf(section));
        // A section whose data is null or empty yields only its title row.
        if (section.data == null) return rows;
        Gson gson = BaseApplication.getGson();
        for (Object entry : section.data) {
            // The entries arrive without a type. Turning each one into a JSON tree and reading
            // that tree back gives the bean class chosen for this key.
            ResumeMultiBean row = gson.fromJson(gson.toJsonTree(entry), beanOf(section.key));
            // The row type follows the key: profile gives 2, summary gives 3, languages gives 5,
            // and every other key gives 4. For example, "skills" becomes a ResumeSkillBean with
            // itemType 4. This value replaces any itemType that was in the entry's JSON.
            row.itemType = "profile".equals(section.key) ? 2
                    : "summary".equals(section.key) ? 3
                    : "languages".equals(section.key) ? 5 : 4;
            // The key and names are copied from the section and overwrite the entry's own values,
            // so every row points back to the section it came from.
            row.key = section.key;
            row.model_name = section.model_name;
            row.model_name_back = section.model_name_back;
            rows.add(row);
        }
        return rows;
    }

    private static Class<? extends ResumeMultiBean> beanOf(String key) {
        // key must not be null, because a switch on a null String throws NullPointerException.
        // Keys that are not listed here, summary included, are read as ResumeCommonDataBean.
        switch (key) {
            case "profile":
                return ResumeProfileBean.class;
            case "languages":
                return ResumeAddLanguageBean.class;
            case "personal_information":
                return ResumePersonalInfoBean.class;
            case "education":
                return ResumeEducationBean.class;
            case "work_experience":
                return ResumeWorkExperienceBean.class;
            case "skills":
                return ResumeSkillBean.class;
            case "training_certifications":
                return ResumeTrainingCertificationsBean.class;
            case "projects":
                return ResumeProjectsBean.class;
            default:
                return ResumeCommonDataBean.class;
        }
    }
}
