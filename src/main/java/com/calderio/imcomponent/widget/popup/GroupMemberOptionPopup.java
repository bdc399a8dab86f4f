/*
 * Bottom sheet of actions on one group member. It shows the member's name and chooses which
 * buttons are visible from the viewer's own id and role and the member's role. It then reports the
 * chosen action with the member's member_id. Each action button dismisses the sheet before calling
 * OnGroupMemberListener, and Cancel only dismisses.
 */
package com.calderio.imcomponent.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;
import com.lxj.xpopup.core.BottomPopupView;

@SuppressLint("ViewConstructor")
public class GroupMemberOptionPopup extends BottomPopupView {
    private TextView         mTvGroupMemberName;
    private TextView         mBtnProfileInfo;
    private TextView         mBtnSendMessage;
    private LinearLayout     mLlMakeAdmin;
    private LinearLayout     mLlRemoveGroup;
    private TextView         mBtnGroupCancel;
    private GroupDetail.MemberBean mMemberBean;
    private Context                mContext;
    private int                    myRole;
    private String                 myMemberId;
    private OnGroupMemberListener  mListener;

    public interface OnGroupMemberListener {
        void   onProfileInfoClick(String memberId);
        void   onSendMessageClick(String memberId);
        void   onMakeAdmin(String memberId);
        void   onRemoveGroup(String memberId);
    }

    /**
     * onCreate reads myMemberId and memberBean without null checks, and every action calls
     * listener directly, so none of these may be null.
     */
    public GroupMemberOptionPopup(@NonNull Context context, GroupDetail.MemberBean memberBean,String myMemberId,int myRole,OnGroupMemberListener listener) {
        super(context);
        this.mContext=context;
        this.mMemberBean=memberBean;
        this.myMemberId=myMemberId;
        this.myRole=myRole;
        this.mListener=listener;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_group_member_option;
    }

    private void initView() {
        mTvGroupMemberName = findViewById(R.id.tv_group_member_name);
        mBtnProfileInfo = findViewById(R.id.btn_profile_info);
        mBtnSendMessage = findViewById(R.id.btn_send_message);
        mLlMakeAdmin = findViewById(R.id.ll_make_admin);
        mLlRemoveGroup = findViewById(R.id.ll_remove_group);
        mBtnGroupCancel = findViewById(R.id.btn_group_cancel);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        mTvGroupMemberName.setText(mMemberBean.member_name);
        // When viewers open their own entry, only Profile info and Cancel remain, and the role
        // checks below are skipped.
        if(myMemberId.equals(mMemberBean.member_id)){
            mBtnSendMessage.setVisibility(View.GONE);
            mLlMakeAdmin.setVisibility(View.GONE);
            mLlRemoveGroup.setVisibility(View.GONE);
        }else{
            // Roles 2 and 1 get the same buttons, except that role 1 may remove only a member with
            // role below 1. Make admin shows only for a member with role
            // below 1. For example, with myRole 1, a target role of 0 shows it and a target role
            // of 1 hides it.
            if(myRole==2){
                // With myRole 2, Remove is shown for every other member whatever their role, so a
                // target of role 2 still shows it.
                mBtnSendMessage.setVisibility(View.VISIBLE);
                mLlMakeAdmin.setVisibility(mMemberBean.role<1?View.VISIBLE:View.GONE);
                mLlRemoveGroup.setVisibility(View.VISIBLE);
            }else if(myRole==1){
                mBtnSendMessage.setVisibility(View.VISIBLE);
                mLlMakeAdmin.setVisibility(mMemberBean.role<1?View.VISIBLE:View.GONE);
                mLlRemoveGroup.setVisibility(mMemberBean.role<1?View.VISIBLE:View.GONE);
            }else{
                // Any role other than 1 or 2, such as 0, can only view the profile or send a
                // message.
                mBtnSendMessage.setVisibility(View.VISIBLE);
                mLlMakeAdmin.setVisibility(View.GONE);
                mLlRemoveGroup.setVisibility(View.GONE);
            }

        }
        // Listeners are attached even to hidden buttons. A view set to GONE cannot be tapped, so
        // the visibility rules above decide which actions are possible.
        mBtnGroupCancel.setOnClickListener(v -> dismiss());
        mBtnProfileInfo.setOnClickListener(v -> {
            dismiss();
            // Every callback receives the member's member_id, never the viewer's own id.
            mListener.onProfileInfoClick(mMemberBean.member_id);
        });

        mBtnSendMessage.setOnClickListener(v -> {
            dismiss();
            mListener.onSendMessageClick(mMemberBean.member_id);
        });
        mLlMakeAdmin.setOnClickListener(v -> {
              dismiss();
              mListener.onMakeAdmin(mMemberBean.member_id);
        });
        mLlRemoveGroup.setOnClickListener(v -> {
            dismiss();
            mListener.onRemoveGroup(mMemberBean.member_id);

        });

    }




}
