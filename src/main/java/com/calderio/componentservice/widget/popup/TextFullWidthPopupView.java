/*
 * Shows a list of strings in a popup attached to an anchor view, with the list stretched to the
 * anchor's width. Tapping a row passes its position and text to the optional select listener and
 * then closes the popup.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.List;

@SuppressLint("ViewConstructor")
public class TextFullWidthPopupView extends AttachPopupView {
    private VerticalRecyclerView recyclerView;
    /**
     * The anchor view. It gives the context to the superclass and the width to the list.
     */
    private View tauchView;
    private List<String> data;
    private OnSelectListener mListener;

    public TextFullWidthPopupView(View tauchView, @NonNull List<String> data, OnSelectListener listener) {
        super(tauchView.getContext());
        this.data = data;
        this.mListener = listener;
        this.tauchView = tauchView;
    }

    @Override
    public int getImplLayoutId() {
        return com.lxj.xpopup.R.layout._xpopup_attach_impl_list;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        recyclerView = findViewById(com.lxj.xpopup.R.id.recyclerView);
        recyclerView.setupDivider(false);
        // The width is read when the content is set up, so the anchor must already be laid out. A
        // width of zero would give a zero-width list.
        int anchorWidth=tauchView.getWidth();
        ViewGroup.LayoutParams params=recyclerView.getLayoutParams();
        params.width=anchorWidth;
        recyclerView.setLayoutParams(params);

        // Each row binds the string at its position into the item layout's text view.
        EasyAdapter adapter = new EasyAdapter<String>(data, com.calderio.componentservice.R.layout.item_custom_text) {
            @Override
            public void bind(@NonNull ViewHolder holder, @NonNull String s, int position) {
                holder.setText(com.calderio.componentservice.R.id.tv_content,  s);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull RecyclerView.ViewHolder viewHolder, int position) {
                // With no listener the tap only closes the popup. The text comes from the
                // adapter's own data at the tapped position.
                if (mListener != null) {
                    mListener.onSelect(position, (String) adapter.getData().get(position));
                }
                dismiss();
            }

            @Override
            public boolean onItemLongClick(@NonNull View view, @NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
