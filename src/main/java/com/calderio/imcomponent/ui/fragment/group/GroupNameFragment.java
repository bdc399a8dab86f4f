/*
 * Lets the user rename a group. newInstance carries the group id and current name, and init fills
 * the edit box with the name and wires the save button. On save, a non-empty name is sent through
 * the view model; when its LiveData reports success, the new name goes back to the caller as a
 * fragment result and the fragment closes.
 */
package com.calderio.imcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.mvp.presenter.GroupNameViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 描述:修改群名称
 */
public class GroupNameFragment extends BasicSupportFragment<GroupNameViewModel> {

    private EditText mEtGroupName;
    private TextView mBtnSubmit;

    private String mGroupId;
    private String mGroupName;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_name;
    }

    public static GroupNameFragment newInstance(String groupId,String groupName) {
        Bundle args = new Bundle();
        args.putString("groupId",groupId);
        args.putString("groupName",groupName);
        GroupNameFragment fragment = new GroupNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // Arguments are expected to come from newInstance, which sets both keys.
        mGroupId = arguments.getString("groupId");
        mGroupName = arguments.getString("groupName");
        showData2View();
        initListener();
    }

    private void showData2View() {
        mEtGroupName.setText(mGroupName);
    }

    @Override
    public void initViews(View view) {
        mEtGroupName = view.findViewById(R.id.et_group_name);
        mBtnSubmit = view.findViewById(R.id.btn_submit);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets through one tap per second, so a fast double tap cannot send two
        // rename requests.
        RxView.clicks(mBtnSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {//点击保存按钮
            String groupName = mEtGroupName.getText().toString();
            // Empty input shows a toast and sends no request.
            if (!CheckUtil.isEmpty(groupName)) {
                mPresenter.editGroupName(mGroupId, groupName).observe(GroupNameFragment.this, result -> {
                    if (result) {
                        //返回修改后的新名称
                        Bundle bundle = new Bundle();
                        bundle.putString("groupName",groupName);
                        // The result is set before pop() so the previous fragment receives
                        // RESULT_OK with the new name under "groupName".
                        setFragmentResult(RESULT_OK,bundle);
                        pop();
                    }
                });
            } else {
                ToastUtils.get().makeText(mActivity, "Please enter the name of the group");
            }

        });
    }

}
