/*
 * Shows a list of strings as an XPopup attach popup, with its width taken from the anchor view.
 * onCreate fills a RecyclerView through PopupListAdapter. A click reported by the adapter
 * dismisses the popup and passes the position, together with the string at that position in the
 * list, to the listener. All state is supplied through the constructor, which is why the
 * no-argument view constructor lint check is suppressed.
 */
package com.calderio.newsfeedcomponent.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.PopupListAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

/**
 * A drop-down list of choices under a row of the create-group page (who can join, who can post);
 * a tap hands the position and text of the choice to the listener.
 */
@SuppressLint("ViewConstructor")
public class GroupPublicityPopup extends AttachPopupView {

    public interface OnSelectListener {
        void onSelect(int position, String data);
    }

    /**
     * These are set once in the constructor; the list is used both to build the adapter and to
     * look up the chosen string.
     */
    private final View mAnchor;
    private final List<String> mDatas;
    private final OnSelectListener mListener;

    public GroupPublicityPopup(@NonNull Context context, View anchor, List<String> datas, OnSelectListener listener) {
        super(context);
        mAnchor = anchor;
        mDatas = datas;
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_group_publicity;
    }

    @Override
    protected int getPopupWidth() {
        // Before the anchor has been laid out its width is 0, so the popup falls back to the
        // library's default width instead of collapsing.
        return mAnchor != null && mAnchor.getWidth() > 0 ? mAnchor.getWidth() : super.getPopupWidth();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recycler_view_popup_group_publicity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PopupListAdapter adapter = new PopupListAdapter(mDatas);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The popup is dismissed before the listener runs, so the listener can open other UI
            // without this popup in the way.
            dismiss();
            if (mListener != null) {
                mListener.onSelect(position, mDatas.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
