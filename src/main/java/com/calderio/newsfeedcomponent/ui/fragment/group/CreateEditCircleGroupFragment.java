/*
 * Builds the form for creating a circle group or, when a group detail object is passed in, editing
 * that group, and passes the form to the CreateGroupViewModel held in mPresenter. The view model
 * holds the shared form state (image list, ids, publicity and admin-only choices, password), and
 * this fragment fills that state from widgets, popups, pickers and LiveEventBus events. The image
 * grid works on mPresenter.mDatas, where a null entry is the "add picture" tile, and the list is
 * cut back to five entries after picking or deleting. submit() checks the fields in order, then
 * calls editGroup() or createGroup() and leaves the screen when the returned LiveData reports
 * success.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.calderio.newsfeedcomponent.adapter.CreateGroupImageAdapter;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupLocationResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.CreateGroupViewModel;
import com.calderio.newsfeedcomponent.widget.PasswordJoinDialog;
import com.calderio.newsfeedcomponent.widget.popup.GroupPublicityPopup;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Edit mode is decided once in init() from the "group_detail" argument. isEditGroup then controls
 * the reset-password row, the category preselection and which view model call submit() makes.
 */
public class CreateEditCircleGroupFragment extends BasicSupportFragment<CreateGroupViewModel> {

    private EasyTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private CreateGroupImageAdapter mAdapter;
    private LinearLayout mCategoryLl;
    private TextView mCategoryTv;
    private EditText mNameEt;
    private LinearLayout mPublicityLl;
    private TextView mPublicityTv;
    private EditText mDesEt;
    private LinearLayout mLocationLl;
    private TextView mLocationTv;
    private TextView mSubmitTv;
    private int mStatusBarHeight;
    private PickPhotoDialog mPickPhotoDialog;
    private LinearLayout mDismissLl;
    private TextView mDismissTv;
    private TextView mContentTv;
    private TextView mResetPasswordTv;
    private LinearLayout mResetPasswordLl;
    private EditText mResetPasswordEt;
    private LinearLayout mLlOnlyAdminPost;
    private TextView mTvOnlyAdminPost;

    private boolean isEditGroup = false;
    /**
     * Null in create mode. In edit mode the category observer also reads it to find the group's
     * category name.
     */
    private GroupDetailResponseData mGroupDetailData;

    /**
     * Passing null gives create mode, because init() treats a missing detail object as a new
     * group.
     */
    public static CreateEditCircleGroupFragment newInstance(GroupDetailResponseData data) {
        Bundle args = new Bundle();
        args.putSerializable("group_detail", data);
        CreateEditCircleGroupFragment fragment = new CreateEditCircleGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.newsfeedcomponent.R.layout.fragment_create_circle_group;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance() or this line throws.
        mGroupDetailData = (GroupDetailResponseData) getArguments().getSerializable("group_detail");
        // Seeds the grid with the add-picture tile so an empty form shows one clickable slot; edit
        // mode may replace it below.
        mPresenter.mDatas.add(null);

        // Three columns with 12dp spacing. The adapter is built over mPresenter.mDatas, so each
        // later change to that list is followed by a notify call on mAdapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new CreateGroupImageAdapter(mContext, mPresenter.mDatas);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, CommUtils.dip2px(12.0F), false));
        mRecyclerView.setAdapter(mAdapter);
        // Listeners are attached before the mode branch. initData() then requests the category
        // list, whose result arrives in the observer registered in initObserver().
        initListener();

        //初始化数据
        initData();

        //编辑圈子的情况下，mGroupDetailData不为null，创建圈子的情况，mGroupDetailData为null
        if (mGroupDetailData == null) {
            isEditGroup = false;
            mTitleBar.setTitle(CommUtils.getString(R.string.create_groups));
            mDismissLl.setVisibility(View.GONE);
            mResetPasswordLl.setVisibility(View.GONE);
            mResetPasswordTv.setVisibility(View.GONE);
            // New groups start with mOnlyAdmin 0, which this screen labels "No", the same mapping
            // edit mode uses below.
            mPresenter.mOnlyAdmin = 0;
            mTvOnlyAdminPost.setText("No");
        } else {
            isEditGroup = true;
            mTitleBar.setTitle(CommUtils.getString(R.string.edit_groups));
            mDismissLl.setVisibility(View.VISIBLE);
            mPresenter.mGroupId = mGroupDetailData.group.id;
            mNameEt.setText(mGroupDetailData.group.name);
            mDesEt.setText(mGroupDetailData.group.description);
            // A publicity value of "0" selects list entry 0 and hides the reset-password row.
            // Every other value selects entry 1 and shows the row, so submit() can take a
            // replacement password from it.
            if (mGroupDetailData.group.publicity.equals("0")) {
                mPublicityTv.setText(mPresenter.mGroupPublicityList.get(0));
                mPresenter.mGroupPublicityPosition = 0;
                mResetPasswordLl.setVisibility(View.GONE);
                mResetPasswordTv.setVisibility(View.GONE);
            } else {
                mPublicityTv.setText(mPresenter.mGroupPublicityList.get(1));
                mPresenter.mGroupPublicityPosition = 1;
                mResetPasswordLl.setVisibility(View.VISIBLE);
                mResetPasswordTv.setVisibility(View.VISIBLE);
            }
            // Seeding mLocationId here lets submit() pass its location check without reopening the
            // location screen, unless the stored id is "0".
            mPresenter.mLocationId = mGroupDetailData.group.location_id;
            mLocationTv.setText(mGroupDetailData.group.location);

            List<GroupDetailResponseData.ResourcesBean> resources = mGroupDetailData.group.resources;
            if (resources != null && resources.size() > 0) {
                List<GroupDetailResponseData.ResourcesBean> beanList = mGroupDetailData.group.resources;

                // Drops the placeholder added earlier; it is added back only while there are fewer
                // than five images. For example, three server images give [img, img, img, null],
                // and five give five images with no add tile.
                mPresenter.mDatas.clear();
                for (int i = 0; i < beanList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressPath(beanList.get(i).image);
                    localMedia.setPath(beanList.get(i).image);
                    // The server image id is stored as the bucket id so imgDeleteClick() can
                    // record it in mDeleteImagesId. Long.parseLong throws NumberFormatException if
                    // the id is not a plain integer.
                    localMedia.setBucketId(Long.parseLong(beanList.get(i).id));
                    mPresenter.mDatas.add(localMedia);
                }

                if (beanList.size() < 5) {
                    mPresenter.mDatas.add(null);
                }
            }

            // Any nonzero value is shown as "Yes".
            mPresenter.mOnlyAdmin = mGroupDetailData.group.only_admin;
            mTvOnlyAdminPost.setText(mPresenter.mOnlyAdmin == 0 ? "No" : "Yes");
        }
    }

    /**
     * With isAdd false, restores the grid layout after new media were appended: below five entries
     * a trailing add tile is appended, otherwise entries past the fifth are removed from the end.
     * Example: four images plus the tile, then picking two, becomes six images after
     * getCutImageSuccess() and is cut back to five with no tile. With isAdd true the list is only
     * redrawn.
     */
    private void showNineGridView(boolean isAdd) {
        YYLogUtils.e("mDatas1", mPresenter.mDatas.toString());
        if (!isAdd) {
            if (mPresenter.mDatas.size() < 5) {
                mPresenter.mDatas.add(null);
            } else {
                int overflowNum = mPresenter.mDatas.size() - 5;
                if (overflowNum != 0) {
                    for (int i = 0; i < overflowNum; i++) {
                        mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);
                    }
                }
            }
        }

        YYLogUtils.e("mDatas2", mPresenter.mDatas.toString());
        // A full refresh is used because entries may have been both added and removed.
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        mPresenter.getGroupCategory();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        mDesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is updated only when CheckUtil does not report the text as empty.
                // Past 255 characters it turns red and a toast appears on each further change, but
                // this watcher does not shorten the text.
                if (!CheckUtil.isEmpty(s.toString())) {
                    int len = s.toString().length();
                    mContentTv.setText(len + "/255");
                    if (len <= 255) {
                        mContentTv.setTextColor(CommUtils.getColor(R.color.light_gray));
                    } else {
                        mContentTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                        ToastUtils.get().makeText(CommUtils.getContext(), "Max 255");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap does not send two requests; every row below uses the same guard. On a true result
        // the hosting activity closes and a refresh event is posted for the news feed.
        RxView.clicks(mDismissTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mPresenter.exitGroup().observe(this, aBoolean -> {
            if (aBoolean) {
                mActivity.finish();
                LiveEventBus.get("event_refresh_news_feed_dismiss_group_success", Boolean.class)
                        .post(true);
            }
        }));

        RxView.clicks(mPublicityLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showGroupPublicityPopup());

        RxView.clicks(mCategoryLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showCategoryPickerView());

        // The location screen receives the current id. Its choice comes back through the
        // "event_news_feed_select_location" event handled in initObserver().
        RxView.clicks(mLocationLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> start(CircleGroupLocationFragment.newInstance(mPresenter.mLocationId)));

        RxView.clicks(mLlOnlyAdminPost).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showGroupAdminPostPopup());

        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> submit());

        mAdapter.setOnImgDeleteClickListener(new CreateGroupImageAdapter.OnImgClickListener() {
            @Override
            public void imgClick(ImageView view, int pos) { // 查看大图
                // Null add tiles are skipped. Because the tile sits at the end of the list, an
                // image's adapter position equals its index in this preview list.
                List<String> mImageViewList = new ArrayList<>();
                for (LocalMedia itemListBean : mPresenter.mDatas) {
                    if (itemListBean != null) {
                        mImageViewList.add(itemListBean.getCompressPath());
                    }
                }
                // While the user pages through the preview, the callback looks up the grid child
                // at the new position so the close animation targets that thumbnail. It falls back
                // to the tapped view when no child exists at that index.
                ImagePreviewEngine.get().multipleImagePreview(mActivity, view, mImageViewList, pos, (popupView, position) -> {
                    View itemView = mRecyclerView.getChildAt(position);
                    ImageView newImageView = itemView != null ? (ImageView) itemView.findViewById(com.calderio.newsfeedcomponent.R.id.iv_post_news_img) : null;
                    popupView.updateSrcView(newImageView != null ? newImageView : view);
                });
            }

            @Override
            public void imgDeleteClick(int pos) { //位置坐标
                // Bucket ids 0 and -1 are not recorded. Any other id is appended with a trailing
                // comma: deleting ids 12 then 15 adds "12,15," to whatever mDeleteImagesId already
                // held.
                String id = "" + mPresenter.mDatas.get(pos).getBucketId();
                if (!TextUtils.isEmpty(id) && !id.equals("0") && !id.equals("-1")) {
                    mPresenter.mDeleteImagesId = mPresenter.mDeleteImagesId + mPresenter.mDatas.get(pos).getBucketId() + ",";
                }
                mPresenter.mDatas.remove(pos); //1.移除该图片数据
                mAdapter.notifyItemRemoved(pos); //2.刷新删除后的图片
                //3.保留添加图片的占位项，最多5项
                if (mPresenter.mDatas.size() < 5) {
                    // A tile is added only when the list is empty or its last entry is an image.
                    // Deleting from [a, b, null] leaves [b, null] without a second tile, while
                    // deleting one of five images turns [a, b, c, d] into [a, b, c, d, null].
                    if (mPresenter.mDatas.size() == 0 || mPresenter.mDatas.get(mPresenter.mDatas.size() - 1) != null) {
                        mPresenter.mDatas.add(null);
                        mAdapter.notifyItemInserted(mPresenter.mDatas.size() - 1);
                    }
                } else {
                    int overflowNum = mPresenter.mDatas.size() - 5;
                    if (overflowNum != 0) {
                        for (int i = 0; i < overflowNum; i++) {
                            mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);
                        }
                    }
                }
                // Rebinds every entry from pos to the end with a payload, because the removal
                // shifted them to new positions.
                mAdapter.notifyItemRangeChanged(pos, mPresenter.mDatas.size() - pos, "abc");
            }

            @Override
            public void pickPhoto() { // 选择照片
                showPickPhotoDialog();
            }
        });
    }

    private void showPickPhotoDialog() {
        // The dialog is created once and reused across taps. Album and camera choices go to the
        // view model, and its result comes back through mImagePathLiveData.
        if (mPickPhotoDialog == null) {
            mPickPhotoDialog = new PickPhotoDialog(mActivity);
        }
        mPickPhotoDialog.show();
        mPickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                mPresenter.startPickPhoto();
            }

            @Override
            public void chooseCamera() {
                mPresenter.startCamera();
            }
        });
    }

    /**
     * Removes the add tile whether it sits at the head (the single-tile list seeded in init()) or
     * at the tail, then appends one media entry. showNineGridView(false) must follow to restore
     * the tile or trim the list to five. For images, path fills both path fields; for video,
     * compressPath does.
     */
    public void getCutImageSuccess(String path, String compressPath, boolean isVideo) {
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            if (mPresenter.mDatas.get(0) == null) {
                mPresenter.mDatas.remove(0);
            }
        }
        if (!CheckUtil.isEmpty(mPresenter.mDatas)) {
            if (mPresenter.mDatas.get(mPresenter.mDatas.size() - 1) == null) {
                mPresenter.mDatas.remove(mPresenter.mDatas.size() - 1);
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(isVideo ? compressPath : path);
        media.setRealPath(isVideo ? compressPath : path);
        media.setDuration(0);
        media.setCompressPath(path);
        media.setMimeType(isVideo ? "video/mp4" : "image/jpeg");
        mPresenter.mDatas.add(media);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mStatusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        mTitleBar = view.findViewById(com.calderio.newsfeedcomponent.R.id.easy_title_bar_create_group);
        mRecyclerView = view.findViewById(com.calderio.newsfeedcomponent.R.id.recycler_view_create_group);
        mCategoryLl = view.findViewById(com.calderio.newsfeedcomponent.R.id.ll_create_group_category);
        mCategoryTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_create_group_category);
        mNameEt = view.findViewById(com.calderio.newsfeedcomponent.R.id.et_create_group_name);
        mPublicityLl = view.findViewById(com.calderio.newsfeedcomponent.R.id.ll_create_group_publicity);
        mPublicityTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_create_group_publicity);
        mDesEt = view.findViewById(com.calderio.newsfeedcomponent.R.id.et_create_group_des);
        mLocationLl = view.findViewById(com.calderio.newsfeedcomponent.R.id.ll_create_group_location);
        mLocationTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_create_group_location);
        mSubmitTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_create_group_submit);
        mDismissLl = view.findViewById(com.calderio.newsfeedcomponent.R.id.ll_create_group_dismiss);
        mDismissTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_create_group_dismiss);
        mContentTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_content_length);
        mResetPasswordTv = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_create_group_reset_password);
        mResetPasswordLl = view.findViewById(com.calderio.newsfeedcomponent.R.id.ll_create_group_reset_password);
        mResetPasswordEt = view.findViewById(com.calderio.newsfeedcomponent.R.id.et_create_group_reset_password);
        mLlOnlyAdminPost = view.findViewById(com.calderio.newsfeedcomponent.R.id.ll_only_admin_post);
        mTvOnlyAdminPost = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_only_admin_post);

        // Underlines the whole trimmed dismiss label, with the span running from 0 to its length.
        SpannableString ss = new SpannableString(mDismissTv.getText().toString().trim());
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mDismissTv.setText(ss);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Receives the location chosen on the location screen. The id written here is what
        // submit() checks against "0".
        LiveEventBus.get("event_news_feed_select_location", GroupLocationResponseData.class)
                .observe(this, new Observer<GroupLocationResponseData>() {
                    @Override
                    public void onChanged(GroupLocationResponseData data) {
                        mLocationTv.setText(data.name);
                        mPresenter.mLocationId = data.id;
                    }
                });

        mPresenter.mGroupCategoryLiveData.observe(this, new Observer<List<GroupCategoryResponseData>>() {
            @Override
            public void onChanged(List<GroupCategoryResponseData> data) {
                // The first category is preselected. In edit mode the group's category name must
                // be in the fetched list, because its indexOf result is used directly as the
                // selection and list index.
                if (data != null && data.size() > 0) {
                    mCategoryTv.setText(data.get(0).name);
                    mPresenter.mCategoryId = data.get(0).id;

                    mPresenter.mCategoryList.clear();
                    mPresenter.mCategoryList.addAll(data);

                    mPresenter.mCategoryNameList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        mPresenter.mCategoryNameList.add(data.get(i).name);
                    }
                    if (isEditGroup) {
                        int index = mPresenter.mCategoryNameList.indexOf(mGroupDetailData.group.category);
                        mPresenter.mCategorySelectPosition = index;
                        mCategoryTv.setText(mPresenter.mCategoryNameList.get(index));
                        mPresenter.mCategoryId = mPresenter.mCategoryList.get(index).id;
                    }
                }
            }
        });

        // Each picked media is appended through its compress path, and the grid is restored once
        // for the whole batch.
        mPresenter.mImagePathLiveData.observe(this, listMedia -> {
            YYLogUtils.e("mImagePathLiveData---path=" + listMedia.toString());
            for (LocalMedia localMedia : listMedia) {
                getCutImageSuccess(localMedia.getCompressPath(), localMedia.getCompressPath(), false);
            }
            showNineGridView(false);

            YYLogUtils.e("mDatas==" + mPresenter.mDatas.size());
        });
    }

    private void showCategoryPickerView() {
        // The picker lists mCategoryNameList, which the category observer fills, and opens at the
        // last chosen index. A choice updates the text, position and id together so the three stay
        // in step.
        OptionsPickerView pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                mPresenter.mCategorySelectPosition = option1;
                mCategoryTv.setText(mPresenter.mCategoryNameList.get(option1));
                mPresenter.mCategoryId = mPresenter.mCategoryList.get(option1).id;
            }
        }).build();
        pickerView.setNPicker(mPresenter.mCategoryNameList, null, null);
        pickerView.show();
        pickerView.setSelectOptions(mPresenter.mCategorySelectPosition);
    }

    private void showGroupPublicityPopup() {
        new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .atView(mPublicityLl)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new GroupPublicityPopup(mContext, mPublicityLl, mPresenter.mGroupPublicityList, (position, data) -> {
                    mPublicityTv.setText(data);
                    mPresenter.mGroupPublicityPosition = position;

                    // Entry 1 is the password option. Choosing it always opens the password
                    // dialog, and in edit mode it also shows the reset-password row that submit()
                    // reads. Choosing any other entry hides that row, but only in edit mode.
                    if (position == 1) {
                        showPasswordJoinDialog();
                        if (isEditGroup) {
                            mResetPasswordTv.setVisibility(View.VISIBLE);
                            mResetPasswordLl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isEditGroup) {
                            mResetPasswordTv.setVisibility(View.GONE);
                            mResetPasswordLl.setVisibility(View.GONE);
                        }
                    }
                }))
                .show();
    }

    private void showGroupAdminPostPopup() {
        new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .atView(mLlOnlyAdminPost)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new GroupPublicityPopup(mContext, mLlOnlyAdminPost, mPresenter.mOnlyAdminPost, (position, data) -> {
                    mTvOnlyAdminPost.setText(data);

                    // Entry 0 sets mOnlyAdmin to 1 and every other entry sets it to 0; the label
                    // is the chosen list text.
                    if (position == 0) {
                        mPresenter.mOnlyAdmin = 1;
                    } else {
                        mPresenter.mOnlyAdmin = 0;
                    }
                }))
                .show();
    }

    private void showPasswordJoinDialog() {
        // The dialog opens with the current password. The entered password is stored in the view
        // model and also in the reset-password field, so submit() in edit mode reads the same
        // value back.
        PasswordJoinDialog dialog = new PasswordJoinDialog(mPresenter.mPassword);
        dialog.setPasswordJoinDialogClickListener(password -> {
            mPresenter.mPassword = password;
            mResetPasswordEt.setText(password);
        });
        dialog.show(getChildFragmentManager(), "password_join");
    }

    private void submit() {
        mPresenter.mGroupName = mNameEt.getText().toString().trim();
        mPresenter.mGroupDes = mDesEt.getText().toString().trim();
        // In edit mode a non-empty reset-password field overrides mPresenter.mPassword, but only
        // while the row is shown, that is, while the password option is selected.
        if (isEditGroup && mResetPasswordLl.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mResetPasswordEt.getText())) {
            mPresenter.mPassword = mResetPasswordEt.getText().toString();
        }
        if (TextUtils.isEmpty(mPresenter.mGroupName)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_enter_your_group_name));
            return;
        }
        if (TextUtils.isEmpty(mPresenter.mGroupDes)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_enter_your_group_description));
            return;
        }
        // With fewer than five images the add tile is always present, so a size of one means no
        // image was chosen. The name, description, image and location checks run in that order and
        // stop at the first failure with a toast.
        if (mPresenter.mDatas.size() == 1) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_set_a_cover_image_for_your_group));
            return;
        }
        // A location id of "0" counts as not selected.
        if (mPresenter.mLocationId.equals("0")) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_your_group_location));
            return;
        }
        // Every branch below dismisses the loading dialog, either right away or when the LiveData
        // result arrives.
        LoadingDialogManager.get().showLoading(mActivity);
        if (isEditGroup) {
            mPresenter.editGroup().observe(this, aBoolean -> {
                LoadingDialogManager.get().dismissLoading();
                if (aBoolean) {
                    pop();
                }
            });
        } else {
            // A new password-protected group without a password stops here and reopens the
            // password dialog; the user has to submit again.
            if (mPresenter.mGroupPublicityPosition == 1 && TextUtils.isEmpty(mPresenter.mPassword)) {
                LoadingDialogManager.get().dismissLoading();
                showPasswordJoinDialog();
            } else {
                mPresenter.createGroup().observe(this, s -> {
                    LoadingDialogManager.get().dismissLoading();
                    if (!CheckUtil.isEmpty(s)) {
                        // A non-empty result from createGroup() counts as success and replaces
                        // this screen with the group explore list.
                        startWithPop(ExploreCircleGroupFragment.newInstance(""));
                    }
                });
            }
        }
    }
}
