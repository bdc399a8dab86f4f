/*
 * Edits the member's news feed profile and sends it in one request. The starting values come from
 * the arguments Bundle built by newInstance. The picker and dialog callbacks keep the current
 * choices in mAvatarPath, mSex and mBirthday instead of reading them back from the views. submit
 * validates the nick name, reads the stored token and posts the edit through NewsFeedModel. A
 * code-200 reply posts true on "Profile_Refresh" and closes the page.
 */
package com.calderio.newsfeedcomponent.ui.fragment.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

/**
 * Edits the member's news feed profile: avatar, nick name, introduction, gender (1 male, 2
 * female) and birthday (yyyy-MM-dd). Saving refreshes the profile page ("Profile_Refresh").
 */
public class NewsFeedEditProfileFragment extends BasicSupportFragment {

    private ImageView mIvAvatar;
    private EditText mEtNickName;
    private EditText mEtIntroduction;
    private TextView mTvGender;
    private TextView mTvBirthday;
    /**
     * This stays null until the user picks a new picture, and submit passes it on unchanged.
     */
    private String mAvatarPath;
    private String mSex;
    private String mBirthday;

    public static NewsFeedEditProfileFragment newInstance(String avatarUrl, String niceName, String introduction, String gerden, String birthday) {
        NewsFeedEditProfileFragment fragment = new NewsFeedEditProfileFragment();
        Bundle args = new Bundle();
        args.putString("avatarUrl", avatarUrl);
        args.putString("niceName", niceName);
        args.putString("introduction", introduction);
        args.putString("gerden", gerden);
        args.putString("birthday", birthday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_edit_profile;
    }

    @Override
    public void initViews(View view) {
        EasyTitleBar titleBar = view.findViewById(R.id.easy_title);
        titleBar.getBackLayout().setOnClickListener(v -> finishPage());
        mIvAvatar = view.findViewById(R.id.iv_user_avatar);
        mEtNickName = view.findViewById(R.id.et_news_feed_edit_profile_nick_name);
        mEtIntroduction = view.findViewById(R.id.et_self_introduction_input);
        mTvGender = view.findViewById(R.id.tv_member_gender);
        mTvBirthday = view.findViewById(R.id.tv_member_birthday);
        mIvAvatar.setOnClickListener(v -> pickAvatar());
        view.findViewById(R.id.ll_gender_box).setOnClickListener(v -> chooseGender());
        view.findViewById(R.id.ll_birthday_box).setOnClickListener(v -> chooseBirthday());
        view.findViewById(R.id.btn_submit_profile).setOnClickListener(v -> submit());
    }

    @Override
    public void init() {
        // An empty Bundle stands in when no arguments were set, so every field below falls back to
        // its default ("" for text).
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        GlideImageEngine.get().imageLoad(mIvAvatar, args.getString("avatarUrl"), com.calderio.componentservice.R.drawable.im_default_head);
        mEtNickName.setText(args.getString("niceName", ""));
        mEtIntroduction.setText(args.getString("introduction", ""));
        // The gender is held as the code string ("1", "2" or whatever was passed in), not as the
        // text shown.
        mSex = args.getString("gerden", "");
        mBirthday = args.getString("birthday", "");
        showGender();
        mTvBirthday.setText(mBirthday);
    }

    private void showGender() {
        // Any value other than "1" or "2", including "", shows the "please select" text.
        mTvGender.setText("1".equals(mSex) ? R.string.male : "2".equals(mSex) ? R.string.female : R.string.please_select);
    }

    private void pickAvatar() {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, true, false, true, true, 1, 1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A cancelled or empty selection leaves the current avatar and mAvatarPath
                        // as they were.
                        if (!CheckUtil.isEmpty(result)) {
                            LocalMedia media = result.get(0);
                            // The compressed file is used when the selector produced one;
                            // otherwise the original path is used.
                            mAvatarPath = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
                            GlideImageEngine.get().imageLoad(mIvAvatar, mAvatarPath);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void chooseGender() {
        String[] items = {getString(R.string.male), getString(R.string.female)};
        new AlertDialog.Builder(mActivity)
                .setItems(items, (dialog, which) -> {
                    // Item 0 (male) maps to "1" and anything else maps to "2", matching the codes
                    // showGender reads.
                    mSex = which == 0 ? "1" : "2";
                    showGender();
                })
                .show();
    }

    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the stored birthday only when it parses. For example, "1990-5-7"
        // passes the pattern, while "" or "07/05/1990" leaves the calendar on today's date.
        if (!CheckUtil.isEmpty(mBirthday) && mBirthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = mBirthday.split("-");
            // Calendar months count from 0, so "5" becomes 4 (May).
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        new DatePickerDialog(mActivity, (view, year, month, day) -> {
            // The picker also returns a 0-based month, so it is moved back up by one: (1990, 4, 7)
            // becomes "1990-05-07". Locale.US keeps the digits ASCII whatever the device language
            // is.
            mBirthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            mTvBirthday.setText(mBirthday);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        String nickName = mEtNickName.getText().toString().trim();
        // The nick name is the only required field, checked after trimming, so "   " is rejected
        // with a toast.
        if (CheckUtil.isEmpty(nickName)) {
            ToastUtils.get().makeText(mActivity, getString(R.string.please_enter_your_nick_name));
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Without a stored token the submit does nothing and shows no message.
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // A null gender or birthday is sent as "", so a profile that never had them still submits.
        new NewsFeedModel().editProfile("bearer" + token, nickName, mEtIntroduction.getText().toString().trim(),
                        mSex == null ? "" : mSex, mBirthday == null ? "" : mBirthday, mAvatarPath)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is read as JSON. Only code 200 counts as saved.
                        ErrorBean result = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (result != null && result.getCode() == 200) {
                            LiveEventBus.get("Profile_Refresh").post(true);
                            finishPage();
                        } else {
                            // A reply that parses to null shows an empty toast. Otherwise the
                            // server's message is shown.
                            ToastUtils.get().makeText(CommUtils.getContext(), result == null ? "" : result.getMessage());
                        }
                    }
                });
    }
}
