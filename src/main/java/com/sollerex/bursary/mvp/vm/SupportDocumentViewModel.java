/*
 * Holds the state behind a bursary step where the user attaches supporting documents.
 * getParentViewmodel has to run first: it reads the option lists and the current draft from the
 * activity-scoped BursarySuperViewModel into fields that every later call uses. verifyFormParams
 * checks the document groups in a fixed order and stops at the first problem with a toast.
 * saveForm2Memory writes those same groups into the shared draft, and saveDraft sends that draft
 * to the server and stores the returned id back on it.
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
import com.sollerex.bursary.bean.IdDoBean;
import com.sollerex.bursary.mvp.model.BursaryModel;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class SupportDocumentViewModel extends BasicYYPresenter {
    /**
     * Supplies the draft-saving request used by saveDraft.
     */
    private final BursaryModel bursaryModel = new BursaryModel();
    public MutableLiveData<Boolean> nextPageLD = new MutableLiveData<>();
    /**
     * Fetched per activity through ViewModelProviders, so anything that asks for it from the same
     * activity works on the same instance and the same curBursaryDraft.
     */
    public BursarySuperViewModel superViewModel;

    //申请的表单参数
    public BursaryOptions bursaryOptions;
    /**
     * Option lists copied out of bursaryOptions. The validation messages use them to turn a
     * files_type id into readable text, one list per document group.
     */
    public List<BursaryOptions.IDTextBean> identificationDocuments;
    public List<BursaryOptions.IDTextBean> incomeDeclaration;
    public List<BursaryOptions.IDTextBean> studentNsStatusDocuments;
    public List<BursaryOptions.IDTextBean> otherDocuments;
    //申请的家庭成员
    public List<BursaryRequest.HouseholdMembers> householdMemberList;


    /**
     * Linear search that returns the first option whose id equals documentId, or null when none
     * matches. The parameter shadows the incomeDeclaration field and is simply whichever list the
     * caller passes, for example identificationDocuments for identity checks.
     */
    private BursaryOptions.IDTextBean getDocumentsOptionById(int documentId, List<BursaryOptions.IDTextBean> incomeDeclaration) {
        return incomeDeclaration.stream().filter(new Predicate<BursaryOptions.IDTextBean>() {
            @Override
            public boolean test(BursaryOptions.IDTextBean idTextBean) {
                return idTextBean.id == documentId;
            }
        }).findFirst().orElse(null);
    }

    /**
     * Throws a RuntimeException when the options were never loaded or when the draft has no
     * household members. The screen then fails at once instead of running on with null fields.
     */
    public void getParentViewmodel(FragmentActivity activity) {
        superViewModel = ViewModelProviders.of(activity).get(BursarySuperViewModel.class);
        bursaryOptions = superViewModel.bursaryOptionsLD.getValue();
        if (bursaryOptions == null) {
            throw new RuntimeException("Bursary Options is null");
        }
        identificationDocuments = bursaryOptions.identification_documents;
        incomeDeclaration = bursaryOptions.income_declaration;
        studentNsStatusDocuments = bursaryOptions.student_ns_status_documents;
        otherDocuments = bursaryOptions.other_documents;
        // The null check comes first and short-circuits, so household_members is never read on a
        // missing draft.
        if (superViewModel.curBursaryDraft == null|| CheckUtil.isEmpty(superViewModel.curBursaryDraft.household_members)){
            throw new RuntimeException("Household members is empty");
        }
        householdMemberList = superViewModel.curBursaryDraft.household_members;

    }


    /**
     * 保存草稿
     */
    public void saveDraft() {
        // Keeps a reference to the exact object being sent, so onNext writes the new id into that
        // object.
        BursaryRequest bursaryRequest = superViewModel.curBursaryDraft;
        // doOnSubscribe shows progress before the request goes out, and each callback below hides
        // it again, whether the request succeeds or fails.
        bursaryModel.saveBursaryDraft(checkTokenAndStutus(), bursaryRequest)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<BursaryDraftEntity>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable subscribe) {
                        // Registers the subscription with the presenter's disposables so it can be
                        // disposed along with the presenter.
                        mDisposables.add(subscribe);

                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(@NotNull BursaryDraftEntity entity) {
                        loadHideProgress();
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful);
                        // After a successful save the draft carries the server's id, so a later
                        // saveDraft sends it with draft_id already set.
                        bursaryRequest.draft_id = entity.id;
                    }
                });
    }


    /**
     * Overwrites six draft fields. The lists are assigned by reference, so if the caller changes
     * them later, the draft changes too.
     */
    public void saveForm2Memory(List<BursaryRequest.DocumentFile> declaration_form, IdDoBean idDoBean,
                                List<BursaryRequest.DeclarationDocuments> income_declaration,
                                List<BursaryRequest.DeclarationDocuments> otherList, List<BursaryRequest.DeclarationDocuments> otherList1) {
        BursaryRequest curBursaryDraft = superViewModel.curBursaryDraft;
        curBursaryDraft.declaration_form = declaration_form;
        // repeat_apply takes its value straight from idDoBean.isRepeatPos.
        curBursaryDraft.repeat_apply = idDoBean.isRepeatPos;
        curBursaryDraft.identification_documents = idDoBean.selectedIdentificationDocuments;
        curBursaryDraft.income_declaration = income_declaration;
        // otherList maps to the student/NS documents and otherList1 to the other documents, the
        // same pairing verifyFormParams uses.
        curBursaryDraft.student_ns_documents = otherList;
        curBursaryDraft.other_documents = otherList1;
    }

    /**
     * 注意：文件路径不在这里校验；只校验文件type
     */
    public boolean verifyFormParams(IdDoBean idDoBean, List<BursaryRequest.DeclarationDocuments> income_declaration, List<BursaryRequest.DeclarationDocuments> otherList, List<BursaryRequest.DeclarationDocuments> otherList1) {
        //先验证身份证件
        for (int i = 0; i < idDoBean.selectedIdentificationDocuments.size(); i++) {
            // Every identification entry must have a non-empty files list with no null entries. A
            // null entry is a slot whose type was chosen but has no file yet.
            BursaryRequest.DeclarationDocuments item = idDoBean.selectedIdentificationDocuments.get(i);
            String householdMemberText = item.household_member_name;
            int id = item.files_type;
            List<BursaryRequest.DocumentFile> files = item.files;
            // An empty or missing files list fails with a message that names the household member.
            if (CheckUtil.isEmpty(files)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + householdMemberText + "'s  identification documents.");
                return false;
            }
            for (int j = 0; j < files.size(); j++) {
                BursaryRequest.DocumentFile file = files.get(j);
                if (file == null) {
                    // Looks up the entry's files_type among the identification options for the
                    // message. With an option text of "Passport" and member "Tom", the toast reads
                    // "Please select Tom's Passport document."
                    BursaryOptions.IDTextBean optionById = getDocumentsOptionById(id, identificationDocuments);
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + householdMemberText + "'s " + optionById.text + " document.");
                    return false;
                }
            }
        }
        //二次验证收入档
        if (CheckUtil.isEmpty(income_declaration)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "You must declare at least one family member's income.");
            return false;
        }

        // Applies the same per-entry rules as identification, but looks up names in the income
        // option list.
        for (int i = 0; i < income_declaration.size(); i++) {
            BursaryRequest.DeclarationDocuments item = income_declaration.get(i);
            String householdMemberText = item.household_member_name;
            int id = item.files_type;
            List<BursaryRequest.DocumentFile> files = item.files;
            if (CheckUtil.isEmpty(files)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + householdMemberText + "'s  income documents.");
                return false;
            }
            for (int j = 0; j < files.size(); j++) {
                BursaryRequest.DocumentFile file = files.get(j);
                if (file == null) {
                    BursaryOptions.IDTextBean optionById = getDocumentsOptionById(id, incomeDeclaration);
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + householdMemberText + "'s " + optionById.text + " document.");
                    return false;
                }
            }
        }
        //学生状态档案
        if (!CheckUtil.isEmpty(otherList)) {
            for (int i = 0; i < otherList.size(); i++) {
                BursaryRequest.DeclarationDocuments item = otherList.get(i);
                List<BursaryRequest.DocumentFile> files = item.files;
                // Only the first file slot is checked here, unlike the earlier groups, where every
                // slot is checked.
                if (CheckUtil.isEmpty(files) || files.get(0) == null) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select Student/NS status documents");
                    return false;
                }
            }
        }
        if (!CheckUtil.isEmpty(otherList1)) {
            for (int i = 0; i < otherList1.size(); i++) {
                BursaryRequest.DeclarationDocuments item = otherList1.get(i);
                List<BursaryRequest.DocumentFile> files = item.files;
                if (CheckUtil.isEmpty(files) || files.get(0) == null) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select other documents");
                    return false;
                }
            }
        }
        // Reached only when every group passed.
        return true;
    }
}
