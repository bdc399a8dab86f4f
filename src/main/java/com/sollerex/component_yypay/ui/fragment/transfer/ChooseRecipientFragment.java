/*
 * Lets the user pick a phone contact as the receiver of a money transfer or, when opened with a
 * red packet id, of a red packet. The presenter loads contacts page by page: the first request
 * follows the enter animation, pull-to-refresh goes back to page 1 and clears old rows, and
 * load-more moves to the next page and keeps them. Search text is only stored in the presenter's
 * mKeyword, and a search runs by calling autoRefresh, so it goes through onRefresh. Tapping a row
 * opens the transfer or red packet payment page for app members, shows a dialog for other
 * contacts, or shares an invite code from the row's invite button. init must read the arguments
 * before initListener, because the listeners branch on isFromRedpack.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.TransferChooseViewModel;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackFirendsFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackPayFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChooseRecipientFragment extends BasicSupportLoadingFragment<TransferChooseViewModel> implements OnRefreshListener {

    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private String mRedpackId;  //从红包页面转发到此页，携带红包id

    private boolean isFromRedpack = false;  //是否从红包页面跳转到此页

    /**
     * Time in ms of the last search doSearch let through; with TIME_INTERVAL of 1000, a call at
     * 1500 after one at 1000 is dropped, and a call at 2000 runs.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    @Override
    public void initObserver() {
        super.initObserver();
        // Each load result ends the refresh animation and turns load-more back on; onRefresh turns
        // it off so paging can't fire while page 1 reloads.
        mPresenter.mLoadLiveData.observe(this, aBoolean -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The first contact request is made here, after the enter animation, not in init.
        initData();
    }

    private void initData() {
        mPresenter.checkPermissionAndGetContact();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // The right title text opens the friend picker for the mode this page runs in, red packet
        // or transfer.
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.to_friends), () -> {
            if (isFromRedpack)
                start(RedpackFirendsFragment.newInstance(""));
            else
                start(TransferFriendsFragment.newInstance());
        });

        // 搜索按钮
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            // Nothing is fetched here; the keyword waits for doSearch. Trimming means a box of
            // only spaces stores an empty keyword but still shows the clear icon.
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });
        // Each icon drops clicks within one second of its last accepted one, and doSearch adds its
        // own 1000 ms check, shared with the Enter key.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The keyword is cleared before the search so the reload fetches the full list.
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });
        // Returning false lets the EditText handle the key as well; Enter comes as both a down and
        // an up event, and doSearch's interval check drops the second if it falls within 1000 ms.
        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER)
                doSearch();
            return false;
        });

        // 上拉加载更多
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(12);  //提前加载量
        // Load-more keeps the rows already shown and asks for the next page, so page 1 becomes 2,
        // then 3.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage += 1;
            initData();
        }, mRecyclerView);

        // 刷新加载
        mRefreshLayout.setEnableNestedScroll(true);
        // Paging belongs to the adapter, so the refresh layout only does pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // 转账
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position is used as an index into mDatas, so the adapter's rows must line up
            // with that list.
            MyLocalContact myLocalContact = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.tv_contact_invite) {  //邀请软件注册

                // An invite is shared only for a contact whose phone is non-empty and not "0", and
                // only when the cached profile holds a non-empty invite code; otherwise the tap
                // does nothing.
                if (!CheckUtil.isEmpty(myLocalContact.phone) && !myLocalContact.phone.equals("0")) {
                    UserProfile userInfo = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    if (userInfo != null && userInfo.getData() != null) {
                        String inviteCode = userInfo.getData().member_invite_code;
                        if (!CheckUtil.isEmpty(inviteCode)) {
                            showShare(inviteCode);
                        }
                    }
                }


            } else if (view.getId() == R.id.content_root) {
                // Only app members can receive. Red packet mode passes the contact's avatar and
                // name and mRedpackId, and transfer mode passes just the member id.
                if (myLocalContact.app_member) {
                    if (isFromRedpack) {
                        start(RedpackPayFragment.newInstance(false, myLocalContact.member_id, myLocalContact.avatar, myLocalContact.name, mRedpackId, ""));
                    } else {
                        start(TransferPayFragment.newInstance(myLocalContact.member_id, "", "", ""));
                    }
                } else {
                    // 转账/红包 只能与YY用户间进行
                    CustomDialog transferErrorDialog = new CustomDialog(mActivity);
                    // The dialog text matches the mode, so users are told about red packets or
                    // transfers.
                    String msg = isFromRedpack
                            ? CommUtils.getString(R.string.you_can_only_send_e_angbao_to)
                            : CommUtils.getString(R.string.money_transfer_is_only_available);
                    transferErrorDialog.setTitle(CommUtils.getString(R.string.prompt))
                            .setMessage(msg)
                            .setPositiveButton(CommUtils.getString(R.string.ok), v -> transferErrorDialog.dismiss()).show();
                }
            }
        });

    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * Always hides the keyboard, but calls autoRefresh only if 1000 ms have passed since the last
     * accepted call; the refresh reaches onRefresh, which reloads page 1 with the current
     * mKeyword.
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    public static ChooseRecipientFragment newInstance() {
        // Even with no values a bundle is set, so init's getArguments is not null and both keys
        // fall back to their defaults.
        Bundle args = new Bundle();
        ChooseRecipientFragment fragment = new ChooseRecipientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ChooseRecipientFragment newInstance(boolean isFromRedpack, String redpackId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRedpack", isFromRedpack);
        bundle.putString("redpackId", redpackId);
        ChooseRecipientFragment fragment = new ChooseRecipientFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_contact;
    }

    @Override
    public void showStateNoData() {
        // The empty-data state is shown as an error with a contacts-permission message.
        showError("Lack of permission to get your contacts.");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transfer_choose_recipient;
    }

    @Override
    public void init() {
        Bundle args = getArguments();
        // A missing flag means transfer mode, and a missing red packet id becomes an empty string.
        isFromRedpack = args.getBoolean("isFromRedpack", false);
        mRedpackId = args.getString("redpackId", "");

        initRV();
        initListener();
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging: the next result replaces all rows, any pending load-more is closed and
        // stays off until mLoadLiveData fires, and the page goes back to 1.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }


    @Override
    public void onSupportVisible() {
        // Posts an EventMessage with code 2001 and value -1 each time this fragment becomes
        // visible.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }


    // 邀请app
    private void showShare(String invite_code) {
        // The invite code is put into a fixed share text, which goes out as plain text through the
        // system share chooser.
        String orderSn = "Hey! I'm using YY Circle App now. Download the app now at: http://download.example/app to earn Cash Rewards in your YY Pay. Key in my Referreal Code: " + invite_code + " on the Sign Up page.";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, orderSn);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Invite Friends:"));
    }

}
