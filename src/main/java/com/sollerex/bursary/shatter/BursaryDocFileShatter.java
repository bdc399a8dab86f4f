/*
 * Shows a grid of document files for one document group, seeded with the files already uploaded.
 * Each instance takes its own tag from FileTagManager. Tapping add records that tag in
 * BursarySuperActivity.currentFileTag and asks ChooseFileViewModel to pick a file. A picked path
 * then arrives on the "event_bursary_file" bus together with a tag, and only the instance whose
 * tag matches uploads it and appends the result to the grid. onCreate's setup uses fileGridView,
 * so it relies on initView having already found the grid.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.widget.popup.AreYouSureV13Popup;
import com.sollerex.bursary.BursarySuperActivity;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.PathWithTag;
import com.sollerex.bursary.mvp.vm.ChooseFileViewModel;
import com.sollerex.bursary.utils.FileTagManager;
import com.sollerex.bursary.widget.file_grid.FileGridView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.view.shatter.Shatter;

import java.util.ArrayList;
import java.util.List;

public class BursaryDocFileShatter extends Shatter {

    private FileGridView fileGridView;
    private ChooseFileViewModel mViewModel;
    private BasePopupView mDelPopupView;
    private int mDelPosition;
    private List<BursaryRequest.DocumentFile> uploadedDocumentFile;
    /**
     * Tells this instance apart from other instances that listen to the same bus event.
     */
    private final int fileTag;
    /**
     * Set by initViewModel, and stays null when the lifecycle owner is neither a Fragment nor an
     * Activity.
     */
    FragmentActivity activity = null;
    private View curView;

    public BursaryDocFileShatter(List<BursaryRequest.DocumentFile> uploadedDocumentFile) {
        this.uploadedDocumentFile = uploadedDocumentFile;
        fileTag = FileTagManager.getInstance().getNextTag();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_doc_file;
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        // Seeds the grid with the files passed to the constructor.
        fileGridView.setup(true, uploadedDocumentFile);
        fileGridView.setOnAddFileListener(new FileGridView.OnFileGridListener() {
            @Override
            public void onAddFile() {
                // Records which instance started the pick. The bus handler below reacts only to
                // paths carrying this same tag.
                BursarySuperActivity.currentFileTag = fileTag;
                mViewModel.selectDocumentFile(activity);
            }

            @Override
            public void onDelFile(int position) {
                // The confirmation popup is built once and then reused. Its confirm action reads
                // mDelPosition when it runs rather than capturing position, so each reuse deletes
                // the most recently requested position.
                if (mDelPopupView == null) {
                    mDelPopupView = new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false).hasShadowBg(Boolean.TRUE)
                            .asCustom(new AreYouSureV13Popup(getActivity(),
                                    "Are you sure you want to delete the selected document?",
                                    "Click ‘confirm’ to confirm the deletion operation.", () -> {
                                fileGridView.doDeleteFile(mDelPosition);
                            }));
                }
                // The position is only updated while the popup is hidden, so a second tap while it
                // is open cannot change which file gets deleted.
                if (mDelPopupView != null && !mDelPopupView.isShow()) {
                    mDelPosition = position;
                    mDelPopupView.show();
                }
            }
        });
    }

    private void initObserver() {
        LiveEventBus.get("event_bursary_file", PathWithTag.class).observe(getLifecycleOwner(),
                pathWithTag -> {
                    if (pathWithTag == null) {
                        return;
                    }
                    // Ignores events meant for other instances, and so for other document groups.
                    if (pathWithTag.tag == fileTag) {
                        popupSelectedImage(pathWithTag);
                    }
                });
        // Mirrors the view model's show/hide progress actions as a loading dialog shown on the
        // host activity. Any other action is ignored.
        mViewModel.getActionLiveData().observe(getLifecycleOwner(), new Observer<LoadAction>() {
            private void showStateHideProgress() {
                LoadingDialogManager.get().dismissLoading();
            }

            private void showStateLoadingDialog() {
                LoadingDialogManager.get().showLoading(activity);

            }

            @Override
            public void onChanged(LoadAction loadAction) {
                int action = loadAction.action;

                if (LoadAction.STATE_SHOW_PROGRESS == action) {
                    showStateLoadingDialog();
                } else if (LoadAction.STATE_HIDE_PROGRESS == action) {
                    showStateHideProgress();
                }
            }
        });


    }

    /**
     * Resolves the host FragmentActivity from the lifecycle owner. If none is found it returns
     * early and mViewModel stays unset.
     */
    private void initViewModel() {
        LifecycleOwner lifecycleOwner = getLifecycleOwner();
        if (lifecycleOwner instanceof Fragment) {
            this.activity = ((Fragment) lifecycleOwner).getActivity();
        } else if (lifecycleOwner instanceof Activity) {
            // An Activity owner is cast to FragmentActivity, because ViewModelProviders.of needs
            // one.
            this.activity = (FragmentActivity) lifecycleOwner;
        }
        if (activity == null) {
            return;
        }
        mViewModel = ViewModelProviders.of(activity).get(ChooseFileViewModel.class);
    }

    private void popupSelectedImage(PathWithTag pathWithTag) {
        // Every picked path starts its own upload and observation. A null result is skipped, and a
        // non-null file is wrapped in a one-element list and appended.
        mViewModel.uploadFile(pathWithTag.path)
                .observe(getLifecycleOwner(), documentFile -> {
                    if (documentFile != null) {
                        List<BursaryRequest.DocumentFile> list = new ArrayList<>(1);
                        list.add(documentFile);
                        setUploadedDocumentFileSelected(list);
                    }
                });
    }

    private void setUploadedDocumentFileSelected(List<BursaryRequest.DocumentFile> list) {
        if (list != null) {
            fileGridView.doAddFile(list);
        }
    }

    /**
     * Reads the grid's current list, so additions and confirmed deletions are both reflected.
     */
    public List<BursaryRequest.DocumentFile> getUploadedDocFile() {
        return fileGridView.getSelectedList();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(@Nullable View view, @Nullable Intent intentData) {
        this.curView = view;
        super.initView(view, intentData);
        fileGridView = view.findViewById(R.id.file_grid_view);
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        initViewModel();
        initListener();
        initObserver();
    }
}
