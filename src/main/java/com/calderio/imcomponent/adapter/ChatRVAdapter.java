/*
 * Shows a chat conversation in a RecyclerView, binding each Message in the caller's list into one
 * shared row layout, and turning taps and long-presses into OnItemClickListener callbacks. On each
 * bind, the adapter loads the avatars and lets the message draw itself through showMessage. It
 * also attaches a bubble click handler to the custom message types and sets per-row context-menu
 * flags for the holder to read later. In group chats with no fixed peer avatar, sender profiles
 * are fetched through TIMFriendshipManager and cached in mGroupProfiles, which setGroupProfiles
 * can also fill ahead of time.
 */
package com.calderio.imcomponent.adapter;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.message.CustomEAngbaoMessage;
import com.calderio.imcomponent.message.CustomFullTimeMessage;
import com.calderio.imcomponent.message.CustomJobTipsMessage;
import com.calderio.imcomponent.message.CustomPartTimeMessage;
import com.calderio.imcomponent.message.CustomPromotionMessage;
import com.calderio.imcomponent.message.CustomRewardsMessage;
import com.calderio.imcomponent.message.CustomTransferMessage;
import com.calderio.imcomponent.message.FileMessage;
import com.calderio.imcomponent.message.ImageMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.TextMessage;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 聊天界面的消息列表 Adapter
 */
public class ChatRVAdapter extends RecyclerView.Adapter<ChatRVAdapter.ViewHolder> {

    /**
     * Receives every click and menu callback; each call site checks it for null, so an adapter
     * without a listener ignores taps.
     */
    private OnItemClickListener mListener;
    /**
     * The caller's list reference is stored as given, so changes the caller makes are what
     * getItemCount and getItem see on the next bind.
     */
    private List<Message> mDatas;
    private Activity mContext;
    /**
     * When set, this one URL is used for every left-side avatar, so the group-profile lookup is
     * skipped entirely.
     */
    private String firendAvatar;
    private String selfAvatar;
    /**
     * True for one-to-one chat. It changes the red-packet rules, enables transfer clicks, and
     * decides whether unknown senders get a profile lookup.
     */
    private boolean isTypeC2C;

    public ChatRVAdapter(Activity context, List<Message> messageList, boolean isTypeC2C) {
        mDatas = messageList;
        mContext = context;
        this.isTypeC2C = isTypeC2C;
    }

    private Message getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Red packets: in C2C, a packet from someone else whose status is not 2 opens the dialog, and
     * anything else opens the detail. For example, your own packet with status 0 goes to detail.
     * In a group, only status 2 goes to detail, so your own status-0 packet opens the dialog. The
     * needPwd flag passed to detail is true when mRedpackCover is non-empty. Transfers react only
     * in C2C; the job, promotion, rewards and tips types just forward their ids.
     */
    private void handleCustomClick(int position, Message item) {
        if (item instanceof CustomEAngbaoMessage) {
            if(isTypeC2C){
                if (!item.isSelf() && ((CustomEAngbaoMessage) item).mRedpackStatus!=2) {
                    if(mListener!=null){
                        mListener.onRedpackClick2Dialog(((CustomEAngbaoMessage) item).mRedpackId, position);
                    }

                } else {
                    if(mListener!=null){
                        mListener.onRedpackClicK2Detail(!CheckUtil.isEmpty(((CustomEAngbaoMessage) item).mRedpackCover),
                                ((CustomEAngbaoMessage) item).mRedpackId, position);
                    }
                }
            }else {
                if(mListener!=null){
                    if(((CustomEAngbaoMessage) item).mRedpackStatus!=2){
                        mListener.onRedpackClick2Dialog(((CustomEAngbaoMessage) item).mRedpackId, position);
                    }else {
                        mListener.onRedpackClicK2Detail(!CheckUtil.isEmpty(((CustomEAngbaoMessage) item).mRedpackCover),
                                ((CustomEAngbaoMessage) item).mRedpackId, position);
                    }

                }
            }

        } else if (item instanceof CustomTransferMessage) {
            if(isTypeC2C){
                if(mListener!=null){
                    mListener.onTransferClick2Detail(((CustomTransferMessage) item).mTransferId, position);
                }
            }

        } else if(item instanceof CustomPartTimeMessage){
            if(mListener!=null){
                mListener.onPartTimeClick(((CustomPartTimeMessage) item).mJobId);
            }

        } else if(item instanceof CustomFullTimeMessage){
            if(mListener!=null){
                mListener.onFullTimeClick(((CustomFullTimeMessage) item).mJobId);
            }

        } else if(item instanceof CustomPromotionMessage){
            if(mListener!=null){
                mListener.onPromotionClick(((CustomPromotionMessage) item).mPromotionId);
            }

        } else if(item instanceof CustomRewardsMessage){
            if(mListener!=null){
                mListener.onRewardsClick(((CustomRewardsMessage) item).mRewardsId);
            }

        }else if(item instanceof CustomJobTipsMessage){
            if(mListener!=null){
                mListener.onJobTipsClick(((CustomJobTipsMessage) item).mJobTipsId,
                        ((CustomJobTipsMessage) item).mJobTipsUrl);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CheckUtil.isEmpty says the list is empty.
        return CheckUtil.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    /**
     * Replaces the whole profile cache with the given map; entries fetched later in
     * onBindViewHolder are added on top.
     */
    public void setGroupProfiles(Map<String, TIMUserProfile> groupProfiles) {
        mGroupProfiles.clear();
        mGroupProfiles.putAll(groupProfiles);
    }

    public void setOnItenClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOtherAvatar(String header) {
        firendAvatar = header;
    }

    public void setSelfAvatar(String header) {
        selfAvatar = header;
    }

    /**
     * Keyed by sender id. It is read and written on bind and from the profile callback, and it
     * only grows until setGroupProfiles clears it.
     */
    private Map<String, TIMUserProfile> mGroupProfiles = new HashMap<>();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (!CheckUtil.isEmpty(selfAvatar)) {
            GlideImageEngine.get().imageLoad(holder.rightAvatar, selfAvatar);
        }

        if (!CheckUtil.isEmpty(firendAvatar)) {
            GlideImageEngine.get().imageLoad(holder.leftAvatar, firendAvatar);
        } else {
            if(!isTypeC2C){

                final String sender = getItem(position).getSender();

                // The default head is set before any lookup so a recycled holder never keeps the
                // previous sender's face while the profile loads.
                holder.leftAvatar.setImageResource(R.drawable.im_default_head);
                TIMUserProfile profile = mGroupProfiles.get(sender);
                if (profile == null) {
                    List<String> list = new ArrayList<>();
                    list.add(sender);

                    // On a cache miss, one profile is requested for this sender. Each bind that
                    // misses issues its own request until one succeeds and fills the cache.
                    TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {

                        @Override
                        public void onError(int i, String s) {
                            // A failed lookup is only logged, and the default head already set
                            // above stays in place.
                            YYLogUtils.e("ChatRVAdapter->getUsersProfile failed: "
                                    + i + " desc");
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            YYLogUtils.e("ChatRVAdapter->getUsersProfile success ");
                            // Only the first profile in the result is used, matching the single-id
                            // request list built above.
                            TIMUserProfile userProfile = timUserProfiles.get(0);
                            if (userProfile != null) {
                                mGroupProfiles.put(sender, userProfile);

                                // By the time the callback runs, the holder may have been scrolled
                                // and rebound to another row. The face is applied only if the
                                // holder still has a valid position within the list and that row's
                                // sender is the one that was looked up.
                                int pos = holder.getAdapterPosition();
                                if(!CheckUtil.isEmpty(userProfile.getFaceUrl()) && pos != RecyclerView.NO_POSITION
                                        && pos < getItemCount() && Objects.equals(sender, getItem(pos).getSender())){
                                    GlideImageEngine.get().imageLoad(holder.leftAvatar, userProfile.getFaceUrl(),R.drawable.im_default_head);
                                }
                            }

                        }
                    });

                } else {
                    if(!CheckUtil.isEmpty(profile.getFaceUrl())){
                        GlideImageEngine.get().imageLoad(holder.leftAvatar, profile.getFaceUrl(),R.drawable.im_default_head);
                    }

                }

            }else {
                holder.leftAvatar.setImageResource(R.drawable.im_default_head);
            }

        }

        // Drawing is guarded by the list size, but the menu setup below reads mDatas at the same
        // position unguarded.
        if (position < getItemCount()) {
            Message item = getItem(position);

            // Each Message subclass decides which panels of the shared layout to show and fills
            // them itself.
            item.showMessage(holder, mContext, false);

            if (item instanceof CustomEAngbaoMessage || item instanceof CustomTransferMessage || item instanceof CustomPartTimeMessage
            || item instanceof CustomFullTimeMessage || item instanceof CustomPromotionMessage || item instanceof CustomRewardsMessage
            ||item instanceof CustomJobTipsMessage) {
                // The lambda captures the position from this bind, not the holder's current
                // adapter position.
                item.getBubbleView(holder).setOnClickListener(v -> {
                    handleCustomClick(position, item);
                });

            }
        }

        // Holders are reused, so all four flags are reset before being set for this message;
        // otherwise a text row's copy option could carry over to an image row.
        holder.isShowCopyMenu = false;
        holder.isShowSaveMenu = false;
        holder.isShowResendMenu = false;
        holder.isShowRecallMenu = false;

        Message one = mDatas.get(position);

        if (one instanceof TextMessage) {
            holder.isShowCopyMenu = true;
        } else if (one instanceof ImageMessage) {
            holder.isShowSaveMenu = true;
        } else if (one instanceof FileMessage) {
            holder.isShowSaveMenu = true;
        }

        // A failed send offers resend, and only messages that did not fail and were sent by the
        // user offer recall, so both never appear together.
        if (one.isSendFail()) {
            holder.isShowResendMenu = true;
        } else if (one.getMessage().isSelf()) {
            holder.isShowRecallMenu = true;
        }

        // The flags are read when the menu is built on long-press, so the values from the latest
        // bind are the ones that count.
        holder.registerItemMenu();

        holder.leftAvatar.setOnClickListener(v -> {
            final String sender = getItem(position).getSender();
            // Only sender ids beginning with "m" are forwarded; taps on other avatars do nothing.
            if(!CheckUtil.isEmpty(sender)&&sender.startsWith("m")){
                if(mListener!=null){
                    mListener.onLeftAvatarClick(sender);
                }
            }

        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every message inflates item_chat_message and showMessage
        // hides or fills the left, right or system parts.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout leftMessage;

        public FrameLayout rightMessage;

        public ViewGroup leftPanel;

        public ImageView leftAvatar;

        public ImageView rightAvatar;

        public ViewGroup rightPanel;

        /**
         * Sending spinner on the left-side panel; sending below is its right-side counterpart.
         */
        public ProgressBar left_sending;

        public ProgressBar sending;

        public ImageView error;

        public TextView sender;

        public TextView rightDesc;

        public TextView systemMessage;

        /**
         * The four menu flags are written by onBindViewHolder and read in registerItemMenu when a
         * context menu opens.
         */
        public boolean isShowCopyMenu = false;

        public boolean isShowSaveMenu = false;

        public boolean isShowResendMenu = false;

        public boolean isShowRecallMenu = false;

        public ViewHolder(View itemView) {
            super(itemView);
            leftMessage = (FrameLayout) itemView.findViewById(R.id.leftMessage);
            rightMessage = (FrameLayout) itemView.findViewById(R.id.rightMessage);
            leftPanel = (ViewGroup) itemView.findViewById(R.id.leftPanel);
            leftAvatar = (ImageView) itemView.findViewById(R.id.leftAvatar);
            rightAvatar = (ImageView) itemView.findViewById(R.id.rightAvatar);
            rightPanel = (ViewGroup) itemView.findViewById(R.id.rightPanel);
            left_sending = (ProgressBar) itemView.findViewById(R.id.left_sending);
            sending = (ProgressBar) itemView.findViewById(R.id.sending);
            error = (ImageView) itemView.findViewById(R.id.sendError);
            sender = (TextView) itemView.findViewById(R.id.sender);
            rightDesc = (TextView) itemView.findViewById(R.id.rightDesc);
            systemMessage = (TextView) itemView.findViewById(R.id.system_Message);
        }

        public void registerItemMenu() {
            // Delete is always added. Copy, resend, recall and save appear according to the flags.
            // The item ids 1 to 5 must match the cases in menuListener.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    mContext.getMenuInflater();
                    if (isShowCopyMenu) {
                        contextMenu.add(0, 1, 0, CommUtils.getString(R.string.copy)).setOnMenuItemClickListener(menuListener);
                    }
                    contextMenu.add(0, 2, 0, CommUtils.getString(R.string.chat_del)).setOnMenuItemClickListener(menuListener);

                    if (isShowResendMenu) {
                        contextMenu.add(0, 3, 0, CommUtils.getString(R.string.chat_resend)).setOnMenuItemClickListener(menuListener);
                    }

                    if (isShowRecallMenu) {
                        contextMenu.add(0, 4, 0, CommUtils.getString(R.string.chat_pullback)).setOnMenuItemClickListener(menuListener);
                    }

                    if (isShowSaveMenu) {
                        contextMenu.add(0, 5, 0, CommUtils.getString(R.string.chat_save)).setOnMenuItemClickListener(menuListener);
                    }
                }
            });
        }

        /**
         * Each case forwards getAdapterPosition() at click time, which is RecyclerView.NO_POSITION
         * (-1) if the holder no longer maps to a row. Every id, known or not, returns true, so the
         * click is always treated as handled.
         */
        public MenuItem.OnMenuItemClickListener menuListener = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 1:
                        if (mListener != null) {
                            mListener.onItemMenuCopy(getAdapterPosition());
                        }

                        return true;
                    case 2:
                        if (mListener != null) {
                            mListener.onItemMenuDelete(getAdapterPosition());
                        }

                        return true;
                    case 3:
                        if (mListener != null) {
                            mListener.onItemMenuResend(getAdapterPosition());
                        }

                        return true;
                    case 4:
                        if (mListener != null) {
                            mListener.onItemMenuRecall(getAdapterPosition());
                        }

                        return true;
                    case 5:
                        if (mListener != null) {
                            mListener.onItemMenuSave(getAdapterPosition());
                        }

                        return true;
                }
                return true;
            }
        };

    }


    /**
     * Callbacks from the adapter to its host. Menu callbacks carry the holder's adapter position;
     * bubble callbacks carry the position captured at bind time.
     */
    public interface OnItemClickListener {

        void onItemMenuCopy(int position);

        void onItemMenuDelete(int position);

        void onItemMenuSave(int position);

        void onItemMenuResend(int position);

        void onItemMenuRecall(int position);

        /**
         * Called only in C2C chats; group transfers ignore taps.
         */
        void onTransferClick2Detail(String transId, int position);

        void onRedpackClick2Dialog(String redpackId, int position);

        /**
         * needPwd is true when the red packet's cover string is non-empty.
         */
        void onRedpackClicK2Detail(boolean needPwd, String redpackId, int position);

        /**
         * Receives only sender ids that begin with "m".
         */
        void onLeftAvatarClick(String sender);

        void onPartTimeClick(String jobId);

        void onFullTimeClick(String jobId);

        void onPromotionClick(String promotionId);

        void onRewardsClick(String rewardsId);

        /**
         * Receives both the tips id and its URL from the message.
         */
        void onJobTipsClick(String id,String url);
    }
}
