/*
 * Chat row for a picture. The path constructor builds an outgoing image message, and the other
 * wraps a received one; getPath reads the path of element 0. showMessage draws a 120dp square
 * thumbnail loaded with Glide. On tap, it puts a copy in the chat cache if none exists and then
 * opens the full-screen viewer by file name. save copies the picture into the app's pictures
 * folder through FileMessage.copy.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.calderio.imcomponent.ui.activity.preview.ImageViewActivity;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * isOri keeps the original picture; otherwise a compressed copy is sent.
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private String getPath() {
        // Casts element 0 to TIMImageElem, so a message whose first element is another type would
        // throw here.
        return ((TIMImageElem) message.getElement(0)).getPath();
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isShow) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        ImageView imageView = new ImageView(CommUtils.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = CommUtils.dip2px(120);
        // FrameLayout params because the image goes into the bubble FrameLayout. With 120dp each
        // way and CENTER_CROP, the square is filled and the longer side of the picture is cropped.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        GlideImageEngine.get().imageLoad(imageView, new File(getPath()), R.drawable.home_list_plachholder);
        FrameLayout bubble = getBubbleView(viewHolder);
        bubble.addView(imageView);
        // A tap shows the picture full screen from the chat cache.
        bubble.setOnClickListener(v -> {
            File file = new File(getPath());
            // The cache path is built from the file name alone, the same name passed to the
            // viewer. An existing cached file is reused; otherwise the picture is copied in, and
            // the result of that copy is ignored.
            File cached = new File(IMFileUtil.getCacheFilePath(file.getName()));
            if (!cached.exists()) FileMessage.copy(file, cached);
            ImageViewActivity.startInstance(file.getName(), this);
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return CommUtils.getString(R.string.summary_image);
    }

    /**
     * Copies the picture to the app's Pictures folder.
     */
    @Override
    public void save() {
        File file = new File(getPath());
        File dir = CommUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A null pictures folder counts as failure. The copy keeps the source's file name, so it
        // replaces an earlier save of the same name.
        boolean saved = dir != null && FileMessage.copy(file, new File(dir, file.getName()));
        ToastUtils.get().makeText(CommUtils.getContext(), saved ? R.string.chat_save_success : R.string.chat_save_failed);
    }
}
