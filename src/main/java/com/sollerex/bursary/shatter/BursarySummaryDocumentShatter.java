/*
 * Lists document files under a title as numbered, clickable lines, either grouped under each
 * household member's name or as one flat list. Which form is used depends only on the constructor:
 * argument order decides which of the two lists is filled, and the other stays null and is
 * skipped. initView finds the title and container views, then onCreate calls popupPersonalData,
 * which adds one text view for each member name and each file. Tapping a file opens an image
 * preview when FileUtils sees the URL as an image, and otherwise opens GoogleDocumentWebActivity
 * with the file's name and URL.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryRequest;
import com.view.shatter.Shatter;

import java.util.List;

/**
 * 描述: 展示文档
 */
public class BursarySummaryDocumentShatter extends Shatter {

    private List<BursaryRequest.DeclarationDocuments> documents;
    private List<BursaryRequest.DocumentFile> singleDocuments;
    private String title;
    private TextViewRegular mTvDocTitle;
    private LinearLayout mLlDoc;


    /**
     * Grouped form: each DeclarationDocuments produces a member-name heading followed by that
     * member's files.
     */
    public BursarySummaryDocumentShatter(String title, List<BursaryRequest.DeclarationDocuments> documents) {
        this.title = title;
        this.documents = documents;
    }

    /**
     * Flat form: only the argument order differs from the other constructor, and it leaves
     * documents null.
     */
    public BursarySummaryDocumentShatter(List<BursaryRequest.DocumentFile> singleDocuments, String title) {
        this.title = title;
        this.singleDocuments = singleDocuments;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_summary_document;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        mTvDocTitle = view.findViewById(R.id.tv_doc_title);
        mLlDoc = view.findViewById(R.id.ll_doc);
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        popupPersonalData();
    }

    /**
     * Views are added to whatever mLlDoc already holds, so each call adds another full set of
     * rows. mTvDocTitle and mLlDoc must already be set by initView. Because each field is set by
     * only one constructor, only one of the two blocks below can add rows.
     */
    @SuppressLint("SetTextI18n")
    public void popupPersonalData(){
        mTvDocTitle.setText(title);
        if(!CheckUtil.isEmpty(documents)){
            for(int i=0;i<documents.size();i++){
                BursaryRequest.DeclarationDocuments doc = documents.get(i);
                // The member heading is 16dp text with 15dp top padding, so it stands apart from
                // the previous member's file rows.
                TextViewMedium tvName = new TextViewMedium(getActivity());
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvName.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                tvName.setText(doc.household_member_name);
                tvName.setPadding(0, CommUtils.dip2px(15f), 0,0);
                mLlDoc.addView(tvName);
                // Only the outer list is checked for emptiness; each member's files list is used
                // directly and must be non-null.
                for(int k=0;k<doc.files.size();k++){
                    BursaryRequest.DocumentFile file = doc.files.get(k);
                    TextViewRegular tvDoc = new TextViewRegular(getActivity());
                    tvDoc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvDoc.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                    // Numbering restarts at 1 for each member, so a member's second file shows as
                    // "2. " followed by its name.
                    String docName = (k+1)+ ". "+file.name;
                    // The lambda captures this row's file, so every row opens its own URL no
                    // matter which row was built last.
                    tvDoc.setText(SpanUtils.getInstance().toClickSpan(docName, 1, docName.length(), CommUtils.getColor(com.calderio.componentservice.R.color.app_blue), true, text -> {
                        YYLogUtils.w("点击链接："+file.url);
                        if(FileUtils.isImageFile(file.url)){
                            ImagePreviewEngine.get().singleImagePreview(getActivity(),null, file.url);
                        } else {
                            GoogleDocumentWebActivity.startInstance(file.name, file.url);
                        }
                    }));
                    tvDoc.setPadding(0, CommUtils.dip2px(10f), 0,0);
                    tvDoc.setClickable(true);
                    // Without LinkMovementMethod, taps on the clickable span would not reach its
                    // click handler.
                    tvDoc.setMovementMethod(LinkMovementMethod.getInstance());
                    mLlDoc.addView(tvDoc);
                }
            }
        }
        // Same row layout and click handling as the grouped form, but with no heading and a single
        // run of numbers from 1.
        if(!CheckUtil.isEmpty(singleDocuments)){
            for(int k=0;k<singleDocuments.size();k++){
                BursaryRequest.DocumentFile file = singleDocuments.get(k);
                TextViewRegular tvDoc = new TextViewRegular(getActivity());
                tvDoc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvDoc.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                String docName = (k+1)+ ". "+file.name;
                tvDoc.setText(SpanUtils.getInstance().toClickSpan(docName, 1, docName.length(), CommUtils.getColor(com.calderio.componentservice.R.color.app_blue), true, text -> {
                    YYLogUtils.w("点击链接："+file.url);
                    if(FileUtils.isImageFile(file.url)){
                        ImagePreviewEngine.get().singleImagePreview(getActivity(),null, file.url);
                    } else {
                        GoogleDocumentWebActivity.startInstance(file.name, file.url);
                    }
                }));
                tvDoc.setPadding(0, CommUtils.dip2px(10f), 0,0);
                tvDoc.setClickable(true);
                tvDoc.setMovementMethod(LinkMovementMethod.getInstance());
                mLlDoc.addView(tvDoc);
            }
        }
    }
}
