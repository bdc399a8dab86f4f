/*
 * Lets the user pick skills from a grouped list that the presenter loads, starting from the skills
 * passed in the arguments, and submits the chosen ones. newInstance stores the selected skills and
 * a type string. initViews reads them and builds the adapter on mDatas, and init then wires the
 * listeners and starts loading. getSkillsSuccess fills mDatas and marks children whose names were
 * passed in. Row taps toggle a child's isSelected, capped at six except under country codes 19 and
 * 17. Submit gathers the selected children into mCurSelectSkillList, which submitSkillsSuccess
 * reuses for the fragment result, the cached profile and the navigation chosen by mType.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.adapter.NetherlandsSkillAdapter;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillChildBean;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillsParentBean;
import com.calderio.employeeprofilecomponent.mvp.presenter.NetherlandsEmployeeSkillsPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.INetherlandsEmployeeSkillsView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class NetherlandsEmployeeSkillsFragment extends BasicSupportFragment<NetherlandsEmployeeSkillsPresenter> implements INetherlandsEmployeeSkillsView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private EasyTitleBar mEasyTitleBar;
    private Button mSubmitBt;

    private String mType;

    private NetherlandsSkillAdapter mEmployeeSkillsAdapter;
    /**
     * Holds the entries the adapter displays. The adapter is built on this same list, so changes
     * made here followed by notifyDataSetChanged update the screen.
     */
    private List<MultiItemEntity> mDatas = new ArrayList<>();//所有的数据
    private List<EmployeeSkillsBean> mSelectSkillList = new ArrayList<>();//已经选中的技能列表
    /**
     * Names are what getSkillsSuccess matches against to pre-select loaded children. Ids are not
     * compared.
     */
    private List<String> mSelectSkillNameList = new ArrayList<>();//已经选中的技能名称列表,便于与已经选中的列表进行比较
    /**
     * Counts the selected children for the six-skill cap. It is zeroed by reset and recomputed
     * whenever a list is loaded.
     */
    private int mChooseCount = 0;//记录用户选中的技能数量
    /**
     * Built by submitSkills and read again in submitSkillsSuccess, so it must stay unchanged
     * between submitting and the success callback.
     */
    private ArrayList<EmployeeSkillsBean> mCurSelectSkillList;//当前选中的技能列表

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.fragment_employee_skills_netherlands;
    }

    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        // The dark status bar colour is applied only when the host activity is
        // ProfileSuperActivity; other hosts are left as they are.
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }

        // initListener uses the title bar, button and adapter assigned in initViews, so this
        // relies on initViews having already run.
        initListener();
        initData();
    }

    @Override
    public NetherlandsEmployeeSkillsPresenter createPresenters() {
        return new NetherlandsEmployeeSkillsPresenter(this);
    }

    private void initData() {
        //正常逻辑走接口
        LoadingDialogManager.get().showLoading(mActivity);

        mPresenter.getNetherlandsSkillsList();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mSelectSkillList = getArguments().getParcelableArrayList("selected_skills");
        mType = getArguments().getString("type_skill_fragment");
        // A null or empty argument list leaves the count at zero and no names to match.
        if (mSelectSkillList != null && mSelectSkillList.size() > 0) {
            mChooseCount = mSelectSkillList.size();
            for (int i = 0; i < mSelectSkillList.size(); i++) {
                mSelectSkillNameList.add(mSelectSkillList.get(i).name);
            }
        }

        mEasyTitleBar = view.findViewById(com.calderio.employeeprofilecomponent.R.id.title_employee_skills);
        mSubmitBt = view.findViewById(com.calderio.employeeprofilecomponent.R.id.button_employee_skills_submit);
        LinearLayout linearLayout = view.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_employee_skills_netherlands_des);

        // These two country codes hide the description block and also skip the selection cap in
        // the row click handler.
        if (BaseApplication.APP_COUNTRY == 19 || BaseApplication.APP_COUNTRY == 17) {
            linearLayout.setVisibility(View.GONE);
        }

        mRecyclerView = view.findViewById(com.calderio.employeeprofilecomponent.R.id.recycler_employee_skills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mEmployeeSkillsAdapter = new NetherlandsSkillAdapter(mDatas);
        mRecyclerView.setAdapter(mEmployeeSkillsAdapter);

        // The "add" type hides the back button. The same type makes a successful submit post a
        // login event and open the main page.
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
                // Reset clears isSelected on the children of every item-type-193 entry and zeroes
                // the count. It does not touch mSelectSkillNameList.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getItemType() == 193) {
                        EmployeeSkillsParentBean employeeSkillsParentBean = (EmployeeSkillsParentBean) mDatas.get(i);
                        List<EmployeeSkillChildBean> subItems = employeeSkillsParentBean.getSubItems();
                        if (subItems != null && subItems.size() > 0) {
                            for (int j = 0; j < subItems.size(); j++) {
                                subItems.get(j).isSelected = false;
                            }
                        }
                    }
                }
                mChooseCount = 0;
                mEmployeeSkillsAdapter.notifyDataSetChanged();
            }
        });

        mEmployeeSkillsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == com.calderio.employeeprofilecomponent.R.id.ll_item_employee_skill_root) {
                    // The clicked position indexes mDatas directly, so the row is read from the
                    // same list the adapter is showing.
                    EmployeeSkillChildBean childEmployeeSkillsBean = (EmployeeSkillChildBean) mDatas.get(position);
                    // Under these codes the selection is toggled with no limit check, and
                    // mChooseCount is neither checked nor changed.
                    if (BaseApplication.APP_COUNTRY == 19 || BaseApplication.APP_COUNTRY == 17) {
                        //这些地区没有技能数量的限制
                        childEmployeeSkillsBean.isSelected = !childEmployeeSkillsBean.isSelected;
                        mEmployeeSkillsAdapter.notifyDataSetChanged();
                        return;
                    }

                    if (childEmployeeSkillsBean.isSelected) {
                        // Deselecting lowers the count but never below zero.
                        if (mChooseCount > 0) {
                            --mChooseCount;
                        } else {
                            mChooseCount = 0;
                        }
                    } else {

                        // A count above 5 means six are already chosen. At 6, a new tap shows the
                        // toast and returns without toggling; at 5, the count becomes 6 and the
                        // toggle goes ahead.
                        if (mChooseCount > 5) {
                            ToastUtils.get().makeText(CommUtils.getContext(), "You can select up to 6 skills");
                            return;
                        } else {
                            ++mChooseCount;
                        }
                    }

                    //取反,这样就反向选中了
                    childEmployeeSkillsBean.isSelected = !childEmployeeSkillsBean.isSelected;
                    mEmployeeSkillsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.calderio.employeeprofilecomponent.R.id.button_employee_skills_submit) {
            submitSkills();
        }
    }

    /**
     * 提交技能信息
     */
    private void submitSkills() {
        // The list is rebuilt on every submit from the current isSelected flags. Only children of
        // item-type-193 entries are read, and each child's german field becomes german_name.
        mCurSelectSkillList = new ArrayList<>();
        mCurSelectSkillList.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            MultiItemEntity multiItemEntity = mDatas.get(i);
            if (multiItemEntity.getItemType() == 193) {
                EmployeeSkillsParentBean employeeSkillsParentBean = (EmployeeSkillsParentBean) multiItemEntity;
                List<EmployeeSkillChildBean> list = employeeSkillsParentBean.getSubItems();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isSelected) {
                            EmployeeSkillsBean employeeSkillsBean = new EmployeeSkillsBean();
                            employeeSkillsBean.id = list.get(j).id;
                            employeeSkillsBean.name = list.get(j).name;
                            employeeSkillsBean.german_name = list.get(j).german;
                            mCurSelectSkillList.add(employeeSkillsBean);
                        }
                    }
                }
            }
        }

        // When nothing is selected, a prompt is shown and no request is sent to the presenter.
        if (mCurSelectSkillList != null && mCurSelectSkillList.size() != 0) {
            mPresenter.submitSkills(mCurSelectSkillList);
        } else {
            ToastUtils.get().makeText(mContext, CommUtils.getString(R.string.please_select_skills));
        }
    }

    @Override
    public void getSkillsSuccess(List<EmployeeSkillsParentBean> list) {
        // A null or empty response leaves the current rows and count as they are.
        if (list != null && list.size() > 0) {
            mDatas.clear();
            mDatas.addAll(list);
            // The count is rebuilt from name matches. For example, if three names were passed in
            // and two exist in the loaded list, two children are selected and mChooseCount ends at
            // 2.
            mChooseCount = 0;

            //遍历数据 设置选中项
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getItemType() == 193) {
                    EmployeeSkillsParentBean employeeSkillsParentBean = (EmployeeSkillsParentBean) mDatas.get(i);
                    List<EmployeeSkillChildBean> subItems = employeeSkillsParentBean.getSubItems();
                    if (subItems != null && subItems.size() > 0) {
                        for (int j = 0; j < subItems.size(); j++) {
                            if (mSelectSkillNameList.contains(subItems.get(j).name)) {
                                //已经选中的技能列表中含有该技能，设为选中
                                subItems.get(j).isSelected = true;
                                ++mChooseCount;
                            } else {
                                subItems.get(j).isSelected = false;
                            }
                        }
                    }
                }
            }
            mEmployeeSkillsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSkillsFailed(String error) {
        ToastUtils.get().makeText(mContext, error);
    }

    @Override
    public void submitSkillsSuccess(String successMsg) {
        ToastUtils.get().makeText(mContext, R.string.successful);

        // The refresh events are posted, and the submitted list is returned to the caller under
        // "result_skills" with code 203.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("result_skills", mCurSelectSkillList);
        setFragmentResult(203, bundle);
        //发送更新的广播
        LiveEventBus.get("2005", Boolean.class).post(true);
        //更新缓存中技能数据
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        List<UserProfile.UserBean.SkillsEntity> skills = new ArrayList<>();
        for (int i = 0; i < mCurSelectSkillList.size(); i++) {
            UserProfile.UserBean.SkillsEntity skillsEntity = new UserProfile.UserBean.SkillsEntity();
            skillsEntity.setId(mCurSelectSkillList.get(i).id);
            skillsEntity.setName(mCurSelectSkillList.get(i).name);
            skillsEntity.german = mCurSelectSkillList.get(i).german_name;
            skills.add(skillsEntity);
        }
        if (userProfile != null && userProfile.getData() != null) {
            userProfile.getData().setSkills(skills);
            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
            //更新userProfile后发送广播去更新UI
            LiveEventBus.get("event_refresh_edit_additional_info_britain", Boolean.class).post(true);
        }

        //用户还没有进入主页面，发送登录成功并进入主页
        if (!TextUtils.isEmpty(mType) && mType.equals("add")) {
            LiveEventBus.get("loginSuccess", Boolean.class).post(true);
            YYLogUtils.e("发送登录成功的广播");
            YYRouterService.countryPageService.startMainActivity();

            mActivity.finish();//关闭此界面
        } else if (!TextUtils.isEmpty(mType) && mType.equals("start_activity")) {
            mActivity.finish();
        } else {
            pop();
        }
    }

    @Override
    public void submitSkillsFailed(String error) {
        ToastUtils.get().makeText(mContext, error);
    }

    /**
     * Stores the list and type under the keys that initViews reads back from getArguments.
     */
    public static NetherlandsEmployeeSkillsFragment newInstance(ArrayList<EmployeeSkillsBean> list, String type) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_skills", list);
        args.putString("type_skill_fragment", type);
        NetherlandsEmployeeSkillsFragment fragment = new NetherlandsEmployeeSkillsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
