/*
 * Bottom popup that lists file resumes and returns the one the user picked. The list passed in is
 * kept in mDatas and also given to SelectResumeAdapter, and the select button reads the checked
 * flags from that list. Clicks and the list are set up in initPopupContent; onCreate only calls
 * super.
 */
package com.calderio.component_fulltime.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.adapter.SelectResumeAdapter;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 描    述：提交文件简历 popup
 */
@SuppressLint("ViewConstructor")
public class SelectFileResumePopup extends BottomPopupView {

    private OnFileResumeListener mListener;
    private List<FileResumes> mDatas;

    public SelectFileResumePopup(@NonNull Context context, List<FileResumes> data, OnFileResumeListener l) {
        super(context);
        this.mListener = l;
        this.mDatas = data;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_fulltime_file_resume_list;
    }

    @Override
    public int getMaxHeight() {
        // Height is capped at 60% of the screen height; a screen 2000 px high allows 1200 px.
        return (int) (0.6f * XPopupUtils.getScreenHeight(getContext()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void initPopupContent() {
        super.initPopupContent();

        findViewById(R.id.iv_title_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_resume_select).setOnClickListener(v -> {
            // The popup is dismissed before the list is scanned, so the listener runs while the
            // popup is already closing.
            dismiss();

            // Only the first item with checked set is reported. If no item is checked, the popup
            // closes without calling the listener.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).checked) {
                    mListener.onResumeSelect(mDatas.get(i));
                    break;
                }
            }
        });

        RecyclerView mRecycler = findViewById(R.id.recycler_view);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(new SelectResumeAdapter(mDatas));
    }


    public interface OnFileResumeListener {
        /**
         * 选择文件简历
         */
        void onResumeSelect(FileResumes item);
    }
}
