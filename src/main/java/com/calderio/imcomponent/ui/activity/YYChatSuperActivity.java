/*
 * Hosts a single chat-module fragment in one container, choosing it by the simple class name
 * passed in the launching intent. startInstance packs that name and an optional argument Bundle
 * into the intent, getDataFromIntent copies them into the two fields, and init reads those fields
 * to pick a branch. Each branch loads a new root fragment into fl_yy_chat_main only when
 * findFragment finds no existing instance. Between onCreate and onDestroy the activity is also an
 * EventBus subscriber that can recolor the status bar.
 */
package com.calderio.imcomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.ui.fragment.chat.ChatFragment;
import com.calderio.imcomponent.ui.fragment.friend.AddFriendsFragment;
import com.calderio.imcomponent.ui.fragment.friend.FansFragment;
import com.calderio.imcomponent.ui.fragment.friend.FindContactsFragment;
import com.calderio.imcomponent.ui.fragment.friend.FriendsFragment;
import com.calderio.imcomponent.ui.fragment.friend.NearbyPeopleFragment;
import com.calderio.imcomponent.ui.fragment.friend.SearchFirendGroupFragment;
import com.calderio.imcomponent.ui.fragment.group.BeJoinedGroupFragment;
import com.calderio.imcomponent.ui.fragment.group.CreateGroupFragment;
import com.tencent.imsdk.TIMConversationType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天主要界面
 */

public class YYChatSuperActivity extends BasicSupportActivity {

    /**
     * 要加载的Fragment类名
     */
    private String mClazzName = "";

    /**
     * 参数
     */
    private Bundle mBundleParams;

    /**
     * Only getSimpleName() travels in the intent, so init can match only the names it lists; any
     * other class opens an empty container without an error. The context from CommUtils is not
     * assumed to be an Activity, and starting an activity from a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startInstance(Class<?> className, Bundle params) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYChatSuperActivity.class);
        intent.putExtra("clazzName", className.getSimpleName());
        intent.putExtra("bundle", params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventMessage message) {
        // Only code 2001 is handled, on the main thread; data is cast to int, so it must hold an
        // Integer or the cast throws ClassCastException.
        if (message.code == 2001) {
            if (message.data != null) {
                setStatusBarColor(((int) message.data));
            }
        }
    }


    @Override
    public BasicPresenter createPresenters() {
        // No presenter is used by this screen.
        return null;
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);

        // A missing or empty name leaves mClazzName as "", which makes init throw, so every launch
        // must go through startInstance or set "clazzName" itself.
        String clazzName = intent.getStringExtra("clazzName");
        if (!CheckUtil.isEmpty(clazzName)) {
            mClazzName = clazzName;
        }
        // May be null; the chat and joined-group branches then skip loading, leaving the container
        // blank.
        mBundleParams = intent.getParcelableExtra("bundle");
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_yychat_main;
    }


    @Override
    public void init() {
        if (CheckUtil.isEmpty(mClazzName)) throw new RuntimeException("必须传递一个Fragment实例，没有默认的Fragment页面");

        if (mClazzName.equals("ChatFragment")) { // 聊天

            // A non-null result, for example an instance restored with the activity's saved state,
            // means the fragment is already attached, so loading again would stack a second root.
            ChatFragment fragment = findFragment(ChatFragment.class);

            if (fragment == null && mBundleParams != null) {

                String identify = mBundleParams.getString("identify");
                // Any key missing from the Bundle yields null here and is passed on unchanged to
                // ChatFragment.newInstance.
                TIMConversationType type = (TIMConversationType) mBundleParams.getSerializable("type");
                String firstMessage = mBundleParams.getString("firstMessage");
                String redpackId = mBundleParams.getString("redpackId");
                String remark = mBundleParams.getString("remark");
                String cover = mBundleParams.getString("cover");
                String opened = mBundleParams.getString("opened");
                String transferId = mBundleParams.getString("transferId");
                String amount = mBundleParams.getString("amount");
                String targetName = mBundleParams.getString("targetName");

                loadRootFragment(R.id.fl_yy_chat_main, ChatFragment.newInstance(identify, type, firstMessage, redpackId, remark, cover, opened, transferId, amount, targetName));
            }
        } else if (mClazzName.equals("FriendsFragment")) { // 好友

            FriendsFragment fragment = findFragment(FriendsFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, FriendsFragment.newInstance());
            }

        } else if (mClazzName.equals("FansFragment")) { // 粉丝

            FansFragment fragment = findFragment(FansFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, FansFragment.newInstance());
            }

        } else if (mClazzName.equals("NearbyPeopleFragment")) { // 附近的人

            NearbyPeopleFragment fragment = findFragment(NearbyPeopleFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, NearbyPeopleFragment.newInstance());
            }

        } else if (mClazzName.equals("AddFriendsFragment")) { // 申请添加好友

            AddFriendsFragment fragment = findFragment(AddFriendsFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, AddFriendsFragment.newInstance());
            }

        } else if (mClazzName.equals("FindContactsFragment")) { // 添加手机通讯录好友

            FindContactsFragment fragment = findFragment(FindContactsFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, FindContactsFragment.newInstance());
            }

        } else if (mClazzName.equals("CreateGroupFragment")) { // 创建群组

            CreateGroupFragment fragment = findFragment(CreateGroupFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, CreateGroupFragment.newInstance());
            }

        } else if (mClazzName.equals("SearchFirendGroupFragment")) { // 查找群组\好友

            SearchFirendGroupFragment fragment = findFragment(SearchFirendGroupFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_yy_chat_main, SearchFirendGroupFragment.newInstance());
            }

        } else if (mClazzName.equals("BeJoinedGroupFragment")) { //已/被 加入群

            BeJoinedGroupFragment fragment = findFragment(BeJoinedGroupFragment.class);
            if (fragment == null && mBundleParams != null) {

                String groupId = mBundleParams.getString("groupId");
                // The "groupName" value is what ChatFragment-style callers must supply; it becomes
                // the second argument of BeJoinedGroupFragment.newInstance.
                String remark = mBundleParams.getString("groupName");

                loadRootFragment(R.id.fl_yy_chat_main, BeJoinedGroupFragment.newInstance(groupId, remark));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, so MessageEventBus receives events
        // only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }
}
