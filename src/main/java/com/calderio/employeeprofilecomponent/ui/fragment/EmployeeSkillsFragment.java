/*
 * Lets the user choose up to six skills from a list the presenter loads, and submits the choice.
 * Skills passed in the arguments are pre-selected by name once the list arrives. `mChooseCount`
 * tracks how many rows are selected, and the item click listener enforces the limit. On submit
 * success the selection goes back as a fragment result, the cached profile's skills are replaced,
 * refresh events are posted, and the screen closes in a way that depends on the
 * `type_skill_fragment` argument.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.adapter.EmployeeSkillsAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.EmployeeSkillsPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEmployeeSkillsView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSkillsFragment extends BasicSupportFragment<EmployeeSkillsPresenter> implements IEmployeeSkillsView, View.OnClickListener {

    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private Button mSubmitBt;
    private EmployeeSkillsAdapter mEmployeeSkillsAdapter;

    /**
     * This is the same list instance given to the adapter, so it is updated with `clear`/`addAll`
     * and never reassigned.
     */
    private List<EmployeeSkillsBean> mDatas = new ArrayList<>();
    private List<EmployeeSkillsBean> mSelectSkillList = new ArrayList<>();
    private List<String> mSelectSkillNameList = new ArrayList<>();
    /**
     * Built by `submitSkills` and read in `submitSkillsSuccess`, so a submit must happen before a
     * success callback.
     */
    private ArrayList<EmployeeSkillsBean> mCurSelectSkillList;
    /**
     * Should equal the number of rows in `mDatas` with `isSelected` set; reset, toggling and
     * `getSkillsSuccess` all keep it in step.
     */
    private int mChooseCount = 0;
    private String mType;

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.fragment_employee_skills;
    }

    @Override
    public EmployeeSkillsPresenter createPresenters() {
        return new EmployeeSkillsPresenter(this);
    }

    @Override
    public void init() {
        //修改状态栏的文字颜色为黑色
        FragmentActivity activity = getActivity();
        // The status bar text is darkened only when the host is a `ProfileSuperActivity`.
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        initListener();
        initData();
    }

    private void initData() {
        // The result comes back through `getSkillsSuccess` or `getSkillsFailed`.
        mPresenter.getSkillsList();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Skills passed in are matched to the server list by name only, through
        // mSelectSkillNameList. The count starts at their size and is recounted from the matched
        // skills once the list arrives, so a user with 6 of them cannot add more until one is
        // removed.
        mSelectSkillList = getArguments().getParcelableArrayList("selected_skills");
        mType = getArguments().getString("type_skill_fragment");
        // A missing or empty list leaves no names to match, so nothing starts selected.
        if (mSelectSkillList != null && mSelectSkillList.size() > 0) {
            mChooseCount = mSelectSkillList.size();
            for (int i = 0; i < mSelectSkillList.size(); i++) {
                mSelectSkillNameList.add(mSelectSkillList.get(i).name);
            }
        }

        mEasyTitleBar = view.findViewById(com.calderio.employeeprofilecomponent.R.id.title_employee_skills);
        mSubmitBt = view.findViewById(com.calderio.employeeprofilecomponent.R.id.button_employee_skills_submit);
        mRecyclerView = view.findViewById(com.calderio.employeeprofilecomponent.R.id.recycler_employee_skills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mEmployeeSkillsAdapter = new EmployeeSkillsAdapter(mDatas);
        mRecyclerView.setAdapter(mEmployeeSkillsAdapter);

        // In the "add" flow the back button is hidden and status bar padding is added;
        // `submitSkillsSuccess` uses the same type to choose how to close.
        if (!TextUtils.isEmpty(mType) && mType.equals("add")) {
            mEasyTitleBar.getBackLayout().setVisibility(View.GONE);
            mEasyTitleBar.setHasStatusPadding(true);
        }


    }

    private void initListener() {
        mSubmitBt.setOnClickListener(this);
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Reset changes only the in-memory flags and count; nothing is sent until the
                // submit button is pressed.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isSelected = false;
                }
                mChooseCount = 0;
                mEmployeeSkillsAdapter.notifyDataSetChanged();
            }
        });


        mEmployeeSkillsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmployeeSkillsBean employeeSkillsBean = mDatas.get(position);
                // Deselecting always succeeds. For example, at a count of 6 a tap on a selected
                // row drops it to 5, while a tap on an unselected row shows the limit toast and
                // returns without toggling.
                if (employeeSkillsBean.isSelected) {
                    if (mChooseCount > 0) {
                        mChooseCount--;
                    } else {
                        // This keeps the count from going below zero.
                        mChooseCount = 0;
                    }
                } else {
                    if (mChooseCount > 5) {
                        ToastUtils.get().makeText(CommUtils.getContext(), "You can select up to 6 skills");
                        return;
                    }
                    mChooseCount++;
                }
                employeeSkillsBean.isSelected = !employeeSkillsBean.isSelected;
                mEmployeeSkillsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The keys "selected_skills" and "type_skill_fragment" must match the ones read in
     * `initViews`.
     */
    public static EmployeeSkillsFragment newInstance(ArrayList<EmployeeSkillsBean> mSelectSkillList, String type) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_skills", mSelectSkillList);
        args.putString("type_skill_fragment", type);
        EmployeeSkillsFragment fragment = new EmployeeSkillsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getSkillsSuccess(List<EmployeeSkillsBean> data) {
        // A null or empty response leaves the current list and count untouched.
        if (data != null && data.size() > 0) {
            mChooseCount = 0;
            for (int i = 0; i < data.size(); i++) {
                // Every server item whose name is in the passed-in names is selected and counted,
                // so names missing from the server list drop out of the count.
                if (mSelectSkillNameList.contains(data.get(i).name)) {
                    data.get(i).isSelected = true;
                    mChooseCount++;
                } else {
                    data.get(i).isSelected = false;
                }
            }
            mDatas.clear();
            mDatas.addAll(data);
            mEmployeeSkillsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSkillsFailed(String msg) {
        ToastUtils.get().makeText(mContext, msg);
    }


    @Override
    public void submitSkillsSuccess(String msg) {
        ToastUtils.get().makeText(mContext, R.string.successful);
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        /* transfer result to parent fragment */
        Bundle bundle = new Bundle();
        // The parent fragment receives the submitted skills under "result_skills" with request
        // code 203.
        bundle.putParcelableArrayList("result_skills", mCurSelectSkillList);
        setFragmentResult(203, bundle);

        LiveEventBus.get("2005", Boolean.class).post(true);
        // The cached profile is updated only if one is stored; its skills are replaced by id/name
        // pairs built from the submitted list.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        List<UserProfile.UserBean.SkillsEntity> listSkills = new ArrayList<>();
        for (int i = 0; i < mCurSelectSkillList.size(); i++) {
            UserProfile.UserBean.SkillsEntity skillsEntity = new UserProfile.UserBean.SkillsEntity();
            skillsEntity.setId(mCurSelectSkillList.get(i).id);
            skillsEntity.setName(mCurSelectSkillList.get(i).name);
            listSkills.add(skillsEntity);
        }
        if (userProfile != null && userProfile.getData() != null) {
            userProfile.getData().setSkills(listSkills);
            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
        }

        // "add" posts "loginSuccess", opens the main page and finishes the activity.
        // "start_activity" only finishes it. Any other or missing type pops this fragment.
        if (!TextUtils.isEmpty(mType) && mType.equals("add")) {
            LiveEventBus.get("loginSuccess", Boolean.class).post(true);
            YYLogUtils.e("发送登录成功的广播");
            //跳转到home页面
            YYRouterService.countryPageService.startMainActivity();
            mActivity.finish();
        } else if (!TextUtils.isEmpty(mType) && mType.equals("start_activity")) {
            mActivity.finish();
        } else {
            pop();
        }
    }

    @Override
    public void submitSkillsFailed(String msg) {
        ToastUtils.get().makeText(mContext, msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_employee_skills_submit) {
            submitSkills();
        }
    }

    private void submitSkills() {
        // A fresh list is built on each submit from the rows flagged as selected.
        mCurSelectSkillList = new ArrayList<>();
        mCurSelectSkillList.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected) {
                mCurSelectSkillList.add(mDatas.get(i));
            }
        }
        // With no selected skill the user is prompted and no request is made.
        if (mCurSelectSkillList == null || mCurSelectSkillList.size() == 0) {
            ToastUtils.get().makeText(mContext, CommUtils.getString(R.string.please_select_skills));
            return;
        }
        mPresenter.submitSkills(mCurSelectSkillList);
    }


}
