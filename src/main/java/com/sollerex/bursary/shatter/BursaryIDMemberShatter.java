/*
 * Shows one household member's identification entry: a spinner for the ID type and a list of
 * document files, with either the member's name label or a delete button. The constructor seeds a
 * fresh DeclarationDocuments with the member name, and any earlier DeclarationDocuments passed in
 * only supplies the initial type and files. initView binds the views, wires the add and delete
 * clicks to the host's OnIDOptionListener and then builds the two child shatters. getIdMemberDoc
 * gathers the chosen type and the uploaded files into that DeclarationDocuments, and
 * getIdMemberNameAndType gives the host a "name-type" key for checking which types a member
 * already uses.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest.DeclarationDocuments;
import com.sollerex.bursary.bean.BursaryRequest.DocumentFile;
import com.sollerex.bursary.utils.IDAndIndexUtil;
import com.sollerex.bursary.utils.LayoutTransitionUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.Shatter;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class BursaryIDMemberShatter extends Shatter {

    private TextView tvFamilyMemberName; //{name}
    private ViewGroup mFlIcTypeBox;
    private ViewGroup mLlIcFileBox;
    private ShatterManager mShatterManager;
    private List<BursaryOptions.IDTextBean> icTypeList;
    /**
     * Result object returned by getIdMemberDoc; it is kept apart from declarationDocument so the
     * prefilled input is never written to.
     */
    private DeclarationDocuments idMemberDoc;

    private String memberName;
    private boolean isShowDelButton;
    private View btnAdd;
    private View btnDelete;
    /**
     * Root view of this row, handed back in both callbacks so the host can find the row's position
     * in its container and remove it.
     */
    private View curView;

    /**
     * Options回调
     */
    private OnIDOptionListener mOptionListener;

    /**
     * Earlier submission used only as a source of defaults; null means no prefill.
     */
    private DeclarationDocuments declarationDocument;

    public BursaryIDMemberShatter(boolean isShowDelButton,
                                  String memberName,
                                  List<BursaryOptions.IDTextBean> icTypeList,
                                  DeclarationDocuments declarationDocument,
                                  OnIDOptionListener optionListener) {
        this.memberName = memberName;
        this.icTypeList = icTypeList;
        this.idMemberDoc = new DeclarationDocuments();
        this.idMemberDoc.household_member_name = memberName;
        this.declarationDocument = declarationDocument;
        this.mOptionListener = optionListener;
        this.isShowDelButton = isShowDelButton;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_id_member;
    }

    @Override
    public void initView(@Nullable View contentView, @Nullable Intent intent) {
        this.curView = contentView;
        // The manager is created before super.initView and needs a lifecycle owner; requireNonNull
        // throws if there is none.
        mShatterManager = new ShatterManager(Objects.requireNonNull(getLifecycleOwner()));
        super.initView(contentView, intent);

        tvFamilyMemberName = contentView.findViewById(R.id.tv_family_member_name);
        mFlIcTypeBox = contentView.findViewById(R.id.fl_ic_type_box);
        mLlIcFileBox = contentView.findViewById(R.id.ll_ic_file_box);
        btnAdd = contentView.findViewById(R.id.btn_add);
        btnDelete = contentView.findViewById(R.id.btn_delete);

        tvFamilyMemberName.setText(memberName);
        /**
         * 标记
         */
        tvFamilyMemberName.setTag("id" + memberName);

        // The check keeps the red required-field mark from being added a second time to the same
        // TextView.
        if (!StringFormatUtils.hasRedPoint(tvFamilyMemberName)) {
            StringFormatUtils.requireTextViewRedPoint(tvFamilyMemberName);
        }

        // The first row of a member shows the name label; extra rows for the same member show a
        // delete button in its place.
        if (this.isShowDelButton) {
            tvFamilyMemberName.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            tvFamilyMemberName.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
        }
        // Must come after the views are bound, because mLlIcFileBox is null until then.
        LayoutTransitionUtils.setLayoutTransition(mLlIcFileBox);
        initListener();
        inflateShatter();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first click within each one-second window, so a double tap
        // does not delete or add twice.
        RxView.clicks(btnDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (mOptionListener != null) {
                mOptionListener.onDelete(curView, BursaryIDMemberShatter.this);
            }
        });
        RxView.clicks(btnAdd).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (mOptionListener != null) {
                mOptionListener.onAdd(curView, memberName);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Intent arguments) {
        super.onCreate(arguments);
    }

    private void inflateShatter() {
        // The labels keep the order of icTypeList, so a spinner position maps straight back to
        // icTypeList.get(pos).id.
        List<String> icTypeStringList = icTypeList.stream().map(idTextBean -> idTextBean.text).collect(Collectors.toList());
        /**
         * IC/护照
         */
        int defIcTypePos = -1;
        // A files_type of 0 counts as "no type chosen" and leaves the default position at -1.
        if (declarationDocument != null && declarationDocument.files_type != 0) {
            defIcTypePos = IDAndIndexUtil.getIndexById(icTypeList, declarationDocument.files_type);
        }
        BursarySpinnerShatter shatter1 = new BursarySpinnerShatter(icTypeStringList, defIcTypePos,
                (pos, item) -> idMemberDoc.files_type = icTypeList.get(pos).id
        );
        // The default is applied here as well as in the constructor argument, so that
        // idMemberDoc.files_type also holds a value before the user touches the spinner.
        mShatterManager.addShatter(mFlIcTypeBox, shatter1, true, -1, () -> {
            if (declarationDocument != null && declarationDocument.files_type != 0) {
                int index = IDAndIndexUtil.getIndexById(icTypeList, declarationDocument.files_type);
                if (index >= 0) {
                    shatter1.setSpinnerSelectedPos(index);
                    idMemberDoc.files_type = declarationDocument.files_type;
                } else {
                    shatter1.setSpinnerText(icTypeStringList.get(0));
                    idMemberDoc.files_type = icTypeList.get(0).id;
                }
            } else {
                shatter1.setSpinnerText(icTypeStringList.get(0));
                idMemberDoc.files_type = icTypeList.get(0).id;
            }
            return null;
        });
        /**
         * 设置File列表
         */
        BursaryDocFileShatter shatter2;
        // Null or empty earlier files give the file shatter null, so it starts with no files.
        if (declarationDocument == null || CheckUtil.isEmpty(declarationDocument.files)) {
            shatter2 = createDocFileShatter(null);
        } else {
            shatter2 = createDocFileShatter(declarationDocument.files);
        }
        mShatterManager.addShatter(mLlIcFileBox, shatter2, true, -1);
    }

    public DeclarationDocuments getIdMemberDoc() {
        // Rebuilds the file list from every BursaryDocFileShatter held by this row's manager on
        // each call, replacing any list set before.
        List<BursaryDocFileShatter> shatterList = mShatterManager.findAllShatter(BursaryDocFileShatter.class);
        List<DocumentFile> uploadedDocFile = new ArrayList<>();
        for (int i = 0; i < shatterList.size(); i++) {
            List<DocumentFile> simpleResDocFiles = shatterList.get(i).getUploadedDocFile();
            uploadedDocFile.addAll(simpleResDocFiles);
        }
        this.idMemberDoc.files = uploadedDocFile;
        return idMemberDoc;
    }

    @NonNull
    private BursaryDocFileShatter createDocFileShatter(List<DocumentFile> documentFiles) {
        return new BursaryDocFileShatter(documentFiles);
    }

    public interface OnIDOptionListener {

        //onAdd回调，绑定shatter
        void onAdd(View targetView, String memberName);

        void onDelete(View targetView, Shatter targetShatter);
    }

    /**
     * Joins the member name and the numeric type with '-'; the host splits at the last '-', so a
     * name that itself has a dash stays whole.
     */
    public String getIdMemberNameAndType() {
        return this.idMemberDoc.household_member_name + "-" + this.idMemberDoc.files_type;
    }

}
