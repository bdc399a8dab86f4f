/*
 * Edits the display name and avatar of the profile passed in the arguments. init prefills both and
 * throttles taps on the avatar and on save. The avatar tap opens a photo dialog whose album or
 * camera choice runs in the view model, and the picked media comes back through
 * mImageSelectLiveData, which sets mAvatarPath and the preview. save sends the path, the name and
 * the profile's mobile to uploadProfile; on success it returns the name to the previous page and
 * closes.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.mvp.presenter.ProfileEditNameViewModel;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 编辑昵称和头像: 保存后把新的昵称以 "nickName" 返回给上一页 (ProfileMeEditFragment, 请求码 320)
 */
public class ProfileEditNameFragment extends BasicSupportFragment<ProfileEditNameViewModel> {

    private ImageView mIvAvatar;
    private EditText mEtName;
    private TextView mTvSave;

    /**
     * Read from the arguments in init and may be null; then nothing is prefilled and an empty
     * mobile is sent.
     */
    private UserProfile.UserBean mProfile;
    /**
     * The picked avatar's local path; empty while the user keeps the present avatar.
     */
    private String mAvatarPath = "";

    /**
     * The profile is stored as a Serializable under "profile", so UserBean has to be Serializable.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        ProfileEditNameFragment fragment = new ProfileEditNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.fragment_profile_edit_name;
    }

    @Override
    public ProfileEditNameViewModel createPresenters() {
        return new ProfileEditNameViewModel();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mIvAvatar = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_edit_name_avatar);
        mEtName = view.findViewById(com.calderio.employeeprofilecomponent.R.id.et_profile_edit_name);
        mTvSave = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_profile_edit_name_save);
        // Closes without setting a result, so no name is handed back.
        view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_edit_name_back).setOnClickListener(v -> finishPage());
    }

    @Override
    public void init() {
        mProfile = getArguments() == null ? null : (UserProfile.UserBean) getArguments().getSerializable("profile");
        if (mProfile != null) {
            if (!CheckUtil.isEmpty(mProfile.nick_name)) {
                mEtName.setText(mProfile.nick_name);
                // Puts the cursor after the prefilled name, so typing continues from the end.
                mEtName.setSelection(mEtName.getText().length());
            }
            if (!CheckUtil.isEmpty(mProfile.news_feed_avatar)) {
                GlideImageEngine.get().imageLoad(mIvAvatar, mProfile.news_feed_avatar);
            }
        }

        // throttleFirst passes the first tap and drops the rest within one second, so a double tap
        // neither opens two dialogs nor sends two uploads.
        RxView.clicks(mIvAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showPickPhotoDialog());
        RxView.clicks(mTvSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> save());
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null media is ignored and the previous avatar choice stays.
        mPresenter.mImageSelectLiveData.observe(this, media -> {
            if (media == null) return;
            String path = media.getCompressPath();
            // The compressed file is preferred. The original path is used when there is no
            // compressed one.
            if (CheckUtil.isEmpty(path)) {
                path = media.getRealPath();
            }
            mAvatarPath = path;
            GlideImageEngine.get().imageLoad(mIvAvatar, path);
        });
    }

    private void showPickPhotoDialog() {
        // Hides the keyboard so it does not cover the dialog.
        KeyboardUtils.hideSoftInput(mActivity);
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                mPresenter.startPickPhoto(mActivity);
            }

            @Override
            public void chooseCamera() {
                mPresenter.startCamera(mActivity);
            }
        });
    }

    /**
     * Only the name is required. If the avatar was not changed, mAvatarPath is still empty and is
     * sent as is.
     */
    private void save() {
        final String name = mEtName.getText().toString().trim();
        if (CheckUtil.isEmpty(name)) {
            ToastUtils.get().makeText(mContext, CommUtils.getString(R.string.profile_please_enter_your_name));
            return;
        }
        KeyboardUtils.hideSoftInput(mActivity);
        // A missing profile or missing mobile is sent as an empty string, never as null.
        String mobile = mProfile == null ? "" : mProfile.getMember_mobile();
        // Each save observes a new result. The value returned to the previous page is the name
        // captured in this final local, not the field's later text.
        mPresenter.uploadProfile(mActivity, mAvatarPath, name, mobile == null ? "" : mobile).observe(this, success -> {
            if (success != null && success) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.successful);
                LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                Bundle bundle = new Bundle();
                bundle.putString("nickName", name);
                // Hands the saved name back under "nickName" with RESULT_OK before the page
                // closes.
                setFragmentResult(Activity.RESULT_OK, bundle);
                finishPage();
            } else {
                // A null or false result keeps the page open with the typed name and picked avatar
                // for another try.
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.profile_save_failed_try_again);
            }
        });
    }
}
