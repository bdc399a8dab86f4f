/*
 * Lets the user set a typhoid vaccine photo and its expiry date, then submits both. Starting
 * values come from the arguments written by newInstance or, when both are empty, from the cached
 * user profile, and popupData renders them. Photo picking and the date dialog run in the view
 * model mPresenter, whose results come back through mImagePathLiveData and the LiveData returned
 * by showDatePicker. requestUpload sends mImgUrl and mExpiredDate and, on success, posts a
 * user-info refresh event and closes the page.
 */
package com.sollerex.component_parttime.ui.fragment.typhoid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.vm.TyphoidVaccineUploadViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 伤寒疫苗提交
 */
public class TyphoidVaccineUploadFragment extends BasicSupportFragment<TyphoidVaccineUploadViewModel> {


    private LinearLayout mLlTyphoidBox;
    private TextViewMedium mTvTyphoidDate;
    private FrameLayout mFlTyphoidBox;
    private ImageView mIvTyphoidImg;
    private ImageView mIvUploadEmpty;
    private ImageView mIvTyphoidImgDelete;
    private TextView mBtnUpload;

    /**
     * Values passed to requestUpload; mExpiredDate is also parsed with the English "dd MMM, yyyy"
     * pattern when the date picker opens.
     */
    private String mImgUrl;
    private String mExpiredDate;

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_typhoid_vaccine_upload;
    }

    @Override
    public void initViews(View views) {
        super.initViews(views);
        mLlTyphoidBox = views.findViewById(com.sollerex.component_parttime.R.id.ll_typhoid_box);
        mTvTyphoidDate = views.findViewById(com.sollerex.component_parttime.R.id.tv_typhoid_date);
        mFlTyphoidBox = views.findViewById(com.sollerex.component_parttime.R.id.fl_typhoid_box);
        mIvTyphoidImg = views.findViewById(com.sollerex.component_parttime.R.id.iv_typhoid_img);
        mIvUploadEmpty = views.findViewById(com.sollerex.component_parttime.R.id.iv_upload_empty);
        mIvTyphoidImgDelete = views.findViewById(com.sollerex.component_parttime.R.id.iv_typhoid_img_delete);
        mBtnUpload = views.findViewById(com.sollerex.component_parttime.R.id.btn_upload);
    }

    @Override
    public void init() {
        // getArguments is dereferenced without a null check, so the fragment must be created
        // through newInstance.
        Bundle bundle = getArguments();
        mImgUrl = bundle.getString("imgUrl");
        mExpiredDate = bundle.getString("expiredDate");
        YYLogUtils.w("拿到参数 mImgUrl：" + mImgUrl + " mExpiredDate:" + mExpiredDate);
        popupData();
        initListener();
    }


    @SuppressLint("CheckResult")
    private void initListener() {

        //选择图片
        RxView.clicks(mFlTyphoidBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showImagePicker();
        });

        //重新选择图片
        RxView.clicks(mIvTyphoidImgDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The delete icon opens the same picker as the empty box, so it replaces the photo
            // instead of clearing it; each click stream is throttled to one per second.
            showImagePicker();
        });

        //选择日期
        RxView.clicks(mLlTyphoidBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showDatePicker();
        });

        //提交数据
        RxView.clicks(mBtnUpload).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // requestUpload runs with whatever mImgUrl and mExpiredDate hold at the moment of the
            // click.
            requestUpload();
        });

    }

    public static TyphoidVaccineUploadFragment newInstance(String imgUrl, String expiredDate) {
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("expiredDate", expiredDate);
        TyphoidVaccineUploadFragment fragment = new TyphoidVaccineUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 填充显示
     */
    private void popupData() {
        // The cache is read only when both arguments are empty; if either was passed, the other
        // stays as given, even when empty.
        if (CheckUtil.isEmpty(mImgUrl) && CheckUtil.isEmpty(mExpiredDate)) {
            ACache mACache = ACache.get(CommUtils.getContext());
            // The profile is read back as a serialized object under this key; a null profile or
            // null data leaves both fields as they were.
            UserProfile userProfile = (UserProfile) mACache.getAsObject("cache_user_profile_v7");
            if (userProfile != null && userProfile.getData() != null) {
                mImgUrl = userProfile.getData().typhoid_vaccine;
                mExpiredDate = userProfile.getData().vaccine_expiration_date;
                YYLogUtils.w("获取缓存 mImgUrl：" + mImgUrl + " mExpiredDate:" + mExpiredDate);
            }
        }

        // Each empty value has its own fallback: the upload placeholder for the image and "-" for
        // the date.
        if (!CheckUtil.isEmpty(mImgUrl)) {
            GlideImageEngine.get().imageLoad(mIvTyphoidImg, mImgUrl);
            setupImageStatus(true);
        } else {
            setupImageStatus(false);
        }

        if (!CheckUtil.isEmpty(mExpiredDate)) {
            mTvTyphoidDate.setText(mExpiredDate);
        } else {
            mTvTyphoidDate.setText("-");
        }
    }


    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mImagePathLiveData.observe(this, imagePath -> {
            // Empty paths are ignored; a non-empty one loads the preview, swaps the placeholder
            // for the image and delete icon, and restyles the button.
            if (CheckUtil.isEmpty(imagePath)) return;
            GlideImageEngine.get().imageLoad(mIvTyphoidImg, imagePath);
            setupImageStatus(true);
            setupUploadButtonEnable();
        });
    }


    private void requestUpload() {
        mPresenter.uploadTyphoidVaccine(mImgUrl, mExpiredDate).observe(this, aBoolean -> {
            // Null and false results both leave the page open; only true posts the user-info
            // refresh event and calls finishPage.
            if (aBoolean == null) return;
            if (aBoolean) {
                //刷新用户数据
                LiveEventBus.get("event_refresh_user_info").post(true);
                finishPage();
            }
        });
    }


    /**
     * The image and delete icon are always shown together, with the empty placeholder as their
     * opposite.
     */
    private void setupImageStatus(boolean hasImg) {
        if (hasImg) {
            mIvTyphoidImg.setVisibility(View.VISIBLE);
            mIvUploadEmpty.setVisibility(View.GONE);
            mIvTyphoidImgDelete.setVisibility(View.VISIBLE);
        } else {
            mIvTyphoidImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            mIvTyphoidImgDelete.setVisibility(View.GONE);
        }

    }

    private void setupUploadButtonEnable() {
        // Only the background changes; the click listener on mBtnUpload is active from
        // initListener on, whatever the background.
        mBtnUpload.setBackground(CommUtils.getDrawable(R.drawable.selector_app_blue_button_round2_bg));
    }

    private void showDatePicker() {
        long currentTime = System.currentTimeMillis();
        YYLogUtils.w("当前时间戳：" + currentTime);
        // The picker opens on the stored expiry when one exists, otherwise on the current time.
        if (!CheckUtil.isEmpty(mExpiredDate)) {
            currentTime = DateAndTimeUtil.getTimeStamp(mExpiredDate, "dd MMM, yyyy", Locale.ENGLISH);
        }
        YYLogUtils.w("mExpiredDate时间戳：" + currentTime);
        mPresenter.showDatePicker(mActivity, currentTime).observe(this, aLong -> {
            // Null and non-positive stamps are dropped, so the date changes only for a positive
            // stamp, which is formatted back into mExpiredDate.
            if (aLong == null || aLong <= 0) return;
            mExpiredDate = DateAndTimeUtil.stampToDate(String.valueOf(aLong), Locale.ENGLISH);
            mTvTyphoidDate.setText(mExpiredDate);
            setupUploadButtonEnable();
        });
    }


    private void showImagePicker() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // The view model is recreated through createPresenters if it is null when a choice
                // is made.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(mActivity);
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startCamera(mActivity);
            }
        });
    }


}
