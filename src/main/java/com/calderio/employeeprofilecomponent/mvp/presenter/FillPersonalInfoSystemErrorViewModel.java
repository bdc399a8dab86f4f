/*
 * Collects the extra profile documents an employee must supply and uploads them to the server in
 * one multipart request. Helper methods handle the steps before upload: loading the school list,
 * opening a document picker, a date picker, the camera or the photo gallery. Their results come
 * back through the public LiveData fields, a LiveData returned by the date picker, or the calling
 * activity's result handler for document picks. doSupplementInfo turns every non-empty path or
 * value into a form part, and reports success or failure through mUserProfileLiveData.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;
import me.rosuh.filepicker.filetype.TextFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class FillPersonalInfoSystemErrorViewModel extends BasicYYPresenter {
    /**
     * Created in a field initializer, so it receives whatever value mActivity holds once the
     * superclass constructor has finished.
     */
    private OtherModel mOtherModel = new OtherModel(mActivity);
    /**
     * Receives the school list only when the server answers with code 200; other codes produce a
     * toast and post nothing.
     */
    public MutableLiveData<SchoolInfo> mSchoolInfoLiveData = new MutableLiveData<>();
    /**
     * Shared by startCamera and startPickPhoto, so an observer cannot tell which source produced
     * the image; only the first item of a result is posted.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Set to true after a supplement upload returns code 200 and false for any other code; a
     * transport failure posts nothing here.
     */
    public MutableLiveData<Boolean> mUserProfileLiveData = new MutableLiveData<>();
    public String mThaiDocumentPath;//泰国工作证明文件

    /**
     * 获取上传文件的文件名
     *
     * @param url
     * @return
     */
    private String getFileName(String url) {
        // A path without a "/" yields an empty name, and doSupplementInfo treats that as "no file"
        // and leaves the part out; for example "photo.jpg" is skipped while a path ending in
        // "/cache/photo.jpg" uploads as "photo.jpg".
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            File mCurrentPhotoFile = new File(url);
            return mCurrentPhotoFile.getName();
        }
        return "";
    }

    /**
     * 显示错误对话框
     *
     * @param errorStr
     */
    private void showErrorDialog(String errorStr, Activity activity) {
        CustomDialog customDialog = new CustomDialog(activity);
        StringBuilder messageStr;
        // The first line becomes the dialog's header, and each later line goes on its own HTML
        // line; for "Failed\nA\nB" the message is
        // "Failed<br/><br/><font…>A</font><br/><font…>B</font>".
        if (errorStr.contains("\n")) {
            String errorTitle = errorStr.substring(0, errorStr.indexOf("\n"));
            messageStr = new StringBuilder(errorTitle);
            YYLogUtils.w("TextHeader:" + errorTitle);
            String[] errorMsgItems = errorStr.split("\n");
            if (errorMsgItems.length >= 1) {
                messageStr.append("<br/>");
                // Starts at 1 because index 0 is the header line that was already appended.
                for (int i = 1; i < errorMsgItems.length; i++) {
                    messageStr.append("<br/><font color=\"" + "#0689FB" + "\">" + errorMsgItems[i] + "</font>");
                }
            }
        } else {
            messageStr = new StringBuilder(errorStr);
        }
        String mMessage = messageStr.toString();
        customDialog.setTitle(R.string.alert)
                .setMessage(mMessage)
                .setPositiveButton("Ok", v -> {
                    customDialog.dismiss();
                }).show();
    }

    /**
     * 提交系统补录信息
     *
     * @param activity
     * @param employmentStatus     工作状态
     * @param schoolEzLinkCardPath EZ学生卡(学生证)
     * @param offerLetterPath      1学校offer
     * @param plocPaths            2就读证明
     * @param plocExpiryDate       2到期日期
     * @param nricFrontPath        3身份证正面
     * @param nricBackPath         4身份证反面
     * @param bankStatementPath    5银行卡照片
     * @param signaturePath        7签名
     */
    public void doSupplementInfo(Activity activity, String employmentStatus,
                                 String schoolEzLinkCardPath,
                                 String offerLetterPath, List<String> plocPaths,
                                 String plocExpiryDate, String nricFrontPath,
                                 String nricBackPath, String bankStatementPath, String signaturePath) {
        // Passes an empty documentPath, so the request built by the full overload carries no
        // "document" part.
        doSupplementInfo(activity, employmentStatus, schoolEzLinkCardPath,
                offerLetterPath, plocPaths,
                plocExpiryDate, nricFrontPath,
                nricBackPath, bankStatementPath, signaturePath, "");
    }

    /**
     * 获取学校列表
     *
     * @param activity
     */
    public void getAllSchool(Activity activity) {
        // Both checks must pass; otherwise nothing is requested and only a network-error toast
        // appears.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // The request runs on the IO scheduler and the result is handled on the main thread,
            // and the subscription is added to mDisposables through addDisposableToList.
            mOtherModel.getAllSchool()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<SchoolInfo>(activity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(SchoolInfo schoolInfo) {
                            // Dismisses the shared loading dialog whether or not the response code
                            // is 200.
                            LoadingDialogManager.get().dismissLoading();
                            if (schoolInfo.getCode() == 200) {
                                mSchoolInfoLiveData.postValue(schoolInfo);
                            } else {
                                CommUtils.showToastInThread(schoolInfo.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtils.get().makeText(activity, R.string.network_error);
        }
    }

    /**
     * 选择文件管理器文件
     *
     * @param activity
     */
    public void selectDocumentFile(Activity activity) {
        // On Android Q and later the system document picker is used; older versions use the
        // file-picker library, and each path returns its result under a different request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 运行Android Q以上的版本(包括Q)
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimeTypes = {"application/pdf", "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel", "application/x-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "text/plain", "image/jpeg", "image/png", "image/gif"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            // The calling activity's onActivityResult must handle request code 10402 for this
            // branch and 10401 for the older one.
            activity.startActivityForResult(intent, 10402);
        } else {
            // 运行Android Q以下的版本
            AbstractFileFilter mFileFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> arrayList) {
                    ArrayList<FileItemBeanImpl> mfilterFileItems = new ArrayList<>();
                    for (FileItemBeanImpl next : arrayList) {
                        // Directories are kept so the user can browse into them, and checked items
                        // are kept so a selection survives refiltering; other files pass only if
                        // they are text, raster image or page-layout files.
                        if (next.isChecked() || next.isDir() ||
                                next.getFileType() instanceof TextFileType ||
                                next.getFileType() instanceof RasterImageFileType ||
                                next.getFileType() instanceof PageLayoutFileType) {
                            mfilterFileItems.add(next);
                        }
                    }
                    return mfilterFileItems;
                }
            };

            // Single choice limited to one file; the chosen file comes back to the activity under
            // request code 10401.
            FilePickerManager.from(activity)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)//设置自定义主题
                    .filter(mFileFilter)//设置文件选择过滤器
                    .enableSingleChoice()//设置单选
                    .maxSelectable(1)//设置最大可单次选择数
                    .forResult(10401);
        }
    }

    /**
     * 时间选择器
     *
     * @param activity
     * @param date     默认日期
     * @return
     */
    public LiveData<String> showDatePicker(Activity activity, String date) {
        MutableLiveData<String> mUpDateLiveData = new MutableLiveData<>();
        Calendar instance = Calendar.getInstance();
        // A non-empty date must have at least three "-" separated numeric parts in year-month-day
        // order, or the parsing below throws.
        String[] splitDate = date.split("-");
        // An empty string leaves the picker on today's date, because every ternary falls back to
        // the current Calendar field.
        instance.set(
                date.isEmpty() ? instance.get(Calendar.YEAR) : Integer.parseInt(splitDate[0]),
                date.isEmpty() ? instance.get(Calendar.MONTH) : Integer.parseInt(splitDate[1]) - 1,
                date.isEmpty() ? instance.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(splitDate[2]));
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = "";
                // Converts the selected Date from milliseconds to whole seconds, as a string,
                // before handing it to DateAndTimeUtil.stampToDate2 for formatting.
                dateStr = String.valueOf(date.getTime() / 1000);
                mUpDateLiveData.postValue(DateAndTimeUtil.stampToDate2(dateStr));
            }
        })
                .setDate(instance)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();

        // Returned before the user picks anything; a value arrives only if a date is confirmed, so
        // a dismissed picker posts nothing.
        return mUpDateLiveData;
    }

    /**
     * 启动相机
     *
     * @param activity
     * @param cropImage 是否裁切图片
     * @param width     X 裁剪最大宽度
     * @param height    Y 裁剪最大高度
     */
    public void startCamera(Activity activity, boolean cropImage, int width, int height) {
        // 单独拍照
        ImageSelectEngine.get().openCamera(activity,
                null, false, true, width, height, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 结果回调
                        if (!CheckUtil.isEmpty(result)) {
                            // setValue rather than postValue, so this relies on the selector
                            // delivering its result on the main thread.
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /**
     * 启动选择图片界面
     *
     * @param activity
     * @param isCompress 是否压缩
     * @param width
     * @param height
     */
    public void startPickPhoto(Activity activity, boolean isCompress, int width, int height) {
        // 相册
        ImageSelectEngine.get().openImageSelect(activity,
                null, 1, false, false, false,
                true, width, height, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 结果回调
                        if (!CheckUtil.isEmpty(result)) {
                            // Only one image can be selected (max count 1), and that single item
                            // is posted to the same LiveData the camera uses.
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /**
     * 提交系统补录信息
     *
     * @param activity
     * @param employmentStatus     工作状态
     * @param schoolEzLinkCardPath EZ学生卡(学生证)
     * @param offerLetterPath      1学校offer
     * @param plocPaths            2就读证明
     * @param plocExpiryDate       2到期日期
     * @param nricFrontPath        3身份证正面
     * @param nricBackPath         4身份证反面
     * @param bankStatementPath    5银行卡照片
     * @param signaturePath        7签名
     * @param documentPath         6协议文件
     */
    public void doSupplementInfo(Activity activity, String employmentStatus,
                                 String schoolEzLinkCardPath,
                                 String offerLetterPath, List<String> plocPaths,
                                 String plocExpiryDate, String nricFrontPath,
                                 String nricBackPath, String bankStatementPath,
                                 String signaturePath, String documentPath) {

        // Without a connection no request is built and the user only sees a network-error toast.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // Reads the saved token, defaulting to an empty string, and sends it in the
            // Authorization header.
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/supplement/info";
            YYLogUtils.w("Url:" + url);
            PostFormBuilder connection = OkHttpUtils.post().url(url)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                    .addHeader("Authorization", "bearer" + token).tag(activity);

            // Every field is optional: a value is added only when non-empty, and a file path only
            // when it also has a usable name from getFileName.
            if (!CheckUtil.isEmpty(employmentStatus)) {
                //工作状态
                connection.addParams("employement_status", employmentStatus);
            }
            if (!CheckUtil.isEmpty(offerLetterPath) && !CheckUtil.isEmpty(getFileName(offerLetterPath))) {
                //1 学校录取通知书
                connection.addFile("offer_letter_from_school",
                        getFileName(offerLetterPath),
                        new File(offerLetterPath));
            }
            if (!CheckUtil.isEmpty(schoolEzLinkCardPath) && !CheckUtil.isEmpty(getFileName(schoolEzLinkCardPath))) {
                //2 EZ学生卡
                connection.addFile("school_ez_link_card",
                        getFileName(schoolEzLinkCardPath),
                        new File(schoolEzLinkCardPath));
            }
            // Each entry keeps its list index in the key, so the server receives plocs[0],
            // plocs[1] and so on in list order.
            if (!CheckUtil.isEmpty(plocPaths)) {
                //3 学生证明
                for (int i = 0; i < plocPaths.size(); i++) {
                    String plocPath = plocPaths.get(i);
                    // Entries that already point to "http" addresses are sent as plain form
                    // values, and local paths are sent as file parts; for the list [local path,
                    // link] this gives plocs[0] as a file and plocs[1] as text.
                    if (!plocPath.startsWith("http")) {
                        // 不是网络图片
                        if (!CheckUtil.isEmpty(getFileName(plocPath))) {
                            // A local entry without a "/" is dropped but its index is still used,
                            // so the keys can skip a number.
                            connection.addFile("plocs[" + i + "]",
                                    getFileName(plocPath),
                                    new File(plocPath));
                        }
                    } else {
                        connection.addParams("plocs[" + i + "]",
                                plocPath);
                    }
                }
            }
            if (!CheckUtil.isEmpty(plocExpiryDate)) {
                //PLOC到期日期
                connection.addParams("ploc_expiry_date", plocExpiryDate);
            }
            if (!CheckUtil.isEmpty(nricFrontPath) && !CheckUtil.isEmpty(getFileName(nricFrontPath))) {
                //4 身份证正面
                YYLogUtils.w("上传附加信息，身份证正面图片路径：" + nricFrontPath);
                connection.addFile("nric_zheng",
                        getFileName(nricFrontPath),
                        new File(nricFrontPath));
            }
            if (!CheckUtil.isEmpty(nricBackPath) && !CheckUtil.isEmpty(getFileName(nricBackPath))) {
                //5 身份证反面
                YYLogUtils.w("上传附加信息，身份证反面图片路径：" + nricBackPath);
                connection.addFile("nric_fan",
                        getFileName(nricBackPath),
                        new File(nricBackPath));
            }
            if (!CheckUtil.isEmpty(bankStatementPath) && !CheckUtil.isEmpty(getFileName(bankStatementPath))) {
                //6 银行卡
                YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankStatementPath);
                connection.addFile("bank_statement",
                        getFileName(bankStatementPath),
                        new File(bankStatementPath));
            }
            if (!CheckUtil.isEmpty(signaturePath) && !CheckUtil.isEmpty(getFileName(signaturePath))) {
                //7 签名
                connection.addFile("signature",
                        getFileName(signaturePath),
                        new File(signaturePath));
            }
            if (!CheckUtil.isEmpty(documentPath) && !CheckUtil.isEmpty(getFileName(documentPath))) {
                //8 协议文件
                connection.addFile("document",
                        getFileName(documentPath),
                        new File(documentPath));
            }
            // onBefore shows progress before sending; both onError and onResponse hide it again.
            connection.build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network or transport failure only prints the stack trace and shows the
                    // exception message; mUserProfileLiveData is not updated.
                    e.printStackTrace();
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(),
                            e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    loadHideProgress();
                    // The body is parsed as ErrorBean whatever the outcome, and only its code
                    // decides success.
                    ErrorBean errorBean = BaseApplication.getGson().fromJson(response,
                            ErrorBean.class);
                    LoadingDialogManager.get().dismissLoading();
                    if (errorBean.getCode() == 200) {
                        //删除缓存的照片
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        mUserProfileLiveData.postValue(true);
                    } else {
                        // Shows the server's own message, then posts false so the screen can react
                        // to the failure.
                        ToastUtils.get().makeText(CommUtils.getContext(),
                                errorBean.getMessage());
                        mUserProfileLiveData.postValue(false);
                    }
                }
            });
        } else {
            ToastUtils.get().makeText(activity, R.string.network_error);
        }
    }
}
