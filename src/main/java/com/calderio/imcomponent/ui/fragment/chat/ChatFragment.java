/*
 * Runs a one-to-one or group instant-messaging conversation: it loads history, shows incoming and
 * sent messages in a RecyclerView and sends text, voice, image, file, video, red-packet, transfer
 * and typing messages through a ChatPresenter. messageList is shared with ChatRVAdapter, so every
 * change to it is followed by an adapter notify call. The red-packet status observer stores
 * mStatusList and then starts the presenter. Presenter callbacks (showMessage,
 * onSendMessageSuccess, onSendMessageFail, showRevokeMessage) update the list. The first history
 * batch triggers sendMyMessage once, so texts, packets or transfers passed in the arguments are
 * sent after history is shown.
 */
package com.calderio.imcomponent.ui.fragment.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.RedpackPaySend;
import com.calderio.componentservice.commBean.RedpackStatus;
import com.calderio.componentservice.commBean.TransferDetail;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.calderio.imcomponent.bean.GroupIdName;
import com.calderio.imcomponent.message.CustomEAngbaoMessage;
import com.calderio.imcomponent.message.CustomTransferMessage;
import com.calderio.imcomponent.message.CustomType;
import com.calderio.imcomponent.message.CustomTypingMessage;
import com.calderio.imcomponent.message.FileMessage;
import com.calderio.imcomponent.message.ImageMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.message.VideoMessage;
import com.calderio.imcomponent.message.VoiceMessage;
import com.calderio.imcomponent.mvp.presenter.AllChatViewModel;
import com.calderio.imcomponent.mvp.presenter.ChatPresenter;
import com.calderio.imcomponent.mvp.view.ChatView;
import com.calderio.imcomponent.ui.activity.preview.ImagePreviewActivity;
import com.calderio.imcomponent.ui.fragment.group.GroupDetailsFragment;
import com.calderio.imcomponent.utils.MediaUtil;
import com.calderio.imcomponent.widget.views.ChatInput;
import com.calderio.imcomponent.widget.views.HideSoftInputView;
import com.calderio.router.YYRouterService;
import com.calderio.router.yypayNewComponent.IYYPayComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天界面
 */
public class ChatFragment extends BasicSupportFragment<AllChatViewModel> implements ChatView {

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them. IMAGE_STORE and
     * VIDEO_RECORD are handled there but are not requested anywhere in this class.
     */
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int IMAGE_STORE = 200;
    private static final int VIDEO_RECORD = 500;
    /**
     * Built in initStatus over messageList itself, so the adapter reads the same list instance
     * this class adds to and removes from.
     */
    private ChatRVAdapter adapter;
    private String identify;
    /**
     * Adapter position of the last red-packet or transfer row the user tapped.
     * changeRedpackStatus(RedpackStatus.DataBean) checks this row first and bounds-checks it,
     * because rows may have been removed since the tap.
     */
    private int mClickPosition;
    private String mFirstMessage;
    private String mGroupName;
    private HideSoftInputView mHideSoftView;
    private ChatInput mInputPanel;
    private ImageView mIvBack;
    private ImageView mIvMore;
    private TIMUserProfile mOppositeProfile;
    private RecyclerView mRecyclerView;
    private String mRedpackCover;
    private String mRedpackId;
    private String mRedpackOpened;
    private String mRedpackRemark;
    /**
     * Latest red-packet statuses from the view model; null until mRedpackStatusObserver first
     * stores a value. Messages are matched against it only when it is non-empty.
     */
    private List<RedpackStatus.DataBean> mStatusList;
    private String mTransAmount;
    private String mTransTargetName;
    private String mTransferId;
    private TextView mTv_title;
    private ChatPresenter presenter;
    private String titleStr;
    private TIMConversationType type;
    /**
     * Ordered oldest first: history batches are inserted at index 0, and live messages are
     * appended at the end.
     */
    private List<Message> messageList = new ArrayList<>();
    //自己
    private String selfAvatar = "";
    //对方的头像
    private String firendAvatar = "";
    //第一页数据
    private boolean isFirstLoadedMesage = false;

    /**
     * Set false in onSupportInvisible and true in onSupportVisible; the global layout listener
     * does nothing while it is false.
     */
    private boolean isSupportVisible = true;
    /**
     * True while the list is shrunk by the keyboard, so the compensating scroll runs once per
     * opening rather than on every layout pass.
     */
    private boolean isFold = false;
    /**
     * Integer.MIN_VALUE marks "not measured yet"; the first visible layout pass stores the list's
     * full-height bottom edge here as the baseline.
     */
    private int rootBottom = Integer.MIN_VALUE;

    /**
     * Restores the real title after the typing indicator. showMessage removes and reposts it, so
     * each new typing signal pushes the reset another 5 seconds out.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            if (mTv_title != null)
                mTv_title.setText(titleStr);
        }
    };

    /**
     * Copies the status of the first mStatusList entry whose eangbao_id equals the message's
     * packet id into mRedpackStatus. Messages that are not EANGBAO packets are left untouched.
     * Callers check mStatusList for emptiness first, since a null list would throw here.
     */
    private void changeRedpackStatus(Message message) {
        if (message instanceof CustomEAngbaoMessage) {
            CustomEAngbaoMessage customEAngbaoMessage = (CustomEAngbaoMessage) message;
            if (customEAngbaoMessage.getType() == CustomType.EANGBAO) {
                String eangbaoId = customEAngbaoMessage.mRedpackId;
                for (RedpackStatus.DataBean status : mStatusList) {
                    if (!status.eangbao_id.equals(eangbaoId))
                        continue;

                    customEAngbaoMessage.mRedpackStatus = status.status;
                    break;
                }
            }
        }
    }

    /**
     * Receives red-packet statuses for this conversation. It is the only caller of
     * presenter.start() in this class, so messages begin to load only after the first status
     * change arrives.
     */
    public Observer<RedpackStatus> mRedpackStatusObserver = new Observer<RedpackStatus>() {
        private long mLastClickTime = 0;
        public final int TIME_INTERVAL = 1000;

        @Override
        public void onChanged(@Nullable RedpackStatus redpackStatus) {
            // Changes that arrive within 1000 ms of the last accepted one are dropped entirely, so
            // neither the list nor presenter.start() runs for them. mLastClickTime starts at 0, so
            // the first change always passes.
            if (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL)
                return;

            // A null value keeps the previous list but still restarts the presenter.
            if (redpackStatus != null) {
                mStatusList = redpackStatus.data;
            }

            // mStatusList is assigned before start() so messages delivered afterwards can have
            // their packet status filled in by showMessage.
            presenter.start();

            mLastClickTime = System.currentTimeMillis();
        }
    };

    /**
     * Requests profiles asynchronously: the own avatar in every case, then either the peer's
     * nickname and avatar for C2C or every member's profile for a group. Each success hands the
     * data to the adapter and rebinds all rows so avatars and names refresh.
     */
    private void getAvatarNameAndTitleFromIM() {
        // 获取自己的资料
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
                YYLogUtils.e("IMChatActivity->获取自己的头像失败！！");
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                YYLogUtils.e("IMChatActivity->获取自己的头像成功！！");
                String avatar = timUserProfile.getFaceUrl();
                if (!CheckUtil.isEmpty(avatar)) {
                    selfAvatar = avatar;
                }
                adapter.setSelfAvatar(selfAvatar);
                // A non-null payload makes RecyclerView do a partial rebind of the existing
                // holders rather than a full rebind.
                adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
            }
        });

        // The peer's nickname becomes titleStr, which resetTitle later restores after a typing
        // indicator. When the nickname is empty, the title falls back to the raw identify.
        if (type == TIMConversationType.C2C) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(identify);

            // 获取对方的资料
            TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    YYLogUtils.e("IMChatActivity->获取对方的头像失败: " + i + " desc");
                    mTv_title.setText(identify);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> list) {
                    YYLogUtils.e("IMChatActivity->获取对方的头像成功 ");
                    mOppositeProfile = list.get(0);
                    if (!CheckUtil.isEmpty(mOppositeProfile.getNickName())) {
                        titleStr = mOppositeProfile.getNickName();
                    }
                    mTv_title.setText((mOppositeProfile == null || CheckUtil.isEmpty(mOppositeProfile.getNickName()))
                            ? identify : mOppositeProfile.getNickName());
                    String avatar = mOppositeProfile.getFaceUrl();
                    if (!CheckUtil.isEmpty(avatar)) {
                        firendAvatar = avatar;
                    }
                    adapter.setOtherAvatar(firendAvatar);
                    adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
                }
            });
        } else if (type == TIMConversationType.Group) {
            // The group title comes synchronously from the conversation. Member profiles need two
            // chained calls: member ids first, then their profiles.
            mGroupName = presenter.getConversation().getGroupName();
            mTv_title.setText(CheckUtil.isEmpty(mGroupName) ? identify : mGroupName);

            // Keyed by the profile identifier. It is filled inside the nested callback, handed to
            // the adapter, and then emptied.
            final Map mGroupProfiles = new HashMap<String, TIMUserProfile>();
            //获取全部群成员，再获取他们的资料
            TIMGroupManager.getInstance().getGroupMembers(identify, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {
                    YYLogUtils.e("IMChatActivity->获取群内全部id失败");
                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    YYLogUtils.w("IMChatActivity->获取群内全部id失败");
                    List<String> ids = new ArrayList<String>();
                    for (TIMGroupMemberInfo memberInfo : timGroupMemberInfos) {
                        ids.add(memberInfo.getUser());
                    }

                    TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            YYLogUtils.e("ChatRVAdapter->getUsersProfile failed: " + i + " desc");
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> list) {
                            YYLogUtils.e("IMChatActivity->获取群内全部用户信息 success ");
                            for (TIMUserProfile profile : list) {
                                mGroupProfiles.put(profile.getIdentifier(), profile);
                            }
                            adapter.setGroupProfiles(mGroupProfiles);
                            adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
                            mGroupProfiles.clear();
                        }
                    });
                }
            });

        }
    }

    @Override
    public void clearAllMessage() {
        // Clears only the backing list; no adapter notification is sent here.
        messageList.clear();
    }

    private void initData() {
        // The view model receives 2 for group chats and 1 for any other conversation type.
        int source = (type == TIMConversationType.Group ? 2 : 1);
        // Observation is bound to this fragment's lifecycle, so mRedpackStatusObserver stops
        // receiving changes once the fragment is destroyed.
        mPresenter.getRedpackStatus(source, identify).observe(this, mRedpackStatusObserver);
        getAvatarNameAndTitleFromIM();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mTv_title.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).getBoolean("user_is_recruiter", false);
        });

        //点击外部隐藏聊天控件
        mHideSoftView.setOnTouchListener(() -> {
            // Tapping outside the input closes any open panel or keyboard mode; nothing is done
            // when the mode is already NONE.
            if (mInputPanel.getInputMode() != ChatInput.InputMode.NONE) {
                mInputPanel.setInputMode(ChatInput.InputMode.NONE);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the top row asks for older history anchored on the oldest loaded
                // message, or null when the list is empty. The call can repeat on each scroll
                // event while row 0 stays fully visible.
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {
                    presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }
        });

        adapter.setOnItenClickListener(new ChatRVAdapter.OnItemClickListener() {
            @Override
            public void onFullTimeClick(String jobId) {
                if (YYRouterService.fullTimeComponentService != null)
                    YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity(jobId);
            }

            @Override
            public void onItemMenuCopy(int position) {
                // Copies the message summary rather than its raw content. The toast is skipped if
                // no clipboard service is returned.
                Message data = messageList.get(position);
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(data.getSummary());
                    ToastUtils.get().makeText(mActivity, R.string.copy_success);
                }
            }

            @Override
            public void onItemMenuDelete(int position) {
                // Removes the message from storage first and then from the list. The rows after it
                // are rebound so their positions match the shortened list.
                Message data = messageList.get(position);
                data.remove();
                messageList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, messageList.size() - position, "abc");
            }

            @Override
            public void onItemMenuRecall(int position) {
                Message data = messageList.get(position);
                presenter.revokeMessage(data.getMessage());
            }

            @Override
            public void onItemMenuResend(int position) {
                Message data = messageList.get(position);
                // The old entry is taken out of the list and the adapter. If the send succeeds,
                // onSendMessageSuccess adds it again at the end through showMessage.
                messageList.remove(data);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, messageList.size() - position, "abc");
                presenter.sendMessage(data.getMessage());
            }

            @Override
            public void onItemMenuSave(int position) {
                Message msg = messageList.get(position);
                msg.save();
            }

            @Override
            public void onJobTipsClick(String title, String url) {
                GlobalWebActivity.startInstance("", url);
            }

            //点击左侧头像 跳转到动态主页
            @Override
            public void onLeftAvatarClick(String id) {
                if (YYRouterService.newsFeedComponentService != null) {
                    // The first character of id is dropped before routing; for example "abc" is
                    // passed on as "bc".
                    String userId = id.substring(1);
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, userId);
                }
            }

            @Override
            public void onPartTimeClick(String jobId) {
                YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
            }

            @Override
            public void onPromotionClick(String promotionId) {
                if (null != YYRouterService.promotionsComponentService)
                    YYRouterService.promotionsComponentService.startPromotionDetailActivity(promotionId);
            }

            @Override
            public void onRedpackClicK2Detail(boolean isSender, String redpackId, int position) {
                // Recorded so changeRedpackStatus can update this row first when the opened-packet
                // event comes back.
                mClickPosition = position;
                YYRouterService.yyPayComponentService.startRedpackDetail(type == TIMConversationType.Group, isSender, redpackId);
            }

            @Override
            public void onRedpackClick2Dialog(String redpackId, int position) {
                mClickPosition = position;
                IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
                if (null != yyPayComponentService)
                    yyPayComponentService.showRedpackOpenPopup(mActivity, redpackId);
            }

            @Override
            public void onRewardsClick(String rewardsId) {
                if (null != YYRouterService.rewardsComponentService)
                    YYRouterService.rewardsComponentService.startRewardsDetailActivity(rewardsId);
            }

            @Override
            public void onTransferClick2Detail(String transferId, int position) {
                mClickPosition = position;
                IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
                if (null != yyPayComponentService)
                    yyPayComponentService.startTransferDetail(mActivity, transferId);
            }
        });

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot finish the page twice.
        RxView.clicks(mIvBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> finishPageNow());
        // Only C2C and Group are handled; any other type leaves the more button as laid out. In
        // C2C the icon is set but the button stays invisible.
        switch (type) {
            case C2C:
                //单聊显示开关
                mIvMore.setImageResource(R.drawable.title_action_more);
                mIvMore.setVisibility(View.INVISIBLE);
                break;
            case Group:
                //群聊显示开关
                mIvMore.setImageResource(R.drawable.btn_group);
                mIvMore.setVisibility(View.VISIBLE);
                break;
        }
        // The button only opens group details; for C2C a click does nothing.
        RxView.clicks(mIvMore).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (type == TIMConversationType.Group) {
                start(GroupDetailsFragment.newInstance(identify));
            }
        });
    }

    /**
     * Must run before initData and initListener, because it creates presenter and adapter, which
     * both of them use. It also uses mInputPanel and mRecyclerView, so initViews must already have
     * assigned them.
     */
    private void initStatus() {
        Bundle arguments = getArguments();
        identify = arguments.getString("identify");
        mFirstMessage = arguments.getString("firstMessage");
        type = (TIMConversationType) arguments.getSerializable("type");

        mRedpackId = arguments.getString("redpackId", "");
        mRedpackRemark = arguments.getString("remark", "");
        mRedpackCover = arguments.getString("cover", "");
        mRedpackOpened = arguments.getString("opened", "");

        mTransferId = arguments.getString("transferId", "");
        mTransAmount = arguments.getString("amount", "");
        mTransTargetName = arguments.getString("targetName", "");

        // A missing "type" argument defaults to C2C, and every later branch on type relies on it
        // being non-null.
        if (type == null) type = TIMConversationType.C2C;
        mInputPanel.setTypeGroup(type == TIMConversationType.Group);
        presenter = new ChatPresenter(this, identify, type);
        // The boolean passed to the adapter is true only for one-to-one chats.
        adapter = new ChatRVAdapter(mActivity, messageList, type == TIMConversationType.C2C);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Packs every argument into the fragment's Bundle under the keys initStatus reads back.
     * Red-packet and transfer fields may be empty, and sendMyMessage then skips them.
     */
    public static ChatFragment newInstance(String identify, TIMConversationType type, String firstMessage, String
            redpackId, String remark, String cover, String opened, String transferId, String amount, String
                                                   targetName) {
        ChatFragment chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identify", identify);
        bundle.putString("firstMessage", firstMessage);
        bundle.putSerializable("type", type);

        bundle.putString("redpackId", redpackId);
        bundle.putString("remark", remark);
        bundle.putString("cover", cover);
        bundle.putString("opened", opened);

        bundle.putString("transferId", transferId);
        // Minus signs are stripped, so "-12.50" is stored as "12.50"; a null or empty amount
        // becomes "".
        bundle.putString("amount", !CheckUtil.isEmpty(amount) ? amount.replace("-", "") : "");
        bundle.putString("targetName", targetName);
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    /**
     * 发送进入页面时带入的文本消息以及红包或转账消息
     */
    private void sendMyMessage() {
        // The opening text is sent before any packet or transfer. A red packet takes precedence:
        // when mRedpackId is set, the transfer fields are ignored.
        if (!CheckUtil.isEmpty(mFirstMessage)) {
            Message message = new TextMessage(mFirstMessage);
            presenter.sendMessage(message.getMessage());
        }

        if (!CheckUtil.isEmpty(mRedpackId)) {
            Message message = new CustomEAngbaoMessage(CustomType.EANGBAO, mRedpackId, mRedpackRemark, mRedpackCover, mRedpackOpened);
            presenter.sendMessage(message.getMessage());
        } else if (!CheckUtil.isEmpty(mTransferId)) {
            Message message = new CustomTransferMessage(CustomType.TRANSFER, mTransferId, mTransAmount, mTransTargetName);
            presenter.sendMessage(message.getMessage());
        }
    }

    /**
     * 拍照和相册选择图片之后的预览图片页面
     */
    private void showImagePreview(String path) {
        // A null path opens nothing; otherwise the preview returns its result under IMAGE_PREVIEW.
        if (path == null) return;
        Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void endSendVoice(float time, String path) {
        // The voice message is built 1.5 s after recording ends. The float duration is truncated
        // to whole units, so 3.7 becomes 3.
        CommUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new VoiceMessage((long) time, path);
                presenter.sendMessage(message.getMessage());
            }
        }, 1500);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_im_chat;
    }

    @Override
    public void init() {
        // The order matters: initData and initListener use the presenter and adapter that
        // initStatus creates.
        initStatus();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Fields are refreshed from the event before the message is built, and empty values become
        // "". cover itself is dereferenced without a check, so the event must carry a non-null
        // cover.
        LiveEventBus.get("event_redpack_sended", RedpackPaySend.class).observe(this, redpackPayDtata -> {
            mRedpackId = CheckUtil.isEmpty(redpackPayDtata.id) ? "" : redpackPayDtata.id;
            mRedpackRemark = CheckUtil.isEmpty(redpackPayDtata.remark) ? "" : redpackPayDtata.remark;
            mRedpackCover = CheckUtil.isEmpty(redpackPayDtata.cover.cover) ? "" : redpackPayDtata.cover.cover;
            mRedpackOpened = CheckUtil.isEmpty(redpackPayDtata.cover.opened) ? "" : redpackPayDtata.cover.opened;

            Message message = new CustomEAngbaoMessage(CustomType.EANGBAO, mRedpackId, mRedpackRemark, mRedpackCover, mRedpackOpened);
            presenter.sendMessage(message.getMessage());
        });
        // Uses the same event key as the red-packet observer but a TransferDetail type. Minus
        // signs are stripped from the amount, as in newInstance.
        LiveEventBus.get("event_redpack_sended", TransferDetail.class).observe(this, transferPay -> {
            YYLogUtils.w("transferPay.amount:" + transferPay.amount);
            mTransferId = CheckUtil.isEmpty(transferPay.id) ? "" : transferPay.id;
            mTransAmount = CheckUtil.isEmpty(transferPay.amount) ? "" : transferPay.amount.replace("-", "");
            mTransTargetName = CheckUtil.isEmpty(transferPay.receiver_member_name) ? "" : transferPay.receiver_member_name;

            Message message = new CustomTransferMessage(CustomType.TRANSFER, mTransferId, mTransAmount, mTransTargetName);
            presenter.sendMessage(message.getMessage());
        });
        // Routed to the DataBean overload, which updates one matching row in place.
        LiveEventBus.get("event_redpack_opened", RedpackStatus.DataBean.class).observe(this, statusInfo -> changeRedpackStatus(statusInfo));
    }

    @Override
    public void initViews(View view) {

        mInputPanel = view.findViewById(R.id.input_panel);
        mInputPanel.setChatView(this);
        mHideSoftView = view.findViewById(R.id.hide_soft_view);
        mRecyclerView = view.findViewById(R.id.list);
        mTv_title = view.findViewById(R.id.tv_title);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvMore = view.findViewById(R.id.iv_more);
        // Detects the soft keyboard by comparing the list's visible bottom edge with the baseline
        // stored in rootBottom, then scrolls so the newest rows stay in view.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!isSupportVisible) return;
            //软键盘弹起或者打开会走的方法
            Rect rect = new Rect();
            mRecyclerView.getGlobalVisibleRect(rect);
            // The first layout pass is taken as the keyboard-closed height and does not scroll.
            if (rootBottom == Integer.MIN_VALUE) {
                rootBottom = rect.bottom;
                return;
            }
            if (rect.bottom < rootBottom) {
                //说明键盘已经弹出了
                if (!isFold) {
                    isFold = true;
                    YYLogUtils.w("我已经收缩了,rootbottom:" + rootBottom + " curbottom:" + rect.bottom);
                    int dy = rootBottom - rect.bottom;
                    // The list is scrolled by exactly the height it lost: a baseline of 1800 and a
                    // current bottom of 1100 give a scroll of 700 pixels.
                    mRecyclerView.scrollBy(0, dy);
                }
            } else {
                //说明键盘已经关闭了
                if (isFold) {
                    isFold = false;
                    YYLogUtils.w("我已经展开了,rootbottom:" + rootBottom + " curbottom:" + rect.bottom);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.w("requestCode:" + requestCode + "resultCode:" + resultCode);
        // A gallery pick is not sent directly; it goes through the preview screen, whose result
        // arrives under IMAGE_PREVIEW.
        if (requestCode == IMAGE_STORE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                File file = FileUtils.getFile(mActivity, data.getData());
                showImagePreview(file.getAbsolutePath());
            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked URI is resolved to a File and checked in sendFile(String) for
                // existence and size before sending.
                sendFile(FileUtils.getFile(mActivity, data.getData()).getAbsolutePath());
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                // Only the image bounds are decoded (inJustDecodeBounds), so no bitmap memory is
                // allocated for this check.
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // The image is reported as missing only when both the file length and the
                    // decoded width are 0; otherwise the size limit applies.
                    if (file.length() == 0 && options.outWidth == 0) {
                        ToastUtils.get().makeText(mActivity, R.string.chat_file_not_exist);
                    } else if (file.length() > 10 * 1048576) {
                        ToastUtils.get().makeText(mActivity, R.string.chat_file_too_large);
                    } else {
                        Message message = new ImageMessage(path, isOri);
                        presenter.sendMessage(message.getMessage());
                    }
                } else {
                    ToastUtils.get().makeText(mActivity, R.string.chat_file_not_exist);
                }
            }
        } else if (requestCode == VIDEO_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                String coverPath = data.getStringExtra("coverPath");
                long duration = data.getLongExtra("duration", 0);
                // A duration of 0 means no usable metadata was returned, so only the video path is
                // sent, without cover or duration.
                if (duration == 0) {
                    Message message = new VideoMessage(videoPath);
                    presenter.sendMessage(message.getMessage());
                } else {
                    Message message = new VideoMessage(videoPath, coverPath, duration);
                    presenter.sendMessage(message.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter once the fragment is destroyed.
        presenter.stop();
    }

    @Override
    public void onGroupInfoUpdate(GroupIdName name) {
        mTv_title.setText(name.groupName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsent input is stored as a draft text message, and an empty input clears any stored
        // draft with null. Pending messages are then marked read and playback is stopped.
        if (mInputPanel.getText().length() > 0) {
            Message message = new TextMessage(mInputPanel.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        YYLogUtils.e("发送消息失败：" + code + desc);
        // Failures are matched by unique id. Only code 80001 changes the item's description; every
        // other code just triggers a redraw.
        long msgUniqueId = message.getMsgUniqueId();
        for (Message item : messageList) {
            if (item.getMessage().getMsgUniqueId() == msgUniqueId) {
                if (code == 80001) {
                    item.setDesc(getString(R.string.chat_content_bad));
                }
            }
        }
        adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message is appended in the same way as a received one. A resent message re-enters
        // the list here at the end.
        showMessage(message);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isSupportVisible = false;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isSupportVisible = true;
        // Posts EventMessage(2001, -1) on the default EventBus each time the fragment becomes
        // visible.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }

    @Override
    public void sendFile() {
        // 选择本地文件方法，有可能选出来的文件undefined
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void sendImage() {
        // The picker allows one image. Its compressed path is previewed before sending, and
        // cancelling does nothing.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, 1, 1, new
                OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            showImagePreview(result.get(0).getCompressPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void sendPhoto() {
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    showImagePreview(result.get(0).getCompressPath());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void sendRedpack() {
        IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
        if (null != yyPayComponentService) {
            // A one-to-one packet needs the peer profile fetched in getAvatarNameAndTitleFromIM;
            // until it arrives, the call does nothing. Group packets use the cached mGroupName.
            if (type == TIMConversationType.C2C && null != mOppositeProfile) {
                String receiverLogo = mOppositeProfile.getFaceUrl();
                String receiverName = mOppositeProfile.getNickName();
                yyPayComponentService.startRedpackPay(false, identify, receiverLogo, receiverName, "");
            } else if (type == TIMConversationType.Group) {
                yyPayComponentService.startRedpackPay(true, identify, "", mGroupName, "");
            }
        }
    }

    @Override
    public void sendTranfer() {
        IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
        if (null != yyPayComponentService) {
            // Only the conversation id is passed; the other three arguments are empty strings.
            yyPayComponentService.startTransferPay(identify, "", "", "");
        }
    }

    /**
     * 发送文本消息
     */
    @Override
    public void sendText() {
        Message message = new TextMessage(mInputPanel.getText());
        presenter.sendMessage(message.getMessage());
        // The input is cleared right after handing the message to the presenter, before the send
        // result is known.
        mInputPanel.setText("");
    }

    @Override
    public void sendVideo(String path) {
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void sending() {
        // Typing signals go out only in one-to-one chats, and as online messages rather than
        // normal ones.
        if (type == TIMConversationType.C2C) {
            Message message = new CustomTypingMessage(CustomType.TYPING);
            YYLogUtils.w("正在发送中状态");
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    private void sendFile(String path) {
        if (path == null) return;
        File file = new File(path);
        // Missing files and files over 10,485,760 bytes each show a toast and are not sent.
        if (file.exists()) {
            if (file.length() > 10 * 1048576) {
                ToastUtils.get().makeText(mActivity, R.string.chat_file_too_large);
            } else {
                Message message = new FileMessage(path);
                presenter.sendMessage(message.getMessage());
            }
        } else {
            ToastUtils.get().makeText(mActivity, R.string.chat_file_not_exist);
        }
    }

    /**
     * Called for the opened-packet event. An mClickPosition outside messageList is skipped. The
     * last clicked row is tried first, then the list is scanned in order, and the
     * first match is updated and redrawn.
     */
    private void changeRedpackStatus(RedpackStatus.DataBean bean) {
        if (bean == null) return;
        YYLogUtils.w("红包状态刷新:" + bean.eangbao_id + "状态：" + bean.status);
        //先检查最后点击的那条消息
        Message clicked = (mClickPosition >= 0 && mClickPosition < messageList.size()) ? messageList.get(mClickPosition) : null;
        if (clicked instanceof CustomEAngbaoMessage) {
            CustomEAngbaoMessage customEAngbaoMessage = (CustomEAngbaoMessage) clicked;
            if (customEAngbaoMessage.getType() == CustomType.EANGBAO && customEAngbaoMessage.mRedpackId.equals(bean.eangbao_id)) {
                customEAngbaoMessage.mRedpackStatus = bean.status;
                customEAngbaoMessage.notifyRedpack();
                return;
            }
        }
        for (int i = 0; i < messageList.size(); i++) {
            Message item = messageList.get(i);
            if (item instanceof CustomEAngbaoMessage) {
                CustomEAngbaoMessage customEAngbaoMessage = (CustomEAngbaoMessage) item;
                if (customEAngbaoMessage.getType() == CustomType.EANGBAO && customEAngbaoMessage.mRedpackId.equals(bean.eangbao_id)) {
                    customEAngbaoMessage.mRedpackStatus = bean.status;
                    customEAngbaoMessage.notifyRedpack();
                    return;
                }
            }
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The draft text is appended to whatever is already in the input, not swapped in for it.
        mInputPanel.getText().append(TextMessage.getString(draft.getElems(), mActivity, null, true));
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the whole list.
        if (message == null) adapter.notifyDataSetChanged();
        else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                //判断是否是正在发送中的消息
                if (mMessage instanceof CustomTypingMessage) {
                    YYLogUtils.w("接收正在发送中状态");
                    // A typing message never enters the list. It shows the typing title, which
                    // resetTitle restores after 5000 ms.
                    if (((CustomTypingMessage) mMessage).getType() == CustomType.TYPING) {
                        if (mTv_title != null) mTv_title.setText(getString(R.string.chat_typing));
                        CommUtils.getHandler().removeCallbacks(resetTitle);
                        CommUtils.getHandler().postDelayed(resetTitle, 5000);
                        return;
                    }
                }
                // The time header is decided by comparing with the current last message; the very
                // first message is compared with null.
                if (messageList.size() == 0) {
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }

                // Packet statuses are applied before the row is added, so it is bound with the
                // right state.
                if (!CheckUtil.isEmpty(mStatusList)) {
                    changeRedpackStatus(mMessage);
                }

                // Appending at the end and scrolling there keeps the newest message in view.
                messageList.add(mMessage);
                adapter.notifyItemInserted(messageList.size() - 1);
                mRecyclerView.scrollToPosition(messageList.size() - 1);
            }
        }
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for (Message message : messageList) {
            // A match does not remove anything; the whole list is redrawn once for each matching
            // entry.
            if (message.getMessage().checkEquals(locator)) {
                adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Counts the messages actually inserted, so the scroll target after the loop points at the
        // right row.
        int used = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Null, deleted and typing messages are skipped and are not counted in used.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted || mMessage instanceof
                    CustomTypingMessage) {
                continue;
            }
            used++;
            // The batch is newest first, so messages[i + 1] is the older neighbour that will sit
            // just above this one. The oldest entry of the batch is compared with null.
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
            } else {
                mMessage.setHasTime(null);
            }

            if (!CheckUtil.isEmpty(mStatusList)) {
                changeRedpackStatus(mMessage);
            }

            // Each insert at index 0 reverses the batch: [c, b, a] ends up as [a, b, c] in front
            // of the rows already loaded.
            messageList.add(0, mMessage);
        }
        adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
        // Positions the list at the newest message of the loaded batch, which now sits at index
        // used - 1.
        if (used > 0) {
            mRecyclerView.scrollToPosition(used - 1);
        }
        // Runs only after the first batch, so the opening messages are sent after the history has
        // been shown.
        if (!isFirstLoadedMesage) {
            isFirstLoadedMesage = true;
            sendMyMessage();
        }
    }

    @Override
    public void startSendVoice() {
    }

    @Override
    public void videoAction() {

    }
}
