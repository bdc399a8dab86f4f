/*
 * A refund-reason dialog whose four fixed rows act as a single choice. Tapping a row checks its
 * box, clears the other three and records that row's text and tag. Confirm dismisses the dialog
 * and passes the recorded tag and text to the listener, or shows a toast when nothing is checked.
 * Row text and tags come from the first four entries of the constructor list; with fewer than four
 * entries the layout text stays and the tags stay null.
 */
package com.calderio.promotionscomponent.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.RefundViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RefundReasonDialog extends DialogFragment implements View.OnClickListener {
    private TextView mTv_reason_changed, mTv_reason_not_intersted, mTv_reason_wrong, mTv_reason_other;
    private CheckBox mCb_changed, mCb_not_intersted, mCb_wrong, mCb_other;
    private OnChoosePiclerListener mListener;
    private View mInflate;
    /**
     * Read only in onViewCreated; entries past index 3 are ignored.
     */
    private List<RefundViewBean.ReasonListBean> mReasonListBeans;
    /**
     * Tag of the chosen row as a string; it is null until a row is tapped, and also when that
     * row's tag was never set.
     */
    private String selectedId;
    private String selectedContent;

    /**
     * Keeps the given list reference as is; it is not copied.
     */
    public RefundReasonDialog(List<RefundViewBean.ReasonListBean> reasonListBeans) {
        mReasonListBeans = reasonListBeans;
    }

    /**
     * The no-argument constructor uses an empty list, so the size check in onViewCreated fails and
     * the layout's default texts are shown. This is also the path when the framework recreates the
     * fragment, which drops the list passed earlier.
     */
    public RefundReasonDialog() {
        this(new ArrayList<>());
    }

    /**
     * Turns a view tag into a string without failing on a missing tag, which gives null.
     */
    private static String tagOf(View v) {
        Object tag = v.getTag();
        return tag == null ? null : tag.toString();
    }

    public interface OnChoosePiclerListener {
        void OnYesClick(String type, String explain);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_y) {
            // Validity is judged from the checkboxes, not from selectedId, so a tapped row whose
            // text view has no tag still passes with a null id.
            if (mCb_changed.isChecked() || mCb_not_intersted.isChecked() || mCb_wrong.isChecked() || mCb_other.isChecked()) {
                // Without a listener the confirm tap does nothing and the dialog stays open.
                if (mListener != null) {
                    // Dismisses first, then calls back; the recorded values are still held in
                    // fields, so the callback gets them.
                    dismiss();
                    mListener.OnYesClick(selectedId, selectedContent);
                }
            } else {
                ToastUtils.get().makeText(getContext(), "Please select a reason for refund.");
            }
        } else if (v.getId() == R.id.iv_dialog_select_delete) {
            dismiss();
        } else if (v.getId() == R.id.ll_reason_changed) {
            // Each row branch sets all four boxes explicitly, so exactly one stays checked.
            // Tapping "wrong" after "changed" unchecks changed and checks wrong.
            mCb_changed.setChecked(true);
            mCb_not_intersted.setChecked(false);
            mCb_wrong.setChecked(false);
            mCb_other.setChecked(false);
            selectedContent = mTv_reason_changed.getText().toString();
            selectedId = tagOf(mTv_reason_changed);
        } else if (v.getId() == R.id.ll_reason_not_intersted) {
            mCb_changed.setChecked(false);
            mCb_not_intersted.setChecked(true);
            mCb_wrong.setChecked(false);
            mCb_other.setChecked(false);
            selectedContent = mTv_reason_not_intersted.getText().toString();
            selectedId = tagOf(mTv_reason_not_intersted);
        } else if (v.getId() == R.id.ll_reason_wrong) {
            mCb_changed.setChecked(false);
            mCb_not_intersted.setChecked(false);
            mCb_wrong.setChecked(true);
            mCb_other.setChecked(false);
            selectedContent = mTv_reason_wrong.getText().toString();
            selectedId = tagOf(mTv_reason_wrong);
        } else if (v.getId() == R.id.ll_reason_other) {
            mCb_changed.setChecked(false);
            mCb_not_intersted.setChecked(false);
            mCb_wrong.setChecked(false);
            mCb_other.setChecked(true);
            selectedContent = mTv_reason_other.getText().toString();
            selectedId = tagOf(mTv_reason_other);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which is why it sits
        // here and not in onViewCreated. requireNonNull throws if the fragment has no dialog.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background and shape show.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Kept in a field because onViewCreated looks up every child view through it.
        mInflate = inflater.inflate(R.layout.dialog_refund_reason, container, false);
        return mInflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView btn_y = mInflate.findViewById(R.id.btn_y);
        ImageView iv_delete = mInflate.findViewById(R.id.iv_dialog_select_delete);

        View ll_changed = mInflate.findViewById(R.id.ll_reason_changed);
        View ll_not_intersted = mInflate.findViewById(R.id.ll_reason_not_intersted);
        View ll_wrong = mInflate.findViewById(R.id.ll_reason_wrong);
        View ll_other = mInflate.findViewById(R.id.ll_reason_other);

        mTv_reason_changed = mInflate.findViewById(R.id.tv_reason_changed);
        mTv_reason_not_intersted = mInflate.findViewById(R.id.tv_reason_not_intersted);
        mTv_reason_wrong = mInflate.findViewById(R.id.tv_reason_wrong);
        mTv_reason_other = mInflate.findViewById(R.id.tv_reason_other);

        mCb_changed = mInflate.findViewById(R.id.cb_changed);
        mCb_not_intersted = mInflate.findViewById(R.id.cb_not_intersted);
        mCb_wrong = mInflate.findViewById(R.id.cb_wrong);
        mCb_other = mInflate.findViewById(R.id.cb_other);

        // Maps list indexes 0 to 3 onto the changed, not interested, wrong and other rows in that
        // order, with explain as text and type as tag.
        if (mReasonListBeans.size() >= 4) {
            mTv_reason_changed.setText(mReasonListBeans.get(0).explain);
            mTv_reason_changed.setTag(mReasonListBeans.get(0).type);

            mTv_reason_not_intersted.setText(mReasonListBeans.get(1).explain);
            mTv_reason_not_intersted.setTag(mReasonListBeans.get(1).type);

            mTv_reason_wrong.setText(mReasonListBeans.get(2).explain);
            mTv_reason_wrong.setTag(mReasonListBeans.get(2).type);

            mTv_reason_other.setText(mReasonListBeans.get(3).explain);
            mTv_reason_other.setTag(mReasonListBeans.get(3).type);
        }

        btn_y.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_changed.setOnClickListener(this);
        ll_not_intersted.setOnClickListener(this);
        ll_wrong.setOnClickListener(this);
        ll_other.setOnClickListener(this);
    }

    /**
     * Must be called before the user confirms, or the selection is never delivered.
     */
    public void setOnChoosePiclerListener(OnChoosePiclerListener mListener) {
        this.mListener = mListener;
    }

}
