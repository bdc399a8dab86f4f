/*
 * Edits a freelancer's list of certificates, where each row holds a name and up to two image
 * paths. The view model owns the row list (mDatas) and its adapter; the fragment changes the list
 * directly and then tells the adapter, using the payload "image" or "text" so only that part of a
 * row is rebound. Picking a photo first stores the target row in mCurPosition; the path then comes
 * back through the view model's mPathLiveData and is added to that row. Loading starts only after
 * the enter animation ends. Saving checks every row first, then waits for the save result, posts a
 * refresh event and closes the screen.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_freelancer.bean.FreelancerCertificates;
import com.calderio.component_freelancer.mvvm.vm.FreelanceCertificatesViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * CheckResult is suppressed because the Disposable returned by the RxView click subscription is
 * discarded.
 */
@SuppressLint("CheckResult")
public class FreelanceProfileCertificatesFragment extends BasicSupportLoadingFragment<FreelanceCertificatesViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mBtnAddCertificates;
    /**
     * Row whose image picker was opened last. The path observer reads it once the picked path
     * arrives, so it must be set before the dialog is shown.
     */
    private int mCurPosition = 0;

    public static FreelanceProfileCertificatesFragment newInstance() {
        // The arguments Bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        FreelanceProfileCertificatesFragment fragment = new FreelanceProfileCertificatesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mEasyTitleBar = rootView.findViewById(com.calderio.component_freelancer.R.id.easy_title_bar);
        mRefreshLayout = rootView.findViewById(com.calderio.component_freelancer.R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(com.calderio.component_freelancer.R.id.recycler_view);
        mBtnAddCertificates = rootView.findViewById(com.calderio.component_freelancer.R.id.btn_add_certificates);
    }


    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_normal_with_status;
    }

    @Override
    public void init() {
        // The black status bar is only applied when the host is YYFreelancerActivity; any other
        // host keeps its own status bar.
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        initTitle();
        // initRV runs before initListener, so the blank starting row exists before the add button
        // can append more rows.
        initRV();
        initListener();
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_freelancer.R.layout.fragment_freelancer_profile_certificates;
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mPathLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String path) {
                // The path is appended to the row's list. The first path lands at index 0, which
                // the first delete icon removes, and the second lands at index 1, which the second
                // delete icon removes.
                FreelancerCertificates certificates = mPresenter.mDatas.get(mCurPosition);
                // localPaths starts null on a new row and is created on the first pick, with room
                // for two entries.
                if (certificates.localPaths == null) {
                    certificates.localPaths = new ArrayList<>(2);
                }
                certificates.localPaths.add(path);
                mPresenter.mAdapter.notifyItemChanged(mCurPosition, "image");
            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        // Loading is deferred until the transition finishes, rather than starting in init().
        initData();
    }

    private void initData() {
        mPresenter.getFreelancerCertificates();
    }

    private void initRV() {
        // Seeds one empty row so the form shows an entry to fill in before any data is loaded.
        mPresenter.mDatas.add(new FreelancerCertificates());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initTitle() {
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.save), new EasyTitleBar.OnRightTextClickListener() {
            @Override
            public void onClick() {
                submitSave();
            }
        });
    }

    private void initListener() {

        // throttleFirst drops taps that come within one second of an accepted tap, so a double tap
        // adds only one row.
        RxView.clicks(mBtnAddCertificates).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                mPresenter.mDatas.add(new FreelancerCertificates());
                // The new row's index is size - 1; for example, with three rows the fourth is
                // inserted at index 3 and the list scrolls to it.
                mPresenter.mAdapter.notifyItemInserted(mPresenter.mDatas.size() - 1);

                mRecyclerView.scrollToPosition(mPresenter.mDatas.size() - 1);
            }
        });


        mPresenter.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                // The row is looked up once and shared by every branch below, including the dialog
                // callbacks that run later.
                final FreelancerCertificates certificates = mPresenter.mDatas.get(position);

                if (id == com.calderio.component_freelancer.R.id.iv_zheng_add) {
                    mCurPosition = position;
                    showPickImageDialog();

                } else if (id == com.calderio.component_freelancer.R.id.iv_zheng_del) {
                    if (!CheckUtil.isEmpty(certificates.localPaths)) {
                        // Removing index 0 shifts any second image down to index 0, so it then
                        // shows in the first slot.
                        certificates.localPaths.remove(0);
                        mPresenter.mAdapter.notifyItemChanged(position, "image");
                    }

                } else if (id == com.calderio.component_freelancer.R.id.iv_fan_add) {
                    mCurPosition = position;
                    showPickImageDialog();

                } else if (id == com.calderio.component_freelancer.R.id.iv_fan_del) {
                    // The second image can only be removed when the row holds at least two paths.
                    if (!CheckUtil.isEmpty(certificates.localPaths) && certificates.localPaths.size() > 1) {
                        certificates.localPaths.remove(1);
                        mPresenter.mAdapter.notifyItemChanged(position, "image");
                    }

                } else if (id == com.calderio.component_freelancer.R.id.tv_certification_delete) {
                    final CustomDialog dialog = new CustomDialog(mActivity);
                    dialog.setTitle(CommUtils.getString(R.string.alert))
                            .setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_delete_certificate))
                            .setNegativeButton(CommUtils.getString(R.string.no), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(CommUtils.getString(R.string.yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Always keep at least one (empty) certificate item in the list
                                    if (mPresenter.mDatas.size() == 1) {
                                        // With a single row, the row is replaced by a fresh blank
                                        // one and rebound in place, so the list is never empty.
                                        mPresenter.mDatas.remove(position);
                                        mPresenter.mDatas.add(new FreelancerCertificates());
                                        mPresenter.mAdapter.notifyItemChanged(position);
                                    } else {
                                        mPresenter.mDatas.remove(position);
                                        mPresenter.mAdapter.notifyItemRemoved(position);
                                    }
                                    // Rows after the deleted one have moved up an index, so they
                                    // are rebound from position to the end. For example, with 4
                                    // rows, deleting position 1 leaves 3 rows and rebinds
                                    // positions 1 and 2.
                                    mPresenter.mAdapter.notifyItemRangeChanged(position, mPresenter.mDatas.size() - position, "image");
                                }
                            }).show();


                } else if (id == com.calderio.component_freelancer.R.id.tv_certification_name) {
                    // The input dialog opens pre-filled with the current name; the entered text
                    // replaces the name and only the row's text is rebound.
                    ReviewDialogUitls.getInstance().showInputDialog(mActivity, certificates.name, new ReviewDialogUitls.ReviewListener() {
                        @Override
                        public void reviewTv(String review) {
                            certificates.name = review;
                            mPresenter.mAdapter.notifyItemChanged(position, "text");
                        }
                    });
                }

            }
        });
    }


    /**
     * Album and camera choices are both passed to the view model; either result comes back through
     * mPathLiveData to the row at mCurPosition.
     */
    private void showPickImageDialog() {
        final PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                mPresenter.startPickPhoto(mActivity);
            }

            @Override
            public void chooseCamera() {
                mPresenter.startCamera(mActivity);
            }
        });
        pickPhotoDialog.show();
    }

    private void submitSave() {
        // Only an empty list fails this check; a list that still holds the blank starting row
        // passes on to the per-row checks.
        if (CheckUtil.isEmpty(mPresenter.mDatas)) {
            ToastUtils.get().makeText(mActivity, "You have to fill in a certificate to upload!");
            return;
        }

        // Rows are checked in order. The first invalid row stops the loop, shows a toast, rebinds
        // its text and scrolls the list to it.
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            FreelancerCertificates certificates = mPresenter.mDatas.get(i);

            if (CheckUtil.isEmpty(certificates.name)) {
                ToastUtils.get().makeText(mActivity, "You have to fill in the name of a certificate");
                mPresenter.mAdapter.notifyItemChanged(i, "text");
                mRecyclerView.scrollToPosition(i);
                return;
            }

            // Only the first image is required; the second is optional. A list that exists but
            // holds an empty first path still fails.
            if (CheckUtil.isEmpty(certificates.localPaths) || CheckUtil.isEmpty(certificates.localPaths.get(0))) {
                ToastUtils.get().makeText(mActivity, "You must select at least one picture of the certificate");
                mPresenter.mAdapter.notifyItemChanged(i, "text");
                mRecyclerView.scrollToPosition(i);
                return;
            }

        }

        // Saving runs only after every row passes. A false or null result does nothing here, so
        // the user stays on the screen.
        mPresenter.saveFreelancerCertificates().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    ToastUtils.get().showSuccessText(mActivity, "Successful!");
                    // Other screens listening on this event key reload the profile before this
                    // fragment pops itself off the stack.
                    LiveEventBus.get("event_freelancer_profile_refresh").post(true);
                    pop();
                }
            }
        });

    }

}
