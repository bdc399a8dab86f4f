/*
 * Shows a form to edit or add one portfolio entry of a resume, with a title, a description and an
 * image. Arguments select one of three modes: edit (an existing bean, with the delete button
 * shown), add-data (a model name only) and add-model (the model name taken from a bean). Tapping
 * the image area offers album or camera through the view model, and the chosen path arrives on
 * mImagePathLiveData, where it is previewed, stored on the view model and uploaded behind a
 * loading dialog. Save writes title, description and image path into the edited bean or a new bean
 * and posts on the event for the mode; delete and submit-success are signalled by LiveEventBus
 * events as well.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.mvvm.vm.EditResumePortfolioViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class EditResumePortfolioFragment extends BasicSupportFragment<EditResumePortfolioViewModel> {
    private EasyTitleBar mTitleBar;
    private EditText mTitleEt;
    private EditText mDesEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;
    /**
     * Set only in edit mode; add modes leave it null, so setViewData is skipped and the form
     * starts empty.
     */
    private ResumeCommonDataBean mPortfolioData;
    private String mModelName;

    private Boolean isEditData = false;
    private Boolean isAddData = false;
    private Boolean isAddModel = false;
    private RelativeLayout mPortfolioImageRl;
    private ImageView mPortfolioAddIv, mPortfolioIv;

    /**
     * portfolioData must be non-null in both branches because model_name is read from it, and
     * isAddModel is unboxed, so it must be non-null too. In add-model mode the bean is used only
     * for its name and is not stored.
     */
    public static EditResumePortfolioFragment newInstance(ResumeCommonDataBean portfolioData, Boolean isAddModel) {
        Bundle bundle = new Bundle();
        EditResumePortfolioFragment fragment = new EditResumePortfolioFragment();
        if (isAddModel) {
            bundle.putBoolean("is_add_model", true);
        } else {
            bundle.putBoolean("is_edit_data", true);
            bundle.putSerializable("portfolio", portfolioData);
        }
        bundle.putString("model_name", portfolioData.model_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add-data factory: only the title is passed, so the form starts empty and the delete button
     * is hidden.
     */
    public static EditResumePortfolioFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumePortfolioFragment fragment = new EditResumePortfolioFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_portfolio;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mTitleEt = view.findViewById(R.id.et_edit_portfolio_title);
        mDesEt = view.findViewById(R.id.et_edit_portfolio_des);
        mSaveLl = view.findViewById(R.id.ll_edit_portfolio_save);
        mCancelLl = view.findViewById(R.id.ll_edit_portfolio_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_portfolio_delete);
        mPortfolioImageRl = view.findViewById(R.id.rl_edit_portfolio_image);
        mPortfolioAddIv = view.findViewById(R.id.iv_edit_portfolio_add);
        mPortfolioIv = view.findViewById(R.id.iv_edit_portfolio);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        Bundle bundle = getArguments();
        mPortfolioData = (ResumeCommonDataBean) bundle.getSerializable("portfolio");
        mModelName = bundle.getString("model_name");
        isAddData = bundle.getBoolean("is_add_data");
        isEditData = bundle.getBoolean("is_edit_data");
        isAddModel = bundle.getBoolean("is_add_model");
        initListener();
        // Only an existing entry can be deleted, so the delete button is shown in edit mode alone.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mModelName);
        if (mPortfolioData != null) {
            setViewData();
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mPortfolioImageRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
            pickPhotoDialog.setCancelable(true);
            pickPhotoDialog.setCanceledOnTouchOutside(true);
            pickPhotoDialog.show();
            pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    // If the view model is still null here, createPresenters builds it before the
                    // album or camera flow starts.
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
        });

        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            saveData();
        });

        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());

        RxView.clicks(mDeleteLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The event carries only true and does not identify the entry; this fragment does not
            // pop itself here.
            LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
        });
    }

    private void saveData() {
        if (isEditData) {
            mPortfolioData.title = mTitleEt.getText().toString().trim();
            mPortfolioData.description = mDesEt.getText().toString().trim();
            // An empty picked path keeps the stored url, so editing only the text leaves the image
            // as it was; a newly picked path replaces it.
            mPortfolioData.url = TextUtils.isEmpty(mPresenter.mImagePath) ? mPortfolioData.url : mPresenter.mImagePath;
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
            return;
        }
        ResumeCommonDataBean bean = new ResumeCommonDataBean();
        bean.title = mTitleEt.getText().toString().trim();
        bean.description = mDesEt.getText().toString().trim();
        // A new entry takes whatever path the view model holds, which is unset if no image was
        // picked.
        bean.url = mPresenter.mImagePath;
        // Each factory sets only one of the two add flags, so at most one of these posts runs;
        // edit mode returned earlier.
        if (isAddData) {
            LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(bean);
        }
        if (isAddModel) {
            LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(bean);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The path is written to mPresenter.mImagePath before uploadPhoto, so a later save uses
        // the newly picked image, and the loading dialog is shown before the upload starts.
        mPresenter.mImagePathLiveData.observe(this, mImagePath -> {
            mPortfolioIv.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mPortfolioIv, mImagePath);
            mPresenter.mImagePath = mImagePath;
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadPhoto();
        });
        // Any post here pops the fragment, whatever the payload.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, aBoolean -> {
            pop();
        });
    }

    /**
     * The image view is made visible and loaded only when a url is stored; otherwise its
     * visibility is left as the layout set it.
     */
    private void setViewData() {
        mTitleEt.setText(mPortfolioData.title);
        mDesEt.setText(mPortfolioData.description);
        if (!TextUtils.isEmpty(mPortfolioData.url)) {
            mPortfolioIv.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mPortfolioIv, mPortfolioData.url);
        }
    }
}
