/*
 * Chat row for a file sent through the IM SDK. The path constructor builds an outgoing message
 * from a local file, and the other wraps a received one. Both keep the file element at index 0,
 * which elem() reads. showMessage draws a text row with an icon, the name and the size, and
 * getSummary prefixes the name. save copies the file into the app's downloads folder with the
 * package-level copy helper that ImageMessage also uses.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // The name is the last path segment, e.g. "report.pdf" for "/sdcard/a/report.pdf"; it is
        // shown in the row and used when saving.
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    private TIMFileElem elem() {
        return (TIMFileElem) message.getElement(0);
    }

    /**
     * Copies a file; false when it cannot be read or written.
     */
    static boolean copy(File from, File to) {
        // try-with-resources closes both streams even when copying fails partway.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            // Any IOException, including a missing source or an unwritable target, gives false.
            return false;
        }
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isShow) {
        clearView(viewHolder);
        // A recalled message shows only the system line, so neither bubble content nor status is
        // drawn.
        if (checkRevoke(viewHolder)) return;
        TextView tv = new TextView(CommUtils.getContext());
        int padding = CommUtils.dip2px(10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(CommUtils.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_file, 0, 0, 0);
        tv.setCompoundDrawablePadding(padding);
        // The second line is the byte count in short form, for example in KB or MB, under the file
        // name.
        tv.setText(elem().getFileName() + "\n" + android.text.format.Formatter.formatShortFileSize(context, elem().getFileSize()));
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return CommUtils.getString(R.string.summary_file) + elem().getFileName();
    }

    /**
     * Copies the file to the app's Download folder.
     */
    @Override
    public void save() {
        File dir = CommUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Passing the name through new File(...).getName() drops any directory part, so the copy
        // lands directly in the folder. A null folder, meaning external storage is unavailable,
        // counts as failure.
        boolean saved = dir != null && copy(new File(elem().getPath()), new File(dir, new File(elem().getFileName()).getName()));
        ToastUtils.get().makeText(CommUtils.getContext(), saved ? R.string.chat_save_success : R.string.chat_save_failed);
    }
}
