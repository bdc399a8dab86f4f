/*
 * Lets the user choose one of three Australian citizenship document types, attach images of that
 * document and of a photo ID, and submit them through the view model. startInstance passes the
 * right-to-work type in the intent, and getDataFromIntent stores it on the view model. init builds
 * the drop-down list and reads the cached user profile to decide whether editing is allowed. It
 * then calls initView, which fills the widgets and restores any saved certificate, and
 * initListener, which wires the drop-down and Submit. Submit copies the grid images onto the view
 * model, checks them, shows loading and starts the upload. The observer dismisses loading; on
 * success it posts the right-to-work type on the event bus and closes the screen.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.router.bean.AustraliaPerthCertBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.AustralianCitizenViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AustralianCitizenUploadIdActivity extends BasicYYActivity<AustralianCitizenViewModel> {
    private LinearLayout mCitizenTypeLL;
    private TextView mCitizenTypeTv, mUploadIdTitleTv, mSubmitTv;
    private ImageGridView mUploadIdGridView, mUploadPhotoIdGridView;
    /**
     * Drop-down labels whose order is tied to the type codes: index + 1 is the code sent to the
     * view model, and a stored code − 1 indexes back into this list when restoring.
     */
    private List<String> mCitizenTypeList = new ArrayList<>();
    private UserProfile userProfile;
    private AustraliaPerthCertBean mCertData;
    /**
     * Set to false when the cached profile's member status is 3, 6 or 10; the grids are then set
     * up read-only, the type selector is disabled and Submit is hidden.
     */
    private boolean isEdit = true;

    public static void startInstance(String rightWorkType) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AustralianCitizenUploadIdActivity.class);
        intent.putExtra("right_to_work_type", rightWorkType);

        // Required because the activity is started from the application context rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mPresenter.mRightWorkType = intent.getStringExtra("right_to_work_type");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_id_australian_citizen;
    }

    @Override
    public void init() {
        // Cleared before filling so that a repeated init cannot duplicate entries and shift the
        // index-to-code mapping.
        mCitizenTypeList.clear();
        mCitizenTypeList.add("Australian Passport");
        mCitizenTypeList.add("Australian Citizenship Certificate");
        mCitizenTypeList.add("Full Australian Birth Certificate");

        // getAsObject can return null when nothing is cached, which is why every later use checks
        // userProfile and getData first.
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null && (userProfile.getData().getMember_status() == 3 || userProfile.getData().getMember_status() == 6 || userProfile.getData().getMember_status() == 10)) {
            isEdit = false;
        } else {
            isEdit = true;
        }

        // isEdit must be decided before initView, because the grid setup and the control
        // visibility read it.
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                LoadingDialogManager.get().dismissLoading();
                // On failure the loading is still dismissed, but the screen stays open so the user
                // can retry.
                if (isSuccess) {
                    LiveEventBus.get("event_australia_perth_update_right_work", String.class).post(mPresenter.mRightWorkType);
                    finish();
                }
            }
        });
    }

    /**
     * Both click streams use throttleFirst of one second, so taps within a second of an accepted
     * tap are dropped; a double tap cannot open two drop-downs or send two uploads.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //Citizen type drop-down
        RxView.clicks(mCitizenTypeLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    NativePopupWindowUtils.singlePopupDropDown(mCitizenTypeLL, mCitizenTypeList, position -> {
                        if (position == 0) {
                            mUploadIdTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.upload_id_passport));
                        } else if (position == 1) {
                            mUploadIdTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.upload_id_citizenship_cert));
                        } else {
                            mUploadIdTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.upload_id_birth_cert));
                        }
                        // Positions 0, 1 and 2 become codes "1", "2" and "3"; for example,
                        // choosing the birth certificate (position 2) sets "3" and switches the ID
                        // title to the birth certificate text.
                        mPresenter.mMemberCertType = String.valueOf(position + 1);
                        mCitizenTypeTv.setText(mCitizenTypeList.get(position));
                    });
                });

        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The current grid contents overwrite the view model lists on every Submit, so
                    // images removed since the last attempt are not carried over.
                    mPresenter.mUploadIdImageList = mUploadIdGridView.getImageList();
                    mPresenter.mUploadPhotoIdmageList = mUploadPhotoIdGridView.getImageList();
                    // ID images are checked first, then the photo ID; the first missing one shows
                    // a toast and returns before loading is shown. The ID message appends the
                    // current title, which follows the chosen type.
                    if (CheckUtil.isEmpty(mPresenter.mUploadIdImageList)) {
                        ToastUtils.get().makeText(mActivity, "Please Select" + mUploadIdTitleTv.getText().toString().trim());
                        return;
                    } else if (CheckUtil.isEmpty(mPresenter.mUploadPhotoIdmageList)) {
                        ToastUtils.get().makeText(mActivity, CommUtils.getString(com.calderio.componentservice.R.string.upload_photo_id_passport));
                        return;
                    }
                    // Loading stays up until mSubmitLiveData emits.
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.uploadAustraliaPertCert();
                });
    }

    private void initView() {
        mCitizenTypeLL = findViewById(R.id.ll_australia_perth_citizen_type);
        mCitizenTypeTv = findViewById(R.id.tv_australia_perth_citizen_type);
        mUploadIdTitleTv = findViewById(R.id.tv_upload_id_title);
        mUploadIdGridView = findViewById(R.id.grid_australian_upload_id);
        mUploadPhotoIdGridView = findViewById(R.id.grid_australian_upload_photo_id);
        mSubmitTv = findViewById(R.id.button_submit);
        TextView textView = findViewById(R.id.tv_upload_phone_id_passport);
        CommUtils.addRedStarForTextView(textView);
        // The grids are first set up from the view model lists, then set up again below when the
        // profile holds saved pictures.
        mUploadIdGridView.setup(isEdit, mPresenter.mUploadIdImageList);
        mUploadPhotoIdGridView.setup(isEdit, mPresenter.mUploadPhotoIdmageList);

        mCitizenTypeLL.setEnabled(isEdit);
        mSubmitTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Without cached profile data nothing is restored, and the screen keeps its initial state.
        if (userProfile == null || userProfile.getData() == null) {
            return;
        }
        if (userProfile.getData().aus_perth_certificate != null) {
            mCertData = userProfile.getData().aus_perth_certificate;
            if (!CheckUtil.isEmpty(mCertData.member_certificate_type) && !mCertData.member_certificate_type.equals("0")) {
                // The stored code is 1-based; for example, "2" selects index 1, "Australian
                // Citizenship Certificate". Empty or "0" leaves the label as laid out. Only the
                // label is set here; mMemberCertType and the ID title keep their initial values.
                mCitizenTypeTv.setText(mCitizenTypeList.get((Integer.parseInt(mCertData.member_certificate_type) - 1)));
            }
            // Saved birth_certificate pictures fill the ID grid and saved other pictures fill the
            // photo ID grid, whichever certificate type was stored.
            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.birth_certificate)) {
                mUploadIdGridView.setup(isEdit, mCertData.picture.birth_certificate);
            }
            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.other)) {
                mUploadPhotoIdGridView.setup(isEdit, mCertData.picture.other);
            }
        }
    }
}
