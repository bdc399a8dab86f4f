/*
 * Shows the details screen of one group: a title with the member count, a one-row grid of member
 * cells plus add and remove entries, the group name, a mute switch, a QR code entry and a dismiss
 * or leave action. The group identifier comes in through the fragment arguments. `init` reads it,
 * seeds the grid with placeholder entries and asks the presenter to load the details. The
 * presenter's `mGroupDetailLiveData` is the shared state: `showData2View` redraws the screen
 * whenever it changes, and each click handler reads its current value and does nothing while it is
 * null. After a member is added or removed, the fragment posts "refresh_group" on `LiveEventBus`,
 * and its own observer then reloads the details.
 */
package com.calderio.imcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.FangIOSDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.mvp.presenter.GroupDetailsViewModel;
import com.calderio.imcomponent.widget.popup.GroupAddMemberPopup;
import com.calderio.imcomponent.widget.popup.GroupRemoveMemberPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GroupDetailsFragment extends BasicSupportFragment<GroupDetailsViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private LinearLayout mGroupMemberLl;
    private LinearLayout mGroupNameLl;
    private TextView mTvDetailGroupName;
    private LinearLayout mLlMuteBox;
    private SwitchCompat mSwitchMute;
    private LinearLayout mLlItemDismiss;
    private TextView mTvDismissText;
    /**
     * Identifier read from the arguments. It is passed to `getGroupDetail`, `setGroupMute` and the
     * QR code screen, while most other presenter calls use `info.group_id` from the loaded details
     * instead.
     */
    private String mGroupIdentify;
    private ViewGroup mLlGroupDetailGroupQrcode;

    /**
     * Stores the identifier under the "groupIdentify" key that `init` reads back. `init`
     * dereferences `getArguments()` without a check, so instances need to be built through this
     * factory.
     */
    public static GroupDetailsFragment newInstance(String groupIdentify) {
        Bundle bundle = new Bundle();
        bundle.putString("groupIdentify", groupIdentify);
        GroupDetailsFragment groupDetailsFragment = new GroupDetailsFragment();
        groupDetailsFragment.setArguments(bundle);
        return groupDetailsFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_details;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mRecyclerView = view.findViewById(R.id.recycler_view_group_details);
        mGroupMemberLl = view.findViewById(R.id.ll_group_detail_group_member);// 群成员
        mGroupNameLl = view.findViewById(R.id.ll_group_detail_group_name); // 可以更改群名
        mTvDetailGroupName = view.findViewById(R.id.tv_group_detail_group_name); // 展示的群名

        mLlMuteBox = view.findViewById(R.id.ll_mute_box);// 箱子
        mSwitchMute = view.findViewById(R.id.switch_mute);

        mLlItemDismiss = view.findViewById(R.id.ll_item_dismiss);
        mTvDismissText = view.findViewById(R.id.tv_dismiss_text);
        mLlGroupDetailGroupQrcode = view.findViewById(R.id.ll_group_detail_group_qrcode);
    }

    @Override
    public void init() {
        mGroupIdentify = getArguments().getString("groupIdentify");

        initRV();
        initData();

        initListener();

    }

    /**
     * Adds two placeholder beans with ids -1 and -2 so the grid shows the add and remove entries
     * before any details arrive. Six columns fit exactly one row of what `showData2View` builds: 4
     * members plus 2 entries, or 5 members plus 1 entry.
     */
    private void initRV() {
        mPresenter.mDatas.add(new GroupDetail.MemberBean(-1, -1));
        mPresenter.mDatas.add(new GroupDetail.MemberBean(-2, -2));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        mPresenter.getGroupDetail(mGroupIdentify);
    }

    /**
     * Every click stream uses `throttleFirst` for one second, so a quick double tap cannot open a
     * screen or a dialog twice.
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // Opens the member list with the whole loaded detail object, and only once `info` is
        // present.
        RxView.clicks(mGroupMemberLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
                    if (groupDetail != null && groupDetail.info != null) {
                        start(GroupMemberFragment.newInstance(groupDetail));
                    }

                });

        // Renaming is allowed only for role 2. The result comes back under request code 101 and is
        // handled in `onFragmentResult`.
        RxView.clicks(mGroupNameLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
                    if (groupDetail != null) {
                        GroupDetail.InfoBean info = groupDetail.info;
                        if (info != null && info.role == 2) {
                            startForResult(GroupNameFragment.newInstance(info.group_id, info.group_name), 101);
                        }
                    }
                });

        // The QR code screen gets the displayed group name together with the identifier from the
        // arguments, not `info.group_id`.
        RxView.clicks(mLlGroupDetailGroupQrcode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
            if (groupDetail != null) {
                GroupDetail.InfoBean info = groupDetail.info;
                if (info != null) {
                    start(GroupQRCodeFragment.newInstance(info.group_name, mGroupIdentify));
                }
            }

        });

        // The switch is flipped before the request, so the user sees the change at once. If the
        // presenter's LiveData reports false, the switch is flipped back, which restores the state
        // from before the tap.
        RxView.clicks(mLlMuteBox).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mSwitchMute.setChecked(!mSwitchMute.isChecked());
                    GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
                    if (groupDetail != null) {
                        GroupDetail.InfoBean info = groupDetail.info;
                        if (info != null) {
                            mPresenter.setGroupMute(info.group_id, mGroupIdentify, info.member_id, mSwitchMute.isChecked()).observe(GroupDetailsFragment.this, aBoolean -> {
                                if (!aBoolean) {
                                    mSwitchMute.setChecked(!mSwitchMute.isChecked());
                                }
                            });
                        }

                    }

                });

        // Role 2 confirms a dismiss of the whole group, and every other role confirms leaving it.
        // In both cases the hosting activity finishes as soon as the presenter's LiveData emits,
        // whatever value it carries.
        RxView.clicks(mLlItemDismiss).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
                    if (groupDetail != null && groupDetail.info != null) {
                        FangIOSDialog fangIOSDialog = new FangIOSDialog(mActivity);
                        if (groupDetail.info.role == 2) {
                            fangIOSDialog
                                    .setTitle("Alert")
                                    .setMessage("Are you sure you \nwant to dismiss this group?")
                                    .setNegativeButton("Cancel", view1 -> fangIOSDialog.dismiss())
                                    .setPositiveButton("Confirm", view1 -> {
                                        fangIOSDialog.dismiss();
                                        mPresenter.dismissGroup(groupDetail.info.group_id).observe(GroupDetailsFragment.this, aBoolean -> {
                                            mActivity.finish();
                                        });
                                    })
                                    .show();
                        } else {
                            fangIOSDialog
                                    .setTitle("Alert")
                                    .setMessage("No prompt for other members and no group messager after you quit this group.")
                                    .setNegativeButton("Cancel", view1 -> fangIOSDialog.dismiss())
                                    .setPositiveButton("Confirm", view1 -> {
                                        fangIOSDialog.dismiss();
                                        mPresenter.quitGroup(groupDetail.info.group_id).observe(GroupDetailsFragment.this, aBoolean -> {
                                            mActivity.finish();
                                        });
                                    })
                                    .show();
                        }

                    }


                });

        // id -1 is the add-member entry, id -2 the remove-member entry
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // `position` indexes `mDatas`, the list the adapter displays. Ids of 0 or more are
            // real members and open that member's profile through the router. The router service
            // field may be null, and then the tap does nothing.
            GroupDetail.MemberBean memberBean = mPresenter.mDatas.get(position);
            if (memberBean.id >= 0) {
                INewsFeedComponentService newsFeedComponentService = YYRouterService.newsFeedComponentService;
                if (newsFeedComponentService != null) {
                    newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, memberBean.member_id);
                }
            } else if (memberBean.id == -1) {
                addMemberPopup();
            } else if (memberBean.id == -2) {
                removeMemberPopup();
            }


        });


    }

    /**
     * Every new detail value redraws the view. Any "refresh_group" event, including the ones this
     * fragment posts after adding or removing members, triggers a fresh load.
     */
    @Override
    public void initObserver() {
        super.initObserver();

        // 展示的是数据
        mPresenter.mGroupDetailLiveData.observe(this, this::showData2View);

        // 刷新数据
        LiveEventBus.get("refresh_group", Boolean.class).observe(this, aBoolean -> {
            initData();
        });

    }

    /**
     * Collects the `member_id` of every member in `groupDetail.data`, the full list rather than
     * the trimmed grid, so the popup receives all current members. Its selection is handed to
     * `groupAddMember`.
     */
    private void addMemberPopup() {
        GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
        if (groupDetail != null && groupDetail.info != null) {
            List<String> memberIdList = new ArrayList<>();
            for (GroupDetail.MemberBean datum : groupDetail.data) {
                memberIdList.add(datum.member_id);
            }

            new XPopup.Builder(mContext)
                    .popupPosition(PopupPosition.Bottom)
                    .isRequestFocus(true)
                    .autoFocusEditText(true)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(new GroupAddMemberPopup(mActivity, memberIdList, this::groupAddMember))
                    .show();

        }
    }

    /**
     * The popup gets the full member list and the caller's role. The ids it returns go to
     * `groupRemoveMember`.
     */
    private void removeMemberPopup() {
        GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
        if (groupDetail != null && groupDetail.info != null) {
            new XPopup.Builder(mContext)
                    .popupPosition(PopupPosition.Bottom)
                    .isRequestFocus(true)
                    .autoFocusEditText(true)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(new GroupRemoveMemberPopup(mActivity, groupDetail.data, groupDetail.info.role, this::groupRemoveMember))
                    .show();

        }
    }

    /**
     * Only a non-null true result posts "refresh_group". The observer in `initObserver` then calls
     * `initData` and reloads the details. A false or null result leaves the screen unchanged.
     */
    private void groupAddMember(List<String> addIdList) {
        GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
        if (groupDetail != null) {
            GroupDetail.InfoBean info = groupDetail.info;
            if (info != null) {
                mPresenter.addGroupMember(info.group_id, addIdList).observe(GroupDetailsFragment.this, aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        // 通知刷新数据
                        LiveEventBus.get("refresh_group").post(true);
                    }
                });
            }
        }
    }

    /**
     * Same flow as `groupAddMember`, but it calls `removeGroupMember`. The `addIdList` parameter
     * here holds the ids being removed.
     */
    private void groupRemoveMember(List<String> addIdList) {
        GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
        if (groupDetail != null) {
            GroupDetail.InfoBean info = groupDetail.info;
            if (info != null) {
                mPresenter.removeGroupMember(info.group_id, addIdList).observe(GroupDetailsFragment.this, aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        // 通知刷新数据
                        LiveEventBus.get("refresh_group").post(true);
                    }
                });
            }
        }
    }

    /**
     * Request code 101 comes from the rename screen. On `RESULT_OK` with a non-empty name, the
     * current detail object is changed in place and posted again, so `showData2View` redraws the
     * new name without reloading from the presenter.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    String groupName = data.getString("groupName");
                    if (!CheckUtil.isEmpty(groupName)) {
                        GroupDetail groupDetail = mPresenter.mGroupDetailLiveData.getValue();
                        groupDetail.info.group_name = groupName;
                        mPresenter.mGroupDetailLiveData.postValue(groupDetail);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * The title is set even when `info` is null, but the grid is rebuilt only once `info` exists.
     * Until then the placeholders from `initRV` stay. For example, role 1 with 7 members gives the
     * first 4 members plus add and remove, 6 cells in all. Role 0 with 3 members gives 3 members
     * plus add, 4 cells.
     */
    private void showData2View(GroupDetail groupDetail) {
        if (groupDetail == null) return;
        mEasyTitleBar.setTitle("Details(" + groupDetail.count + ")");
        List<GroupDetail.MemberBean> data = groupDetail.data;
        if (groupDetail.info == null) return;
        // Clearing here drops both the earlier placeholders and any previous members, because the
        // add and remove entries are appended again below.
        mPresenter.mDatas.clear();
        if (groupDetail.info.role > 0) {
            if (data.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    mPresenter.mDatas.add(data.get(i));
                }
            } else {
                mPresenter.mDatas.addAll(data);
            }
            mPresenter.mDatas.add(new GroupDetail.MemberBean(-1, -1));
            mPresenter.mDatas.add(new GroupDetail.MemberBean(-2, -2));
        } else {
            if (data.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    mPresenter.mDatas.add(data.get(i));
                }
            } else {
                mPresenter.mDatas.addAll(data);
            }
            mPresenter.mDatas.add(new GroupDetail.MemberBean(-1, -1));
        }
        mPresenter.mAdapter.notifyDataSetChanged();
        // Any non-zero `is_mute` counts as muted.
        mSwitchMute.setChecked(groupDetail.info.is_mute != 0);
        mTvDetailGroupName.setText(groupDetail.info.group_name);
        // Only role 2 sees the rename row and the "Dismiss" label. Every other role gets "Delete
        // and leave", which matches the branch taken in the dismiss click handler.
        mGroupNameLl.setVisibility(groupDetail.info.role == 2 ? View.VISIBLE : View.GONE);
        mTvDismissText.setText(groupDetail.info.role == 2 ? "Dismiss" : "Delete and leave");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }
}
