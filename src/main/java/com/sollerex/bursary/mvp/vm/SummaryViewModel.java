/*
 * Backs the documents summary step. It caches document and household option lists from the
 * activity-scoped options, along with the household members stored by the earlier step. It
 * validates the identification, income, Student/NS and other document selections, writes them into
 * the shared draft, and can save the draft to the server. getParentViewmodel must run first; it
 * throws unless the options are loaded and the draft already holds household members.
 * verifyFormParams shows a toast for the first problem it finds and returns false, and
 * getDocumentsOptionById turns a document type id back into its label for those messages.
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

public class SummaryViewModel extends BasicYYPresenter {
    private final BursaryModel bursaryModel = new BursaryModel();
    public MutableLiveData<Boolean> nextPageLD = new MutableLiveData<>();

    public BursarySuperViewModel superViewModel;
    public BursaryOptions bursaryOptions;

    /**
     * Option lists searched by id; getDocumentsOptionById looks up labels in
     * identificationDocuments and incomeDeclaration.
     */
    public List<BursaryOptions.IDTextBean> identificationDocuments;
    public List<BursaryOptions.IDTextBean> incomeDeclaration;
    public List<BursaryOptions.IDTextBean> studentNsStatusDocuments;
    public List<BursaryOptions.IDTextBean> otherDocuments;
    /**
     * This is the same list object as the draft's household_members, assigned by reference rather
     * than copied.
     */
    public List<BursaryRequest.HouseholdMembers> householdMemberList;
    public List<BursaryOptions.IDTextBean> relationship;
    public List<BursaryOptions.IDTextBean> marital_status;
    public List<BursaryOptions.IDTextBean> employment_status;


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
        //家庭成员参数
        relationship = bursaryOptions.relationship;
        marital_status = bursaryOptions.marital_status;
        employment_status = bursaryOptions.employment_status;

        //该对象须不为空，否则证明上一层没有完成启用流程的存储，这里就是错误
        BursaryRequest curBursaryDraft = superViewModel.curBursaryDraft;
        // The household step must already have stored at least one member; a missing draft or an
        // empty member list throws here.
        if (curBursaryDraft == null || CheckUtil.isEmpty(curBursaryDraft.household_members)) {
            throw new RuntimeException("Household members is empty");
        }
        householdMemberList = superViewModel.curBursaryDraft.household_members;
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


    public void saveForm2Memory(List<BursaryRequest.DocumentFile> declaration_form, IdDoBean idDoBean,
                                List<BursaryRequest.DeclarationDocuments> incomeDeclaration,
                                List<BursaryRequest.DeclarationDocuments> studentNsDocuments,
                                List<BursaryRequest.DeclarationDocuments> otherDocuments) {
        BursaryRequest curBursaryDraft = superViewModel.curBursaryDraft;
        // Each list is stored as given, replacing whatever the draft held before.
        curBursaryDraft.declaration_form = declaration_form;
        // repeat_apply takes idDoBean.isRepeatPos unchanged.
        curBursaryDraft.repeat_apply = idDoBean.isRepeatPos;
        curBursaryDraft.identification_documents = idDoBean.selectedIdentificationDocuments;
        // Here incomeDeclaration is the method parameter, which shadows the option list field of
        // the same name.
        curBursaryDraft.income_declaration = incomeDeclaration;
        curBursaryDraft.student_ns_documents = studentNsDocuments;
        curBursaryDraft.other_documents = otherDocuments;
    }

    public boolean verifyFormParams(IdDoBean idDoBean, List<BursaryRequest.DeclarationDocuments> orgIncomeDeclarationLD,
                                    List<BursaryRequest.DeclarationDocuments> orgStudentNsDocumentsLD,
                                    List<BursaryRequest.DeclarationDocuments> orgOtherDocumentsLD) {
        //验证身份证明文件
        for (int i = 0; i < idDoBean.selectedIdentificationDocuments.size(); i++) {
            // Every identification entry must have at least one file, and a null slot in its files
            // list means that file was not picked.
            BursaryRequest.DeclarationDocuments item = idDoBean.selectedIdentificationDocuments.get(i);
            String household_member_name = item.household_member_name;
            int files_type = item.files_type;
            List<BursaryRequest.DocumentFile> files = item.files;
            //循环身份证明文件
            if (CheckUtil.isEmpty(files)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + household_member_name + "'s  identification documents.");
                return false;
            }
            for (int j = 0; j < files.size(); j++) {
                BursaryRequest.DocumentFile documentFile = files.get(j);
                if (documentFile == null) {
                    // The entry's files_type is looked up in the identification options to name
                    // the missing document; files_type 4 shows the text of the option whose id is
                    // 4.
                    BursaryOptions.IDTextBean documentsOptionById = getDocumentsOptionById(files_type, identificationDocuments);
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + household_member_name + "'s " + documentsOptionById.text + " document.");
                    return false;
                }
            }
        }

        //declaration_form 在这里不做验证

        //验证收入声明文件
        if (CheckUtil.isEmpty(orgIncomeDeclarationLD)) {
            // Income declaration is required: an empty list fails before any entry is checked, and
            // each entry then gets the same file checks as identification.
            ToastUtils.get().makeText(CommUtils.getContext(), "You must declare at least one family member's income.");
            return false;
        }
        for (int i = 0; i < orgIncomeDeclarationLD.size(); i++) {
            BursaryRequest.DeclarationDocuments item = orgIncomeDeclarationLD.get(i);
            String household_member_name = item.household_member_name;
            int files_type = item.files_type;
            List<BursaryRequest.DocumentFile> files = item.files;
            //循环收入证明文件
            if (CheckUtil.isEmpty(files)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + household_member_name + "'s  income documents.");
                return false;
            }
            for (int j = 0; j < files.size(); j++) {
                BursaryRequest.DocumentFile documentFile = files.get(j);
                if (documentFile == null) {
                    // Here incomeDeclaration is the option list field, since the parameter in this
                    // method is named orgIncomeDeclarationLD.
                    BursaryOptions.IDTextBean documentsOptionById = getDocumentsOptionById(files_type, incomeDeclaration);
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select " + household_member_name + "'s " + documentsOptionById.text + " document.");
                    return false;
                }
            }
        }

        //验证学生状态文件
        if (!CheckUtil.isEmpty(orgStudentNsDocumentsLD)) {
            // Student/NS and other documents are optional. When present, each entry needs a
            // non-empty files list whose first slot is filled, and later slots are not checked.
            for (int i = 0; i < orgStudentNsDocumentsLD.size(); i++) {
                BursaryRequest.DeclarationDocuments item = orgStudentNsDocumentsLD.get(i);
                if (CheckUtil.isEmpty(item.files) || item.files.get(0) == null) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select Student/NS status documents");
                    return false;
                }
            }
        }

        //验证其他Other文件
        if (!CheckUtil.isEmpty(orgOtherDocumentsLD)) {
            for (int i = 0; i < orgOtherDocumentsLD.size(); i++) {
                BursaryRequest.DeclarationDocuments item = orgOtherDocumentsLD.get(i);
                if (CheckUtil.isEmpty(item.files) || item.files.get(0) == null) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please select other documents");
                    return false;
                }
            }
        }
        // Declaration forms are not checked at all; reaching this line means every other check
        // passed.
        return true;
    }

    private BursaryOptions.IDTextBean getDocumentsOptionById(int id, List<BursaryOptions.IDTextBean> list) {
        // A linear search that returns the first option whose id matches, or null when none does;
        // with ids [1, 4, 6] and id 4 it returns the second option.
        return list.stream().filter(new Predicate<BursaryOptions.IDTextBean>() {
            @Override
            public boolean test(BursaryOptions.IDTextBean bean) {
                return bean.id == id;
            }
        }).findFirst().orElse(null);
    }
}
