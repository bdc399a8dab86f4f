/*
 * Shows a two-column grid of work types fetched through IndustryPresenter, pre-ticks those passed
 * in through the arguments, and saves the user's picks. The framework's view setup binds the views
 * and the save button, then init registers the refresh listener and starts the first load. The
 * presenter reports back through the IIndustryView callbacks, which hide the progress overlay and
 * fill the shared list. A successful save returns the selection as fragment result 201, posts a
 * user-info update and closes the page.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.WorkTypeBean;
import com.calderio.employeeprofilecomponent.adapter.WorkTypeAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.IndustryPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IIndustryView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkTypeFragment extends BasicSupportFragment<IndustryPresenter> implements IIndustryView {

    private SwipeRefreshLayout mWorkTypeRefreshLayout;
    private RecyclerView mWorkTypeRecycler;
    private EasyTitleBar mEasyTitleBar;
    private Context mContext;
    private final String TEXT_COLOR_RED = "#FF5E75";
    private View mProgressBgView;
    private ProgressBar mProgressBar;
    /**
     * The adapter holds this same list, so it is refilled in place and then notified rather than
     * replaced.
     */
    private List<WorkTypeBean> mWorkTypeList = new ArrayList<>();
    private WorkTypeAdapter mWorkTypeAdapter;
    /**
     * Selection captured when Save is pressed and handed back to the caller once the save
     * succeeds.
     */
    private List<WorkTypeBean> selectWorkTypeList;
    private List<WorkTypeBean> mSelectWorkTypeList;
    /**
     * Industry names of the preselected items; fetched items are matched against this by name, not
     * by id.
     */
    private List<String> mSelectWorkIndustryList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.fragment_work_type;
    }

    @Override
    public void init() {
        initListener();
        initData();
    }

    @Override
    public IndustryPresenter createPresenters() {
        return new IndustryPresenter(this);
    }

    /**
     * Runs after initListener, but that listener only touches the adapter when a refresh fires,
     * and by then this method has created it.
     */
    private void initData() {
        //获取数据
        mSelectWorkTypeList = getArguments().getParcelableArrayList("selectWorkTypeData");
        if (mSelectWorkTypeList != null && mSelectWorkTypeList.size() > 0) {
            for (WorkTypeBean selectWorkTypeBean : mSelectWorkTypeList) {
                mSelectWorkIndustryList.add(selectWorkTypeBean.industry);
            }
        }
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getAllIndustryInfo();
        mWorkTypeRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        mWorkTypeAdapter = new WorkTypeAdapter(mWorkTypeList);
        mWorkTypeRecycler.setAdapter(mWorkTypeAdapter);
    }

    private void back() {
        finishPageNow();
    }

    private void initListener() {
        mWorkTypeRefreshLayout.setOnRefreshListener(() -> {
            mWorkTypeRefreshLayout.setRefreshing(false);
            mWorkTypeList.clear();
            mWorkTypeAdapter.notifyDataSetChanged();
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getAllIndustryInfo();
        });
    }

    public static WorkTypeFragment newInstance(ArrayList<WorkTypeBean> selectWorkTypeDatas) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("selectWorkTypeData", selectWorkTypeDatas);
        WorkTypeFragment fragment = new WorkTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void RequestBefore() {
        mProgressBgView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void RequestFailed() {
        mProgressBgView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.get().makeText(mActivity, R.string.request_server_error);
    }

    @Override
    public void getAllIndustryFailed(String msg) {
        mProgressBgView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.get().makeText(mActivity, msg);
    }

    @Override
    public void getAllIndustrySuccess(IndustryInfo industryInfo) {
        mProgressBgView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        List<IndustryInfo.DataBean> list = industryInfo.getData();
        List<WorkTypeBean> workTypeBeans = new ArrayList<>();
        // A null or empty response leaves the current list as it is, so after a pull-to-refresh
        // the grid stays empty.
        if (list != null && list.size() > 0) {
            for (IndustryInfo.DataBean dataBean : list) {
                WorkTypeBean workTypeBean = new WorkTypeBean();
                // For example, if the arguments held one item named "Cleaning" and the server
                // returns "Cleaning" and "Cooking", only "Cleaning" is ticked.
                if (mSelectWorkIndustryList.contains(dataBean.getIndustry_name())) {
                    workTypeBean.isChoose = true;
                }
                workTypeBean.industry = dataBean.getIndustry_name();
                // The server id is stored as a String on the bean.
                workTypeBean.industryId = String.valueOf(dataBean.getIndustry_id());
                workTypeBeans.add(workTypeBean);
            }
            mWorkTypeList.clear();
            mWorkTypeList.addAll(workTypeBeans);
            mWorkTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        mContext = mActivity;
        mWorkTypeRecycler = contentView.findViewById(com.calderio.employeeprofilecomponent.R.id.recycler_work_type);
        mWorkTypeRefreshLayout = contentView.findViewById(com.calderio.employeeprofilecomponent.R.id.refresh_layout_work_type);

        mProgressBgView = contentView.findViewById(com.calderio.employeeprofilecomponent.R.id.view_progress_bg);
        mProgressBar = contentView.findViewById(com.calderio.employeeprofilecomponent.R.id.progress_bar);
        mEasyTitleBar = contentView.findViewById(com.calderio.employeeprofilecomponent.R.id.easy_title_bar);
        // Save reads the ticks currently held by the adapter, not mSelectWorkTypeList, so
        // unticking a preselected item drops it from the saved set.
        mEasyTitleBar.addRightText(getString(R.string.save), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                selectWorkTypeList = mWorkTypeAdapter.getSelectData();
                YYLogUtils.e("selectWorkTypeList = " + selectWorkTypeList.toString());
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.saveWorkType(selectWorkTypeList);
            }
        });
        ((TextView) mEasyTitleBar.getRightLayout(0)).setTextColor(Color.parseColor(TEXT_COLOR_RED));
    }

    @Override
    public void saveWorkTypeSuccess() {//更新用户信息 不刷新本页面，只更新profile界面
        Bundle result = new Bundle();
        // Uses the same key as newInstance, so the caller reads the result in the format it passed
        // in.
        result.putParcelableArrayList("selectWorkTypeData", (ArrayList<WorkTypeBean>) selectWorkTypeList);
        setFragmentResult(201, result);

        //刷新用户信息
        LiveEventBus.get("actionUpdateUserInfo", Boolean.class).post(true);
        back();
    }

    @Override
    public void saveWorkTypeFailed(String msg) {
        // The page stays open on failure, so the user can press Save again.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

    }
}
