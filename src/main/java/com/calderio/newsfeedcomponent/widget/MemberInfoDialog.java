/*
 * Builds a member action sheet from a member and the viewer's role code, both kept in the fragment
 * arguments. onCreateView reads them back, shows the member's name, and shows or hides the
 * make-or-remove-admin and remove rows according to the roles. Each row first dismisses the dialog
 * and then forwards the tap to the listener set through setMemberInfoClickListener, if there is
 * one. The listener is held only in a field and is not part of the arguments, so it must be set
 * again on a dialog the system recreates.
 */
package com.calderio.newsfeedcomponent.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;

/**
 * The actions on a group member: open the profile, message, and for the founder ("3") make or
 * remove an admin and remove the member; an admin ("2") may remove ordinary members.
 */
public class MemberInfoDialog extends DialogFragment {

    /**
     * No callback carries any data, so the caller must remember which member the dialog was opened
     * for.
     */
    public interface OnMemberInfoDialogClickListener {
        void onClickPersonalInfoListener();

        void onClickSendMessageListener();

        void onClickMakeOrRemoveAdminListener();

        void onClickRemoveListener();

        void onClickCancelInfoListener();
    }

    /**
     * These are overwritten from the arguments in onCreateView; the values set by the constructor
     * are not the ones the view reads.
     */
    private GroupMemberResponseData mMember;
    private String mSelfRole;
    private OnMemberInfoDialogClickListener mListener;

    /**
     * This is the constructor the fragment framework calls when it recreates the dialog; the
     * member and role then come only from the arguments.
     */
    public MemberInfoDialog() {
    }

    /**
     * The member and the viewer's role go into the arguments, so a dialog that the system
     * recreates keeps them.
     */
    public MemberInfoDialog(GroupMemberResponseData member, String selfRole) {
        mMember = member;
        mSelfRole = selfRole;
        Bundle args = new Bundle();
        args.putSerializable("member", member);
        args.putString("selfRole", selfRole);
        setArguments(args);
    }

    public void setMemberInfoClickListener(OnMemberInfoDialogClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The values are read back from the arguments rather than from the fields, because after
        // recreation only the no-argument constructor has run.
        mMember = (GroupMemberResponseData) getArguments().getSerializable("member");
        mSelfRole = getArguments().getString("selfRole");
        View view = inflater.inflate(R.layout.dialog_member_info, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_member_info_name)).setText(mMember.member_name);

        boolean founder = "3".equals(mSelfRole);
        // The founder can remove anyone; an admin can remove only a member whose role is "1". For
        // example, selfRole "2" with member role "1" gives true, while selfRole "2" with member
        // role "2" gives false.
        boolean canRemove = founder || ("2".equals(mSelfRole) && "1".equals(mMember.role));
        TextView makeAdmin = view.findViewById(R.id.tv_dialog_member_info_make_admin);
        // The label follows the target member's current role: "2" shows the remove-admin text, and
        // any other value shows the make-admin text.
        makeAdmin.setText("2".equals(mMember.role) ? R.string.remove_group_admin : R.string.make_group_admin);
        makeAdmin.setVisibility(founder ? View.VISIBLE : View.GONE);
        // This second view, tied to the make-admin row, is hidden or shown together with it, so
        // nothing is left behind for non-founders.
        view.findViewById(R.id.view_member_info_make_group_admin).setVisibility(founder ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_dialog_member_info_remove).setVisibility(canRemove ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.tv_dialog_member_info_personal_info).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so a listener that opens another
            // dialog or screen does so with this one already closing.
            dismiss();
            if (mListener != null) mListener.onClickPersonalInfoListener();
        });
        view.findViewById(R.id.tv_dialog_member_info_send_message).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickSendMessageListener();
        });
        makeAdmin.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickMakeOrRemoveAdminListener();
        });
        view.findViewById(R.id.tv_dialog_member_info_remove).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickRemoveListener();
        });
        view.findViewById(R.id.tv_dialog_member_info_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickCancelInfoListener();
        });
        return view;
    }
}
