/*
 * Uploads the images for a no-criminal-record entry to the employee API in one form request and
 * returns a LiveData that later holds the server's record. Each path is keyed "image[i]" by its
 * list position: a path starting with "http" goes as a plain parameter, and a local file goes as a
 * file part. Progress is shown before the request and hidden after it. A network error, an
 * unparsable body or a non-200 code all set null, while success shows a toast and sets the
 * returned data.
 */
package com.sollerex.app_thailand.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.NoCriminalBean;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ThailandEditNoCriminalViewModel extends BasicYYPresenter {


    /**
     * 如果是路径则解析出文件名
     */
    private String getFileName(String path) {
        // A path with no "/" counts as unusable and yields "", e.g. "a.jpg" gives "" but
        // "/sdcard/a.jpg" gives "a.jpg".
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return "";
        }
        File tempFile = new File(path);
        return tempFile.getName();
    }

    public LiveData<UserProfile.UserBean.NoCriminalRecord> uploadNoCriminalRecord(List<String> paths) {
        // A new LiveData is made on each call and filled later from the HTTP callbacks, so callers
        // must observe this returned instance.
        MutableLiveData<UserProfile.UserBean.NoCriminalRecord> noCriminalRecordLiveData = new MutableLiveData<>();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().
                url(YYConstants.API_BASE_URL + "/index.php/api/employee/no-criminal-record")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", checkTokenAndStutus())
                .tag("uploadNoCriminalRecord");
        if (!CheckUtil.isEmpty(paths)) {
            // The index is the list position, so a skipped entry leaves a gap: [url, "x.jpg",
            // "/p/b.jpg"] sends only image[0] and image[2].
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                // Both "http" and "https" prefixes match, and such images are sent as text
                // parameters rather than uploaded again.
                if (path.startsWith("http")) {
                    //是url路径
                    postFormBuilder.addParams("image[" + i + "]", path);
                    YYLogUtils.w("上传的Url image[" + i + "]" + path);
                } else {
                    if (CheckUtil.isEmpty(getFileName(path))) {
                        continue;
                    }
                    postFormBuilder.addFile("image[" + i + "]", getFileName(path), new File(path));
                    YYLogUtils.w("上传的File image[" + i + "]" + path);
                }
            }
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Null is the single failure signal, shared with parse errors and non-200 replies.
                noCriminalRecordLiveData.setValue(null);
            }

            @Override
            public void onResponse(String response, int id) {
                NoCriminalBean noCriminalBean;
                try {
                    // Gson signals malformed JSON with runtime exceptions, so a bad body becomes
                    // null instead of an exception escaping the callback.
                    noCriminalBean = BaseApplication.getGson().fromJson(response, NoCriminalBean.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    noCriminalBean = null;
                }
                if (noCriminalBean == null) {
                    noCriminalRecordLiveData.setValue(null);
                    return;
                }
                if (noCriminalBean.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful);
                    noCriminalRecordLiveData.setValue(noCriminalBean.data);
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), noCriminalBean.message);
                    noCriminalRecordLiveData.setValue(null);
                }
            }
        });
        return noCriminalRecordLiveData;
    }
}
