/*
 * Lists the phone's contacts, which the presenter fetches after its permission check, with a
 * search box, pull-to-refresh and paged loading. Loading starts only once the enter animation has
 * finished. Each refresh or load-more sets the presenter's page and clean-data flag and then calls
 * the same permission-and-fetch method. A single observer on the presenter's load LiveData ends
 * the refresh and re-enables load-more after every load. Tapping a row opens a member's profile or
 * shows a notice for non-members, and the invite button shares a text carrying the user's cached
 * invite code.
 */
package com.calderio.imcomponent.ui.fragment.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.entity.MyLocalContact;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.mvp.presenter.FindContactViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 查找通讯录好友
 */
public class FindContactsFragment extends BasicSupportLoadingFragment<FindContactViewModel> implements OnRefreshListener {

    private EditText mEtContactSearch;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvSearchIcon;
    private ImageView mIvSearchDel;

    /**
     * Time of the last search that was let through. doSearch uses it to drop triggers arriving
     * within TIME_INTERVAL ms of it.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    /**
     * 防抖动
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Example: a search at 8000 ms stores 8000, so an Enter key-up at 8300 ms is ignored (300
        // < 1000), while a trigger at 9100 ms refreshes again.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * An empty result is shown as a missing-permission error instead of the plain empty state.
     */
    @Override
    public void showStateNoData() {
        showError("Lack of permission to get your contacts.");
    }

    private void initData() {
        // The presenter does both the permission check and the contact query, using the page,
        // keyword and clean-data flag already set on it.
        mPresenter.checkPermissionAndGetContact();
    }

    /**
     * 监听器
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // Typing only stores the trimmed keyword and shows or hides the clear button. The list is
        // filtered only when doSearch triggers a refresh.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        // throttleFirst lets one click per second through, on top of doSearch's own time gate.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());

        // The keyword is cleared before doSearch so that the refresh reloads every contact.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });

        mEtContactSearch.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            // Returning false leaves the key event to the EditText's normal handling.
            return false;
        });

        //下拉刷新,上拉加载
        mPresenter.mAdapter.setEnableLoadMore(false);
        // Load-more fires once the user scrolls to within 12 items of the end of the list.
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Keeps the contacts already shown, so the next page is appended; the presenter then
            // runs its permission check and fetch again.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage = mPresenter.mCurPage + 1;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout handles only pull-down, and paging is left to the adapter.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        //列表点击监听
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final MyLocalContact contact = mPresenter.mDatas.get(position);
            // The invite button acts only for a contact whose phone is non-empty and not "0", and
            // only if the cached user profile holds a non-empty invite code. Otherwise the tap
            // does nothing.
            if (view.getId() == R.id.tv_contact_invite) {
                //邀请按钮

                if (!CheckUtil.isEmpty(contact.phone) && !contact.phone.equals("0")) {
                    Intent intentSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phone));

                    // 获取邀请码
                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext())
                            .getAsObject("cache_user_profile_v7");

                    // The profile is read from the local ACache entry. If there is no cached
                    // profile or it has no data, no share is offered.
                    if (userProfile != null && userProfile.getData() != null) {
                        String inviteCode = userProfile.getData().member_invite_code;

                        if (!CheckUtil.isEmpty(inviteCode)) {
                            showShare(inviteCode);
                        }
                    }
                }
            } else if (view.getId() == R.id.content_root) {
                // app_member decides the branch. Members open their profile through the news feed
                // service, if that service is registered, and other contacts get a dialog
                // suggesting an invite.
                if (contact.app_member) {
                    INewsFeedComponentService newsFeedComponentService = YYRouterService.newsFeedComponentService;
                    if (newsFeedComponentService != null) {
                        //跳转到Profile界面
                        newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, contact.member_id);
                    }
                } else {

                    final CustomDialog dialog = new CustomDialog(mActivity);
                    // The dialog's only button just dismisses it.
                    dialog.setTitle("Prompt").setMessage("Sorry, The other party has not registered to YY circle, You can invite him to register to YY circle.").setPositiveButton("Ok", v1 -> {

                        dialog.dismiss();
                    }).show();
                }
            }
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    public static FindContactsFragment newInstance() {
        Bundle bundle = new Bundle();
        FindContactsFragment fragment = new FindContactsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading here instead of in init holds back the permission check and contact query until
        // the transition animation has finished.
        initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find_contacts;
    }

    @Override
    public void init() {
        // init only wires up the list and the listeners; the first load comes from
        // onEnterAnimationEnd.
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Registered once here, so every later load reports through this same observer instead of
        // adding a new one.
        mPresenter.mLoadLiveData
                .observe(this, aBoolean -> {

                    //刷新成功后的相关操作
                    mRefreshLayout.finishRefresh();
                    mPresenter.mAdapter.setEnableLoadMore(true);
                });
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);//搜索
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }

    /**
     * 邀请通信录里的手机的好友分享app给他
     *
     * @param invitationCode
     */
    private void showShare(String invitationCode) {
        // The invite code is spliced between the referral sentence and " on the Sign Up page.";
        // for example, code ABC123 appears just before that closing phrase.
        String shareContent = "Hey! I'm using YY Circle App now. Download the app now at: " +
                "http://app-download.example/invite" +
                " to earn Cash Rewards in your YY Pay. Key in my Referreal Code: " +
                invitationCode +
                " on the Sign Up page.";

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        share_intent.setType("text/plain");//设置分享内容的类型
        // createChooser always shows the app picker with this title instead of going straight to a
        // default share target.
        startActivity(Intent.createChooser(share_intent, "Invite Friends:"));
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_contact;
    }

    @Override
    public void onSupportVisible() {
        // Each time this fragment becomes visible, it posts an EventMessage built from 2001 and -1
        // on the default EventBus.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh clears the contacts shown and restarts at page 1.
        mPresenter.isNeedCleanAllData = true;
        //重新刷新数据之前,需要先处理掉之前加载数据动画,
        //否则会出现弹出的那个动画被冻结在那个状态了
        mPresenter.mAdapter.loadMoreComplete();
        // Load-more stays off until the load observer reports the new result, so no second page is
        // requested during the refresh.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
