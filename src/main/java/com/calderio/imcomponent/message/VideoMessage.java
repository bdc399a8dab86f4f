/*
 * Short-video row: it wraps a received SDK message, or builds one from a local video path, an
 * optional cover path and a length; every method reads the single video element at index 0.
 * Drawing puts a 120 dp square, center-cropped cover in the bubble, loaded from the snapshot file
 * or set to a placeholder. When the length is positive it is overlaid in the bottom-right corner.
 * The summary is a fixed video label unless the message was recalled. save copies the video file
 * into the app's own external Movies folder and reports the outcome by toast.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;

/**
 * 小视频消息
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String videoPath) {
        // An empty cover path and zero length mean the cover shows the placeholder and no length
        // label is drawn.
        this(videoPath, "", 0);
    }

    public VideoMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(coverPath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    private TIMVideoElem elem() {
        // The cast expects element 0 to be a video element, which holds for messages built here
        // and for those MessageFactory sends here.
        return (TIMVideoElem) message.getElement(0);
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isShow) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        FrameLayout bubble = getBubbleView(viewHolder);
        ImageView cover = new ImageView(CommUtils.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = CommUtils.dip2px(120);
        cover.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // An empty snapshot path goes straight to the placeholder instead of loading a File with
        // no name.
        if (CheckUtil.isEmpty(elem().getSnapshotPath())) {
            cover.setImageResource(R.drawable.home_list_plachholder);
        } else {
            GlideImageEngine.get().imageLoad(cover, new File(elem().getSnapshotPath()), R.drawable.home_list_plachholder);
        }
        bubble.addView(cover);
        // The length, as m:ss, at the bottom right of the cover; none when it is unknown.
        if (elem().getDuration() > 0) {
            TextView duration = new TextView(CommUtils.getContext());
            duration.setTextColor(CommUtils.getContext().getResources().getColor(R.color.white));
            // The duration is read as seconds: 125 gives 125/60 = 2 and 125%60 = 5, shown as
            // "2:05".
            duration.setText(String.format("%d:%02d", elem().getDuration() / 60, elem().getDuration() % 60));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            // Sets the label 6 dp in from the cover's right edge and 4 dp up from its bottom.
            params.setMargins(0, 0, CommUtils.dip2px(6), CommUtils.dip2px(4));
            duration.setLayoutParams(params);
            bubble.addView(duration);
        }
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return CommUtils.getString(R.string.summary_video);
    }

    /**
     * Copies the video to the app's Movies folder.
     */
    @Override
    public void save() {
        File file = new File(elem().getVideoPath());
        File dir = CommUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when external storage is unavailable, and that counts
        // as a failure. The copy keeps the source file name, so saving the same video twice
        // targets the same file.
        boolean saved = dir != null && FileMessage.copy(file, new File(dir, file.getName()));
        ToastUtils.get().makeText(CommUtils.getContext(), saved ? R.string.chat_save_success : R.string.chat_save_failed);
    }
}
