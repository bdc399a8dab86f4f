/*
 * Manages one resume's attached file: picking a PDF, then uploading, renaming or deleting the
 * attachment of the resume in mResumeId, which callers must set first. Each server call returns a
 * fresh LiveData<Boolean> for that single outcome. mResumeNameLD and mUpdateDateLD hold the shown
 * name and date, and every successful call rewrites them. The suffix field links the calls: upload
 * takes it from the stored file's address, rename appends it to the new name, and delete clears
 * it. Delete and rename run through Rx and start loading on subscribe, while upload reports
 * through a callback.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeAttach;
import com.calderio.component_fulltime_new.mvvm.model.AttachModel;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import me.rosuh.filepicker.R;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

public class AttachmentResumeViewModel extends BasicYYPresenter {
    private final AttachModel mAttachModel = new AttachModel();
    /**
     * Sent as the resume key with every delete, rename and upload request; if no caller sets it,
     * the empty default goes out unchanged.
     */
    public String mResumeId = "";
    public MutableLiveData<String> mResumeNameLD = new MutableLiveData<>();
    public MutableLiveData<String> mUpdateDateLD = new MutableLiveData<>();

    /**
     * Extension appended to the shown name after a rename. It starts as ".pdf" because both
     * pickers offer only PDF files. Upload replaces it with the stored file's extension and delete
     * empties it.
     */
    public String suffix = ".pdf";
    /** The address and name of the file the last successful upload stored. */
    public String mAttachUrl;
    public String mFileName;
    /**
     * Opens a picker for a single PDF. The choice is not returned here but comes back through the
     * activity's result handling, under request code 10402 on API 29 and later and 10401 below it.
     */
    public void chooseResumePath(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimeTypes = {"application/pdf"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            activity.startActivityForResult(intent, 10402);
        } else {
            // Keep only checked items, directories and page layout (PDF) files
            AbstractFileFilter customFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> listData) {
                    // Builds a new list instead of editing listData, so entries that fail the test
                    // are only hidden from the picker; directories must stay so the user can
                    // browse into folders.
                    ArrayList<FileItemBeanImpl> fileItemBeans = new ArrayList<>();
                    for (FileItemBeanImpl fileItemBean : listData) {
                        if (fileItemBean.isChecked() || fileItemBean.isDir() || fileItemBean.getFileType() instanceof PageLayoutFileType) {
                            fileItemBeans.add(fileItemBean);
                        }
                    }
                    return fileItemBeans;
                }
            };

            // Single choice together with maxSelectable(1) means the result holds at most one
            // file.
            FilePickerManager
                    .from(activity)
                    .setTheme(R.style.FilePickerThemeRail)
                    .filter(customFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

    /**
     * On success the shown name becomes "-" and the date becomes empty. On failure the server's
     * message is toasted, false is set, and the name and date stay as they were.
     */
    public LiveData<Boolean> deleteResumeAttach() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mAttachModel
                .deleteResumeAttach(checkTokenAndStutus(),mResumeId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Registers the subscription in the presenter's mDisposables list with its
                        // other requests.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(Object response) {
                        loadSuccess();
                        // Clearing suffix stops a later rename from re-adding the extension of a
                        // file that was deleted.
                        suffix = "";
                        mResumeNameLD.setValue("-");
                        mUpdateDateLD.setValue("");
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * The parameter shadows the field of the same name, so the field keeps the uploaded file's
     * name after a rename.
     */
    public LiveData<Boolean> renameResumeAttach(final String mFileName) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mAttachModel
                .renameResumeAttach(checkTokenAndStutus(),mResumeId,mFileName)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(Object response) {
                        loadSuccess();
                        // The new name gets the current suffix: "CV" with ".pdf" shows "CV.pdf",
                        // while after a delete, when suffix is empty, it shows just "CV".
                        mResumeNameLD.setValue(mFileName + suffix);
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * The upload uses a callback rather than Rx, so loading starts here instead of in
     * doOnSubscribe. The returned LiveData gets true only on a code-200 reply that carries data,
     * and false otherwise.
     */
    public LiveData<Boolean> uploadResumeAttach(String mFilePath) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        loadStartLoading();
        mAttachModel
                .uploadResumeAttach(
                        checkTokenAndStutus(),
                        mResumeId,
                        mFilePath,
                        new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A transport failure only prints the stack trace and sets false; unlike a
                        // rejected reply, it shows no toast.
                        loadSuccess();
                        e.printStackTrace();
                        liveData.setValue(false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        super.onProgress(progress, total);
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        loadSuccess();
                        FullJobResumeAttach fullJobResumeAttach = BaseApplication.getGson().fromJson(response, FullJobResumeAttach.class);
                        if (fullJobResumeAttach != null && fullJobResumeAttach.code == 200 && fullJobResumeAttach.data != null) {
                            suffix = "";
                            FullJobResumeAttach.AttachResume data = fullJobResumeAttach.data;
                            // mAttachUrl and mFileName change only here, on success, so a failed
                            // upload leaves the previous values in place.
                            mAttachUrl = data.resume_file;
                            mFileName = data.resume_file_name;
                            String filename = data.resume_file;
                            // The suffix comes from the last dot in the stored address:
                            // "uploads/cv.final.pdf" gives ".pdf". An address without a dot leaves
                            // suffix empty.
                            if (filename.contains(".")) {
                                suffix = filename.substring(filename.lastIndexOf("."));
                            }
                            mUpdateDateLD.setValue(fullJobResumeAttach.data.resume_upload_at);
                            // When the server gives no file name, the fallback "My Resume" is
                            // shown with no suffix.
                            mResumeNameLD.setValue(
                                    fullJobResumeAttach.data.resume_file_name == null
                                            ? "My Resume"
                                            : fullJobResumeAttach.data.resume_file_name + suffix
                            );
                            liveData.setValue(true);
                        } else {
                            // A rejected upload shows the server's message, as rename and delete do.
                            if (fullJobResumeAttach != null && !CheckUtil.isEmpty(fullJobResumeAttach.message)) {
                                ToastUtils.get().makeText(CommUtils.getContext(), fullJobResumeAttach.message);
                            }
                            liveData.setValue(false);
                        }
                    }
                });
        return liveData;
    }
}
