/*
 * Hosts the screen for editing additional profile info and relays file, photo and recording
 * results to whatever fragment it shows. init picks the root fragment from
 * BaseApplication.APP_COUNTRY. Value 0 loads this module's EditAdditionalInfoFragment, and each
 * other handled value asks the matching YYRouterService service for its fragment. onActivityResult
 * does not hand results back directly; it posts file paths or PickePhotoResult objects on
 * LiveEventBus keys, so only subscribers to those keys receive them. A Uri from request 10402 is
 * first copied on a pool thread by openUriForRead, and only then is its path posted.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.PickePhotoResult;
import com.calderio.componentservice.widget.view.WindowSoftModeAdjustResizeExecutor;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.ui.fragment.EditAdditionalInfoFragment;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;
import me.yokeyword.fragmentation.ISupportFragment;

public class EditAdditionalInfoActivity extends BasicSupportActivity {


    /**
     * Runs the copy on a cached pool thread so the caller's thread does not wait for it. It then
     * posts the private file path on "event_fulltime_resume_file", the same key the 10401 branch
     * uses, so listeners get a plain path either way. If copyFile2Private returns a null or empty
     * path, nothing is posted.
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            //复制文件到私有目录
            String filePath = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + filePath);
            if (!CheckUtil.isEmpty(filePath)) {
                LiveEventBus.get("event_fulltime_resume_file").post(filePath);
            }
        });

    }

    /**
     * Starts the screen from the application context held by CommUtils. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an activity,
     * so the flag cannot be dropped.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, EditAdditionalInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public void init() {
        // Window setup runs before any fragment is loaded: the status bar is made immersive with
        // white text, and WindowSoftModeAdjustResizeExecutor is attached to this activity.
        StatusBarUtils.immersive(this);
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Every branch loads into R.id.fl_content. A value that matches no branch, or a branch
        // whose router service is null, loads no fragment and leaves the container empty.
        int appCountry = BaseApplication.APP_COUNTRY;
        if (appCountry == 0) { //使用本模块的EditAdditionalInfoFragment
            // Only this branch checks for an existing fragment before loading. When an
            // EditAdditionalInfoFragment is already found, no second root is added; the router
            // branches below load on every init call.
            if (findFragment(EditAdditionalInfoFragment.class) == null) {
                loadRootFragment(R.id.fl_content, EditAdditionalInfoFragment.newInstance(null));
            }
        } else if (appCountry == 1) {
            // The router services are static fields that may be null, and a null service skips the
            // branch. The cast to ISupportFragment throws ClassCastException if the returned
            // Fragment does not implement that interface.
            if (YYRouterService.appMalayService != null) {
                Fragment fragment = YYRouterService.appMalayService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 2) {
            if (YYRouterService.appHKService != null) {
                Fragment fragment = YYRouterService.appHKService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 3) {
            if (YYRouterService.appThailandService != null) {
                Fragment fragment = YYRouterService.appThailandService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 4) {
            if (YYRouterService.appIndonesiaService != null) {
                Fragment fragment = YYRouterService.appIndonesiaService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 5) {
            if (YYRouterService.appPhilippineService != null) {
                Fragment fragment = YYRouterService.appPhilippineService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 6 || appCountry == 20) {
            if (YYRouterService.appAustraliaService != null) {
                Fragment fragment = YYRouterService.appAustraliaService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 7) {
            if (YYRouterService.appUaeService != null) {
                Fragment fragment = YYRouterService.appUaeService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 8) {
            if (YYRouterService.appVietnamService != null) {
                Fragment fragment = YYRouterService.appVietnamService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 9) {
            if (YYRouterService.appCambodiaService != null) {
                Fragment fragment = YYRouterService.appCambodiaService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 10) {
            if (YYRouterService.appKoreaService != null) {
                Fragment fragment = YYRouterService.appKoreaService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 11) {
            if (YYRouterService.appJapanService != null) {
                Fragment fragment = YYRouterService.appJapanService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 12) {
            if (YYRouterService.appAmericaService != null) {
                Fragment fragment = YYRouterService.appAmericaService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 13) {
            if (YYRouterService.appItalyService != null) {
                Fragment fragment = YYRouterService.appItalyService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 14) {//西班牙
            if (YYRouterService.appSpainService != null) {
                Fragment fragment = YYRouterService.appSpainService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 15) {//法国
            if (YYRouterService.appFranceService != null) {
                Fragment fragment = YYRouterService.appFranceService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 16) {//德国
            if (YYRouterService.appGermanyService != null) {
                Fragment fragment = YYRouterService.appGermanyService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 17) {//英国
            if (YYRouterService.appBritainService != null) {
                Fragment fragment = YYRouterService.appBritainService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 18) {//加拿大
            //加拿大国家
            if (YYRouterService.appCanadaService != null) {
                Fragment fragment = YYRouterService.appCanadaService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        } else if (appCountry == 19) {//荷兰
            if (YYRouterService.appNetherlandsService != null) {
                Fragment fragment = YYRouterService.appNetherlandsService.obtainAdditionalFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetworkAvailable) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.w("EditAdditionalInfoActivity requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // For request 10401 the picked paths come from FilePickerManager.obtainData(), not from
        // the result intent. Only the first path in the list is posted. A result other than
        // RESULT_OK, or an empty list, posts nothing.
        if (requestCode == 10401) {
            if (resultCode == RESULT_OK) {
                List<String> filePathList = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(filePathList)) {
                    String filePath = filePathList.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        } else if (requestCode == 10402) {
            // This branch checks data and its Uri but not resultCode, so any result for 10402 that
            // carries a Uri goes to openUriForRead.
            if (data != null) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    openUriForRead(uri);
                }
            }
        } else if (resultCode == 101) {//相机返回
            // From here on the branches test resultCode instead of requestCode, so they run for
            // any request code other than 10401 and 10402. For result 101 the "path" extra is
            // wrapped as PickePhotoResult(101, path, null) and posted on
            // "event_newsfeed_picke_photo".
            String path = data.getStringExtra("path");
            YYLogUtils.e("收到拍照的回调 path:" + path);
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, path, null));
        } else if (resultCode == 103) {
            // Result 103 only shows a toast and posts no event.
            ToastUtils.get().makeText(mActivity, "录制错误");
        } else if (resultCode == 104) {
            // Result 104 posts a PickePhotoResult with code 104 and no path on the same photo key,
            // so subscribers can tell it apart from 101 by its code.
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, null, null));
        }
    }

    @Override
    public BasicPresenter createPresenters() {
        // This screen has no presenter, so null is returned.
        return null;
    }
}
