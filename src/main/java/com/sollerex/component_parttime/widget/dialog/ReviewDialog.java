/*
 * Shows a centered popup, at most full screen width and 85% of screen height, listing questions
 * not yet completed in two sections, employer and recruiter. onCreate builds the sections from the
 * constructor's lists and then wires the close icon. Each non-empty list becomes a sentence whose
 * entries are emphasised by setReviewNote. A null or empty list hides that section's title and
 * note.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.sollerex.component_parttime.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description:review dialog
 *
 */

public class ReviewDialog extends CenterPopupView {

    private List<String> mUnReviewEmployerList;
    private List<String> mUnReviewRecruiterList;

    private ImageView mDeleteIv;

    public ReviewDialog(@NonNull Context context, List<String> unReviewEmployerList, List<String> unReviewRecruiterList) {
        super(context);
        this.mUnReviewEmployerList = unReviewEmployerList;
        this.mUnReviewRecruiterList = unReviewRecruiterList;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_part_job_review;
    }

    @Override
    public int getMaxHeight() {
        // For a screen 2000 pixels tall this gives 1700; the cast drops any fraction.
        return (int) (XPopupUtils.getScreenHeight(CommUtils.getContext())*0.85f);
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Views are bound in onCreate, so initListener must follow initView, which assigns
        // mDeleteIv.
        initView();

        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // A tap dismisses the popup; repeat taps within one second are dropped by throttleFirst.
        RxView.clicks(mDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> dismiss());
    }

    private void initView() {
        TextView titleEmployerTv = findViewById(R.id.tv_popup_part_job_review_title_employer);
        TextView employerNoteTv = findViewById(R.id.tv_popup_part_job_review_note_employer);
        TextView recruiterNoteTv = findViewById(R.id.tv_popup_part_job_review_note_recruiter);
        TextView titleRecruiterTv = findViewById(R.id.tv_popup_part_job_review_title_recruiter);
        ImageView dividerLineIv = findViewById(R.id.iv_popu_part_job_review_divider_line);
        mDeleteIv = findViewById(R.id.iv_popup_part_job_review_delete);

        if (mUnReviewEmployerList == null || mUnReviewEmployerList.size() == 0){
            titleEmployerTv.setVisibility(GONE);
            employerNoteTv.setVisibility(GONE);
            // There is a single divider, and it is hidden when either section is empty, so it
            // shows only when both sections are shown.
            dividerLineIv.setVisibility(GONE);
        }else {
            // The text joined by list2CommaStr goes straight after "Your"; setReviewNote then
            // searches this whole sentence for each entry.
            String reviewContentStr = "Your" + StringListUtils.list2CommaStr(mUnReviewEmployerList) + " questions are not completed, please submit them after completion.";
            setReviewNote(reviewContentStr, employerNoteTv, mUnReviewEmployerList);
        }

        if (mUnReviewRecruiterList == null || mUnReviewRecruiterList.size() == 0){
            titleRecruiterTv.setVisibility(GONE);
            recruiterNoteTv.setVisibility(GONE);
            dividerLineIv.setVisibility(GONE);
        }else {
            String reviewContentStr = "Your" + StringListUtils.list2CommaStr(mUnReviewRecruiterList) + " questions are not completed, please submit them after completion.";
            setReviewNote(reviewContentStr, recruiterNoteTv, mUnReviewRecruiterList);
        }
    }

    /*********************************************SET REVIEW NOTE*********************************************/
    private void setReviewNote(String reviewContentStr, TextView reviewNoteTv, List<String> reviewList){
        // Starts as plain text; each SpanUtils call takes the current sequence and returns one
        // with an added span, so the results are chained through this variable.
        CharSequence spannableString = reviewContentStr;
        for (int i = 0; i < reviewList.size(); i++) {
            String currentStr = reviewList.get(i);
            // Positions are found in the plain sentence, fixed wording included, so an entry that
            // also occurs in that wording is emphasised there too. The indices stay valid because
            // spans never change the characters.
            List<Integer> indexlist = StringListUtils.findAllOccurrences(reviewContentStr, currentStr);
            if (CheckUtil.isEmpty(indexlist)) continue;
            for (Integer startNum : indexlist) {
                try {
                    // Every occurrence gets three spans over the same range: the semibold
                    // typeface, colour #FF5E75 and size factor 1.2142857f.
                    spannableString = SpanUtils.getInstance().toCustomTypeFaceSpan(spannableString, startNum, startNum + currentStr.length(), TypefaceUtil.getSFSemobold(CommUtils.getContext()));
                    spannableString = SpanUtils.getInstance().toColorSpan(spannableString, startNum, startNum + currentStr.length(), Color.parseColor("#FF5E75"));
                    spannableString = SpanUtils.getInstance().toSizeSpan(spannableString, startNum, startNum + currentStr.length(), 1.2142857f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        reviewNoteTv.setText(spannableString);
    }
    /*********************************************SET REVIEW NOTE*********************************************/
}
