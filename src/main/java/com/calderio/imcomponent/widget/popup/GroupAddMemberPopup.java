/*
 * Full-screen picker for choosing friends to add to a group. AddGroupViewModel owns the adapter,
 * the row list, the selection map, the keyword and the paging state; this view only edits that
 * state and reacts through the IAddGroupView callbacks. Typing, the search icon, the clear icon
 * and Enter all lead to doSearch, which restarts at page 1, and scrolling to the end asks for the
 * next page. Done collects the ticked friend ids and hands them to OnGroupOptionListener.
 */
package com.calderio.imcomponent.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.mvp.presenter.AddGroupViewModel;
import com.calderio.imcomponent.mvp.view.IAddGroupView;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class GroupAddMemberPopup extends FullScreenPopupView implements IAddGroupView {
    private RecyclerView         mRecyclerView;
    private View                 mLayoutPlaceholder;
    private Activity             mCurActivity;
    private EasyTitleBar         mEasyTitleBar;
    private EditText             mEtContactSearch;
    private ImageView            mIvSearchDel;
    private ImageView            mIvSearchIcon;
    private AddGroupViewModel    mPresenter;
    private List<String> mCurMemberIds;
    private OnGroupOptionListener mListener;
    /**
     * Time of the last search that actually ran. doSearch skips any call made within TIME_INTERVAL
     * milliseconds of it.
     */
    private long                mLastClickTime = 0L;
    public final  int TIME_INTERVAL = 1000;


    public GroupAddMemberPopup(@NonNull Activity context, List<String> memberIds,OnGroupOptionListener listener) {
        super(context);
        this.mCurActivity=context;
        this.mCurMemberIds=memberIds;
        this.mListener=listener;
    }

    /**
     * Restarts the list at page 1 with isNeedCleanAllData set, and turns load more off until
     * onFirendDataSuccess turns it back on. For example, a call 400 ms after the previous run does
     * nothing, while a call 1000 ms or more after it runs.
     */
    private void doSearch() {
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mPresenter.isNeedCleanAllData = true;
            mPresenter.mAdapter.loadMoreComplete();
            mPresenter.mAdapter.setEnableLoadMore(false);
            mPresenter.mCurPage = 1;
            initData();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void initData() {
           mPresenter.getFirendList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> dismiss());
        mEasyTitleBar.addRightText("Done", () -> {
            List<String> memberIds=new ArrayList<>();
            // Rows now in mDatas are scanned, plus the friends still ticked in mPeopleSelects that
            // the current keyword does not load.
            for(MyFriends m:mPresenter.mDatas){
                if(m.isCheck){
                    memberIds.add(m.friend_id);
                }
            }
            for(String friendId:mPresenter.mPeopleSelects.keySet()){
                if(Boolean.TRUE.equals(mPresenter.mPeopleSelects.get(friendId)) && !memberIds.contains(friendId)){
                    memberIds.add(friendId);
                }
            }
            // If nothing is ticked, a toast is shown and the popup stays open.
            if(CheckUtil.isEmpty(memberIds)){
                ToastUtils.get().makeText(mCurActivity,"Please select person to join this group");
                return;
            }
            // The popup is dismissed before the callback runs. Ids go out with the current rows
            // first.
            dismiss();
            mListener.onAddMember(memberIds);
        });
        mEtContactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mPresenter.mKeyword = s.toString().trim();
                    mIvSearchDel.setVisibility(View.VISIBLE);
                } else {
                    mPresenter.mKeyword = "";
                    mIvSearchDel.setVisibility(View.GONE);
                }
                // Clearing every pending callback on the shared handler drops the search posted by
                // the previous keystroke, so a search only runs 500 ms after the last edit.
                // Zeroing mLastClickTime lets that search pass the gate in doSearch.
                CommUtils.getHandler().removeCallbacksAndMessages(null);
                CommUtils.getHandler().postDelayed(() -> {
                    mLastClickTime = 0L;
                    doSearch();
                }, 500);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());
        // setText("") also fires the text watcher, which schedules one more search 500 ms later.
        // The loading dialog shown here is closed by onPlaceholderDismiss.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(mCurActivity);
            LoadingDialogManager.get().showLoading(mCurActivity);
            doSearch();
        });
        // Returning false leaves the key to the EditText as well. If the listener fires for both
        // key down and key up, the second call falls inside TIME_INTERVAL and doSearch ignores it.
        mEtContactSearch.setOnKeyListener((v, i, event) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // Load more starts off. Each page request advances mCurPage and sets isNeedCleanAllData to
        // false, unlike doSearch, which sets it to true.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage += 1;
            initData();
        }, mRecyclerView);

        // A tap flips the row's tick and records the new state by friend_id in mPeopleSelects, so
        // the choice survives when a new keyword replaces the rows. The "check" payload asks the
        // adapter for a partial rebind.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyFriends people = mPresenter.mDatas.get(position);
            if (people.isCheck) {
                people.isCheck = false;
                mPresenter.mPeopleSelects.put(people.friend_id, false);
            } else {
                people.isCheck = true;
                mPresenter.mPeopleSelects.put(people.friend_id, true);
            }
            mPresenter.mAdapter.notifyItemChanged(position, "check");
        });

    }


    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCurActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initView() {
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        mIvSearchIcon = findViewById(R.id.iv_search_icon);
        mEtContactSearch = findViewById(R.id.et_contact_search);
        mIvSearchDel = findViewById(R.id.iv_search_del);
        mLayoutPlaceholder = findViewById(R.id.layout_placeholder);
        mRecyclerView = findViewById(R.id.recycler_view);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_group_member;
    }



    /**
     * Order matters here. The presenter must exist before initRV and initListener use its adapter,
     * and the views must be found before they are touched.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter=new AddGroupViewModel(this,mCurMemberIds);
        initView();
        initRV();
        initData();
        initListener();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // mPresenter is null if the popup is dismissed before onCreate has run.
        if(mPresenter!=null){
            mPresenter.cleanTask();
        }
    }


    //好友列表获取成功
    @Override
    public void onFirendDataSuccess() {
         mPresenter.mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onPlaceholderDismiss() {
        mLayoutPlaceholder.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        LoadingDialogManager.get().dismissLoading();
    }

    /**
     * While data loads, the placeholder replaces the list. onPlaceholderDismiss swaps them back
     * and also closes the loading dialog.
     */
    @Override
    public void onPlaceholderLoading() {
        mLayoutPlaceholder.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public interface OnGroupOptionListener{
          void   onAddMember(List<String> memberIds);
    }

}
