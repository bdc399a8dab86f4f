/*
 * Shows the name of a group and lets the current user join it. newInstance puts the group id and
 * name in the arguments, and init reads both back before filling the name label and wiring the
 * button. Joining sends the cached user id with the group id to the view model. When the view
 * model reports true, this page is replaced by the group chat.
 */
package com.calderio.imcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.mvp.presenter.BeJoinedGroupViewModel;
import com.calderio.imcomponent.ui.fragment.chat.ChatFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.imsdk.TIMConversationType;

import java.util.concurrent.TimeUnit;

public class BeJoinedGroupFragment extends BasicSupportFragment<BeJoinedGroupViewModel> {

    public static BeJoinedGroupFragment newInstance(String groupIdentify, String groupName) {
        Bundle bundle = new Bundle();
        bundle.putString("groupIdentify", groupIdentify);
        bundle.putString("groupName", groupName);
        BeJoinedGroupFragment fragment = new BeJoinedGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView mTvJoinedGroupName;
    private TextView mBtnJoinGroup;
    private String mGroupIdentify;
    private String mGroupName;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_be_joined;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mGroupIdentify = bundle.getString("groupIdentify");
        mGroupName = bundle.getString("groupName");
        popupData();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBtnJoinGroup)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The user id is read from shared preferences under "cache_user_id"; if
                    // nothing is cached, an empty string is sent.
                    String userId = SPUtils.getInstance(CommUtils.getContext()).getString("cache_user_id", "");
                    mPresenter.addGroupMember(mGroupIdentify, userId).observe(this, aBoolean -> {
                        if (aBoolean) {
                            // startWithPop removes this page from the stack, so Back from the chat
                            // does not return to the join screen. A false result leaves the user
                            // here.
                            startWithPop(ChatFragment.newInstance(mGroupIdentify,
                                    TIMConversationType.Group, "", "", "", "",
                                    "", "", "", ""));
                        }
                    });
                });
    }

    private void popupData() {
        mTvJoinedGroupName.setText(mGroupName);
    }

    @Override
    public void initViews(View view) {
        mTvJoinedGroupName = view.findViewById(R.id.tv_joined_group_name);
        mBtnJoinGroup = view.findViewById(R.id.btn_join_group);
    }
}
