/*
 * Shows a group's name and a QR code built from the group identifier and an expiry time seven days
 * ahead, and offers sharing a snapshot of the card or opening a scanner. init reads the name and
 * identifier from the arguments set by newInstance, renders the code, then registers the click
 * handlers. Sharing draws mLlSnapView to a bitmap, writes it as a JPEG in the cache directory and
 * passes its URI to a share chooser. Whenever the fragment becomes visible it posts an EventBus
 * message with code 2001 and the app blue color.
 */
package com.calderio.imcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.EncryptUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.imcomponent.R;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.king.zxing.util.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述:群二维码
 */
public class GroupQRCodeFragment extends BasicSupportFragment {

    private EasyTitleBar mEasyTitleBar;

    private String mGroupName;
    private String mGroupIdentify;
    private String mMemberAvatar;
    private LinearLayout mLlSnapView;
    private TextViewMedium mTvMyName;
    private ImageView mIvCodeQrcode;
    private TextViewMedium mTvShare;
    private TextViewMedium mTvScan;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_qrcode;
    }

    public static GroupQRCodeFragment newInstance(String groupName,String groupIdentify) {
        Bundle args = new Bundle();
        args.putString("groupName", groupName);
        args.putString("groupIdentify", groupIdentify);
        GroupQRCodeFragment fragment = new GroupQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mGroupName = arguments.getString("groupName");
        mGroupIdentify = arguments.getString("groupIdentify");

        popupData2View();
        initListener();
    }

    private void popupData2View() {
        mTvMyName.setText(mGroupName);
        //根据id 设置qrcode
        try {
            Calendar instance = Calendar.getInstance();
            // Adding on DAY_OF_YEAR rolls into the next year when needed; the value is now plus
            // 604,800,000 ms.
            instance.add(Calendar.DAY_OF_YEAR, 7);
            long validTime = instance.getTimeInMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupIdentifier", mGroupIdentify);
            // validTime is stored as a string, not a JSON number.
            jsonObject.put("validTime", String.valueOf(validTime));
            String s = jsonObject.toString();
            YYLogUtils.w("封装的Json："+s);

            // The JSON text is Base64-encoded before it goes into the code.
            String encodeStr = EncryptUtils.getInstance().encodeStrByBase64(s);
            YYLogUtils.w("封装的Json encodeStr："+encodeStr);
            // The payload is a fixed prefix followed by the Base64 text, drawn as a 240 dp square
            // converted to pixels.
            Bitmap qrcode = CodeUtils.createQRCode("76390adfkalsjflk_8392snqorfslrp"+encodeStr, CommUtils.dip2px(240.0F), Color.BLACK);
            mIvCodeQrcode.setImageBitmap(qrcode);
        }catch (Exception e){
            // Any failure while building the JSON or the image is only logged, and the image view
            // stays empty.
            e.printStackTrace();
        }

    }



    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mLlSnapView = view.findViewById(R.id.ll_snap_view);
        mTvMyName = view.findViewById(R.id.tv_my_name);
        mIvCodeQrcode = view.findViewById(R.id.iv_code_qrcode);
        mTvShare = view.findViewById(R.id.tv_share);
        mTvScan = view.findViewById(R.id.tv_scan);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posted each time the fragment becomes visible, not only the first time.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.app_blue)));
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mTvShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            snapshotAndShare();
        });

        RxView.clicks(mTvScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // If the scanner service is not registered, the tap does nothing.
            if (YYRouterService.salaryCardComponentService != null){
                YYRouterService.salaryCardComponentService.startSalaryScanActivity(mActivity);
            }
        });

    }

    private void snapshotAndShare() {
        try{
            mLlSnapView.setDrawingCacheEnabled(true);
            // createBitmap copies the cached image, so the copy stays valid after the drawing
            // cache is turned off on the next line.
            Bitmap snapshot = Bitmap.createBitmap(mLlSnapView.getDrawingCache());
            mLlSnapView.setDrawingCacheEnabled(false);

            File file = new File(CommUtils.getContext().getCacheDir(), "YYJobs");
            if (!file.exists()) {
                file.mkdir();
            }
            // A millisecond timestamp name gives each share its own file.
            File fileName = new File(file, System.currentTimeMillis()+".jpg");
            // try-with-resources closes the stream even if compression throws; JPEG quality 100
            // means least compression.
            try (FileOutputStream fos = new FileOutputStream(fileName)) {
                snapshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                //即时刷新，即时转图片
                fos.flush();
                fos.close();
            }

            //分享步骤
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            //放在file provider
            intent.putExtra(Intent.EXTRA_STREAM, PermissionEngine.get().getFileUri(mContext,fileName));
            intent.setType("image/*");
            // Any exception while capturing, writing or sharing is only logged, and no chooser
            // appears.
            startActivity(Intent.createChooser(intent, "Share to"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
