/*
 * Bottom sheet for choosing group members to remove, filled from a member list passed in. initRV
 * keeps only the members whose role is below the viewer's role and copies them into mAllDatas.
 * doSearch then rebuilds mDatas, the list the adapter shows, from mAllDatas using a
 * case-insensitive name filter. Ticks are stored both on the member objects and by member_id in
 * mPeopleSelects, and Done returns the ids of the ticked members to OnGroupOptionListener.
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
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.GroupRemoveMemberAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class GroupRemoveMemberPopup extends BottomPopupView {
    private RecyclerView                       mRecyclerView;
    private View                               mLayoutPlaceholder;
    private Activity                           mCurActivity;
    private EasyTitleBar mEasyTitleBar;
    private EditText                           mEtContactSearch;
    private ImageView                          mIvSearchDel;
    private ImageView                          mIvSearchIcon;
    private GroupRemoveMemberAdapter           mAdapter;
    /**
     * Holds the rows shown. It is the same list object the caller passed in and the adapter holds,
     * so it is edited in place rather than replaced.
     */
    private List<GroupDetail.MemberBean> mDatas;
    /**
     * Holds every removable member. It shares the member objects with mDatas, so a tick set on a
     * shown row is also seen here.
     */
    private List<GroupDetail.MemberBean> mAllDatas = new ArrayList<>();
    private String                             mKeyword = "";
    public Map<String, Boolean>                mPeopleSelects = new HashMap<>();
    private int  myRole;
    private OnGroupOptionListener mListener;
    private long                mLastClickTime = 0L;
    public final  int TIME_INTERVAL = 1000;


    public GroupRemoveMemberPopup(@NonNull Activity context, List<GroupDetail.MemberBean> members, int role,OnGroupOptionListener listener) {
        super(context);
        this.mCurActivity=context;
        this.mDatas=members;
        this.myRole=role;
        this.mListener=listener;
    }

    /**
     * Matching uppercases both sides, so the keyword "bo" matches "Robot" because "ROBOT" contains
     * "BO". An empty keyword shows every member of mAllDatas. Saved ticks from mPeopleSelects are
     * then copied onto the shown rows. Calls within TIME_INTERVAL ms of the last run are ignored.
     */
    private void doSearch() {
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            YYLogUtils.w("mAllDatas："+mAllDatas.toString());
            mDatas.clear();
            if (!CheckUtil.isEmpty(mKeyword)) {
                for (int i = 0; i < mAllDatas.size(); i++) {
                    GroupDetail.MemberBean people = mAllDatas.get(i);
                    if (people.member_name.toUpperCase().contains(mKeyword.toUpperCase())) {
                        mDatas.add(people);
                    }
                }
            } else {
                 mDatas.addAll(mAllDatas);
            }
            for (GroupDetail.MemberBean people : mDatas) {
                Boolean value = mPeopleSelects.get(people.member_id);
                if (value != null) {
                    people.isCheck = value;
                }
            }
            mAdapter.notifyDataSetChanged();
            // An empty result makes item_empty_contact_v13 the adapter's empty view.
            if (CheckUtil.isEmpty(mDatas)) {
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13, mRecyclerView);
            }
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mEasyTitleBar.setTitle("Remove Members");
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> dismiss());
        mEasyTitleBar.addRightText("Done", () -> {
            List<String> memberIds=new ArrayList<>();
            // All members are scanned, so checked members hidden by the keyword are still
            // returned.
            for(GroupDetail.MemberBean m:mAllDatas){
                if(m.isCheck){
                    memberIds.add(m.member_id);
                }
            }
            // If nothing is ticked, the toast appears and the sheet stays open.
            if(CheckUtil.isEmpty(memberIds)){
                ToastUtils.get().makeText(mCurActivity,"Please select person to join this group");
                return;
            }
            dismiss();
            mListener.onRemoveMember(memberIds);
        });
        mEtContactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mKeyword = s.toString().trim();
                    mIvSearchDel.setVisibility(View.VISIBLE);
                } else {
                    mKeyword = "";
                    mIvSearchDel.setVisibility(View.GONE);
                }
                // Clearing all pending callbacks on the shared handler cancels the search from the
                // previous keystroke, so a search only runs 500 ms after the last edit. Zeroing
                // mLastClickTime lets that search pass the gate.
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
        // setText("") also fires the text watcher, which schedules another search after 500 ms.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(mCurActivity);
            doSearch();
        });
        // Returning false lets the EditText handle Enter too. A second call from the same key
        // press within TIME_INTERVAL is ignored by doSearch.
        mEtContactSearch.setOnKeyListener((v, i, event) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // position indexes mDatas, the filtered list, so the tick lands on the member actually
        // shown. mPeopleSelects keeps the tick by member_id.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupDetail.MemberBean people = mDatas.get(position);
            if (people.isCheck) {
                people.isCheck = false;
                mPeopleSelects.put(people.member_id, false);
            } else {
                people.isCheck = true;
                mPeopleSelects.put(people.member_id, true);
            }
            mAdapter.notifyItemChanged(position, "check");
        });

    }




    /**
     * Must run after initView and before initListener, which needs mAdapter. A member stays only
     * if role < myRole: myRole 2 keeps roles 0 and 1, myRole 1 keeps role 0, and myRole 0 keeps
     * none. The filter removes members from the constructor's list itself.
     */
    private void initRV() {
        Iterator<GroupDetail.MemberBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            GroupDetail.MemberBean item = iterator.next();
            // Ticks already in mPeopleSelects, which is public and can be filled before onCreate,
            // are applied before filtering.
            Boolean value = mPeopleSelects.get(item.member_id);
            if (value != null) {
                item.isCheck = value;
            }
            if(item.role>=myRole){
                iterator.remove();
            }
        }
        mAllDatas.addAll(mDatas);

        mAdapter=new GroupRemoveMemberAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCurActivity));
        mRecyclerView.setAdapter(mAdapter);
        // The list is ready at once, so the placeholder is hidden without a loading step.
        mLayoutPlaceholder.setVisibility(View.GONE);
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



    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        initRV();
        initListener();
    }


    public interface OnGroupOptionListener{
          void   onRemoveMember(List<String> memberIds);
    }

}
