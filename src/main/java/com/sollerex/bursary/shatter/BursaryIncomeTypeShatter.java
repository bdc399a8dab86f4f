/*
 * Shows one member-and-type entry: the member name, an optional employment status, the type text
 * and a BursaryDocFileShatter child that holds the files. It tags its TextViews 'name-type' and
 * 'name-status' so the parent list can find duplicates and decide whether to show the name box.
 * Its two delete icons only report through OnOptionListener, leaving the removal of views and
 * shatters to the parent. getIncomeTypeDoc rebuilds the document from the files the child has
 * uploaded.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.Shatter;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 上传具体的收入证明文件
 */
public class BursaryIncomeTypeShatter extends Shatter {

    /**
     * Public so the parent can group, insert and delete entries by member name.
     */
    public String memberName;
    private BursaryOptions.IDTextBean option;
    private boolean needShowTitle;
    private String employmentOptionTxt;
    /**
     * Supplied by the parent and called on delete clicks; a null listener makes both icons do
     * nothing.
     */
    private OnOptionListener mListener;

    private ShatterManager mShatterManager;

    // 删除收入类型
    private ImageView mIvTypeDelete;
    // 删除成员
    private ImageView mIvMemberDelete;
    // 姓名加文件类型
    private TextView mTvName;
    // 雇佣情况
    private TextView mTvNameStatus;
    // 姓名和雇佣状态
    private ViewGroup mLlNameBox;
    // 文件类型
    private TextView mTvOption;
    private ViewGroup mFlImage1;

    // 当前的根布局，删除时从容器中移除
    public View curView;

    // nsDoc中已经传递的文件集合
    private BursaryRequest.DeclarationDocuments nsDoc;

    public BursaryIncomeTypeShatter(String memberName, String employmentOptionTxt, boolean needShowTitle,
                                    BursaryOptions.IDTextBean option, BursaryRequest.DeclarationDocuments nsDoc,
                                    OnOptionListener listener) {
        this.memberName = memberName;
        this.option = option;
        mListener = listener;
        this.needShowTitle = needShowTitle;
        this.employmentOptionTxt = employmentOptionTxt;
        // A supplied document is kept as the same object, so getIncomeTypeDoc later overwrites its
        // files in place; a new one gets the option id and member name, the two fields the parent
        // matches when restoring. option must not be null, since its id and text are read.
        if (nsDoc != null) {
            this.nsDoc = nsDoc;
        } else {
            this.nsDoc = new BursaryRequest.DeclarationDocuments();
            this.nsDoc.files_type = option.id;
            this.nsDoc.household_member_name = memberName;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_income_type;
    }

    @Override
    public void initView(@Nullable View root, @Nullable Intent intent) {
        curView = root;
        // A separate manager for this entry's own child, the file upload shatter; getIncomeTypeDoc
        // searches only this one.
        mShatterManager = new ShatterManager(Objects.requireNonNull(getLifecycleOwner()));
        mIvTypeDelete = root.findViewById(R.id.iv_type_delete);
        mIvMemberDelete = root.findViewById(R.id.iv_member_delete);
        mTvName = root.findViewById(R.id.tv_name);
        mTvNameStatus = root.findViewById(R.id.tv_name_status);
        mLlNameBox = root.findViewById(R.id.ll_name_box);
        mTvOption = root.findViewById(R.id.tv_option);
        mFlImage1 = root.findViewById(R.id.fl_image_1);

        mTvName.setText(memberName);
        mTvOption.setText(option.text);
        // The tag format must stay 'name-type text', because the parent searches exactly that
        // string to refuse duplicates.
        mTvName.setTag(memberName + "-" + option.text);

        // 如果有雇佣状态，则显示
        if (!CheckUtil.isEmpty(employmentOptionTxt)) {
            mTvNameStatus.setText(employmentOptionTxt);
            mTvNameStatus.setTag(memberName + "-" + employmentOptionTxt);
            // 类型没显示过姓名和状态，则显示
            mLlNameBox.setVisibility(needShowTitle ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        initListener();
        inflateShatter();
    }

    private void inflateShatter() {
        // 需要获取文件列表，把所有文件添加到上传组件中
        List<BursaryRequest.DocumentFile> files = null;
        // A null or empty saved file list is passed to the child as null.
        if (!CheckUtil.isEmpty(nsDoc.files)) {
            files = nsDoc.files;
        }
        BursaryDocFileShatter docFileShatter = new BursaryDocFileShatter(files);
        mShatterManager.addShatter(mFlImage1, docFileShatter, true, -1);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mIvTypeDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (mListener != null) {
                        // The listener gets the root view and this shatter so it can remove both.
                        mListener.onTypeDelete(curView, this);
                    }
                });

        RxView.clicks(mIvMemberDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (mListener != null) {
                        mListener.onMemberDelete(memberName);
                    }
                });
    }

    public BursaryRequest.DeclarationDocuments getIncomeTypeDoc() {
        List<BursaryDocFileShatter> docFileShatters = mShatterManager.findAllShatter(BursaryDocFileShatter.class);
        List<BursaryRequest.DocumentFile> doc = new ArrayList<>();
        for (int i = 0; i < docFileShatters.size(); i++) {
            BursaryDocFileShatter docFileShatter = docFileShatters.get(i);
            // 只取已经上传的文件
            doc.addAll(docFileShatter.getUploadedDocFile());
        }
        // Replaces whatever files the document held, including ones restored from saved data, and
        // returns the same nsDoc object on every call.
        nsDoc.files = doc;
        return nsDoc;
    }

    /**
     * Implemented by the parent list, which removes entries; this entry never removes itself.
     */
    public interface OnOptionListener {
        void onMemberDelete(String memberName);
        void onTypeDelete(View curView, Shatter shatter);
    }
}
