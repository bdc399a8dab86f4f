/*
 * Keeps a paged list of the user's uploaded file resumes, loading pages into mDatas and showing
 * them through mAdapter, and also deletes, renames and uploads resumes and opens a file chooser.
 * Each server call returns a new LiveData<Boolean> that receives true on success or false on
 * failure, and the RxJava subscriptions are registered in the inherited mDisposables list. Paging
 * is driven by the caller: set mCurPage and isNeedCleanAllData, then call getFileReusmes.
 * handleData clears isNeedCleanAllData after every page, so a refresh has to set it to true again.
 * The chosen file comes back to the Activity under request code 10402 or 10401, depending on the
 * Android version.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_fulltime.adapter.ManageResumeAdapter;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.calderio.component_fulltime.mvvm.model.ResumeModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.TextFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class ManageResumeViewModel extends BasicYYPresenter {
    private final ResumeModel mResumeModel = new ResumeModel();

    /**
     * Backing list for mAdapter; handleData edits this same list object and then calls the
     * adapter's notify methods.
     */
    public List<FileResumes> mDatas = new ArrayList<>();
    public ManageResumeAdapter mAdapter = new ManageResumeAdapter(mDatas);

    /**
     * 1-based page number sent with every list request; nothing in this class changes it, so
     * callers advance it for load-more and set it back to 1 for a refresh.
     */
    public int mCurPage = 1;

    /**
     * Only the first fetch shows the loading state; handleData sets this to false after any page,
     * so later refreshes and load-more calls load quietly.
     */
    private boolean isNeedShowPreloader = true;

    /**
     * True replaces the list with the next page, false appends to it; handleData resets it to
     * false after each page it handles.
     */
    public boolean isNeedCleanAllData = true;


    /**
     * A non-empty page either replaces mDatas (full redraw) or is appended (range insert and
     * load-more complete). An empty page shows the empty view only on a first-page refresh; in
     * every other case it ends load-more.
     */
    @SuppressLint("SetTextI18n")
    private void handleData(List<FileResumes> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(list);
                // Example: with 10 items already shown and 10 more arriving, mDatas grows to 20
                // and the adapter is told about 10 items inserted at position 10.
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty page with isNeedCleanAllData true but mCurPage above 1 does not reach this
            // branch; it falls through to loadMoreEnd.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                View emptyView = CommUtils.inflate(R.layout.item_empty_runner_v8);
                TextView tv_empty_msg = emptyView.findViewById(com.calderio.component_fulltime.R.id.tv_empty_msg);
                tv_empty_msg.setText(R.string.no_resume_upload_resume);
                mAdapter.setEmptyView(emptyView);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    //选择文件resume
    public void chooseResumePath(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    "application/msword",//Microsoft Word files: *.doc, *.dot
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",//. docx
                    "application/vnd.ms-powerpoint",//Microsoft PowerPoint. PPT -- application/X- MSPOWERPOINT
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation", //.pptx
                    "application/pdf", //.pdf
                    "application/vnd.ms-excel", "application/x-excel", //// excel --application/x-excel .xls --application/x-msexcel .xls
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //. xlsx
                    "text/plain", //.txt
            });
            context.startActivityForResult(intent, 10402);
        } else {
            // Before API 29, the rosuh FilePickerManager is used with this filter, one selectable
            // file, and request code 10401.
            AbstractFileFilter filter = new AbstractFileFilter() {
                @Override
                @NotNull
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> listData) {
                    ArrayList<FileItemBeanImpl> fileList = new ArrayList<>();
                    for (FileItemBeanImpl bean : listData) {
                        // Keeps entries that are already checked, plus every entry whose type is
                        // text or page-layout; all other entries are dropped from the listing.
                        if (bean.isChecked() || bean.getFileType() instanceof TextFileType || bean.getFileType() instanceof PageLayoutFileType) {//文档文件
                            fileList.add(bean);
                        }
                    }
                    return fileList;
                }
            };
            FilePickerManager.from(context)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(filter)
                    .maxSelectable(1)
                    .forResult(10401);
        }

    }

    //删除fileResume
    public LiveData<Boolean> deleteFileResume(String resumeIds) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // The loading state starts when the request is subscribed; RxResultCompat.transformData is
        // applied before the request reaches the subscriber below.
        mResumeModel.deleteFileResume(checkTokenAndStutus(), resumeIds)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        // postValue can be called from any thread, so the result is safe to
                        // publish from the subscriber's callback.
                        result.postValue(false);

                    }

                    @Override
                    public void onNext(Object data) {
                        loadSuccess();
                        result.postValue(true);
                    }
                });
        return result;
    }

    //获取fileresume列表
    public LiveData<Boolean> getFileReusmes() {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // Asks for page mCurPage with 10 items per page; the last argument is passed as an empty
        // string.
        mResumeModel.getFileResumes(checkTokenAndStutus(), mCurPage, 10, "")
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<FileResumes>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        // Unlike delete and rename, a failed list load also shows the message in a
                        // toast.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        result.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<FileResumes> pageInfo) {
                        loadSuccess();
                        // The true result is posted before handleData runs, so an observer may see
                        // it before the adapter has been updated.
                        result.postValue(true);
                        //处理数据
                        handleData(pageInfo.list);
                    }
                });

        return result;
    }

    //重命名fileResume
    public LiveData<Boolean> renameFileResume(String resumeIds, String fileName) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        mResumeModel.renameFileResume(checkTokenAndStutus(), resumeIds, fileName)
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        result.postValue(false);

                    }

                    @Override
                    public void onNext(Object data) {
                        loadSuccess();
                        result.postValue(true);
                    }
                });
        return result;
    }



    //upload resume
    public LiveData<Boolean> uploadResume(Activity context, String path) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // For an empty path no request is sent, and the returned LiveData never receives a value.
        if (!CheckUtil.isEmpty(path)) {
            File resumeFile = new File(path);
            // Multipart POST to the upload endpoint, authorised with the token from
            // checkTokenAndStutus; the file goes in the form field "file" under its own name.
            OkHttpUtils.post()
                    .url(YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/file-resume/upload")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                    .addHeader("Authorization", checkTokenAndStutus())
                    .addFile("file", resumeFile.getName(), resumeFile)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // onBefore and onAfter bracket the request, so the loading dialog is
                            // shown for the whole upload and dismissed whether it succeeds or
                            // fails.
                            LoadingDialogManager.get().showLoading(context);
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            LoadingDialogManager.get().dismissLoading();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            result.postValue(false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Success is decided by the substring "success" appearing anywhere in
                            // the response body; any other body posts false.
                            if (response.contains("success")) {
                                result.postValue(true);
                            } else {
                                result.postValue(false);
                            }
                        }
                    });
        }
        return result;

    }
}
