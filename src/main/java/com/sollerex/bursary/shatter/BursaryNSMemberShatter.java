/*
 * Shows one household member's document entry: the member name, the chosen option text, an
 * optional description, and a nested BursaryDocFileShatter in the image frame that holds that
 * member's files. The constructor either keeps the given DeclarationDocuments or builds a new one
 * from the option id and member name. initView must run before onCreate, because onCreate wires
 * the delete click and adds the nested file shatter through views and the ShatterManager that
 * initView creates. getNSMemberDoc later gathers the uploaded files from the nested file shatters
 * back into that same document object.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.font_text_view.TextViewRegular;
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

public class BursaryNSMemberShatter extends Shatter {

    private ShatterManager mShatterManager;
    private String memberName;
    private BursaryOptions.IDTextBean option;
    private BursaryRequest.DeclarationDocuments nsDoc;
    private FrameLayout mFlImage1;
    private ImageView mIvDelete;
    private TextViewRegular mTvName;
    private TextViewRegular mTvOption;
    private View curView;
    private TextViewRegular tvDesc;
    private OnOptionListener mListener;

    /**
     * option must be non-null, since initView reads option.text. A non-null nsDoc is kept as it
     * is, so its files_type and household_member_name are not replaced by the option id or
     * memberName given here.
     */
    public BursaryNSMemberShatter(String memberName, BursaryOptions.IDTextBean option, BursaryRequest.DeclarationDocuments nsDoc, OnOptionListener listener){
        this.memberName = memberName;
        this.option = option;
        this.mListener = listener;
        if (nsDoc != null) {
            this.nsDoc = nsDoc;
        } else {
            BursaryRequest.DeclarationDocuments documents = new BursaryRequest.DeclarationDocuments();
            documents.files_type = option.id;
            documents.household_member_name = memberName;
            this.nsDoc = documents;
        }
    }

    /**
     * When CheckUtil.isEmpty reports the stored file list empty, null is passed instead of the
     * list, so the nested shatter is given either a list with files or null.
     */
    private void inflateShatter() {
        List<BursaryRequest.DocumentFile> files = null;
        if(!CheckUtil.isEmpty(nsDoc.files)){
            files = nsDoc.files;
        }
        BursaryDocFileShatter shatter = new BursaryDocFileShatter(files);
        mShatterManager.addShatter(mFlImage1, shatter, true, -1);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets only the first click in each one-second window through, so a rapid
        // double tap delivers onDelete once; curView is the root view stored by initView.
        RxView.clicks(mIvDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(mListener != null) mListener.onDelete(curView, this);
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_ns_member;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        curView = view;
        LifecycleOwner owner = getLifecycleOwner();
        // Fails with NullPointerException before the ShatterManager is built if the shatter has no
        // lifecycle owner yet.
        Objects.requireNonNull(owner);
        mShatterManager = new ShatterManager(owner);
        mIvDelete = view.findViewById(R.id.iv_delete);
        mTvName = view.findViewById(R.id.tv_name);
        mTvOption = view.findViewById(R.id.tv_option);
        mFlImage1 = view.findViewById(R.id.fl_image_1);
        tvDesc = view.findViewById(R.id.tv_desc);
        mTvName.setText(memberName);
        // The tag joins member name and option text with a dash, e.g. "Member1" and "Payslip" give
        // "Member1-Payslip".
        mTvName.setTag(memberName + "-" + option.text);
        mTvOption.setText(option.text);
        // With no description the view is set to GONE, so it takes no layout space rather than
        // leaving an empty line.
        if(!CheckUtil.isEmpty(option.description)){
            tvDesc.setText(option.description);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        // Both calls use views and the ShatterManager set up in initView, so that method must
        // already have run.
        initListener();
        inflateShatter();
    }

    /**
     * 获取 BursaryNSMemberShatter 的信息和图片
     */
    public BursaryRequest.DeclarationDocuments getNSMemberDoc(){
        // A fresh list is built on every call; files from every nested doc shatter are appended in
        // findAllShatter order. They then replace nsDoc.files, so the returned object is the same
        // instance this shatter holds. It needs mShatterManager, which is only set once initView
        // has run.
        List<BursaryRequest.DocumentFile> files = new ArrayList<>();
        List<?> docShatterList = mShatterManager.findAllShatter(BursaryDocFileShatter.class);
        for(int k=0;k<docShatterList.size();k++){
            files.addAll(((BursaryDocFileShatter) docShatterList.get(k)).getUploadedDocFile());
        }
        nsDoc.files = files;
        return nsDoc;
    }

    public interface OnOptionListener {
        void onDelete(View itemView, Shatter shatter);
    }
}
