/*
 * Shows a paged chat with one recruiter about one job, a header describing that job, and a button
 * that opens WhatsApp. init copies the two ids from the arguments into the view model, binds the
 * view model's adapter to the list, starts the first page load and then wires the listeners.
 * Header data arrives separately through mTopJobBeanLD and is applied by popupTopJob. The paging
 * state (mCurPage, isNeedCleanAllData, mDatas) lives in the view model. Pull-to-refresh and
 * load-more only change that state and re-run initData. Interview and resume-invite cards are
 * changed locally only after the server confirms.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobChatResponse;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobChatViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class FullJobChatFragment extends BasicSupportFragment<FullJobChatViewModel> implements OnRefreshListener {
    private TextView mTvTitleRecruiterName;
    private TextView mTvTitleCompany;
    private TextView mTvJobTitle;
    private TextView mTvJobSalary;
    private TextView mTvJobSalaryType;
    private TextView mTvJobYears;
    private TextView mTvJobLocation;
    private RecyclerView mRvChat;
    private LinearLayout mBtnWhatapp;
    private LinearLayout mJobTopLl;
    private ImageView mBackIv;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mChatIv;
    private TextView mChatTv;

    /**
     * The bundle keys must match those read in init, which calls getArguments() without a
     * fallback, so the fragment has to be created through this factory.
     */
    public static FullJobChatFragment newInstance(String recruiterId, String originDataId) {
        FullJobChatFragment fragment = new FullJobChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recruiterId", recruiterId);
        bundle.putString("originDataId", originDataId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_chat;
    }

    @Override
    public void init() {
        // The ids are stored before initData starts the first load. initRV runs before
        // initListener because the load-more listener is attached to mRvChat.
        Bundle arguments = getArguments();
        mPresenter.mRecruiterId = arguments.getString("recruiterId");
        mPresenter.mOriginDataId = arguments.getString("originDataId");
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Null values are skipped, so the header keeps whatever a previous value filled in.
        mPresenter.mTopJobBeanLD.observe(getViewLifecycleOwner(), it -> {
            if( it != null ){
                popupTopJob(it);
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mBackIv = (ImageView) rootView.findViewById(R.id.iv_full_job_chat_back);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mTvTitleRecruiterName = (TextView) rootView.findViewById(R.id.tv_title_recruiter_name);
        mTvTitleCompany = (TextView) rootView.findViewById(R.id.tv_title_company);
        mTvJobTitle = (TextView) rootView.findViewById(R.id.tv_job_title);
        mTvJobSalary = (TextView) rootView.findViewById(R.id.tv_job_salary);
        mTvJobSalaryType = (TextView) rootView.findViewById(R.id.tv_job_salary_type);
        mTvJobYears = (TextView) rootView.findViewById(R.id.tv_job_years);
        mTvJobLocation = (TextView) rootView.findViewById(R.id.tv_job_location);
        mRvChat = (RecyclerView) rootView.findViewById(R.id.rv_chat);
        mBtnWhatapp = (LinearLayout) rootView.findViewById(R.id.btn_whatapp);
        mJobTopLl = (LinearLayout) rootView.findViewById(R.id.ll_full_job_chat_top);

        mChatIv = rootView.findViewById(R.id.iv_full_job_chat_click_to_chat);
        mChatTv = rootView.findViewById(R.id.tv_full_job_chat_click_to_chat);
    }

    /**
     * 初始化RV
     */
    private void initRV() {
        //聊天记录列表
        mRvChat.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter and its backing list mDatas belong to the view model, so positions reported
        // by the adapter are used directly as indexes into mDatas.
        mRvChat.setAdapter(mPresenter.mAdapter);
    }

    /**
     * 去whatsapp聊天
     */
    private void jump2Whatsapp(String phone) {
        YYSendChatManager.getInstance().
                sendOtherChatMessage(mActivity, phone, null);
    }

    /**
     * 获取分页数据
     */
    private void initData() {
        // The emitted value is not read; it only signals that a page finished loading. Each call
        // registers a new observation tied to the fragment's own lifecycle.
        mPresenter.getChatDialogList().observe(this, it -> {
            mRefreshLayout.finishRefresh();
            // Load-more stays off until the first page arrives, then is switched on here after
            // every finished load.
            mPresenter.mAdapter.setEnableLoadMore(true);
            // Jumps to the last entry of mDatas; with 25 entries it scrolls to index 24.
            mRvChat.scrollToPosition(mPresenter.mDatas.size() - 1);
            // Notifies any subscriber of this bus key each time a page load completes.
            LiveEventBus.get("event_full_job_refresh_message_list", Boolean.class).post(true);
        });
    }

    /**
     * 初始化监听
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further taps for one second after a handled tap. An empty mJobId, as
        // before the header has loaded, makes the tap do nothing.
        RxView.clicks(mJobTopLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (!TextUtils.isEmpty(mPresenter.mJobId)) {
                FullJobInnerJumpManager.getInstance().startFullJobDetailPage(mPresenter.mJobId);
            }
        });
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> finishPage());

        // Reads the current header value. The nested checks mean the tap does nothing before the
        // header arrives or when the recruiter has no WhatsApp number.
        RxView.clicks(mBtnWhatapp).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            FullJobChatResponse.JobBean value = mPresenter.mTopJobBeanLD.getValue();
            if( value !=null ){
                if( value.recruiter != null ){
                    if( !CheckUtil.isEmpty(value.recruiter.whatsapp ) ){
                        jump2Whatsapp(value.recruiter.whatsapp);
                    }
                }
            }
        });

        mPresenter.mAdapter.setEnableLoadMore(false);
        // Load-more fires once the list scrolls within 5 items of its end.
        mPresenter.mAdapter.setPreLoadNumber(5);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            //加载跟多
            mPresenter.isNeedCleanAllData = false;
            // With isNeedCleanAllData set to false just above, the next page is meant to be kept
            // alongside existing rows; the counter goes 1 → 2 → 3 with each load-more.
            mPresenter.mCurPage++;
            initData();
        }, mRvChat);

        //开启嵌套滑动
        mRefreshLayout.setEnableNestedScroll(true);
        //是否可以上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        // Pull-down refresh is handled by SmartRefreshLayout, while bottom loading is left to the
        // adapter's own load-more.
        mRefreshLayout.setEnableRefresh(true);
        //SmartRefreshLayout 刷新监听器
        mRefreshLayout.setOnRefreshListener(this);

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FullJobChatResponse.ListBean listBean = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.tv_message_btn_refuse) {
                //拒绝
                int type = listBean.type;
                // The status code sent differs by card type. For type 3 the code sent equals the
                // local one: refuse sends "3" and stores 3. For type 4 refuse sends "2" but stores
                // 3 locally.
                if (type == 3) {
                    mPresenter.changeInterviewStatus(listBean.id, "3").observe(getViewLifecycleOwner(), it -> {
                        // Only a true result updates the card; null or false leaves it unchanged.
                        if (it != null && it) {
                            //更新本地数据
                            listBean.data.interview.status = 3;
                            adapter.notifyItemChanged(position);
                        }
                    });
                } else if (type == 4) {
                    // In the accept branch, type 4 sends "1" and stores 2, so invite codes map as
                    // server 1 → local 2 and server 2 → local 3.
                    mPresenter.changeInviteResumeStatus(listBean.id, "2").observe(getViewLifecycleOwner(), it -> {
                        if (it != null && it) {
                            //更新本地数据
                            listBean.data.status = 3;
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            } else if (view.getId() == R.id.tv_message_btn_accept) {
                //接受
                int type = listBean.type;
                if (type == 3) {
                    mPresenter.changeInterviewStatus(listBean.id, "2").observe(getViewLifecycleOwner(), it -> {
                        if (it != null && it) {
                            //更新本地数据
                            listBean.data.interview.status = 2;
                            adapter.notifyItemChanged(position);
                        }
                    });
                } else if (type == 4) {
                    mPresenter.changeInviteResumeStatus(listBean.id, "1").observe(getViewLifecycleOwner(), it -> {
                        if (it != null && it) {
                            //更新本地数据
                            listBean.data.status = 2;
                            adapter.notifyItemChanged(position);
                        }
                    });
                }

            } else if (view.getId() == R.id.ll_interview_root) {
                //面试卡片本身不处理点击
            } else if (view.getId() == R.id.tv_message_interview_link) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is trimmed before being copied to the clipboard; a toast then confirms
                // the copy.
                String text = listBean.data.interview.online_link.trim();
                cmb.setText(text);
                ToastUtils.get().makeText(CommUtils.getContext(), "Copy");
            }
        });
    }

    /**
     * 设置顶部职位信息
     * boss信息，职位信息
     */
    @SuppressLint("SetTextI18n")
    private void popupTopJob(FullJobChatResponse.JobBean bean) {
        //设置tap到的跳转
        mPresenter.mJobId = bean.id;

        //1 设置标题
        mTvJobTitle.setText(bean.title);

        //2 设置右边的按钮
        if (!TextUtils.isEmpty(bean.status) && bean.status.equals("1")) {
            //active
            if (bean.recruiter != null && !TextUtils.isEmpty(bean.recruiter.whatsapp)) {
                //有whatsapp号码
                mBtnWhatapp.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                // In the active-with-number case the icon and WhatsApp label are restored, since
                // an earlier expired state may have hidden them.
                mChatIv.setVisibility(View.VISIBLE);
                mChatTv.setText(com.calderio.componentservice.R.string.click_to_chat_on_whatsapp);
                mBtnWhatapp.setEnabled(true);
            } else {
                //没有whatsapp
                mBtnWhatapp.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_center_gray_3round);
                // Only the background and the enabled flag change here; the icon and label keep
                // whatever a previous call set.
                mBtnWhatapp.setEnabled(false);
            }
        } else {
            //inactive
            mBtnWhatapp.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_center_gray_3round);
            // Any status other than "1", including null or empty, is shown as expired.
            mChatIv.setVisibility(View.GONE);
            mChatTv.setText("Job Expired");
            mBtnWhatapp.setEnabled(false);
        }

        //3 设置薪资
        final String[] stringArray = CommUtils.getStringArray(com.calderio.componentservice.R.array.full_job_salary_type);
        // salary_type is used as an index into the string array. Type 0 shows the array entry
        // itself in the salary field and hides the unit. For example, salary "5000" with type 2
        // shows "5000" followed by "/" plus the entry at index 2.
        int salaryType = bean.salary_type;
        if (salaryType == 0) {
            mTvJobSalary.setText(stringArray[salaryType]);
            mTvJobSalaryType.setVisibility(View.GONE);
        } else {
            mTvJobSalary.setText(bean.salary);
            mTvJobSalaryType.setVisibility(View.VISIBLE);
            mTvJobSalaryType.setText("/" + stringArray[bean.salary_type]);
        }

        //4 设置经验和学历
        final String educationStr = bean.experience + " - " + bean.education;
        // String concatenation turns a null experience or education into the text "null".
        mTvJobYears.setText(educationStr);

        //5 boss 名字 公司名 ？ 职位名字
        if (bean.recruiter != null) {
            // When recruiter is null the name and company texts are not touched and the WhatsApp
            // button is hidden entirely.
            mTvTitleRecruiterName.setText(bean.recruiter.name);
            final String companyStr = bean.company + " - " + bean.recruiter.position;
            mTvTitleCompany.setText(companyStr);

            mBtnWhatapp.setVisibility(View.VISIBLE);
        } else {
            mBtnWhatapp.setVisibility(View.GONE);
        }

        //6 工作地点
        if (bean.district != null) {
            // A null district leaves the location text as it was.
            mTvJobLocation.setText(bean.district.name);
        }
    }

    /**
     * 下拉刷新，重置并重新加载数据
     *
     * @param topRefresh 刷新控件
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout topRefresh) {
        //重置数据
        mPresenter.isNeedCleanAllData = true;
        // Any pending load-more state is closed and load-more is kept off until the reload
        // completes. The page returns to 1, and isNeedCleanAllData tells the view model to replace
        // the list rather than append.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
