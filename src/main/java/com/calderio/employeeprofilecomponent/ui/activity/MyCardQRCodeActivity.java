/*
 * Shows a personal card for the user passed in the "profile" extra: avatar, name, age with a
 * gender icon, and a QR code built from the member id. init sets the status bar color, then binds
 * views, fills them and attaches listeners. popupData2View needs the views bound and returns early
 * when no user was passed. The share button captures the card layout as a JPEG in the cache
 * directory and sends it through a chooser. The scan button opens a scanner through the
 * salary-card component service.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.EncryptUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.king.zxing.util.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class MyCardQRCodeActivity extends BasicYYActivity {

    private ImageView mIvMyAvatar,mIvCodeQrcode,mIvMyRoundAvatar;
    private TextView mTvMyName,mTvMyAge;
    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mLlSnapView;
    private TextView mTvShare,mTvScan;
    private UserProfile.UserBean mUserBean;
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // does not capture and share twice.
        RxView.clicks(mTvShare) .throttleFirst(1, TimeUnit.SECONDS) .subscribe(
                o -> {
                    snapshotAndShare();
                });
        RxView.clicks(mTvScan) .throttleFirst(1, TimeUnit.SECONDS) .subscribe(
                o -> {
                    // The scanner opens only when the salary-card service is registered; otherwise
                    // the tap does nothing.
                    if(YYRouterService.salaryCardComponentService!= null) {
                        YYRouterService.salaryCardComponentService.startSalaryScanActivity(mActivity);
                    }
                });
    }

    private void initView() {
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        mIvMyAvatar = findViewById(R.id.iv_my_avatar);
        mTvMyName = findViewById(R.id.tv_my_name);
        mTvMyAge = findViewById(R.id.tv_my_age);
        mIvCodeQrcode = findViewById(R.id.iv_code_qrcode);
        mIvMyRoundAvatar = findViewById(R.id.iv_my_round_avatar);
        mLlSnapView = findViewById(R.id.ll_snap_view);
        mTvShare = findViewById(R.id.tv_share);
        mTvScan = findViewById(R.id.tv_scan);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Yields null when the extra is missing, which popupData2View treats as nothing to show.
        this.mUserBean = (UserProfile.UserBean) intent.getSerializableExtra("profile");
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    private void popupData2View() {
        if(mUserBean == null ){
            return;
        }
        // Both avatar views load the same URL with the default head image as placeholder, or fall
        // back to that image when the URL is empty.
        if (!CheckUtil.isEmpty(mUserBean.news_feed_avatar)) {
            GlideImageEngine.get().imageLoad(mIvMyAvatar, mUserBean.news_feed_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            GlideImageEngine.get().imageLoad(mIvMyRoundAvatar, mUserBean.news_feed_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        } else {
            mIvMyAvatar.setImageResource(com.calderio.componentservice.R.drawable.yypay_default_head);
            mIvMyRoundAvatar.setImageResource(com.calderio.componentservice.R.drawable.yypay_default_head);
        }
        mTvMyName.setText(mUserBean.getMember_name());
        // The birthday string is parsed as an integer. A value above zero is turned into an age by
        // DateAndTimeUtil, and zero or less shows "--". A non-numeric value throws, is logged, and
        // leaves the age text unchanged.
        try {
            if (Integer.parseInt(mUserBean.getMember_birthday()) > 0) {

                String memberBirthday = mUserBean.getMember_birthday();
                YYLogUtils.w("memberBirthday:" + memberBirthday);
                String diffYear = DateAndTimeUtil.getDiffYear(memberBirthday);
                mTvMyAge.setText(diffYear + CommUtils.getString(com.calderio.componentservice.R.string.years_old));
            } else {
                mTvMyAge.setText("--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sex 1 gets the male icon, 2 the female icon, and any other value clears the drawable.
        // setBounds is needed because setCompoundDrawables draws using the drawable's existing
        // bounds.
        if (mUserBean.getMember_sex() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(com.calderio.componentservice.R.drawable.iv_chat_nearby_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvMyAge.setCompoundDrawables(drawable, null, null, null);
        } else if (mUserBean.getMember_sex() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(com.calderio.componentservice.R.drawable.iv_chat_nearby_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvMyAge.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTvMyAge.setCompoundDrawables(null, null, null, null);
        }
        try {
            // The QR payload is a fixed prefix followed by the Base64 encoding of the member id
            // written as a string. Any failure here leaves the QR image empty.
            String codeContent = "324i2dfkjrnfmsdn_2395erxascvnm_wtfgh" + EncryptUtils.getInstance().encodeStrByBase64(mUserBean.getMember_id() + "");
            // The QR bitmap is 240 dp converted to pixels for this screen's density.
            int codeSize = CommUtils.dip2px(240);
            Bitmap codeBitmap = CodeUtils.createQRCode(codeContent, codeSize, Color.BLACK);
            mIvCodeQrcode.setImageBitmap(codeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void snapshotAndShare() {
        try {
            //获取截屏
            mLlSnapView.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the drawing cache is turned off, because turning
            // it off can release the cached bitmap.
            Bitmap snapBitmap = Bitmap.createBitmap(mLlSnapView.getDrawingCache());
            //关闭cacher
            mLlSnapView.setDrawingCacheEnabled(false);
            //将截屏写入文件并分享
            File cacheFile, file;
            // Files go in a subfolder of the app cache directory, which is created on first use.
            cacheFile = new File(CommUtils.getContext().getCacheDir(), "YYJobs");
            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }
            // A millisecond timestamp in the name keeps each share from overwriting the previous
            // file.
            file = new File(cacheFile, System.currentTimeMillis() + ".jpg");
            FileOutputStream foStream = new FileOutputStream(file);
            snapBitmap.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
            foStream.flush();
            foStream.close();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, PermissionEngine.get().getFileUri(mContext, file));
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Share to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean is passed as a Serializable extra under "profile", the key that getDataFromIntent
     * reads.
     */
    public static void startInstance(UserProfile.UserBean userBean) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, MyCardQRCodeActivity.class);
        intent.putExtra("profile",userBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_card_qrcode;
    }

    @Override
    public void init() {
        this.setStatusBarColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        initView();
        popupData2View();
        initListener();
    }
}
