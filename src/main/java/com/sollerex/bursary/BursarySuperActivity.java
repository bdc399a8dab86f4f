/*
 * Hosts the bursary screens in one fragment container and routes picked files back to them. On
 * start, init loads the index fragment when the intent names no fragment or names
 * "BursaryIndexFragment". initData asks the view model for bursary options and, if the user has
 * already submitted, triggers a semester check whose true result replaces the root with the
 * history fragment. Picked files arrive in onActivityResult: picker paths are used directly, while
 * content URIs are first copied to private storage on a pool thread. Either way tryCompressImage
 * posts the final path on "event_bursary_file", tagged with the static currentFileTag.
 */
package com.sollerex.bursary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.sollerex.bursary.bean.PathWithTag;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;
import com.sollerex.bursary.ui.BursaryHistoryFragment;
import com.sollerex.bursary.ui.BursaryIndexFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BursarySuperActivity extends BasicSupportActivity<BursarySuperViewModel> {

    private Bundle mBundleParams;
    /**
     * Holds the simple class name from startInstance; empty means init falls back to the index
     * fragment.
     */
    private String mClazzName = "";
    /**
     * Static and shared by every instance, and read only when the result is posted, so the tag in
     * effect at that moment goes with the path.
     */
    public static int currentFileTag;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // These keys match the extras that startInstance writes.
        mClazzName = intent.getStringExtra("clazzName");
        mBundleParams = intent.getParcelableExtra("bundle");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bursary_main;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        initData();
        if (CheckUtil.isEmpty(mClazzName)) {
            // The fragment is loaded only when none is present, so an existing index fragment is
            // not added a second time.
            if (findFragment(BursaryIndexFragment.class) == null) {
                loadRootFragment(R.id.fl_content, BursaryIndexFragment.newInstance());
            }
        } else {
            // Any other class name loads nothing into the container.
            if (mClazzName.equals("BursaryIndexFragment")) {
                if (findFragment(BursaryIndexFragment.class) == null) {
                    loadRootFragment(R.id.fl_content, BursaryIndexFragment.newInstance());
                }
            }
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_bursary_draft_delete",String.class).observe(this,it->{
            if(it != null){
                // Clears the held draft id only when it matches the deleted one, so the view model
                // stops holding an id for a draft that was removed.
                if(!CheckUtil.isEmpty(mPresenter.curBursaryDraft.draft_id)){
                    YYLogUtils.w("尝试把当前的 draft id 清空");
                    if(it.equals(mPresenter.curBursaryDraft.draft_id)){
                        YYLogUtils.w("符合条件 draft id 清空");
                        mPresenter.curBursaryDraft.draft_id = null;
                    }
                }
            }
        });

        mPresenter.isSemesterAppliedJumpLD.observe(BursarySuperActivity.this, it->{
            if(it != null && it){
                // startWithPop swaps the current root for the history fragment, opened with
                // argument 0, and only runs once a root fragment exists.
                if(hasRootFragment()){
                    startWithPop(BursaryHistoryFragment.newInstance(0));
                }
            }
        });
        LiveEventBus.get("event_bursary_suubmit_success",Boolean.class).observe(BursarySuperActivity.this,it->{
            if(it != null && it){
                // Re-runs the applied check after a successful submit, passing false where
                // initData passes true.
                mPresenter.isSemesterApplied(false);
            }
        });
    }

    private void initData() {
        mPresenter.fetchBursaryOptions().observe(BursarySuperActivity.this,(hasSubmitted)->{
            // A null or false result leaves the index screen as it is.
            if(null != hasSubmitted && hasSubmitted){
                mPresenter.isSemesterApplied(true);
            }
        });
    }

    /**
     * 传值需要指定fragment名称及参数，否则跳转到首页
     *
     * @param clazz
     * @param params
     */
    public static void startInstance(Class clazz, Bundle params) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BursarySuperActivity.class);
        intent.putExtra("clazzName", clazz.getSimpleName());
        intent.putExtra("bundle", params);
        // The context comes from CommUtils rather than an activity, so Android needs NEW_TASK to
        // start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:"+uri);
        // The copy runs on a cached pool thread, so tryCompressImage and its events are started
        // from that thread, not the main thread.
        ThreadPoolUtils.getCachedThreadPool().execute(()->{
            String pathTemp = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity,uri);
            YYLogUtils.w("复制到私有目录："+pathTemp);
            //压缩单张图片
            tryCompressImage(pathTemp);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        YYLogUtils.w("BursarySuperActivity requestCode:"+requestCode+" resultCode:"+resultCode+" data:"+data);
        if(requestCode== 10401){
            if(resultCode == Activity.RESULT_OK){
                // Only the first path is used when the picker returns several.
                List<String> filePathsTemp =  FilePickerManager.obtainData();
                if(!CheckUtil.isEmpty(filePathsTemp)){
                    String filePathNew = filePathsTemp.get(0);
                    YYLogUtils.e("filePath:"+filePathNew);
                    //压缩单张图片
                    tryCompressImage(filePathNew);
                }
            }
        }else if (requestCode == 10402) {
            // Unlike 10401, this branch ignores resultCode and only requires a non-null data URI.
            if (data != null && data.getData() != null) {
                openUriForRead(data.getData());
            }
        }
    }

    private void tryCompressImage(String imgPath) {
        // Files that are not images skip compression and are posted with their original path.
        if(FileUtils.isImageFile(imgPath)){
            Luban.with(CommUtils.getContext())
                    .load(imgPath)
                    .ignoreBy(100)
                    .setTargetDir(BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH())
                    .filter(s->!TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int filterIndex,File file) {
                            // Posts the compressed copy, which is written to the SD path given by
                            // BitmapUtils.
                            YYLogUtils.w("压缩图片成功");

                            if(!CheckUtil.isEmpty(imgPath)){
                                LiveEventBus.get("event_bursary_file")
                                        .post(new PathWithTag(BursarySuperActivity.currentFileTag,file.getAbsolutePath()));
                            }
                        }

                        @Override
                        public void onError(int filterIndex,Throwable e) {
                            // On failure the original path is posted instead, so the receiver
                            // still gets a file for the current tag.
                            YYLogUtils.w("压缩图片失败");
                            if(!CheckUtil.isEmpty(imgPath)){
                                LiveEventBus.get("event_bursary_file")
                                        .post(new PathWithTag(BursarySuperActivity.currentFileTag,imgPath));
                            }
                        }
                    }).launch();
        }else{
            if(!CheckUtil.isEmpty(imgPath)){
                LiveEventBus.get("event_bursary_file")
                        .post(new PathWithTag(BursarySuperActivity.currentFileTag,imgPath));
            }
        }
    }
}
