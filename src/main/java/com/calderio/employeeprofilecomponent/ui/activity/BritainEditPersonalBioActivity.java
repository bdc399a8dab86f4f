/*
 * Screen for editing the user's personal introduction and the places they have worked. On opening
 * it fills the introduction from the cached user profile. A tap on save reads the trimmed fields,
 * joins the places into one multi-line text, shows a loading dialog and asks the view model to
 * upload. The observer on the view model's upload result closes the dialog and, on success, posts
 * a refresh event, shows a toast and closes the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.BritainPersonalBioViewModel;
import com.calderio.router.bean.BritainFavoritePlaceData;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个人简介修改页面
 */
public class BritainEditPersonalBioActivity extends BasicYYActivity<BritainPersonalBioViewModel> {

    private EditText mPersonalBioEt;//我的描述
    private TextView mSaveTv;//保存
    private List<BritainFavoritePlaceData> mFavoritePlaceList = new ArrayList<>();
    private EditText mPreviousPlacesWorkedEt;
    private EditText mPlace1Et;
    private EditText mPlace2Et;
    private EditText mPlace3Et;
    private EditText mPostCode1Et;
    private EditText mPostCode2Et;
    private EditText mPostCode3Et;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_personal_bio_britain;
    }

    @Override
    public void init() {
        // initView must run first, because initListener subscribes to clicks on mSaveTv, which
        // stays null until initView finds it.
        initView();
        initListener();
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first tap and drops any others in the next second, so a double
        // tap sends one upload. The returned subscription is not kept, which is why CheckResult is
        // suppressed.
        RxView.clicks(mSaveTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    //我的描述
                    String introduction = mPersonalBioEt.getText().toString().trim();
                    String placesWorked = mPreviousPlacesWorkedEt.getText().toString().trim();
                    String workPlace1 = mPlace1Et.getText().toString().trim();
                    String workPlace2 = mPlace2Et.getText().toString().trim();
                    String workPlace3 = mPlace3Et.getText().toString().trim();
                    String postCode1 = mPostCode1Et.getText().toString().trim();
                    String postCode2 = mPostCode2Et.getText().toString().trim();
                    String postCode3 = mPostCode3Et.getText().toString().trim();
                    // The places worked and each named place go into favorite_place, one
                    // "place - post code" a line, as the additional info form sends them.
                    StringBuilder favoritePlace = new StringBuilder(placesWorked);
                    // For example, no places-worked text, "Leeds"/"LS1", an empty second place and
                    // "York" with no post code give "Leeds - LS1\nYork". Places-worked text
                    // "Shops" would come first as its own line.
                    String[][] places = {{workPlace1, postCode1}, {workPlace2, postCode2}, {workPlace3, postCode3}};
                    for (String[] place : places) {
                        // A row with no place name is skipped whole, so a post code typed without
                        // a place is dropped.
                        if (CheckUtil.isEmpty(place[0])) continue;
                        // The newline goes only between entries, so the text never starts with a
                        // blank line.
                        if (favoritePlace.length() > 0) favoritePlace.append("\n");
                        favoritePlace.append(place[0]);
                        if (!CheckUtil.isEmpty(place[1])) favoritePlace.append(" - ").append(place[1]);
                    }

                    // The dialog is shown here and is dismissed only by the upload observer in
                    // initObserver.
                    LoadingDialogManager.get().showLoading(mActivity);
                    // With no place entered the saved places stay as they are.
                    if (favoritePlace.length() == 0) {
                        mPresenter.uploadIntroduction(introduction);
                    } else {
                        mPresenter.uploadIntroduction(introduction, favoritePlace.toString());
                    }
                });

    }

    private void initView() {
        TextView placesWorkedTitleTv = findViewById(R.id.tv_personal_bio_previous_places_worked_title);
        // Only this title is given the red-point marker.
        StringFormatUtils.requireTextViewRedPoint(placesWorkedTitleTv);
        //我的描述
        mPersonalBioEt = findViewById(R.id.et_personal_bio);
        mPreviousPlacesWorkedEt = findViewById(R.id.et_personal_bio_previous_places_worked);
        mSaveTv = findViewById(R.id.tv_personal_bio_save);
        mPlace1Et = findViewById(R.id.et_additional_info_others_place1);
        mPostCode1Et = findViewById(R.id.et_additional_info_others_post_code1);
        mPlace2Et = findViewById(R.id.et_additional_info_others_place2);
        mPostCode2Et = findViewById(R.id.et_additional_info_others_post_code2);
        mPlace3Et = findViewById(R.id.et_additional_info_others_place3);
        mPostCode3Et = findViewById(R.id.et_additional_info_others_post_code3);

        // Only the introduction is prefilled from the profile cached under this key. The
        // places-worked and place fields start empty.
        UserProfile userInfo = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        if (userInfo != null) {
            if (userInfo.getData() != null) {
                if (userInfo.getData().getInfo() != null) {
                    // An empty introduction leaves the field as the layout sets it.
                    if (!CheckUtil.isEmpty(userInfo.getData().getInfo().introduction))
                        mPersonalBioEt.setText(userInfo.getData().getInfo().introduction);
                }
            }
        }

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is bound to this activity's lifecycle, so results stop arriving once it is
        // destroyed.
        mPresenter.mUploadIntroductionLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // The dialog closes on either result. On a false result the screen stays open with
                // the user's input, so the user can save again.
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    // The event tells observers of this key to reload the user info before this
                    // screen finishes.
                    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.successful));
                    finish();
                }
            }
        });
    }


    public static void startInstance() {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, BritainEditPersonalBioActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
