/*
 * Lets a worker cancel an accepted job or view an earlier cancellation without editing it, with
 * the layout varying by BaseApplication.APP_COUNTRY. getDataFromIntent stores the job id and the
 * mode flag. init binds the views, picks the per-country layout, locks the inputs in view mode and
 * requests the cancel detail from CancelJobPresenter. getCancelJobDetailSuccess builds the warning
 * or policy text and, in view mode, restores the stored reason and image. A picked photo comes
 * back through getPhotoSuccess and is kept in selectedFilePath. submit posts the reason and photo
 * path on LiveEventBus and closes the screen.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.CancelActionBundel;
import com.sollerex.component_parttime.bean.response.CancelJobDetailResponseData;
import com.sollerex.component_parttime.mvvm.view.ICancelJobView;
import com.sollerex.component_parttime.mvvm.vm.CancelJobPresenter;
import com.sollerex.component_parttime.widget.dialog.CancelJobDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Implements ICancelJobView so CancelJobPresenter can report the detail result and picked photo
 * paths back here, and OnClickListener for the upload area and the submit button.
 */
public class CancelJobActivity extends BasicYYActivity<CancelJobPresenter>implements View.OnClickListener, ICancelJobView {
    /**
     * 工作Id
     */
    private String                          mJobId;
    /**
     * 上下文
     */
    private Context                         mContext;
    /**
     * 上传的图片路径
     */
    private String                          selectedFilePath = "";
    /**
     * Default reason group with sick, funeral and other buttons; visible for every country code
     * except 17, and also used to show a restored reason in view mode.
     */
    private RadioGroup                      cancelJobRadioGroup;
    /**
     * Alternative reason group, visible only when APP_COUNTRY is 17; submit sends the label text
     * of its checked button as the reason.
     */
    private RadioGroup                      cancelJobBritainRadioGroup;
    private TextView                        cancelWarningTV;
    /**
     * Warning note container; shown only when the detail has a deduction and work_status is "2" or
     * "9", and always hidden for codes 6, 20 and 19.
     */
    private LinearLayout                    mNoteLl;
    /**
     * True when cancelling and false when viewing a past cancellation; stays true when the intent
     * lacks the extra.
     */
    private Boolean                         isCancelJob      = true;
    /**
     * 取消工作惩罚金额
     */
    private int                             cancellationFee;
    /**
     * Buttons of the default group; submit compares their ids with the checked id to choose the
     * type key "sick", "funeral" or "other".
     */
    private RadioButton                     sickRB, funeralArrangementRB, otherRB;
    /**
     * 原因
     */
    private EditText                        otherReasonET;
    /**
     * 是否已上传图片，控制上传图片布局显示
     */
    private LinearLayout                    uploadedImageLL;
    /**
     * 上传的图片
     */
    private ImageView                       uploadImageIV;
    /**
     * 取消提示文案
     */
    private Spanned                         mCancelSpannedStr;
    /**
     * 显示取消工作相关内容
     */
    private ImageView                       mCancelJobBgIv;
    /**
     * Policy title and description, shown only for country code 19 in place of the reason box.
     */
    private TextView                        mCancelJobMsgTv, mCancelJobDesTv;

    @Override
    public CancelJobPresenter createPresenters() {

        return new CancelJobPresenter(this);
    }

    @Override
    public int getLayoutResId() {

        return R.layout.activity_cancel_job;
    }

    @Override
    public void init() {

        mContext               = this;
        cancelJobRadioGroup    = findViewById(R.id.radio_group_cancel_job);
        sickRB                 = findViewById(R.id.radio_sick);
        funeralArrangementRB   = findViewById(R.id.radio_funeral);
        otherRB                = findViewById(R.id.radio_other);
        otherReasonET          = findViewById(R.id.edit_text_other_reason);
        uploadedImageLL        = findViewById(R.id.linear_uploaded_image);
        uploadImageIV          = findViewById(R.id.image_view_uplaoded_image);
        ConstraintLayout clUpload      = findViewById(R.id.button_upload_material);
        TextView         btnSubmit     = findViewById(R.id.button_submit);
        cancelWarningTV        = findViewById(R.id.text_view_cancel_warning);
        mNoteLl                = findViewById(R.id.ll_cancel_job_note);
        LinearLayout mLlCancelBox = findViewById(R.id.ll_choose_cancel_reason_box);
        mCancelJobBgIv             = findViewById(R.id.iv_cancel_job_bg);
        mCancelJobMsgTv            = findViewById(R.id.tv_cancel_job_msg);
        mCancelJobDesTv            = findViewById(R.id.tv_cancel_job_des);
        cancelJobBritainRadioGroup = findViewById(R.id.radio_group_cancel_job_britain);
        // Exactly one reason group is visible: code 17 gets the alternative group, every other
        // code gets the default one.
        if (BaseApplication.APP_COUNTRY == 17) {
            cancelJobRadioGroup.setVisibility(View.GONE);
            cancelJobBritainRadioGroup.setVisibility(View.VISIBLE);
        } else {
            cancelJobRadioGroup.setVisibility(View.VISIBLE);
            cancelJobBritainRadioGroup.setVisibility(View.GONE);
        }
        // Code 19 replaces the whole reason box with the policy image and texts; other codes show
        // the box and hide those views.
        if (BaseApplication.APP_COUNTRY == 19) {
            mLlCancelBox.setVisibility(View.GONE);
            mCancelJobBgIv.setVisibility(View.VISIBLE);
            mCancelJobMsgTv.setVisibility(View.VISIBLE);
            mCancelJobDesTv.setVisibility(View.VISIBLE);
        } else {
            mLlCancelBox.setVisibility(View.VISIBLE);
            mCancelJobBgIv.setVisibility(View.GONE);
            mCancelJobMsgTv.setVisibility(View.GONE);
            mCancelJobDesTv.setVisibility(View.GONE);
        }
        sickRB.setTypeface(TypefaceUtil.getSFLight(mContext));
        funeralArrangementRB.setTypeface(TypefaceUtil.getSFLight(mContext));
        otherRB.setTypeface(TypefaceUtil.getSFLight(mContext));
        otherReasonET.setTypeface(TypefaceUtil.getSFLight(mContext));
        btnSubmit.setTypeface(TypefaceUtil.getSFLight(mContext));
        clUpload.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // In view mode the inputs are disabled and the upload area is removed, so the screen only
        // shows what getCancelJobDetailSuccess fills in. The alternative group's children are
        // disabled one by one, because disabling a RadioGroup does not disable its buttons.
        if (!isCancelJob) {
            cancelJobRadioGroup.setEnabled(false);
            cancelJobBritainRadioGroup.setEnabled(false);
            for (int i = 0; i < cancelJobBritainRadioGroup.getChildCount(); i++) {
                cancelJobBritainRadioGroup.getChildAt(i).setEnabled(false);
            }
            btnSubmit.setEnabled(false);
            sickRB.setEnabled(false);
            funeralArrangementRB.setEnabled(false);
            otherRB.setEnabled(false);
            otherReasonET.setEnabled(false);
            clUpload.setVisibility(View.GONE);
        }
        // request
        mPresenter.getCancelJobDetail(mJobId);
    }

    @Override
    public void RequestBefore() {

    }

    @Override
    public void RequestFailed() {

    }

    @Override
    public void getDataFromIntent(Intent intent) {

        super.getDataFromIntent(intent);
        // The extra keys must match the ones the caller uses; a missing mode flag means cancel
        // mode.
        mJobId      = intent.getStringExtra("job_id");
        isCancelJob = intent.getBooleanExtra("is_cancel_job", true);
    }

    @Override
    public void getCancelJobDetailSuccess(CancelJobDetailResponseData responseData) {

        // A null response only hides the note here; the code 19 block below then shows the generic
        // message.
        if (responseData != null) {
            if (null != responseData.deduction) {
                String mWarningStr;
                // A VIP job (vip equal to "1") uses the VIP template with two arguments. For
                // example, amount 10 and credit 5 become the currency sign followed by "10", and
                // "-5".
                if (!TextUtils.isEmpty(responseData.deduction.vip) && responseData.deduction.vip.equals("1")) {
                    mWarningStr =
                            String.format(CommUtils.getString(com.calderio.componentservice.R.string.cancel_part_time_job_note_vip_job),
                                    SalaryUtils.getCurrencySignByCountry(false) + responseData.deduction.amount,
                                    "-" + responseData.deduction.credit);
                } else {
                    // For non-VIP jobs, codes 4 and 17 end up with the fixed English sentence
                    // below and no amount. Every other code formats the amount, the negated credit
                    // and cancel_hour into the standard template.
                    if (BaseApplication.APP_COUNTRY != 4 && BaseApplication.APP_COUNTRY != 17) {
                        mWarningStr =
                                String.format(CommUtils.getString(com.calderio.componentservice.R.string.cancel_part_time_job_note),
                                        SalaryUtils.getCurrencySignByCountry(false) + responseData.deduction.amount,
                                        "-" + responseData.deduction.credit, responseData.deduction.cancel_hour);
                    } else {
                        mWarningStr =
                                String.format(CommUtils.getString(com.calderio.componentservice.R.string.cancel_part_time_job_note_indonesia),
                                        "-" + responseData.deduction.credit, responseData.deduction.cancel_hour);
                        mWarningStr =
                                "Dear friend, cancelling an accepted Assignment within 48 hours of start time or " +
                                        "failing to attend may result in immediate removal from our platform. If you " +
                                        "have any questions, please contact our team urgently.";
                    }
                }
                // Stored in mCancelSpannedStr so the confirmation dialog repeats the same warning;
                // Html.fromHtml lets the strings carry markup.
                mCancelSpannedStr = Html.fromHtml(mWarningStr);
                cancelWarningTV.setText(mCancelSpannedStr);
                // The note is shown only for work_status "2" or "9", and never for codes 6 and 20.
                if (responseData.work_status.equals("2") || responseData.work_status.equals("9")) {
                    if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
                        mNoteLl.setVisibility(View.GONE);
                    } else {
                        mNoteLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNoteLl.setVisibility(View.GONE);
                }
            } else {
                mNoteLl.setVisibility(View.GONE);
            }
            // View mode only: the stored reason has the form "type:text", and its prefix selects
            // the radio button.
            if (!isCancelJob) {
                if (!TextUtils.isEmpty(responseData.cancel_reason)) {
                    String reason;
                    // The matched prefix is cut off by its length. "sick:fever" checks radio_sick
                    // and leaves "fever" (offset 5); "funeral:" cuts 8 characters and "other:"
                    // cuts 6.
                    if (responseData.cancel_reason.startsWith("sick:")) {
                        cancelJobRadioGroup.check(R.id.radio_sick);
                        reason = responseData.cancel_reason.substring(5, responseData.cancel_reason.length());
                    } else if (responseData.cancel_reason.startsWith("funeral:")) {
                        cancelJobRadioGroup.check(R.id.radio_funeral);
                        reason = responseData.cancel_reason.substring(8, responseData.cancel_reason.length());
                    } else if (responseData.cancel_reason.startsWith("other:")) {
                        cancelJobRadioGroup.check(R.id.radio_other);
                        reason = responseData.cancel_reason.substring(6, responseData.cancel_reason.length());
                    } else {
                        cancelJobRadioGroup.clearCheck();
                        // Without a known prefix no button is checked and only the first character
                        // is dropped, so "xabc" gives "abc".
                        reason = responseData.cancel_reason.substring(1, responseData.cancel_reason.length());
                    }
                    // An empty remainder, as with "sick:", shows "-" so the disabled field is
                    // never blank.
                    if (TextUtils.isEmpty(reason)) {
                        otherReasonET.setText("-");
                    } else {
                        otherReasonET.setText(reason);
                    }
                } else {
                    cancelJobRadioGroup.clearCheck();
                    otherReasonET.setText("-");
                }
                // The stored image is previewed only when a URL is present; otherwise
                // uploadedImageLL keeps the visibility the layout gave it.
                if (!TextUtils.isEmpty(responseData.cancel_image)) {
                    uploadedImageLL.setVisibility(View.VISIBLE);
                    GlideImageEngine.get().imageLoad(uploadImageIV, responseData.cancel_image);
                }
            }
        } else {
            mNoteLl.setVisibility(View.GONE);
        }
        // Runs after the general handling and overrides it for code 19: the note stays hidden and
        // the policy views carry the message instead.
        if (BaseApplication.APP_COUNTRY == 19) {
            mNoteLl.setVisibility(View.GONE);
            if (responseData != null) {
                if (responseData.deduction != null) {
                    // The template gets three pairs of "48" and the currency-prefixed amount, then
                    // "100%", in the order of its placeholders.
                    String mAmountStr = SalaryUtils.getCurrencySignByCountry(false) + responseData.deduction.amount;
                    mCancelJobBgIv.setVisibility(View.GONE);
                    mCancelJobMsgTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cancellation_policy));
                    String mDesStr =
                            String.format(CommUtils.getString(com.calderio.componentservice.R.string.cancel_job_des_netherlands), "48", mAmountStr
                                    , "48", mAmountStr, "48", mAmountStr, "100%");
                    mCancelJobDesTv.setText(Html.fromHtml(mDesStr));
                } else {
                    // Without a deduction the generic message goes into the title and the
                    // description is hidden.
                    mCancelJobMsgTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cencel_job_message1));
                    mCancelJobDesTv.setVisibility(View.GONE);
                }
            } else {
                // With no response at all the roles swap: the generic message goes into the
                // description and the title is hidden.
                mCancelJobDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cencel_job_message1));
                mCancelJobMsgTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getCancelJobDetailFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the album/camera chooser; the presenter delivers the picked path to
        // getPhotoSuccess.
        if (id == R.id.button_upload_material) {
            PickPhotoDialog dialog = new PickPhotoDialog(CancelJobActivity.this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    // Re-creates the presenter if it is null before delegating, so the chooser
                    // callback has one to call.
                    if (mPresenter == null) mPresenter = createPresenters();
                    mPresenter.startPickPhoto();
                }

                @Override
                public void chooseCamera() {
                    if (mPresenter == null) mPresenter = createPresenters();
                    mPresenter.startCamera();
                }
            });
        } else if (id == R.id.button_submit) {
            // Code 19 has no reason inputs, so it skips confirmation and posts an empty type and
            // empty text with any picked photo path, then closes.
            if (BaseApplication.APP_COUNTRY == 19) {
                LiveEventBus.get("event_calcen_job_action")
                            .post(new CancelActionBundel("", "", selectedFilePath));
                finish();
            } else {
                // Every other code needs the user to confirm before submit runs.
                showConfirmationDialog();
            }
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmationDialog() {
        // Shows the same Spanned warning as the screen; it is still null if no detail with a
        // deduction has arrived.
        CancelJobDialog cancelJobDialog = new CancelJobDialog(mCancelSpannedStr);
        cancelJobDialog.setOnCancelJobDialogListener(new CancelJobDialog.OnClickCancelJobDialogListener() {

            @Override
            public void onClickYes() {
                // Only "Yes" goes on to validation and submission; "No" just dismisses the dialog.
                submit();
            }

            @Override
            public void onClickNo() {

            }
        });
        cancelJobDialog.show(getSupportFragmentManager(), "cancel_job_dialog");
    }

    @Override
    public void getPhotoSuccess(String path) {
        showImage2View(path);
    }

    private void showImage2View(String path) {
        // An empty path is ignored, so a cancelled pick keeps any earlier image; otherwise the new
        // path replaces selectedFilePath and is previewed.
        if (!TextUtils.isEmpty(path)) {
            selectedFilePath = path;
            // show image view
            GlideImageEngine.get().imageLoad(uploadImageIV, selectedFilePath);
            uploadedImageLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the chosen reason and posts a CancelActionBundel (type, text, image path) on
     * "event_calcen_job_action", then finishes. On invalid input it only shows a toast and keeps
     * the screen open.
     */
    private void submit() {
        String reason = "";
        //拼接reason
        if (BaseApplication.APP_COUNTRY == 17) {
            int checkedButtonId = cancelJobBritainRadioGroup.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when nothing is checked, so this test catches a
            // missing choice.
            if (checkedButtonId <= 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please choose cancel reason");
            } else {
                //otherReasonET
                if (checkedButtonId == R.id.radio7_britain) {
                    if (!otherReasonET.getText().toString().isEmpty()) {
                        LiveEventBus.get("event_calcen_job_action")
                                    .post(new CancelActionBundel("", otherReasonET.getText().toString(), selectedFilePath));
                        finish();
                    } else {
                        Toast.makeText(mContext, getString(com.calderio.componentservice.R.string.please_add_reason), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    RadioButton mRadioButton = findViewById(checkedButtonId);
                    LiveEventBus.get("event_calcen_job_action")
                                .post(new CancelActionBundel("", mRadioButton.getText().toString(), selectedFilePath));
                    finish();
                }
            }
        } else {
            // Maps the checked button to a type key; with nothing checked the type stays "" and
            // submission still goes ahead if text is present.
            int mNuberType = cancelJobRadioGroup.getCheckedRadioButtonId();
            if (mNuberType == sickRB.getId()) {
                reason = "sick";
            } else if (mNuberType == funeralArrangementRB.getId()) {
                reason = "funeral";
            } else if (mNuberType == otherRB.getId()) {
                reason = "other";
            }
            //otherReasonET
            if (!otherReasonET.getText().toString().isEmpty()) {
                LiveEventBus.get("event_calcen_job_action")
                            .post(new CancelActionBundel(reason, otherReasonET.getText().toString(), selectedFilePath));
                finish();
            } else {
                Toast.makeText(mContext, getString(com.calderio.componentservice.R.string.please_add_reason), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
