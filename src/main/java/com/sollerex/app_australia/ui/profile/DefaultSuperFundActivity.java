/*
 * Shows the default super fund details fetched through the view model and collects a hand-drawn
 * signature to submit with them. startInstance passes a fund type and a title, which
 * getDataFromIntent stores on the view model. init runs initView, which reads the cached profile
 * for edit mode and any saved signature, then initListener, then initData, which requests the fund
 * config that the observer writes into the text fields. On Submit, a freshly drawn signature is
 * saved to a JPEG, run through Luban and then uploaded. Otherwise a previously saved signature
 * path is uploaded as is, and with neither a toast asks for a signature. A successful upload posts
 * the title on the event bus and closes the screen.
 */
package com.sollerex.app_australia.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.employeeprofilecomponent.bean.response.AustraliaPerthSuperconfigResponseData;
import com.calderio.router.bean.AustraliaPerthSuperFundData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.DefaultSuperFundViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DefaultSuperFundActivity extends BasicYYActivity<DefaultSuperFundViewModel> {

    private TextView mBusinessNameTv, mAbnTv, mUsiTv, mSuperfundNameTv, mSuperFundAbnTv,
            mSignatureTv, mClearTv, mSubmitTv;
    private HandWriteView mSuperFundHandWrite;
    private ImageView mSignatureIv;
    /**
     * Becomes true on the first stroke and false on Clear; while true, Submit renders the pad
     * instead of reusing a saved signature.
     */
    private boolean isBeginSign = false;
    private UserProfile userProfile;
    private AustraliaPerthSuperFundData mSuperFundData;
    /**
     * False when the cached member status is 3, 6 or 10, which hides Submit and Clear.
     */
    private boolean isEdit = true;

    public static void startInstance(String superFundType, String title) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, DefaultSuperFundActivity.class);
        intent.putExtra("super_fund_type", superFundType);
        intent.putExtra("title", title);

        // Required because the activity is started from the application context rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mPresenter.mSuperFundType = intent.getStringExtra("super_fund_type");
        // The title is kept on the view model so that the success observer can post it back to
        // whoever listens for the submitted option.
        mPresenter.mTitleStr = intent.getStringExtra("title");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_default_super_fund;
    }

    @Override
    public void init() {
        initView();
        initListener();
        // initView must run first: it binds the text views that the config observer writes into
        // and restores mSignImagePath before any Submit tap.
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSuperconfigLiveData.observe(this, new Observer<AustraliaPerthSuperconfigResponseData>() {
            @Override
            public void onChanged(AustraliaPerthSuperconfigResponseData data) {
                // A null response leaves the fields as laid out.
                if (data != null) {
                    mBusinessNameTv.setText(data.business_name);
                    mAbnTv.setText(data.abn);
                    mSuperfundNameTv.setText(data.super_fund_name);
                    mSuperFundAbnTv.setText(data.super_fund_abn);
                    mUsiTv.setText(data.usi);
                }
            }
        });

        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                LoadingDialogManager.get().dismissLoading();
                // On failure the loading is still dismissed, but the screen stays open for another
                // attempt.
                if (isSuccess) {
                    LiveEventBus.get("event_submit_superannuation_option", String.class).post(mPresenter.mTitleStr);
                    finish();
                }
            }
        });
    }

    private void initData() {
        // The loading shown here is not dismissed by the config observer above.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getSuperconfigData();
    }

    private void initListener() {
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A new drawing takes priority over a saved signature. With no strokes, a
                    // non-empty saved path is uploaded directly. Loading is shown before either
                    // path, and the failure branches dismiss it.
                    if (isBeginSign) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        doSubmit();
                    } else if (!CheckUtil.isEmpty(mPresenter.mSignImagePath)) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.uploadSuperannuation();
                    } else {
                        ToastUtils.get().makeText(mActivity, "Please SIGNATURE");
                    }
                });
        RxView.clicks(mClearTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clear resets the pad, the stroke flag and the saved path together, so a
                    // following Submit shows the toast until something new is drawn.
                    mSuperFundHandWrite.clear();
                    isBeginSign = false;
                    mPresenter.mSignImagePath = "";
                    mSignatureIv.setVisibility(View.GONE);
                });
        mSuperFundHandWrite.SetSignListener(
                new HandWriteView.SignListener() {
                    @Override
                    public void onBeginSign() {
                        isBeginSign = true;
                        // Hides the placeholder text as soon as the user starts drawing.
                        mSignatureTv.setVisibility(View.GONE);
                    }
                });
    }

    private void initView() {
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null && (userProfile.getData().getMember_status() == 3 || userProfile.getData().getMember_status() == 6 || userProfile.getData().getMember_status() == 10)) {
            isEdit = false;
        } else {
            isEdit = true;
        }

        mBusinessNameTv = findViewById(R.id.tv_default_super_fund_business_name);
        mAbnTv = findViewById(R.id.tv_default_abn);
        mSuperfundNameTv = findViewById(R.id.tv_default_super_fund_name);
        mSuperFundAbnTv = findViewById(R.id.tv_default_super_fund_abn);
        mUsiTv = findViewById(R.id.tv_default_super_fund_usi);
        mSuperFundHandWrite = findViewById(R.id.signature_pad_default_super_fund);
        mSignatureTv = findViewById(R.id.tv_default_super_fund_signature);
        mClearTv = findViewById(R.id.btn_clear_pad);
        mSubmitTv = findViewById(R.id.button_submit);
        mSignatureIv = findViewById(R.id.image_view_signature);

        mSubmitTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mClearTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if (userProfile == null || userProfile.getData() == null) {
            return;
        }
        if (userProfile.getData().super_fund != null) {
            mSuperFundData = userProfile.getData().super_fund;
            // A saved signature is displayed with Glide and copied into mSignImagePath, so Submit
            // without redrawing re-sends the same value.
            if (!CheckUtil.isEmpty(mSuperFundData.signature)) {
                mSignatureTv.setVisibility(View.GONE);
                mSignatureIv.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageLoad(mSignatureIv, mSuperFundData.signature);
                mPresenter.mSignImagePath = mSuperFundData.signature;
            } else {
                mSignatureTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void doSubmit() {
        Bitmap bitmap = mSuperFundHandWrite.getBitmap();
        // A null bitmap ends the attempt: the loading shown by the Submit handler is dismissed and
        // the user is asked to sign.
        if (bitmap != null) {
            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            String sdpath = bitmapUtils.getSDPATH();
            // The file name is the current time in milliseconds plus ".JPEG"; path is that name
            // under the SD path and is both where the bitmap is saved and what Luban loads.
            String strName = System.currentTimeMillis() + ".JPEG";
            String path = sdpath + strName;

            if (!bitmapUtils.isFileExist("")) {
                bitmapUtils.createSDDir("");
            }
            YYLogUtils.e("签名保存过后的路径：" + sdpath);
            bitmapUtils.savePng2JpgBitmap(bitmap, strName);
            // Luban leaves files under 100 KB uncompressed, filters out empty and .gif paths, and
            // writes any output to the same SD directory.
            Luban.with(CommUtils.getContext())
                    .load(path)
                    .ignoreBy(100)
                    .setTargetDir(BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH())
                    .filter(filePath -> !(CheckUtil.isEmpty(filePath) || filePath.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            YYLogUtils.w("签名板的签名图片压缩成功");
                            // mSignImagePath gets the saved path rather than the File Luban
                            // returns; both callbacks set it and upload, so a compression error
                            // does not stop the submission.
                            mPresenter.mSignImagePath = path;
                            mPresenter.uploadSuperannuation();
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            YYLogUtils.w("签名板的签名图片压缩失败");
                            mPresenter.mSignImagePath = path;
                            mPresenter.uploadSuperannuation();
                        }
                    }).launch();
        } else {
            LoadingDialogManager.get().dismissLoading();
            ToastUtils.get().makeText(mActivity, "Please SIGNATURE");
        }
    }
}
