/*
 * Shows a small menu attached to an anchor view, with three text entries inflated from
 * popup_chat_titme_more. onCreate registers the popup itself as the click listener for all three
 * entries, and onClick maps the clicked view id to one callback of OnPopupClickListener.
 */
package com.calderio.imcomponent.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.imcomponent.R;
import com.lxj.xpopup.core.AttachPopupView;

@SuppressLint("ViewConstructor")
public class ChatTitleMorePopup extends AttachPopupView implements View.OnClickListener {

    private OnPopupClickListener mListener;

    /**
     * Callbacks for the three menu entries. The listener may be null, and then a click only closes
     * the menu.
     */
    public interface OnPopupClickListener{
        void   onCreateGroup();
        void   onAddFrends();
        void   onScan();
    }

    public ChatTitleMorePopup(@NonNull Context context,OnPopupClickListener  listener) {
        super(context);
        this.mListener=listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_chat_titme_more;
    }

    /**
     * Each branch dismisses before calling back, so the menu is already closing when the callback
     * starts something else. A click from any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_group) {
            dismiss();
            if(mListener!=null){
                mListener.onCreateGroup();
            }
        } else if (v.getId() == R.id.tv_add_firends) {
            dismiss();
            if(mListener!=null){
                mListener.onAddFrends();
            }
        } else if (v.getId() == R.id.tv_scan) {
            dismiss();
            if(mListener!=null){
                mListener.onScan();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tvCreateGroup = (TextView) findViewById(R.id.tv_create_group);
        TextView tvAddFirends = (TextView) findViewById(R.id.tv_add_firends);
        TextView tvScan = (TextView) findViewById(R.id.tv_scan);

        tvCreateGroup.setOnClickListener(this);
        tvAddFirends.setOnClickListener(this);
        tvScan.setOnClickListener(this);

    }
}
