/*
 * Lists the user's uploaded resume files with pull-to-refresh and paged loading, and lets each one
 * be renamed, deleted, previewed or replaced by a new upload. The view model owns the adapter, the
 * mDatas list, the mCurPage counter and the isNeedCleanAllData flag. Refresh sets the page to 1
 * and the flag to true, load-more advances the page and sets the flag to false, and both then call
 * initData to fetch. A chosen file's path comes back through a bus event and is uploaded through
 * the view model. A successful upload calls autoRefresh, which goes back into onRefresh.
 */
package com.calderio.component_fulltime.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.calderio.component_fulltime.mvvm.vm.ManageResumeViewModel;
import com.calderio.component_fulltime.widget.popup.ResumeRenamePopup;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ManageResumeFragment extends BasicSupportFragment<ManageResumeViewModel>
        implements OnRefreshListener {
    private EasyTitleBar mEasyTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextViewMedium mBtnUpdateResume;

    /**
     * Whatever the result, each fetch stops the refresh spinner and turns adapter load-more back
     * on, because onRefresh switches it off while page 1 reloads.
     */
    private void initData() {
        mPresenter.getFileReusmes().observe(this, b -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    private void initListener() {
        // Load-more stays off until the first fetch completes. A preload number of 4 asks for the
        // next page when the list is scrolled to within 4 rows of its end.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            //当前模式加载的是 数据
            mPresenter.isNeedCleanAllData = false;
            // This is the reverse of onRefresh: the flag becomes false and the page moves ahead
            // before fetching, so page 1 is followed by a request for page 2.
            mPresenter.mCurPage++;
            initData();

        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout only handles pull-down refresh, and paging is left to the adapter's
        // own load-more.
        mRefreshLayout.setEnableLoadMore(false);//禁止加载更多
        mRefreshLayout.setEnableRefresh(true);//启用下拉刷新
        mRefreshLayout.setOnRefreshListener(this);

        // The clicked view's id decides the action: the rename icon, the delete icon, or anything
        // else, which opens a preview anchored on the row's logo image.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileResumes resume = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.iv_resume_rename) {
                showResumeRenameDialog(resume.id, position);
            } else if (view.getId() == R.id.iv_resume_delete) {
                YYLogUtils.e("删除");
                showDeleteDialog(resume.id, position);
            } else {
                previewResume(resume, view.findViewById(R.id.iv_resume_logo));
            }
        });
        mBtnUpdateResume.setOnClickListener(v -> {
            uploadResume();
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static ManageResumeFragment newInstance() {
        Bundle args = new Bundle();
        ManageResumeFragment fragment = new ManageResumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void previewResume(FileResumes bean, ImageView view) {
        // A mime type such as "image/png" opens in the image previewer. Any other type, for
        // example "application/pdf", opens the url in the web document activity.
        if (bean.mime_type.startsWith("image")) {
            ImagePreviewEngine.get().singleImagePreview(mActivity, view, bean.url);
        } else {
            GoogleDocumentWebActivity.startInstance("Resume Detail", bean.url);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDeleteDialog(String fileId, int position) {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle("Alert").setMessage("Are you sure you want to delete this resume?")
                .setPositiveButton("Yes", v -> {
                    dialog.dismiss();
                    // The dialog is dismissed before the delete request, so the list changes only
                    // when the result is true.
                    mPresenter.deleteFileResume(fileId).observe(this, b -> {
                        if (b) {
                            // Deleting the last remaining resume clears the list and shows an
                            // empty view with an upload hint. Otherwise the row is removed and the
                            // rows after it are rebound with their new positions: with 5 items,
                            // deleting position 1 leaves 4, and notifyItemRangeChanged(1, 3)
                            // rebinds rows 1 to 3.
                            if (mPresenter.mDatas.size() == 1) {
                                //如果只有一个，则显示空界面
                                mPresenter.mDatas.clear();
                                mPresenter.mAdapter.notifyDataSetChanged();
                                View inflate = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
                                TextView tvMag = inflate.findViewById(R.id.tv_empty_msg);
                                tvMag.setText("You have't upload any resume yet. You can start to upload your personal resume now!");
                                mPresenter.mAdapter.setEmptyView(inflate);
                            } else {
                                mPresenter.mDatas.remove(position);
                                mPresenter.mAdapter.notifyItemRemoved(position);
                                mPresenter.mAdapter.notifyItemRangeChanged(position, mPresenter.mDatas.size() - position);
                            }
                        }
                    });
                }).setNegativeButton("No", v ->
                dialog.dismiss()
        ).show();
    }

    private void showResumeRenameDialog(String id, int position) {
        // The popup cannot be closed by the back key or by tapping outside it. Its callback gets
        // the new name, and on success only the local name and that one row are updated, with no
        // refetch. position is the index captured when the icon was clicked.
        new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new ResumeRenamePopup(mActivity, rename ->
                {
                    mPresenter.renameFileResume(id, rename).observe(this, b -> {
                        if (b) {
                            mPresenter.mDatas.get(position).name = rename;
                            mPresenter.mAdapter.notifyItemChanged(position, "abc");
                        }
                    });
                }))
                .show();
    }

    private void uploadResume() {
        // Only starts choosing a file. The chosen path comes back through the
        // event_fulltime_resume_file observer in initObserver.
        mPresenter.chooseResumePath(mActivity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_manage_resume;
    }

    @Override
    public void init() {
        // The adapter is attached before the first fetch so the results have somewhere to show,
        // and listeners are wired afterwards.
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(this, filePath -> {
            mPresenter.uploadResume(mActivity, filePath).observe(this, b -> {
                if (b) {
                    // autoRefresh shows the spinner and triggers onRefresh, which reloads from
                    // page 1 so the new file appears.
                    mRefreshLayout.autoRefresh();
                }
            });
        });
    }

    @Override
    public void initViews(View view) {
        mEasyTitle = view.findViewById(R.id.easy_title);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mBtnUpdateResume = view.findViewById(R.id.btn_update_resume);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // loadMoreComplete ends any load-more in progress, and load-more stays off until
        // initData's result turns it back on.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);//禁止加载更多
        mPresenter.mCurPage = 1;
        initData();
    }
}
