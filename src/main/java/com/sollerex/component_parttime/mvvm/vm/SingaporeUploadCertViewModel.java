/*
 * Backs a screen that submits one certificate document of type mType. It loads the existing
 * certificate detail into mCertDetailLiveData, offers a picker over driver's licence names and
 * launches a PDF document picker. It then posts the document to the server, and mSubmitLiveData
 * carries true or false for each submission. The pickers only start activities or popups and never
 * set mDocumentPath; uploadSingaporeCert reads whatever local path or http URL it holds at call
 * time.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.CertDetailData;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.R;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class SingaporeUploadCertViewModel extends BasicYYPresenter {
    /**
     * Sent as the type both when fetching the detail and when uploading, so it must be set before
     * either call.
     */
    public String mType; // 证件类型
    public boolean isCanEdit = true;
    public List<String> mImagePathList = new ArrayList<>();
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();
    private GlobalModel mModel;
    public List<String> mDriversLicenceList = new ArrayList<>();

    /**
     * -1 means no selection yet, so the picker opens without a preset row.
     */
    public int mDriversLicencePosition = -1; // 司机许可证选择的位置

    public MutableLiveData<CertDetailData> mCertDetailLiveData = new MutableLiveData<>();
    public String mDateStr;
    /**
     * Either a local file path or a URL beginning with "http"; empty means the upload sends no
     * resource.
     */
    public String mDocumentPath = ""; // 证件文件路径

    public boolean isEdit = false;

    public SingaporeUploadCertViewModel() {
        mModel = new GlobalModel();
    }

    /**
     * Returns the last path segment, e.g. "/storage/cert.pdf" gives "cert.pdf"; an empty path or
     * one without a slash, such as "cert.pdf", gives an empty string.
     */
    private String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname) || !pathandname.contains("/")) {
            return "";
        }
        File file = new File(pathandname);
        return file.getName();
    }

    /**
     * Both outcomes dismiss the loading dialog. A failure also shows the message and posts null,
     * so observers can tell it apart from a loaded detail.
     */
    public void getCertDetail() {
        mModel
                .getCertDetail(mType, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CertDetailData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mCertDetailLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(CertDetailData o) {
                        LoadingDialogManager.get().dismissLoading();
                        mCertDetailLiveData.postValue(o);
                    }
                });
    }

    public LiveData<Integer> pickDriversLicencePopup(Activity activity) {
        // A fresh LiveData per call, so each observer sees only the choice from its own popup;
        // only the first column index is posted.
        MutableLiveData<Integer> liveData = new MutableLiveData<>();

        OptionsPickerView<String> signPic = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            liveData.postValue(options1);
        }).setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

        // Single-column picker; the two null lists leave the other columns empty.
        signPic.setNPicker(mDriversLicenceList, null, null);

        // Preselects the previous choice; this method never writes mDriversLicencePosition itself.
        if (mDriversLicencePosition != -1 ) {
            signPic.setSelectOptions(mDriversLicencePosition, 0, 0);
        }

        signPic.show();

        return liveData;
    }


    public void selectDocumentFile(Activity context) {
        Intent intent;
        // From Android 10 the system document picker is used, limited to PDF and answering under
        // request code 10402. Older versions use FilePickerManager with request code 10401, so the
        // result handler can tell which path produced the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimeTypes = {"application/pdf"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            context.startActivityForResult(intent, 10402);
        } else {
            AbstractFileFilter mFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> arrayList) {
                    // Keeps already checked items and directories so selection and folder
                    // navigation still work, plus files whose type is PageLayoutFileType;
                    // everything else is hidden.
                    ArrayList<FileItemBeanImpl> filterLIst = new ArrayList<>();
                    for (FileItemBeanImpl audio : arrayList) {
                        if (audio.isChecked()
                                || audio.isDir()
                                || audio.getFileType() instanceof PageLayoutFileType
                        ) {
                            filterLIst.add(audio);
                        }
                    }
                    return filterLIst;
                }
            };

            FilePickerManager
                    .from(context)
                    .setTheme(R.style.FilePickerThemeRail)
                    .filter(mFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

    public void uploadSingaporeCert() {
        // The token falls back to an empty string when none is stored.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3",
                ""
        );

        PostFormBuilder builder = OkHttpUtils.post()
                .addParams("type", mType)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v19+json")
                .addHeader("Authorization", "bearer" + token);

        if (isEdit) {
            builder.url(YYConstants.API_BASE_URL + "/api/employee/cert/update");
        } else {
            builder.url(YYConstants.API_BASE_URL + "/api/employee/cert/update");
        }

        // An http-prefixed value is already on the server and is sent as a plain form field.
        // Anything else is read as a local file and uploaded as a multipart part under the same
        // key, with getFileName supplying the part's file name.
        if (!CheckUtil.isEmpty(mDocumentPath)) {
            if (mDocumentPath.startsWith("http")) {
                builder.addParams("resources[0]", mDocumentPath);
            } else {
                builder.addFile("resources[0]", getFileName(mDocumentPath), new File(mDocumentPath));
            }
        }

        builder.build().execute(
                new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mSubmitLiveData.postValue(false);
                        LoadingDialogManager.get().dismissLoading();

                        ToastUtils.get().makeText(
                                CommUtils.getContext(),
                                e.getMessage()
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is decided by the code field in the body, not by the HTTP
                        // status: only 200 posts true, and any other code posts false and shows
                        // the server message.
                        ErrorBean error = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (error.getCode() == 200) {
                            mSubmitLiveData.postValue(true);
                        } else {
                            mSubmitLiveData.postValue(false);
                            ToastUtils.get().makeText(
                                    CommUtils.getContext(),
                                    error.getMessage()
                            );
                        }
                    }
                }

        );
    }


}
