/*
 * Collects the user's email, date of birth, front and back ID photos and a drawn signature, then
 * submits them through the view model. init asks the view model for the profile, and the
 * mUserBeanLD observer fills the form through populateData, which also downloads existing ID
 * images to local files so they can be resubmitted. Photo picks arrive on mImageSelectLiveData,
 * and the isBackIc flag, set by whichever upload tile was tapped, decides which preview and path
 * they fill. doSave turns the date into seconds, writes the pad's bitmap to a JPEG, validates the
 * fields and, on success, posts an event and finishes the activity.
 */
package com.sollerex.app_malay.ui.profile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_malay.mvvm.presenter.MalayImporveAdditionalInfoViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MalayImproveAdditionalInfoFragment extends BasicSupportFragment<MalayImporveAdditionalInfoViewModel> {

    private EasyTitleBar easyTitleBar;
    private ScrollView rootScrollview;
    private TextViewRegular tvEditAdditionalInfoEmailAddress;
    private EditText editTextEmail;
    private TextViewRegular tvEditAdditionalInfoDob;
    private TextView editTextDob;
    private LinearLayout llLabelPhoto;
    private TextViewSemiBold labelPhoto;
    private RelativeLayout rlUploadFrontIc;
    private TextView editTextUploadFrontIc;
    private ImageView ivUploadFrontIc;
    private RelativeLayout rlUploadBackIc;
    private TextView editTextUploadBackIc;
    private ImageView ivUploadBackIc;
    private AppCompatCheckBox checkBoxTermsConditions;
    private TextViewRegular textViewTermsAndConditions;
    private HandWriteView signaturePadEditAdditional;
    private TextViewRegular btnClearPad;
    private ImageView imageViewSignature;
    private LinearLayout frameAgreement;
    private TextView buttonSave;
    /**
     * Must be empty or a dash-separated year-month-day string, because showDOBDatePicker splits it
     * on "-" and parses three parts; it is set by populateData and by the picker callback.
     */
    private String selectedDOB = "";
    /**
     * Local file paths sent on submit: the ID paths come from downloaded profile images or from
     * picked images, and signaturePath is rebuilt from the pad on each save.
     */
    private String backICFilePath, frontICFilePath, signaturePath;


    @Override
    public int getLayoutResId() {
        // Uses the app module's R because the imported R belongs to the component library, which
        // supplies only drawables, colors and strings here.
        return com.sollerex.app_malay.R.layout.fragment_improve_additional_info;
    }

    /**
     * The Bundle is empty and no arguments are read back, so every instance starts the same way.
     */
    public static MalayImproveAdditionalInfoFragment newInstance() {
        Bundle args = new Bundle();
        MalayImproveAdditionalInfoFragment fragment = new MalayImproveAdditionalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // getUserInfo returns nothing here; its result reaches the form through the mUserBeanLD
        // observer registered in initObserver.
        initData();
        initListener();
    }

    private void initData() {
        mPresenter.getUserInfo();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops taps within one second of the first, so a double tap opens one
        // picker, one dialog or one save. The subscriptions are not kept, hence the CheckResult
        // suppression.
        RxView.clicks(editTextDob).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                showDOBDatePicker();
            }
        });

        RxView.clicks(rlUploadFrontIc).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // Set before the dialog opens and read later by the mImageSelectLiveData observer
                // to route the picked image to the front slot.
                isBackIc = false;
                showPickPhotoDialog();
            }
        });

        RxView.clicks(rlUploadBackIc).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // Routes the next picked image to the back slot.
                isBackIc = true;
                showPickPhotoDialog();
            }
        });

        RxView.clicks(btnClearPad).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // doSave rebuilds signaturePath from the pad's bitmap, so clearing the pad matters
                // more than resetting this field.
                signaturePath = "";
                signaturePadEditAdditional.clear();
            }
        });

        checkBoxTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches show the empty pad and hide any loaded signature image, so
                // toggling the box replaces an existing signature with the pad; only the save
                // button's enabled state and background differ.
                if (checkBoxTermsConditions.isChecked()) {
                    buttonSave.setEnabled(true);
                    buttonSave.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                    signaturePadEditAdditional.setVisibility(View.VISIBLE);
                    imageViewSignature.setVisibility(View.GONE);

                } else {
                    buttonSave.setEnabled(false);
                    buttonSave.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                    signaturePadEditAdditional.setVisibility(View.VISIBLE);
                    imageViewSignature.setVisibility(View.GONE);
                }
            }
        });

        RxView.clicks(buttonSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                doSave();
            }
        });

    }


    /**
     * 第一次加载填充页面所需的信息
     *
     * @param userBean userBean
     */
    private void populateData(UserProfile.UserBean userBean) {
        // Prefill only when the profile has an email, leaving the field untouched otherwise.
        if (!CheckUtil.isEmpty(userBean.getMember_email())) {
            editTextEmail.setText(userBean.getMember_email());
        }

        if (!TextUtils.isEmpty(userBean.getMember_birthday())) {
            // The birthday is a string of seconds, and "0" means no date is set; any other
            // non-numeric value makes Long.parseLong throw.
            if (!userBean.getMember_birthday().equals("0")) {
                // Adds 3600 seconds before formatting, for example 946656000 becomes 946659600.
                int diffH = 1*60*60;
                long timestamp = Long.parseLong(userBean.getMember_birthday())+diffH;
                // stampToDate2 takes seconds, the same unit the picker callback produces; the
                // result feeds both the picker's start date and the visible field.
                String date = DateAndTimeUtil.stampToDate2(String.valueOf(timestamp));
                selectedDOB = date;
                editTextDob.setText(date);
            }
        }

        if (userBean.getInfo() != null) {

            /**
             * 显示证明图片
             * */
            GlideImageEngine.get().imageLoad(ivUploadBackIc, userBean.getInfo().getInfo_nric_fan(), R.drawable.iv_additional_default_upload_ic);
            GlideImageEngine.get().imageLoad(ivUploadFrontIc, userBean.getInfo().getInfo_nric_zheng(), R.drawable.iv_additional_default_upload_ic);
            // The downloads finish asynchronously, so the ID paths stay null until their callbacks
            // run, and a save before then stops at the front or back ID toast.
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), userBean.getInfo().getInfo_nric_fan(), filePath -> {
                YYLogUtils.e("getInfo_nric_fan==" + filePath);
                backICFilePath = filePath;
            });
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), userBean.getInfo().getInfo_nric_zheng(), filePath -> {
                frontICFilePath = filePath;
            });

            /**
             * 显示签名
             * */
            if (!CheckUtil.isEmpty(userBean.getInfo().getInfo_signature())) {
                signaturePadEditAdditional.setVisibility(View.GONE);
                imageViewSignature.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageLoad(imageViewSignature, userBean.getInfo().getInfo_signature());
            }else {
                signaturePadEditAdditional.setVisibility(View.VISIBLE);
                imageViewSignature.setVisibility(View.GONE);
            }

        }
    }

    private void showDOBDatePicker() {
        // Start the picker at the selected DOB (yyyy-MM-dd), or today if none
        Calendar calendar = Calendar.getInstance();
        // For an empty selectedDOB the split yields one empty part, but the ternaries below then
        // use today's fields and never index it.
        String[] date = selectedDOB.split("-");
        // Calendar months are zero-based, so "1990-05-17" sets month index 4.
        calendar.set(
                selectedDOB.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(date[0]),
                selectedDOB.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(date[1]) - 1,
                selectedDOB.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(date[2])
        );
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, (date1, v) -> {
            // Date.getTime is milliseconds; dividing by 1000 gives the seconds that stampToDate2
            // expects.
            String dateLongStr = String.valueOf(date1.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date1.toString());
            String dateNew = DateAndTimeUtil.stampToDate2(dateLongStr);
            selectedDOB = dateNew;
            editTextDob.setText(dateNew);
        });
        TimePickerView timePickerView = timePickerBuilder
                .setDate(calendar).setType(new boolean[]{true, true, true, false, false, false}).build();
        timePickerView.show();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(@Nullable LocalMedia localMedia) {
                // Null emissions are ignored, so the previous preview and path stay in place.
                if (localMedia == null) return;
                // The compressed copy's path is what gets stored and later uploaded.
                String realPath = localMedia.getCompressPath();
                if (isBackIc) {
                    backICFilePath = realPath;
                    GlideImageEngine.get().imageLoad(ivUploadBackIc, backICFilePath);
                } else {
                    frontICFilePath = realPath;
                    GlideImageEngine.get().imageLoad(ivUploadFrontIc, frontICFilePath);
                }
            }
        });

        mPresenter.mUserBeanLD.observe(this, userBean -> {
            if (userBean != null) {
                populateData(userBean);
            }
        });
    }

    /**
     * Shared between the two upload-tile click handlers and the image observer; false means the
     * front ID slot.
     */
    private boolean isBackIc = false;

    private void showPickPhotoDialog() {
        final PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();

        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {

            @Override
            public void chooseAlbum() {
                // Recreates the view model through createPresenters if it has been cleared before
                // the user picks a source.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(mActivity, true, 4, 3);
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startCamera(mActivity, true, 4, 3);
            }
        });
    }

    private void doSave() {
        String userName = editTextEmail.getText().toString();
        YYLogUtils.e("邮箱：" + userName);
        // A "0" result from getTimeStamp is treated as an unreadable date and goes to the else
        // branch with the "Please choose DOB again" toast.
        String dobTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(editTextDob.getText().toString(), "yyyy-MM-dd"));
        if (!dobTimeStamp.equals("0")) {
            // Drops the last three digits to turn milliseconds into seconds, for example
            // "946656000000" becomes "946656000".
            dobTimeStamp = dobTimeStamp.substring(0, dobTimeStamp.length() - 3);
            YYLogUtils.e("生日：" + dobTimeStamp);
            // Whenever the pad yields a bitmap, a new file named after the current milliseconds is
            // written under getSDPATH and its path becomes signaturePath.
            Bitmap signatureBitmap = signaturePadEditAdditional.getBitmap();
            if (signatureBitmap != null) {
                BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
                String path = bitmapUtils.getSDPATH();
                String imgMortgage = System.currentTimeMillis() + ".JPEG";
                signaturePath = path + imgMortgage;

                //判断文件目录是否存在，不存在就先创建
                boolean isFileExist = bitmapUtils.isFileExist("");
                if (!isFileExist) {
                    bitmapUtils.createSDDir("");
                }

                //通过以下方法把签名图像保存到刚才自己创建的文件夹之中
                bitmapUtils.savePng2JpgBitmap(signatureBitmap, imgMortgage);
            } else {
                // Without a bitmap the path is cleared, and the agreement check below then rejects
                // the save.
                signaturePath = "";
            }
            YYLogUtils.e("签名最终压缩过后的路径：" + signaturePath);
            YYLogUtils.e("身份证正面照：" + frontICFilePath);
            YYLogUtils.e("身份证反面照：" + backICFilePath);

            // The checks run in a fixed order of agreement and signature, email, date, front ID
            // and back ID; the first failure shows its toast and returns without submitting.
            if (checkBoxTermsConditions.isChecked() == false || CheckUtil.isEmpty(signaturePath)) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
                return;
            }

            if (CheckUtil.isEmpty(userName)) {
                ToastUtils.get().makeText(mActivity, R.string.enter_email);
                return;
            }
            if (CheckUtil.isEmpty(dobTimeStamp)) {
                ToastUtils.get().makeText(mActivity, R.string.choose_date_of_birth);
                return;
            }
            if (CheckUtil.isEmpty(frontICFilePath)) {
                ToastUtils.get().makeText(mActivity, R.string.front_of_id_card);
                return;
            }
            if (CheckUtil.isEmpty(backICFilePath)) {
                ToastUtils.get().makeText(mActivity, R.string.back_of_id_card);
                return;
            }

            // The returned LiveData is observed with the fragment as owner; only a true result
            // posts true on the "event_malay_improve_additional_info" key, shows the success toast
            // and closes the activity, while false or null leaves the form open without a message.
            mPresenter.submitImproveAdditionalInfo(userName, dobTimeStamp, frontICFilePath, backICFilePath, signaturePath).observe(this, success -> {
                if (success != null && success) {
                    LiveEventBus.get("event_malay_improve_additional_info")
                            .post(true);
                    ToastUtils.get().showSuccessText(mActivity, R.string.successful);
                    mActivity.finish();
                }
            });
        } else {
            ToastUtils.get().makeText(mContext, "Please choose DOB again");
        }
    }

    @Override
    public void initViews(View view) {
        // Every lookup uses the app module's ids, and each view is cast to the type declared for
        // its field.
        easyTitleBar = (EasyTitleBar) view.findViewById(com.sollerex.app_malay.R.id.easy_title_bar);
        rootScrollview = (ScrollView) view.findViewById(com.sollerex.app_malay.R.id.root_scrollview);
        tvEditAdditionalInfoEmailAddress = (TextViewRegular) view.findViewById(com.sollerex.app_malay.R.id.tv_edit_additional_info_email_address);
        editTextEmail = (EditText) view.findViewById(com.sollerex.app_malay.R.id.edit_text_email);
        tvEditAdditionalInfoDob = (TextViewRegular) view.findViewById(com.sollerex.app_malay.R.id.tv_edit_additional_info_dob);
        editTextDob = (TextView) view.findViewById(com.sollerex.app_malay.R.id.edit_text_dob);
        llLabelPhoto = (LinearLayout) view.findViewById(com.sollerex.app_malay.R.id.ll_label_photo);
        labelPhoto = (TextViewSemiBold) view.findViewById(com.sollerex.app_malay.R.id.label_photo);
        rlUploadFrontIc = (RelativeLayout) view.findViewById(com.sollerex.app_malay.R.id.rl_upload_front_ic);
        editTextUploadFrontIc = (TextView) view.findViewById(com.sollerex.app_malay.R.id.edit_text_upload_front_ic);
        ivUploadFrontIc = (ImageView) view.findViewById(com.sollerex.app_malay.R.id.iv_upload_front_ic);
        rlUploadBackIc = (RelativeLayout) view.findViewById(com.sollerex.app_malay.R.id.rl_upload_back_ic);
        editTextUploadBackIc = (TextView) view.findViewById(com.sollerex.app_malay.R.id.edit_text_upload_back_ic);
        ivUploadBackIc = (ImageView) view.findViewById(com.sollerex.app_malay.R.id.iv_upload_back_ic);
        checkBoxTermsConditions = (AppCompatCheckBox) view.findViewById(com.sollerex.app_malay.R.id.check_box_terms_conditions);
        textViewTermsAndConditions = (TextViewRegular) view.findViewById(com.sollerex.app_malay.R.id.text_view_terms_and_conditions);
        signaturePadEditAdditional = (HandWriteView) view.findViewById(com.sollerex.app_malay.R.id.signature_pad_edit_additional);
        btnClearPad = (TextViewRegular) view.findViewById(com.sollerex.app_malay.R.id.btn_clear_pad);
        imageViewSignature = (ImageView) view.findViewById(com.sollerex.app_malay.R.id.image_view_signature);
        frameAgreement = (LinearLayout) view.findViewById(com.sollerex.app_malay.R.id.frame_agreement);
        buttonSave = (TextView) view.findViewById(com.sollerex.app_malay.R.id.button_save);
    }

}
